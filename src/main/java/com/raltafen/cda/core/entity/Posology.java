/*
 * Describes how a treatment is taken: number of renewals, duration, prescription and end dates,
 * and free text. Jackson reads it back as PosologyFactory.PosologyImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.PosologyFactory;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Posologie d'un traitement : renouvellements, durée ou dates, texte libre.
 */
@JsonDeserialize(as = PosologyFactory.PosologyImpl.class)
public interface Posology {

    /**
     * A boxed Integer, so it can be null when not given.
     */
    Integer getNbRenouvellement();

    /**
     * The is…Null checks are left out of JSON, so they are not written as properties.
     */
    @JsonIgnore
    boolean isDurationNull();

    ValueUnitPair getDuration();

    @JsonIgnore
    boolean isPrescriptionDateNull();

    EffectiveTime.Unique getPrescriptionDate();

    @JsonIgnore
    boolean isEndDateNull();

    EffectiveTime.Unique getEndDate();

    String getText();
}
