/*
 * Checks JSON serialization of an e-prescription. A document filled in every section is written
 * with toJson, read back with EPrescriptionJsonMarshaller and written again, and the two JSON
 * strings must match. Reading must also restore the concrete Impl classes behind the interfaces,
 * and bad input must be refused with the two expected exception types. filledPrescriptionJson
 * reuses the builders of the medicines, devices and Code2D/PDF tests, so changes there flow into
 * this fixture.
 */
package com.raltafen.cda.eprescription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.UnmarshallJsonRuntimeException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.factory.ObservationFactory;
import com.raltafen.cda.core.factory.PosologyFactory;
import com.raltafen.cda.eprescription.marshaller.EPrescriptionJsonMarshaller;
import com.raltafen.cda.eprescription.sections.code2d.Code2dEprescriptionFactory;
import com.raltafen.cda.eprescription.sections.dispositifMedicaux.DispositifMedicalFactory;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.SubstitutionFactory;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.TraitementPrescrit;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.TraitementPrescritFactory;

import org.junit.jupiter.api.Test;

class JsonRoundTripTest {

    /**
     * Sets header values, all four flags, one medicine, two devices and the Code2D and PDF
     * entries, so the round trip goes through each section's JSON mapping. The medicine carries
     * posology, substitution, an ALD observation and a patient instruction.
     */
    static String filledPrescriptionJson() throws Exception {
        EPrescription prescription = Samples.newPrescription();
        prescription.getAdministrativeInfo().setPatient(new Participant(IdFactory.create("PAT-1", "1.2.250.1.213.1.4.8"), "Paul", "Durand"));
        prescription.setPrescriptionSubType("BZN");
        prescription.setHomePerformed(true);
        prescription.setEmergencyPrescription(false);
        prescription.setMilitaryAffection(true);

        PosologyFactory.PosologyImpl posology = new PosologyFactory.PosologyImpl();
        posology.setNbRenouvellement(1);
        posology.setDuration(new PosologyFactory.ValueUnitPairImpl(5, 5, "d"));
        posology.setEndDate(EffectiveTimeFactory.createUnique("20240215"));
        posology.setText("1 cp le soir");
        TraitementPrescrit medicine = MedicinesSectionTest.medicine("M1", posology);
        medicine.setSubstitution(SubstitutionFactory.create("N", "allergie"));
        medicine.setIsLinkedToALD(ObservationFactory.createLinked(IdFactory.create("OBS-1", "1.2.3"), EffectiveTimeFactory.createLimited(), true));
        medicine.setInstructionPatient("pendant le repas");
        prescription.getPrescriptionMedicament().addEntry(medicine);
        DevicesSectionTest.addTwoDevices(prescription);
        Code2DPdfSectionsTest.addCode2DAndPdf(prescription);
        // toJson is declared on EPrescriptionImpl, so the cast assumes the factory returns that
        // class.
        return ((EPrescriptionFactory.EPrescriptionImpl) prescription).toJson();
    }

    @Test
    void aFilledPrescriptionSurvivesTheRoundTrip() throws Exception {
        String json = filledPrescriptionJson();
        EPrescription read = new EPrescriptionJsonMarshaller().unmarshall(json);

        // Comparing the whole JSON string catches any field lost on reading. This relies on toJson
        // writing the same text for the same content.
        assertEquals(json, ((EPrescriptionFactory.EPrescriptionImpl) read).toJson());
        assertEquals(3, read.getAdministrativeInfo().getTemplateIds().size());
        assertEquals("BZN", read.getPrescriptionSubType());
        assertTrue(read.isMilitaryAffection());
        TraitementPrescrit medicine = read.getPrescriptionMedicament().getEntries().getFirst();
        assertInstanceOf(TraitementPrescritFactory.TraitementPrescritImpl.class, medicine);
        assertInstanceOf(PosologyFactory.PosologyImpl.class, medicine.getPosology());
        assertInstanceOf(CodeFactory.MedicalImpl.class, medicine.getConsumable().getCode());
        assertInstanceOf(SubstitutionFactory.SubsitutionImpl.class, medicine.getSubstitution());
        // The builder never set these display names; they go with the codes N and DRUG and must be
        // present after reading.
        assertEquals("none", medicine.getSubstitution().getCode().getDisplayName());
        assertEquals("Drug therapy", medicine.getTraitementCode().getDisplayName());
        assertInstanceOf(DispositifMedicalFactory.DispositifMedicalImpl.class, read.getDispositifMedicaux().getEntries().getFirst());
        assertInstanceOf(Code2dEprescriptionFactory.Code2dEprescriptionImpl.class, read.getCode2D().getEntries().getFirst());
    }

    @Test
    void malformedJsonAndUnknownTreatmentCodesAreRefused() throws Exception {
        EPrescriptionJsonMarshaller marshaller = new EPrescriptionJsonMarshaller();
        // Truncated JSON is reported as CDAException.
        assertThrows(CDAException.class, () -> marshaller.unmarshall("{\"administrativeInfo\": "));
        // The swap keeps the JSON well formed, so the failure comes from the unknown treatment
        // code and has its own exception type. If the serializer ever spaced its output
        // differently, replace would change nothing and no exception would be thrown.
        String unknownCode = filledPrescriptionJson().replace("\"code\":\"DRUG\"", "\"code\":\"NOT-A-CODE\"");
        assertThrows(UnmarshallJsonRuntimeException.class, () -> marshaller.unmarshall(unknownCode));
    }
}
