/*
 * Describes a CDA document section, either Structured with typed entries or Text with plain text,
 * and its optional encoded narrative. Jackson annotations keep the code out of reading and derived
 * flags out of JSON.
 */
package com.raltafen.cda.core.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Section d'un document CDA.
 */
public interface Section {

    /** Fixé par la section elle-même ; relu du JSON, il n'est pas réécrit. */
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    Code getCode();

    Id getId();

    String getTitle();

    /** Narratif XHTML encodé en base64 ; il remplace celui construit depuis les entrées. */
    String getHtmlContent();

    void setHtmlContent(String htmlContent);

    /**
     * This is left out of JSON because it depends on the section type.
     */
    @JsonIgnore
    boolean isStructured();

    /**
     * The wildcard lets Structured narrow this to its own entry type.
     */
    List<? extends Entry> getEntries();

    /** Section faite d'entrées. */
    interface Structured<T extends Entry> extends Section {

        @Override
        List<T> getEntries();

        void addEntry(T entry);

        /**
         * This is left out of JSON because it depends on the entries.
         */
        @JsonIgnore
        boolean isEmpty();
    }

    /** Section faite d'un texte seul. */
    interface Text extends Section {

        String getText();
    }
}
