/*
 * Implements the shared PDF section on top of StructuredSectionImpl, with a fixed code and a
 * default title.
 */
package com.raltafen.cda.core.section;

import com.raltafen.cda.core.entry.documentAttache.DocumentAttache;
import com.raltafen.cda.core.factory.SectionFactory;

/**
 * Implémentations des sections communes.
 */
public class CdaSectionFactory extends SectionFactory {

    public static class PdfEncapsuleSectionImpl extends StructuredSectionImpl<DocumentAttache>
            implements CdaSection.PdfEncapsuleSection {

        /**
         * Jackson uses this no-argument constructor, so a section read back from JSON always has
         * code 55108-5. Any title found in the JSON replaces the default.
         */
        public PdfEncapsuleSectionImpl() {
            super(CdaSection.LOINC_55108_5_PDF_ENCAPSULE);
            setTitle("Document PDF");
        }

        @Override
        public boolean isNotEmpty() {
            return !isEmpty();
        }
    }
}
