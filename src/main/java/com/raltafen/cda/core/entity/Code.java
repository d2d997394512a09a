/*
 * Describes a coded value, with subtypes for a plain code, a medical product code with
 * translations, and an absence of information. Jackson reads a Code as CodeFactory.DefaultImpl and
 * a Medical code as CodeFactory.MedicalImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.CodeFactory;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Valeur codée : un code, son système de codes et son libellé.
 */
@JsonDeserialize(as = CodeFactory.DefaultImpl.class)
public interface Code {

    String getCode();

    String getCodeSystem();

    String getCodeSystemName();

    /**
     * There is no setter here; the display name comes from a constructor or from
     * DefaultImpl.setDisplayName.
     */
    String getDisplayName();

    void setCode(String code);

    void setCodeSystem(String codeSystem);

    void setCodeSystemName(String codeSystemName);

    /** Code simple. */
    interface Default extends Code {
    }

    /** Code d'un produit de santé, avec ses codes alternatifs. */
    @JsonDeserialize(as = CodeFactory.MedicalImpl.class)
    interface Medical extends Code {

        /**
         * Alternative codes for the same product; there is no setter, so they are added to this
         * list.
         */
        List<Code> getTranslations();

        /** L'entrée qui porte ce code ; elle reste hors du JSON. */
        @JsonIgnore
        void setParent(Entry parent);
    }

    /** Code qui exprime une absence d'information. */
    interface NullFlavor extends Code {
    }
}
