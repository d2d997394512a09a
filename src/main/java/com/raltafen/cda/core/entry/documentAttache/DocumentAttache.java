/*
 * An entry holding a PDF as base64 text along with the identifier inherited from EntryAbs.
 */
package com.raltafen.cda.core.entry.documentAttache;

import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;

/**
 * Document PDF joint, encodé en base64.
 */
public class DocumentAttache extends EntryAbs {

    private String value;

    /**
     * The id and the content stay null until they are set.
     */
    public DocumentAttache() {
    }

    /**
     * The content is stored as given; it is neither checked nor decoded.
     */
    public DocumentAttache(Id id, String value) {
        setId(id);
        this.value = value;
    }

    /** Le contenu PDF en base64. */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
