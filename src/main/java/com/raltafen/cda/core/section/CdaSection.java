/*
 * Declares the sections shared by CDA documents, here the PDF section. It holds that section's
 * LOINC code and an interface that Jackson reads back as PdfEncapsuleSectionImpl.
 */
package com.raltafen.cda.core.section;

import com.raltafen.cda.core.entity.Section;
import com.raltafen.cda.core.entry.documentAttache.DocumentAttache;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Sections communes aux documents CDA.
 */
public interface CdaSection extends Section {

    String LOINC_55108_5_PDF_ENCAPSULE = "55108-5";

    /** Section des documents PDF joints. */
    @JsonDeserialize(as = CdaSectionFactory.PdfEncapsuleSectionImpl.class)
    interface PdfEncapsuleSection extends Section.Structured<DocumentAttache> {

        /**
         * JsonIgnore keeps this derived flag from being written as a JSON property.
         */
        @JsonIgnore
        boolean isNotEmpty();
    }
}
