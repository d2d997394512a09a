package com.raltafen.cda.eprescription.converter;

import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.ValueUnitPair;
import com.raltafen.cda.eprescription.converter.utility.EDConverter;
import com.raltafen.cda.eprescription.converter.utility.ReferencePrefix;
import com.raltafen.cda.eprescription.converter.utility.ReferenceSuffix;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.Dose;
import com.raltafen.clm.cda.gen.IVLPQ;
import com.raltafen.clm.cda.gen.IVXBPQ;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.PQR;
import com.raltafen.clm.cda.gen.StrucDocTd;

/**
 *
 * Converter of objects of type IVL_PQ (interval of physical quantities)
 */
public class IVLPQConverter {

    protected static ObjectFactory factory = new ObjectFactory();

    /**
     * Builds a dose range with low from getValue and high from getMaxValue. Each bound also gets a
     * translation whose original text is a narrative reference, tagged DOSE_MIN or DOSE_MAX. The
     * low text ends with " à" so the two texts read as one phrase, "value unit à maxValue unit".
     */
    public static IVLPQ convertDose(Dose dose, Object parent, RefCounter refCounter, ReferencePrefix refPrefix) {
        IVLPQ ivl = factory.createIVLPQ();

        //construct the low and high values
        IVXBPQ ivxbLow = factory.createIVXBPQ();
        IVXBPQ ivxbHigh = factory.createIVXBPQ();

        //the unit is only set for a countable dose
        if (dose.getUnit() != null && dose.getIsDenombrable()) {
            ivxbLow.setUnit(dose.getUnit());
            ivxbHigh.setUnit(dose.getUnit());
        }
        ivxbLow.setValue(String.valueOf(dose.getValue()));

        ivxbHigh.setValue(String.valueOf(dose.getMaxValue()));

        //for the translation elements (ranged original text must be part of the translation)
        String unit = unitSuffix(dose);
        //low
        PQR pqrLow = factory.createPQR();
        pqrLow.setOriginalText(EDConverter.prepareNarrativePart(dose.getValue() + unit + " à", parent, refCounter, null, refPrefix, ReferenceSuffix.DOSE_MIN));
        ivxbLow.getTranslation().add(pqrLow);

        //high
        PQR pqrHigh = factory.createPQR();
        pqrHigh.setOriginalText(EDConverter.prepareNarrativePart(dose.getMaxValue() + unit, parent, refCounter, null, refPrefix, ReferenceSuffix.DOSE_MAX));
        ivxbHigh.getTranslation().add(pqrHigh);

        // The rest list keeps insertion order, so low must be added before high.
        ivl.getRest().add(factory.createIVLPQLow(ivxbLow));
        ivl.getRest().add(factory.createIVLPQHigh(ivxbHigh));

        return ivl;
    }

    /**
     * Same range as convertDose, but the unit is set whenever present, whatever the countability.
     * The text goes straight into the table cell as one string, with no reference or translation.
     */
    public static IVLPQ convertRythmeAdministration(ValueUnitPair rythme, StrucDocTd sd, RefCounter refCounter) {

        IVLPQ ivl = factory.createIVLPQ();

        //construct the low and high values
        IVXBPQ ivxbLow = factory.createIVXBPQ();
        IVXBPQ ivxbHigh = factory.createIVXBPQ();

        if (rythme.getUnit() != null) {
            ivxbLow.setUnit(rythme.getUnit());
            ivxbHigh.setUnit(rythme.getUnit());
        }
        ivxbLow.setValue(String.valueOf(rythme.getValue()));

        ivxbHigh.setValue(String.valueOf(rythme.getMaxValue()));

        String unit = unitSuffix(rythme);

        //low
        String contentLow = rythme.getValue() + unit + " à ";

        //high
        String contentHigh = rythme.getMaxValue() + unit;

        //Add to the table cell
        sd.getContent().add(contentLow + contentHigh);

        ivl.getRest().add(factory.createIVLPQLow(ivxbLow));
        ivl.getRest().add(factory.createIVLPQHigh(ivxbHigh));

        return ivl;
    }

    /**
     * The unit as it follows a value in the narrative, " mg" for example; a value with no unit
     * shows alone.
     */
    private static String unitSuffix(ValueUnitPair valueUnitPair) {
        return valueUnitPair.getUnit() != null ? " " + valueUnitPair.getUnit() : "";
    }
}
