/*
 * Verifies the medical devices section: each DispositifMedical becomes one supply entry, and all
 * devices share a single narrative table with one row each. The helpers device and addTwoDevices
 * build one fully populated device and one bare device. The Code2D/PDF and JSON round-trip tests
 * reuse these helpers, so changing their values changes what those tests marshal. The test
 * marshals a sample prescription and reads the section found by code 46264-8.
 */
package com.raltafen.cda.eprescription;

import static com.raltafen.cda.eprescription.CdaXml.assertReferencesResolve;
import static com.raltafen.cda.eprescription.CdaXml.count;
import static com.raltafen.cda.eprescription.CdaXml.nodes;
import static com.raltafen.cda.eprescription.CdaXml.parse;
import static com.raltafen.cda.eprescription.CdaXml.value;
import static com.raltafen.cda.eprescription.CdaXml.values;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.factory.ObservationFactory;
import com.raltafen.cda.eprescription.marshaller.EPrescriptionMarshaller;
import com.raltafen.cda.eprescription.sections.dispositifMedicaux.DispositifMedical;
import com.raltafen.cda.eprescription.sections.dispositifMedicaux.DispositifMedicalFactory;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.QuantiteProduitFactory;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

class DevicesSectionTest {

    /**
     * Sets the coded device and the package count on a device made by a factory, then returns that
     * same instance so it chains after the factory call. The display name 'Dispositif ' + code is
     * what the table's first column shows.
     */
    static DispositifMedical device(DispositifMedical device, String code, double quantity) {
        device.setCodeDispositifMedical(new CodeFactory.MedicalImpl(code, "1.2.250.1.215.200.1.1", "LPP", "Dispositif " + code));
        // No unit string is passed here, unlike the '{boite}' given to a medicine's quantity.
        device.setNbrConditionnement(QuantiteProduitFactory.create(quantity, null));
        return device;
    }

    /** One device dispensed, with an id, a date of use, renewals, a rental duration and two flags; one bare. */
    static void addTwoDevices(EPrescription prescription) throws Exception {
        // The id made here appears as extension DM-1; the bare device, created without an id, is
        // written with nullFlavor UNK.
        DispositifMedical dispensed = device(DispositifMedicalFactory.create(IdFactory.create("DM-1", "1.2.3.4")), "1111111", 1);
        // Being dispensed gives this entry moodCode EVN, while the second device gets INT.
        dispensed.setIsDispense(true);
        dispensed.setDateUtilisation(EffectiveTimeFactory.createUnique("20240110"));
        dispensed.setNbrRenouvellement(2);
        dispensed.setDureeLocation(30);
        // Both flags become observations coded MED-574 then GEN-181, and the false one is written
        // too; the bare device gets no entryRelationship.
        dispensed.setIsLinkedToALD(ObservationFactory.createLinked(null, null, true));
        dispensed.setIsNonRemboursable(ObservationFactory.createLinked(null, null, false));
        prescription.getDispositifMedicaux().addEntry(dispensed);
        prescription.getDispositifMedicaux().addEntry(device(DispositifMedicalFactory.create(), "2222222", 3));
    }

    @Test
    void eachDeviceGivesASupplyAndARowOfOneSharedTable() throws Exception {
        EPrescription prescription = Samples.newPrescription();
        addTwoDevices(prescription);
        Node doc = parse(new EPrescriptionMarshaller<EPrescription>().marshall(prescription));
        Node section = nodes(doc, "//h:section[h:code/@code='46264-8']").getFirst();

        assertEquals(Arrays.asList(EPrescriptionSections.DISPOSITF_MEDICAUX.templates()), values(section, "h:templateId/@root"));
        assertEquals(List.of("EVN", "INT"), values(section, "h:entry/h:supply/@moodCode"));
        String first = "h:entry[1]/h:supply";
        String second = "h:entry[2]/h:supply";
        assertEquals(Arrays.asList(EPrescriptionSections.DISPOSITF_MEDICAUX.entryTemplates()), values(section, first + "/h:templateId/@root"));
        assertEquals("DM-1", value(section, first + "/h:id/@extension"));
        assertEquals("UNK", value(section, second + "/h:id/@nullFlavor"));
        // The bare device's code only references its narrative text, and the DM-0002 suffix
        // follows its position as the second device.
        String device = "/h:participant[@typeCode='DEV']/h:participantRole/h:playingDevice/h:code";
        assertEquals("1111111", value(section, first + device + "/@code"));
        assertEquals("#DM-0002", value(section, second + device + "/h:originalText/h:reference/@value"));
        assertEquals("20240110", value(section, first + "/h:effectiveTime/@value"));
        assertEquals("UNK", value(section, second + "/h:effectiveTime/@nullFlavor"));
        assertEquals("2", value(section, first + "/h:repeatNumber/@value"));
        // Numbers go through double formatting, so quantity 3 reads '3.0' and the 30-day rental
        // reads '30.0' with unit d.
        assertEquals("3.0", value(section, second + "/h:quantity/@value"));
        assertEquals("30.0", value(section, first + "/h:expectedUseTime/h:width/@value"));
        assertEquals("d", value(section, first + "/h:expectedUseTime/h:width/@unit"));
        assertEquals(List.of("MED-574", "GEN-181"), values(section, first + "/h:entryRelationship/h:observation/h:code/@code"));
        assertEquals(0, count(section, second + "/h:entryRelationship"));

        assertReferencesResolve(section);
        assertEquals(1, count(section, "h:text/h:table"));
        assertEquals(1, count(section, "h:text/h:table/h:thead/h:tr"));
        // One header row of eight columns is shared, and each device adds one body row.
        assertEquals(8, count(section, "h:text/h:table/h:thead/h:tr/h:th"));
        assertEquals(2, count(section, "h:text/h:table/h:tbody/h:tr"));
        // The bare device's row shows how unset fields render: the duration becomes '0.0 jour(s)',
        // a count becomes '0' and the other absent values '-'. This list also pins the column
        // order.
        assertEquals(List.of("Dispositif 2222222", "0.0 jour(s)", "3.0", "0", "-", "-", "-", "-"),
                values(section, "h:text/h:table/h:tbody/h:tr[2]/h:td"));
    }
}
