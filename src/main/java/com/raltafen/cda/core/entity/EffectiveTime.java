/*
 * Describes when something takes effect, as a single date, a bounded interval or a duration. In
 * JSON, the "type" property picks the implementation class.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Temps d'effet. Les dates sont des horodatages HL7 TS (aaaaMMjj[HHmm[ss]]...).
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        // Only "limited" and "unique" are registered as JSON type names.
        @JsonSubTypes.Type(value = EffectiveTimeFactory.EffectiveTimeLimitedImpl.class, name = "limited"),
        @JsonSubTypes.Type(value = EffectiveTimeFactory.EffectiveTimeUniqueImpl.class, name = "unique") })
public interface EffectiveTime {

    /** Intervalle borné : chaque borne est une date ou un nullFlavor. */
    interface Limited extends EffectiveTime {

        String getLow();

        String getHigh();

        String getLowNullFlavor();

        String getHighNullFlavor();

        /**
         * The setters can throw CDAException on a date they reject.
         */
        void setLow(String low) throws CDAException;

        void setHigh(String high) throws CDAException;

        /**
         * The nullFlavor setters declare no exception.
         */
        void setLowNullFlavor(String nullFlavor);

        void setHighNullFlavor(String nullFlavor);
    }

    /** Date unique. */
    interface Unique extends EffectiveTime {

        String getValue();
    }

    /** Durée (largeur d'intervalle). */
    interface Duration extends EffectiveTime {

        String getText();

        /**
         * TimeConverter uses this number only when getText is blank.
         */
        double getValue();

        String getUnit();
    }
}
