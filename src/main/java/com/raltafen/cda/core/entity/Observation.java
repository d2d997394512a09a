/*
 * Groups the CDA observation types; only a linked observation with a boolean value is defined.
 * Jackson reads it back as ObservationFactory.LinkedImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.ObservationFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Observations CDA.
 */
public interface Observation {

    /** Observation liée à une entrée, dont la valeur est un booléen. */
    @JsonDeserialize(as = ObservationFactory.LinkedImpl.class)
    interface Linked extends Entry {

        Code getCode();

        void setCode(Code code);

        String getClassCode();

        void setClassCode(String classCode);

        String getMoodCode();

        void setMoodCode(String moodCode);

        /**
         * The template identifiers are kept as a plain array of strings.
         */
        String[] getTemplateId();

        void setTemplateId(String[] templateId);

        EffectiveTime getEffectiveTime();

        /**
         * A boxed Boolean, so the value can also be null.
         */
        Boolean getValue();
    }
}
