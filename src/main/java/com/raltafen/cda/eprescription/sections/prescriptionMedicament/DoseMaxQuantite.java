/*
 * Entry carrying a maximum dose with its unit and a time range with its unit, each as its own
 * getter and setter pair; Jackson deserializes it as DoseMaxQuantiteFactory.DoseMaxQuantiteImpl.
 */
package com.raltafen.cda.eprescription.sections.prescriptionMedicament;

import com.raltafen.cda.core.entity.Entry;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = DoseMaxQuantiteFactory.DoseMaxQuantiteImpl.class)
public interface DoseMaxQuantite extends Entry {
    double getMaxDose();
    String getUnitMaxDose();
    double getTimeRange();
    String getTimeRangeUnit();

    void setMaxDose(double maxDose);
    void setUnitMaxDose(String unitMaxDose);
    void setTimeRange(double timeRange);
    void setTimeRangeUnit(String timeRangeUnit);
}
