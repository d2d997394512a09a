/*
 * Expresses a maximum dose as a ratio: the numerator holds the dose amount and its unit, the
 * denominator the time range and its unit, so a limit of 3 g per 24 h becomes 3 g over 24 h, each
 * value written as String.valueOf renders it.
 */
package com.raltafen.cda.eprescription.converter;

import com.raltafen.cda.eprescription.sections.prescriptionMedicament.DoseMaxQuantite;
import com.raltafen.clm.cda.gen.PQ;
import com.raltafen.clm.cda.gen.RTOPQPQ;

public class RTOPQPQConverter {

    public static RTOPQPQ convertMaxDose(DoseMaxQuantite doseMax) {
        RTOPQPQ rto = new RTOPQPQ();
        PQ numerator = new PQ();
        numerator.setValue(String.valueOf(doseMax.getMaxDose()));
        numerator.setUnit(doseMax.getUnitMaxDose());
        PQ denominator = new PQ();
        denominator.setValue(String.valueOf(doseMax.getTimeRange()));
        denominator.setUnit(doseMax.getTimeRangeUnit());

        rto.setNumerator(numerator);
        rto.setDenominator(denominator);

        return rto;
    }
}
