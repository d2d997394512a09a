/*
 * Writes a filled e-prescription to XML with EPrescriptionMarshaller and reads it back through
 * each unmarshall overload, then checks that the header, the 2D code, the PDF and the device
 * entries survive the round trip. The document is filled through static helpers of the other
 * section tests, so changing those helpers changes what is asserted here. Malformed input must
 * come back as a CDAException.
 */
package com.raltafen.cda.eprescription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.factory.PosologyFactory;
import com.raltafen.cda.eprescription.marshaller.EPrescriptionMarshaller;
import com.raltafen.cda.eprescription.sections.dispositifMedicaux.DispositifMedical;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class XmlReadBackTest {

    @Test
    void theHeaderThe2DCodeTheDevicesAndThePdfAreReadBack() throws Exception {
        EPrescription written = Samples.newPrescription();
        AdministrativeInfo ai = written.getAdministrativeInfo();
        ai.setPatient(new Participant(IdFactory.create("PAT-1", "1.2.250.1.213.1.4.8"), "Paul", "Durand"));
        ai.getDoctors().add(new Participant(IdFactory.create("DOC-1", "1.2.250.1.71.4.2.1"), "Luc", "Petit"));
        ai.setOrder(IdFactory.create("ORD-1", "1.2.3"));
        Code2DPdfSectionsTest.addCode2DAndPdf(written);
        DevicesSectionTest.addTwoDevices(written);
        written.getPrescriptionMedicament().addEntry(MedicinesSectionTest.medicine("M1", new PosologyFactory.PosologyImpl()));
        EPrescriptionMarshaller<EPrescription> marshaller = new EPrescriptionMarshaller<>();
        // The XML string is the only link between the written and the read documents. Everything
        // after this point is checked against the parsed copy.
        String xml = marshaller.marshall(written);

        EPrescription read = marshaller.unmarshall(xml);
        // Reading from bytes and from a stream must give the same result as reading from the
        // string. Both are encoded in UTF-8 to match what marshall produced.
        for (EPrescription other : List.of(marshaller.unmarshall(xml.getBytes(StandardCharsets.UTF_8)),
                marshaller.unmarshall(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))))) {
            assertEquals(json(read), json(other), "the three overloads read the same document");
        }

        AdministrativeInfo back = read.getAdministrativeInfo();
        assertEquals(ai.getId(), back.getId());
        assertEquals("57833-6", back.getTypeCode().getCode());
        assertEquals(EPrescriptionConstants.TITLE, back.getTitle());
        // List.copyOf makes the comparison independent of the collection type that getTemplateIds
        // returns.
        assertEquals(EPrescriptionConstants.DOCUMENT_TEMPLATES_ID, List.copyOf(back.getTemplateIds()));
        assertEquals(ai.getEffectiveTime(), back.getEffectiveTime());
        assertEquals(ai.getSetId(), back.getSetId());
        assertEquals(2, back.getVersionNumber());
        assertEquals("PAT-1", back.getPatient().getId().getExtension());
        assertEquals("Durand", back.getPatient().getFamily());
        assertEquals("Jeanne", back.getAuthors().getFirst().getGiven());
        assertEquals("DOC-1", back.getDoctors().getFirst().getId().getExtension());
        assertEquals("ORD-1", back.getOrder().getExtension());

        assertEquals(Code2DPdfSectionsTest.JPEG, read.getCode2D().getEntries().getFirst().getValue());
        assertEquals(Code2DPdfSectionsTest.PDF, read.getPdfEncapsule().getEntries().getFirst().getValue());
        assertEquals("PDF-1", read.getPdfEncapsule().getEntries().getFirst().getId().getExtension());
        assertTrue(read.getPrescriptionMedicament().isEmpty());

        List<DispositifMedical> devices = read.getDispositifMedicaux().getEntries();
        assertEquals(2, devices.size());
        // Entries come back in the order they were written. The first device carries every
        // optional field, including ALD with its code "MED-574".
        DispositifMedical dispensed = devices.get(0);
        assertEquals("1111111", dispensed.getCodeDispositifMedical().getCode());
        assertEquals("LPP", dispensed.getCodeDispositifMedical().getCodeSystemName());
        assertTrue(dispensed.getIsDispense());
        assertEquals("20240110", ((EffectiveTime.Unique) dispensed.getDateUtilisation()).getValue());
        assertEquals(1.0, dispensed.getNbrConditionnement().getValue());
        assertEquals(2, dispensed.getNbrRenouvellement());
        assertEquals(30.0, dispensed.getDureeLocation());
        assertTrue(dispensed.getIsLinkedToALD().getValue());
        assertEquals("MED-574", dispensed.getIsLinkedToALD().getCode().getCode());
        assertFalse(dispensed.getIsNonRemboursable().getValue());
        // A flag that was never set reads back as null, not false.
        assertNull(dispensed.getIsLinkedToPrevention());
        DispositifMedical bare = devices.get(1);
        assertEquals("2222222", bare.getCodeDispositifMedical().getCode());
        // For the bare device, isDispense reads back as false, while its date and id read back as
        // null.
        assertFalse(bare.getIsDispense());
        assertNull(bare.getDateUtilisation());
        assertNull(bare.getId());
        assertEquals(3.0, bare.getNbrConditionnement().getValue());
    }

    /**
     * The cast to EPrescriptionImpl means the comparison fails with a ClassCastException if
     * unmarshall ever returns another implementation.
     */
    private static String json(EPrescription prescription) throws Exception {
        return ((EPrescriptionFactory.EPrescriptionImpl) prescription).toJson();
    }

    @Test
    void malformedXmlIsACdaException() {
        EPrescriptionMarshaller<EPrescription> marshaller = new EPrescriptionMarshaller<>();
        // The input stops in the middle of a tag, so parsing fails and the marshaller must report
        // it as a CDAException.
        assertThrows(CDAException.class, () -> marshaller.unmarshall("<ClinicalDocument xmlns=\"urn:hl7-org:v3\"><id"));
    }
}
