/*
 * Lists the act statuses; each one can produce a CDA statusCode holding its code string.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.clm.cda.gen.CS;
import com.raltafen.clm.cda.gen.ObjectFactory;

/**
 * Statuts des actes CDA.
 */
public enum Status {

    COMPLETED("completed");

    private final String code;

    Status(String code) {
        this.code = code;
    }

    /** Un nouveau statusCode portant ce statut. */
    public CS getCs() {
        // A new ObjectFactory and a new CS are made on every call, so callers never share the
        // returned object.
        CS cs = new ObjectFactory().createCS();
        cs.setCode(code);
        return cs;
    }
}
