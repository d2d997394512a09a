/*
 * Checks the ClinicalDocument header written by EPrescriptionMarshaller: fixed type and template
 * ids, the ids, time and version copied from AdministrativeInfo, and the patient, authors, doctors
 * and order. It also checks the documentationOf/serviceEvent blocks, which come from three
 * sources. There is a default block tied to the document code, one more for each recognized
 * sub-type or set flag, and one per Demand when demands exist. Each test fills the header through
 * setters, marshals it, parses the result and queries absolute paths built on DOC.
 */
package com.raltafen.cda.eprescription;

import static com.raltafen.cda.eprescription.CdaXml.count;
import static com.raltafen.cda.eprescription.CdaXml.parse;
import static com.raltafen.cda.eprescription.CdaXml.value;
import static com.raltafen.cda.eprescription.CdaXml.values;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.Demand;
import com.raltafen.cda.core.entity.Encounter;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.eprescription.marshaller.EPrescriptionMarshaller;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class HeaderXmlTest {

    /**
     * Every header query starts from the root element, with the h: prefix resolved by CdaXml.
     */
    private static final String DOC = "/h:ClinicalDocument/";

    @Test
    void headerCarriesThePeopleTheOrderTheSubTypeAndTheFlags() throws Exception {
        EPrescription prescription = EPrescriptionFactory.createEmpty(EPrescriptionConstants.CDA_ROOT, EPrescriptionConstants.CDA_EXTENSION);
        AdministrativeInfo ai = prescription.getAdministrativeInfo();
        ai.setPatient(new Participant(IdFactory.create("PAT-1", "1.2.250.1.213.1.4.8"), "Paul", "Durand"));
        ai.getAuthors().add(new Author(IdFactory.create("AUT-1", "1.2.250.1.71.4.2.1"), "Jeanne", "Martin"));
        ai.getDoctors().add(new Participant(IdFactory.create("DOC-1", "1.2.250.1.71.4.2.1"), "Luc", "Petit"));
        ai.setOrder(IdFactory.create("ORD-1", "1.2.3"));
        prescription.setPrescriptionSubType("OSC");
        prescription.setEmergencyPrescription(true);
        prescription.setHomePerformed(false);

        // The string form, the stream form decoded as UTF-8 and getAsString must give identical
        // text, so the three output paths cannot drift apart.
        EPrescriptionMarshaller<EPrescription> marshaller = new EPrescriptionMarshaller<>();
        String xml = marshaller.marshall(prescription);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        marshaller.marshall(prescription, out);
        assertEquals(xml, out.toString(StandardCharsets.UTF_8));
        assertEquals(xml, ((EPrescriptionFactory.EPrescriptionImpl) prescription).getAsString());

        Document doc = parse(xml);
        assertEquals("2.16.840.1.113883.1.3", value(doc, DOC + "h:typeId/@root"));
        assertEquals("POCD_HD000040", value(doc, DOC + "h:typeId/@extension"));
        assertEquals(List.of("1.3.6.1.4.1.19376.1.5.3.1.1.1", "1.3.6.1.4.1.19376.1.9.1.1.1", "1.2.250.1.213.1.1.1.39"),
                values(doc, DOC + "h:templateId/@root"));
        // Ids and the effective time are generated at creation, so the test only checks that the
        // output equals the model.
        assertEquals(ai.getId().getRoot(), value(doc, DOC + "h:id/@root"));
        assertEquals("57833-6", value(doc, DOC + "h:code/@code"));
        assertEquals(EPrescriptionConstants.TITLE, value(doc, DOC + "h:title"));
        assertEquals(ai.getEffectiveTime(), value(doc, DOC + "h:effectiveTime/@value"));
        assertEquals(ai.getSetId().getRoot(), value(doc, DOC + "h:setId/@root"));
        // A document from createEmpty starts at version 1, whereas
        // createEmptyWithStructuredSection starts at 2.
        assertEquals("1", value(doc, DOC + "h:versionNumber/@value"));

        assertEquals("PAT-1", value(doc, DOC + "h:recordTarget/h:patientRole/h:id/@extension"));
        assertEquals("Durand", value(doc, DOC + "h:recordTarget/h:patientRole/h:patient/h:name/h:family"));
        assertEquals(List.of("AUT-1"), values(doc, DOC + "h:author/h:assignedAuthor/h:id/@extension"));
        assertEquals("Jeanne", value(doc, DOC + "h:author/h:assignedAuthor/h:assignedPerson/h:name/h:given"));
        assertEquals(List.of("DOC-1"), values(doc, DOC + "h:participant/h:associatedEntity/h:id/@extension"));
        assertEquals("ORD-1", value(doc, DOC + "h:inFulfillmentOf/h:order/h:id/@extension"));

        // After the default 57833-6 block, sub-type OSC and the true emergency flag add blocks
        // MED-1098 and MED-1095, in that order. The false home-performed flag adds none, which
        // makes three blocks.
        assertEquals(List.of("57833-6", "MED-1098", "MED-1095"), values(doc, DOC + "h:documentationOf/h:serviceEvent/h:code/@code"));
        assertEquals("1.2.250.1.213.1.1.4.322", value(doc, DOC + "h:documentationOf[2]/h:serviceEvent/h:code/@codeSystem"));
        // The default block's performer is the first author, with typeCode PRF.
        assertEquals("PRF", value(doc, DOC + "h:documentationOf[1]/h:serviceEvent/h:performer/@typeCode"));
        assertEquals("AUT-1", value(doc, DOC + "h:documentationOf[1]/h:serviceEvent/h:performer/h:assignedEntity/h:id/@extension"));
    }

    @Test
    void theDefaultDocumentationOfTakesTheEncounterAndAnUnknownSubTypeAddsNothing() throws Exception {
        EPrescription prescription = EPrescriptionFactory.createEmpty();
        AdministrativeInfo ai = prescription.getAdministrativeInfo();
        ai.getAuthors().add(new Author(IdFactory.create("AUT-1", "1.2.250.1.71.4.2.1"), "Jeanne", "Martin"));
        Encounter encounter = new Encounter();
        encounter.setEffectiveTime(EffectiveTimeFactory.createUnique("20240115"));
        encounter.setParticipant(new Participant(IdFactory.create("ENC-1", "1.2.250.1.71.4.2.1"), "Anne", "Roux"));
        ai.setEncounter(encounter);
        prescription.setPrescriptionSubType("XYZ");
        prescription.setMilitaryAffection(false);

        Document doc = parse(new EPrescriptionMarshaller<EPrescription>().marshall(prescription));
        assertEquals(List.of("57833-6"), values(doc, DOC + "h:documentationOf/h:serviceEvent/h:code/@code"));
        assertEquals("ENC-1", value(doc, DOC + "h:documentationOf/h:serviceEvent/h:performer/h:assignedEntity/h:id/@extension"));
        assertEquals("20240115", value(doc, DOC + "h:documentationOf/h:serviceEvent/h:effectiveTime/@value"));
        // No order and no doctor were set, so inFulfillmentOf and participant are omitted rather
        // than written empty.
        assertEquals(0, count(doc, DOC + "h:inFulfillmentOf"));
        assertEquals(0, count(doc, DOC + "h:participant"));
    }

    @Test
    void eachDemandGivesItsOwnDocumentationOf() throws Exception {
        EPrescription prescription = EPrescriptionFactory.createEmpty();
        Demand full = new Demand();
        full.setCode(CodeFactory.createCode("DEM-1", "1.2.3", "TEST", "Demande"));
        full.setId(IdFactory.create("D1", "1.2.3"));
        full.setEffectiveTime(EffectiveTimeFactory.createUnique("20240115"));
        full.setPerformer(new Participant(IdFactory.create("PERF-1", "1.2.3"), "Anne", "Roux"));
        Demand bare = new Demand();
        bare.setCode(CodeFactory.createCode("DEM-2", "1.2.3", "TEST", "Demande"));
        prescription.getAdministrativeInfo().getDemands().addAll(List.of(full, bare));

        Document doc = parse(new EPrescriptionMarshaller<EPrescription>().marshall(prescription));
        // Demands take the place of the default block: two demands give exactly their two codes
        // and no 57833-6 block.
        assertEquals(List.of("DEM-1", "DEM-2"), values(doc, DOC + "h:documentationOf/h:serviceEvent/h:code/@code"));
        assertEquals("D1", value(doc, DOC + "h:documentationOf[1]/h:serviceEvent/h:id/@extension"));
        assertEquals("20240115", value(doc, DOC + "h:documentationOf[1]/h:serviceEvent/h:effectiveTime/@value"));
        assertEquals("PERF-1", value(doc, DOC + "h:documentationOf[1]/h:serviceEvent/h:performer/h:assignedEntity/h:id/@extension"));
        // A demand with only a code yields a serviceEvent whose only child is that code; the XPath
        // counts any other child element.
        assertEquals(0, count(doc, DOC + "h:documentationOf[2]/h:serviceEvent/*[not(self::h:code)]"));
    }
}
