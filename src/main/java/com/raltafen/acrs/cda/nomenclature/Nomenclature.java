/*
 * Holds one code system, meaning its OID, its name and a map from each code to its label, all
 * fixed at construction.
 */
package com.raltafen.acrs.cda.nomenclature;

import java.util.Map;

/**
 * Un système de codes : son OID, son nom, et le libellé de chacun de ses codes.
 */
public class Nomenclature {

    private final String codeSystem;
    private final String codeSystemName;
    private final Map<String, String> displayNames;

    public Nomenclature(String codeSystem, String codeSystemName, Map<String, String> displayNames) {
        this.codeSystem = codeSystem;
        this.codeSystemName = codeSystemName;
        // The map is kept by reference, not copied, so later changes to the caller's map show up
        // in getDisplayName.
        this.displayNames = displayNames;
    }

    public String getCodeSystem() {
        return codeSystem;
    }

    public String getCodeSystemName() {
        return codeSystemName;
    }

    /** Le libellé du code, ou null quand le code n'en fait pas partie. */
    public String getDisplayName(String code) {
        return displayNames.get(code);
    }
}
