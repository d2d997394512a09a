/*
 * Lists the nomenclatures CodesLoader can load. Each is tied to its file name, which load appends
 * to the resource path after a slash.
 */
package com.raltafen.cda.core.helper;

/**
 * Nomenclatures (jeux de valeurs) chargées par {@link CodesLoader}, avec leur fichier.
 */
public enum NomenclatureAns {

    ACT_SUBSTANCE_ADMIN_SUBSTITUTION_CODES("ActSubstanceAdminSubstitutionCode.tsv"),
    ABSENT_UNKNOWN_MEDICATION_CODES("AbsentOrUnknownMedication.tsv"),
    ACT_SUBSTANCE_ADMINISTRATION_CODES("ActSubstanceAdministrationCode.tsv");

    private final String fileName;

    NomenclatureAns(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
