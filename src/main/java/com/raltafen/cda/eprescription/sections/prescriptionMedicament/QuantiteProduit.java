/*
 * Entry holding a numeric value and its unit, used as a medical device's packaging quantity;
 * Jackson deserializes it as QuantiteProduitFactory.QuantiteProduitImpl.
 */
package com.raltafen.cda.eprescription.sections.prescriptionMedicament;

import com.raltafen.cda.core.entity.Entry;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as=QuantiteProduitFactory.QuantiteProduitImpl.class)
public interface QuantiteProduit extends Entry {
    double getValue();
    String getUnit();
    void setValue(double value);
    void setUnit(String unit);
}
