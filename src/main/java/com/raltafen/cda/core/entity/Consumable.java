/*
 * Describes a product used by a treatment: its name, lot number and medical code. Jackson reads it
 * back as ConsumableFactory.ConsumableImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.ConsumableFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Produit consommé par un traitement.
 */
@JsonDeserialize(as = ConsumableFactory.ConsumableImpl.class)
public interface Consumable {

    String getName();

    Code.Medical getCode();

    void setCode(Code.Medical code);

    /**
     * There is no setter for the lot number or the name.
     */
    String getLotNumber();
}
