/*
 * Value-unit pair with an extra isDenombrable flag; Jackson deserializes it as
 * DoseFactory.DoseImpl.
 */
package com.raltafen.cda.eprescription.sections.prescriptionMedicament;

import com.raltafen.cda.core.entity.ValueUnitPair;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = DoseFactory.DoseImpl.class)
public interface Dose  extends ValueUnitPair {
    public boolean  getIsDenombrable();
    public void setIsDenombrable(boolean isDenombrable);
}
