/*
 * Formats a value and unit as French narrative text: value 3 with unit d gives 3 jour(s) for a
 * duration and 3 par jour(s) for a frequency.
 */
package com.raltafen.cda.eprescription.converter.utility;

import com.raltafen.cda.core.entity.ValueUnitPair;

public class NarrativePart {

    public static String computeNarrativePartForDureeTraitement(ValueUnitPair valueUnitPair) {
        String unit = UnitHelper.getUnitForNarrative(valueUnitPair.getUnit());
        return valueUnitPair.getValue() + " " + unit;
    }
    public static String computeNarrativePartForFrequenceAdministration(ValueUnitPair valueUnitPair) {
        String unit = UnitHelper.getUnitForNarrative(valueUnitPair.getUnit());
        return valueUnitPair.getValue() + " par " + unit;
    }

}
