/*
 * Test helper that builds an empty e-prescription with a structured section and one author, for
 * other tests to fill.
 */
package com.raltafen.cda.eprescription;

import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.factory.IdFactory;

/** Test helper: documents to fill. */
final class Samples {

    /**
     * Private so that the class is used only through its static helpers.
     */
    private Samples() {
    }

    /** An empty e-prescription written by one author (the default documentationOf needs one). */
    static EPrescription newPrescription() throws Exception {
        return EPrescriptionFactory.createEmptyWithStructuredSection(EPrescriptionConstants.CDA_ROOT,
                EPrescriptionConstants.CDA_EXTENSION, new Author(IdFactory.create("AUT-1", "1.2.250.1.71.4.2.1"), "Jeanne", "Martin"));
    }
}
