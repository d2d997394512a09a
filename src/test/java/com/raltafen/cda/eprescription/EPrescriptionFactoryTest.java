/*
 * Checks the EPrescriptionFactory entry points. Every creation path must give the same
 * e-prescription header (LOINC type code, title, three template ids) and four empty structured
 * sections. A new revision must extend the author list and the version while keeping the set id.
 * The first test loops over three instances built in different ways so that one set of assertions
 * covers them all, and assertSection is the shared check of each section's code, title and
 * emptiness.
 */
package com.raltafen.cda.eprescription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Section;
import com.raltafen.cda.core.factory.AdministrativeInfoFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.TraitementPrescritFactory;

import java.util.List;

import org.junit.jupiter.api.Test;

class EPrescriptionFactoryTest {

    @Test
    void everyFactoryMethodGivesTheEPrescriptionHeaderAndEmptySections() throws Exception {
        AdministrativeInfo ownInfo = AdministrativeInfoFactory.createEmpty();
        EPrescription typed = EPrescriptionFactory.createEmpty(EPrescriptionConstants.CDA_ROOT, EPrescriptionConstants.CDA_EXTENSION);
        // create(info) keeps the caller's AdministrativeInfo instance, and the loop shows the
        // header fields are still set on it.
        EPrescription fromInfo = EPrescriptionFactory.create(ownInfo);
        assertSame(ownInfo, fromInfo.getAdministrativeInfo());

        for (EPrescription prescription : List.of(typed, EPrescriptionFactory.createEmpty(), fromInfo)) {
            AdministrativeInfo ai = prescription.getAdministrativeInfo();
            assertEquals("57833-6", ai.getTypeCode().getCode());
            assertEquals("2.16.840.1.113883.6.1", ai.getTypeCode().getCodeSystem());
            assertEquals("LOINC", ai.getTypeCode().getCodeSystemName());
            assertEquals("Prescription de produits de santé", ai.getTypeCode().getDisplayName());
            assertEquals(EPrescriptionConstants.TITLE, ai.getTitle());
            // List.copyOf gives an indexable List to compare with DOCUMENT_TEMPLATES_ID. The third
            // template is the only one checked for both a root and an extension.
            List<Id> templates = List.copyOf(ai.getTemplateIds());
            assertEquals(EPrescriptionConstants.DOCUMENT_TEMPLATES_ID, templates);
            assertEquals("1.2.250.1.213.1.1.1.39", templates.get(2).getRoot());
            assertEquals("2023.01", templates.get(2).getExtension());

            assertSection(prescription.getCode2D(), "57723-9", "Code 2D de la prescription");
            assertSection(prescription.getPrescriptionMedicament(), "57828-6", "Prescriptions de médicaments");
            assertSection(prescription.getDispositifMedicaux(), "46264-8", "Prescription de dispositifs médicaux");
            assertSection(prescription.getPdfEncapsule(), "55108-5", "Document PDF");
        }

        assertEquals(EPrescriptionConstants.CDA_ROOT, typed.getAdministrativeInfo().getTypeId().getRoot());
        assertEquals(EPrescriptionConstants.CDA_EXTENSION, typed.getAdministrativeInfo().getTypeId().getExtension());
        // Each document gets its own id, so two documents made separately never share one here.
        assertNotEquals(typed.getAdministrativeInfo().getId(), fromInfo.getAdministrativeInfo().getId());

        // isEmpty turns false after one entry is added, which confirms that the emptiness asserted
        // above means no entries.
        typed.getPrescriptionMedicament().addEntry(TraitementPrescritFactory.create());
        assertFalse(typed.getPrescriptionMedicament().isEmpty());
    }

    private static void assertSection(Section.Structured<?> section, String code, String title) {
        assertEquals(code, section.getCode().getCode());
        assertEquals(title, section.getTitle());
        assertTrue(section.isEmpty());
    }

    @Test
    void aNewRevisionRecordsItsAuthorAndIsTheNextVersionOfTheSameDocument() throws Exception {
        Author first = new Author(IdFactory.create("1", "1.2.250.1.71.4.2.1"), "Jeanne", "Martin");
        // Created with an author, the document starts at version 2, with an id distinct from its
        // set id.
        EPrescription prescription = EPrescriptionFactory.createEmptyWithStructuredSection(
                EPrescriptionConstants.CDA_ROOT, EPrescriptionConstants.CDA_EXTENSION, first);
        AdministrativeInfo ai = prescription.getAdministrativeInfo();
        assertEquals(List.of(first), ai.getAuthors());
        assertEquals(2, ai.getVersionNumber());
        Id id = ai.getId();
        Id setId = ai.getSetId();
        assertNotEquals(setId, id);

        Author second = new Author(IdFactory.create("2", "1.2.250.1.71.4.2.1"), "Luc", "Petit");
        // The revision appends the author, moves the version from 2 to 3, keeps the set id and
        // issues a new id. ai is the same object before and after, so the header changes in place.
        prescription.createNewRevision(second);
        assertEquals(List.of(first, second), ai.getAuthors());
        assertEquals(3, ai.getVersionNumber());
        assertEquals(setId, ai.getSetId());
        assertNotEquals(id, ai.getId());
    }
}
