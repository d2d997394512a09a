/*
 * Describes a quantity with a unit, possibly a range from getValue to getMaxValue. Jackson reads
 * it back as PosologyFactory.ValueUnitPairImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.PosologyFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Valeur (ou intervalle de valeurs) avec son unité.
 */
@JsonDeserialize(as = PosologyFactory.ValueUnitPairImpl.class)
public interface ValueUnitPair {

    double getValue();

    /**
     * These are primitive doubles, so an absent value reads as 0.
     */
    double getMaxValue();

    String getUnit();
}
