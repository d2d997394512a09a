/*
 * Provides the structured-section base that typed sections extend. Its constructor fixes a LOINC
 * code, and entries accumulate in a list owned by the section. SectionFactory has no private
 * constructor and is extended by CdaSectionFactory, whose section classes extend
 * StructuredSectionImpl.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.LoincCode;
import com.raltafen.cda.core.entity.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Implémentations des sections.
 */
public class SectionFactory {

    /**
     * Section faite d'entrées, codée en LOINC. La liste des entrées est celle de la section :
     * Jackson y ajoute les entrées relues.
     */
    public static class StructuredSectionImpl<T extends Entry> implements Section.Structured<T> {

        private final Code code;
        private Id id;
        private String title;
        private String htmlContent;
        private final List<T> entries = new ArrayList<>();

        public StructuredSectionImpl(String loincCode) {
            // Only the code string varies; the system and system name always come from LoincCode.
            // The code has no setter, so it stays fixed for the section's whole life.
            this.code = CodeFactory.createCode(loincCode, LoincCode.CODE_SYSTEM, LoincCode.CODE_SYSTEM_NAME, null);
        }

        @Override
        public Code getCode() {
            return code;
        }

        @Override
        public Id getId() {
            return id;
        }

        public void setId(Id id) {
            this.id = id;
        }

        @Override
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String getHtmlContent() {
            return htmlContent;
        }

        @Override
        public void setHtmlContent(String htmlContent) {
            this.htmlContent = htmlContent;
        }

        @Override
        public boolean isStructured() {
            return true;
        }

        @Override
        public List<T> getEntries() {
            // Returns the live list, not a copy. Entries added through it or through addEntry are
            // both seen by isEmpty.
            return entries;
        }

        @Override
        public void addEntry(T entry) {
            entries.add(entry);
        }

        @Override
        public boolean isEmpty() {
            // Only entries count: a section with a title or HTML content but no entries is still
            // empty.
            return entries.isEmpty();
        }
    }
}
