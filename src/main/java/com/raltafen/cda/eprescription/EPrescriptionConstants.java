package com.raltafen.cda.eprescription;

import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.factory.IdFactory;

import java.util.Arrays;
import java.util.List;

/**
 * Constantes du document CDA ePrescription
 *
 */
public final class EPrescriptionConstants {

    /** CDA TITLE */
    public static final String TITLE = "Prescription de médicaments et/ou de dispositifs médicaux";

    /** CDA TYPECODE */
    public static final String TYPE_CODE = "57833-6";

    /** CDA TYPECODE CODE SYSTEM */
    public static final String TYPE_CODE_CODE_SYSTEM = "2.16.840.1.113883.6.1";

    /** CDA TYPECODE CODE SYSTEM NAME */
    public static final String CODE_SYSTEM_NAME = "LOINC";

    /** CDA TYPECODE DISPLAY NAME */
    public static final String DISPLAY_NAME = "Prescription de produits de santé";

    /** CDA root */
    public static final String CDA_ROOT = "2.16.840.1.113883.1.3";

    /** CDA extension */
    public static final String CDA_EXTENSION = "POCD_HD000040";

    /** acte documenté CODE */
    public static final String ACT_DOCUMENTE_CODE = "57833-6";

    /** acte documenté DISPLAY NAME */
    public static final String ACT_DOCUMENTE_DISPLAY_NAME = "Prescription de produits de santé";

    /** acte documenté CODE SYTEM */
    public static final String ACT_DOCUMENTE_CODE_SYSTEM = "2.16.840.1.113883.6.1";
    /** conformité posologie strucuturée */
    public static final String CONFORMITE_POSOLOGIE_STRUCTUREE = "1.3.6.1.4.1.19376.1.9.1.3.6";

    /** constructeur privé une classe utilitaire ne devrais pas avoir de constructeur public */
    private EPrescriptionConstants() {
        // Reached only through reflection, since the constructor is private; it stops the class
        // from being instantiated that way too.
        throw new IllegalStateException("Utility class");
    }

    /**
     * Arrays.asList gives a fixed-size list: add or remove throws UnsupportedOperationException.
     * Every ePrescription header gets all three ids appended from this list.
     */
    public static final List<Id> DOCUMENT_TEMPLATES_ID = Arrays.asList(
            IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.1.1"),
            IdFactory.create("1.3.6.1.4.1.19376.1.9.1.1.1"),
            IdFactory.create("2023.01", "1.2.250.1.213.1.1.1.39")
    );

}
