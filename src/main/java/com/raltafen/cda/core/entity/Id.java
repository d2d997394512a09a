/*
 * Describes an HL7 instance identifier with a root and an optional extension. Jackson reads it
 * back as IdFactory.IdImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.IdFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Identifiant HL7 (II) : une racine (OID ou UUID) et une extension facultative.
 */
@JsonDeserialize(as = IdFactory.IdImpl.class)
public interface Id {

    String getRoot();

    /**
     * This may be null when the root alone identifies the object.
     */
    String getExtension();
}
