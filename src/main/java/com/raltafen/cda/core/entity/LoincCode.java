/*
 * Lists the LOINC section codes, each with its code and English name; all of them share the same
 * code system OID and name.
 */
package com.raltafen.cda.core.entity;

/**
 * Codes LOINC des sections.
 */
public enum LoincCode {

    CODE2D("57723-9", "Unique bar code number of Document"),
    PRESCRIPTION("57828-6", "Prescription list"),
    DISPOSITIF_MEDICAMENTAUX("46264-8", "History of medical device use");

    /**
     * This constant is shared by every constant of the enum.
     */
    public static final String CODE_SYSTEM = "2.16.840.1.113883.6.1";
    public static final String CODE_SYSTEM_NAME = "LOINC";

    private final String code;
    /**
     * The LOINC display name, such as "Prescription list" for 57828-6.
     */
    private final String codeName;

    LoincCode(String code, String codeName) {
        this.code = code;
        this.codeName = codeName;
    }

    public String getCode() {
        return code;
    }

    public String getCodeSystem() {
        return CODE_SYSTEM;
    }

    public String getCodeSystemName() {
        return CODE_SYSTEM_NAME;
    }

    public String getCodeName() {
        return codeName;
    }
}
