/*
 * Checks the prescribed medicines section. Each TraitementPrescrit becomes a
 * substanceAdministration entry carrying its posology, substitution, quantity, flags and
 * instructions, and each also gets its own narrative table followed by a line break. The medicine
 * helper builds a treatment whose product code comes from its id and whose treatment code is DRUG;
 * the JSON round-trip test reuses it. The second test shows how a missing renewal count and a
 * missing end date are marked in both the entry and the narrative.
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
import com.raltafen.cda.core.factory.ConsumableFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.factory.ObservationFactory;
import com.raltafen.cda.core.factory.PosologyFactory;
import com.raltafen.cda.eprescription.marshaller.EPrescriptionMarshaller;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.QuantiteProduitFactory;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.SubstitutionFactory;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.TraitementPrescrit;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.TraitementPrescritFactory;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

class MedicinesSectionTest {

    /**
     * SBADM selects every substanceAdministration in the section. Indexing it in parentheses, as
     * (SBADM)[1], counts across the whole result rather than within each entry element.
     */
    private static final String SECTION = "//h:section[h:code/@code='57828-6']";
    private static final String SBADM = SECTION + "/h:entry/h:substanceAdministration";

    static TraitementPrescrit medicine(String id, PosologyFactory.PosologyImpl posology) throws Exception {
        // The product code is a fixed prefix plus the id's length: 'M1' gives 3400930000012 and
        // 'M22' gives 3400930000013, so the two medicines get distinct codes.
        TraitementPrescrit medicine = TraitementPrescritFactory.create(IdFactory.create(id, "1.2.3.4"),
                new CodeFactory.MedicalImpl("340093000001" + id.length(), "1.2.250.1.213.2.3.1", "CIP", "Médicament " + id), posology);
        // The entry predicate below requires code DRUG, and the JSON test rewrites this value to
        // trigger an unknown-code error.
        medicine.setTraitementCode("DRUG");
        return medicine;
    }

    @Test
    void eachMedicineGivesASubstanceAdministrationAndItsOwnNarrativeTable() throws Exception {
        PosologyFactory.PosologyImpl withDuration = new PosologyFactory.PosologyImpl();
        withDuration.setNbRenouvellement(1);
        // A duration yields a single effectiveTime with width 10.0 in unit d, and the table shows
        // '10.0 jour(s)'.
        withDuration.setDuration(new PosologyFactory.ValueUnitPairImpl(10, 10, "d"));
        withDuration.setText("1 comprimé le soir");
        TraitementPrescrit first = medicine("M1", withDuration);
        // Code G with no reason gives an act with negationInd false. Code N with a reason gives
        // true, and the narrative shows 'Non (allergie)'.
        first.setSubstitution(SubstitutionFactory.create("G", null));
        ((ConsumableFactory.ConsumableImpl) first.getConsumable()).setName("Paracétamol");
        ((ConsumableFactory.ConsumableImpl) first.getConsumable()).setLotNumber("LOT-7");

        PosologyFactory.PosologyImpl withDates = new PosologyFactory.PosologyImpl();
        withDates.setNbRenouvellement(0);
        // Start and end dates in place of a duration give low and high bounds. The narrative
        // rewrites 20240115 as 15/01/2024 in 'Du 15/01/2024 au 15/02/2024'.
        withDates.setPrescriptionDate(EffectiveTimeFactory.createUnique("20240115"));
        withDates.setEndDate(EffectiveTimeFactory.createUnique("20240215"));
        TraitementPrescrit second = medicine("M22", withDates);
        second.setSubstitution(SubstitutionFactory.create("N", "allergie"));
        second.setQuantiteProduit(QuantiteProduitFactory.create(2, "{boite}"));
        // Each flag becomes one observation, false ones included, and the expected codes and
        // values below follow this setter order.
        second.setIsLinkedToALD(ObservationFactory.createLinked(null, null, true));
        second.setIsLinkedToAccidentTravail(ObservationFactory.createLinked(null, null, false));
        second.setIsLinkedToPrevention(ObservationFactory.createLinked(null, null, true));
        second.setIsNonRemboursable(ObservationFactory.createLinked(null, null, false));
        second.setIsHorsAMM(ObservationFactory.createLinked(null, null, true));
        second.setPrecondition("si douleur");
        second.setInstructionPatient("pendant le repas");
        second.setInstructionDispensateur("boîte de 8");

        EPrescription prescription = Samples.newPrescription();
        prescription.getPrescriptionMedicament().addEntry(first);
        prescription.getPrescriptionMedicament().addEntry(second);
        Node doc = parse(new EPrescriptionMarshaller<EPrescription>().marshall(prescription));

        assertEquals(Arrays.asList(EPrescriptionSections.PRESCRIPTION.templates()), values(doc, SECTION + "/h:templateId/@root"));
        // The count of 2 shows that both entries match all four predicates: SBADM, INT mood,
        // completed status and code DRUG.
        assertEquals(2, count(doc, SBADM + "[@classCode='SBADM'][@moodCode='INT'][h:statusCode/@code='completed'][h:code/@code='DRUG']"));
        assertEquals(List.of("M1", "M22"), values(doc, SBADM + "/h:id/@extension"));
        assertEquals(Arrays.asList(EPrescriptionSections.PRESCRIPTION.entryTemplates()), values(doc, "(" + SBADM + ")[1]/h:templateId/@root"));

        String sa1 = "(" + SBADM + ")[1]";
        assertEquals("1", value(doc, sa1 + "/h:repeatNumber/@value"));
        assertEquals(1, count(doc, sa1 + "/h:effectiveTime"));
        assertEquals("10.0", value(doc, sa1 + "/h:effectiveTime/h:width/@value"));
        assertEquals("d", value(doc, sa1 + "/h:effectiveTime/h:width/@unit"));
        String material = sa1 + "/h:consumable/h:manufacturedProduct/h:manufacturedMaterial";
        assertEquals("Paracétamol", value(doc, material + "/h:name"));
        // Narrative ids are 'med-' plus a four-digit number per medicine: the first product points
        // at #med-0001, and the second medicine's precondition points at #med-0002-precondition.
        assertEquals("#med-0001", value(doc, material + "/h:code/h:originalText/h:reference/@value"));
        assertEquals("LOT-7", value(doc, material + "/h:lotNumberText"));
        assertEquals("false", value(doc, sa1 + "/h:entryRelationship/h:act/@negationInd"));

        String sa2 = "(" + SBADM + ")[2]";
        assertEquals("20240115", value(doc, sa2 + "/h:effectiveTime/h:low/@value"));
        assertEquals("20240215", value(doc, sa2 + "/h:effectiveTime/h:high/@value"));
        assertEquals("true", value(doc, sa2 + "/h:entryRelationship[1]/h:act/@negationInd"));
        assertEquals("N", value(doc, sa2 + "/h:entryRelationship[1]/h:act/h:code/@code"));
        // The substitution relationship comes first and the supply second, with quantity 2 written
        // as 2.0.
        assertEquals("2.0", value(doc, sa2 + "/h:entryRelationship[2]/h:supply/h:quantity/@value"));
        assertEquals(List.of("MED-574", "GEN-180", "GEN-295", "GEN-181", "GEN-179"),
                values(doc, sa2 + "/h:entryRelationship/h:observation/h:code/@code"));
        assertEquals(List.of("true", "false", "true", "false", "true"),
                values(doc, sa2 + "/h:entryRelationship/h:observation/h:value/@value"));
        // The patient and dispenser instructions become SUBJ relationships with inversionInd true,
        // coded PINSTRUCT then FINSTRUCT.
        assertEquals(List.of("PINSTRUCT", "FINSTRUCT"), values(doc, sa2 + "/h:entryRelationship[@typeCode='SUBJ'][@inversionInd='true']/h:act/h:code/@code"));
        assertEquals("#med-0002-precondition", value(doc, sa2 + "/h:precondition/h:criterion/h:text/h:reference/@value"));

        Node section = nodes(doc, SECTION).getFirst();
        assertReferencesResolve(section);
        assertEquals(2, count(section, "h:text/h:table"));
        // Each table must be followed directly by a br, and the text element may hold no loose
        // text, so only elements separate the tables.
        assertEquals(2, count(section, "h:text/h:table/following-sibling::*[1][self::h:br]"));
        assertEquals(0, count(section, "h:text/text()[normalize-space()]"));
        // The first table has ten header cells, and the second medicine's table has four body
        // rows.
        assertEquals(10, count(section, "h:text/h:table[1]/h:thead/h:tr/h:th"));
        assertEquals(4, count(section, "h:text/h:table[2]/h:tbody/h:tr"));
        assertEquals("Non (allergie)", value(section, "h:text//h:content[@ID='med-0002-substitution']"));
        assertEquals("Du 15/01/2024 au 15/02/2024", value(section, "h:text/h:table[2]/h:tbody/h:tr[1]/h:td[1]"));
        assertEquals("10.0 jour(s)", value(section, "h:text/h:table[1]/h:tbody/h:tr[1]/h:td[1]"));
    }

    @Test
    void aMissingRenewalCountAndEndDateAreFlaggedAsUnknown() throws Exception {
        PosologyFactory.PosologyImpl posology = new PosologyFactory.PosologyImpl();
        posology.setPrescriptionDate(EffectiveTimeFactory.createUnique("20240115"));
        EPrescription prescription = Samples.newPrescription();
        prescription.getPrescriptionMedicament().addEntry(medicine("M1", posology));
        Node doc = parse(new EPrescriptionMarshaller<EPrescription>().marshall(prescription));

        // With no renewal count set, repeatNumber carries nullFlavor NI. A start date without an
        // end date gives a high bound with nullFlavor UNK.
        assertEquals("NI", value(doc, SBADM + "/h:repeatNumber/@nullFlavor"));
        assertEquals("UNK", value(doc, SBADM + "/h:effectiveTime/h:high/@nullFlavor"));
        String row = SECTION + "/h:text/h:table/h:tbody/h:tr[1]";
        // The narrative shows 'Inconnu' for the missing end date and '-' in the fifth cell.
        assertEquals("Du 15/01/2024 au Inconnu", value(doc, row + "/h:td[1]"));
        assertEquals("-", value(doc, row + "/h:td[5]"));
    }
}
