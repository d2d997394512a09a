/*
 * Lists the three ePrescription section kinds with their LOINC code, title, section template ids,
 * entry template ids and two display flags. It maps incoming CDA data back to a kind, either by
 * its templateId roots or by its code.
 */
package com.raltafen.cda.eprescription;

import com.raltafen.cda.core.entity.CdaSections;
import com.raltafen.cda.core.entity.LoincCode;
import com.raltafen.cda.eprescription.converter.entity.HasOID;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.II;

import java.util.Arrays;
import java.util.List;

/**
 * Enumération des différentes section possibles d'un doccument d'ePrescription
 *
 */
public enum EPrescriptionSections implements CdaSections {

    /**
     * Code 2D de l'ePrescription
     *
     */
    CODE2D(LoincCode.CODE2D, "Code 2D de la prescription",
            new String[] { "1.2.250.1.213.1.1.2.223" },
            HasOID.EPRESCRIPTION_CODE_2D,
            true, false),

    /**
     * Prescription des médicaments présctits
     *
     */
    PRESCRIPTION(LoincCode.PRESCRIPTION, "Prescription de médicaments",
            new String[] { "1.3.6.1.4.1.19376.1.9.1.2.1", "1.2.250.1.213.1.1.2.171" },
            new String[] { "2.16.840.1.113883.10.20.1.24", "1.3.6.1.4.1.19376.1.5.3.1.4.7", "1.3.6.1.4.1.19376.1.9.1.3.2",
                    "1.2.250.1.213.1.1.3.83" },
            true, true),

    /**
     * Dispositifs médicaux prescrits
     *
     */
    DISPOSITF_MEDICAUX(LoincCode.DISPOSITIF_MEDICAMENTAUX, "Prescription de dispositifs médicaux",
            new String[] { "1.2.250.1.213.1.1.2.222" },
            new String[] { "2.16.840.1.113883.10.20.1.34", "1.2.250.1.213.1.1.3.20" },
            true, true);

    private final String label;
    private final LoincCode code;
    private final String[] templates;
    private final String[] entryTemplates;
    /**
     * Not final, unlike the other fields: setTextRequired changes this enum constant, and every
     * user of that constant in the JVM sees the change.
     */
    private Boolean textRequired;
    private final Boolean useTable;

    EPrescriptionSections(LoincCode code, String label, String[] templates, String[] entryTemplates,
            Boolean textRequired, Boolean useTable) {
        this.code = code;
        this.label = label;
        this.templates = templates;
        this.entryTemplates = entryTemplates;
        this.textRequired = textRequired;
        this.useTable = useTable;
    }

    public String label() {
        return this.label;
    }

    public LoincCode code() {
        return this.code;
    }

    public String[] templates() {
        return this.templates;
    }

    public String[] entryTemplates() {
        return this.entryTemplates;
    }

    public Boolean isTextRequired() {
        return textRequired;
    }

    public void setTextRequired(Boolean isTextRequired) {
        this.textRequired = isTextRequired;
    }

    public Boolean isUseTable() {
        return this.useTable;
    }

    /**
     * Matches when the list has exactly as many ids as the section has templates and every root is
     * among them; order is ignored and only membership is checked. For example, ids with roots
     * 1.3.6.1.4.1.19376.1.9.1.2.1 and 1.2.250.1.213.1.1.2.171 give PRESCRIPTION, and one of them
     * alone gives null. Two copies of 1.2.250.1.213.1.1.2.171 also give PRESCRIPTION. A null list
     * gives null.
     */
    public static EPrescriptionSections fromTemplateIds(final List<II> templateIds) {
        for (EPrescriptionSections section : EPrescriptionSections.values()) {
            boolean isFound = true;
            if (templateIds != null && templateIds.size() == section.templates().length) {
                for (II templateId : templateIds) {
                    if (!Arrays.asList(section.templates()).contains(templateId.getRoot())) {
                        isFound = false;
                    }
                }
            } else {
                isFound = false;
            }
            if (isFound) { return section; }
        }
        return null;
    }

    public static EPrescriptionSections fromCode(CD code) {
        for (EPrescriptionSections section : EPrescriptionSections.values()) {
            // Compares code strings only, ignoring the code system. The first kind in declaration
            // order wins, no match gives null, and a null code argument throws
            // NullPointerException.
            if (section.code().getCode().equals(code.getCode())) { return section; }
        }
        return null;
    }

}
