/*
 * Checks how sections are recognised from their template roots or code value, and how the posology
 * converters build CDA data types and write narrative text into a table cell. A RefCounter
 * advanced to a given number produces the references shared by the coded value and the narrative.
 * Converters that reuse one cell append to it, which is why the indexes in the assertions rise.
 */
package com.raltafen.cda.eprescription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.PosologyFactory;
import com.raltafen.cda.eprescription.converter.IVLPQConverter;
import com.raltafen.cda.eprescription.converter.IVLTSConverter;
import com.raltafen.cda.eprescription.converter.RTOPQPQConverter;
import com.raltafen.cda.eprescription.converter.utility.CEConverter;
import com.raltafen.cda.eprescription.converter.utility.PIVLTSConverter;
import com.raltafen.cda.eprescription.converter.utility.ReferencePrefix;
import com.raltafen.cda.eprescription.converter.utility.ReferenceSuffix;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.DoseFactory;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.DoseMaxQuantiteFactory;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.CE;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.IVLPQ;
import com.raltafen.clm.cda.gen.IVLTS;
import com.raltafen.clm.cda.gen.IVXBPQ;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.PIVLTS;
import com.raltafen.clm.cda.gen.PQ;
import com.raltafen.clm.cda.gen.RTOPQPQ;
import com.raltafen.clm.cda.gen.StrucDocContent;
import com.raltafen.clm.cda.gen.StrucDocTd;

import jakarta.xml.bind.JAXBElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SectionsAndPosologyConvertersTest {

    /**
     * Every id gets the same extension, so only the roots affect the section lookup.
     */
    private static List<II> roots(String... roots) {
        List<II> ids = new ArrayList<>();
        for (String root : roots) {
            ids.add(IdConverter.convert(root, "ignored"));
        }
        return ids;
    }

    @Test
    void sectionsAreFoundByTheirExactTemplateRootsOrTheirCodeValue() {
        // PRESCRIPTION needs two roots. A list with the second root repeated is also accepted, but
        // that root alone is not.
        assertEquals(EPrescriptionSections.PRESCRIPTION, EPrescriptionSections.fromTemplateIds(roots("1.3.6.1.4.1.19376.1.9.1.2.1", "1.2.250.1.213.1.1.2.171")));
        assertEquals(EPrescriptionSections.PRESCRIPTION, EPrescriptionSections.fromTemplateIds(roots("1.2.250.1.213.1.1.2.171", "1.2.250.1.213.1.1.2.171")));
        assertNull(EPrescriptionSections.fromTemplateIds(roots("1.2.250.1.213.1.1.2.171")));
        assertEquals(EPrescriptionSections.CODE2D, EPrescriptionSections.fromTemplateIds(roots("1.2.250.1.213.1.1.2.223")));
        assertEquals(EPrescriptionSections.DISPOSITF_MEDICAUX, EPrescriptionSections.fromTemplateIds(roots("1.2.250.1.213.1.1.2.222")));
        // One extra root makes an otherwise matching one-root list fail, so the lookup compares
        // the whole list and not just containment.
        assertNull(EPrescriptionSections.fromTemplateIds(roots("1.2.250.1.213.1.1.2.223", "1.2.3")));
        assertNull(EPrescriptionSections.fromTemplateIds(List.of()));
        assertNull(EPrescriptionSections.fromTemplateIds(null));

        // The code system "9.9.9" is not a real one. The lookup still succeeds, so fromCode only
        // compares the code value.
        CD code = new ObjectFactory().createCD();
        code.setCode("46264-8");
        code.setCodeSystem("9.9.9");
        assertEquals(EPrescriptionSections.DISPOSITF_MEDICAUX, EPrescriptionSections.fromCode(code));
        code.setCode("57723-9");
        assertEquals(EPrescriptionSections.CODE2D, EPrescriptionSections.fromCode(code));
        // "57833-6" is the document type code (see the read-back test), not a section code, so it
        // maps to no section.
        code.setCode("57833-6");
        assertNull(EPrescriptionSections.fromCode(code));
    }

    /**
     * This calls getNextRef until getActualRef reaches the target. A target at or below the
     * starting value returns a fresh counter unchanged.
     */
    private static RefCounter counterAt(int reference) {
        RefCounter counter = new RefCounter();
        while (counter.getActualRef() < reference) {
            counter.getNextRef();
        }
        return counter;
    }

    /**
     * Here the cell entries are JAXBElements wrapping StrucDocContent. A plain string entry, like
     * the ones the rhythm and rental converters write, would make the cast fail.
     */
    private static StrucDocContent content(StrucDocTd td, int index) {
        return (StrucDocContent) ((JAXBElement<?>) td.getContent().get(index)).getValue();
    }

    @Test
    void posologyTypesCarryTheirValuesAndWriteTheirNarrativeIntoTheCell() {
        StrucDocTd td = new StrucDocTd();
        // With an outer counter of 7 and an inner counter of 2, the reference is the prefix "med",
        // then 7 padded to "0007", then the suffix "frequence", then 2. The period's translation
        // carries "#med-0007-frequence-2", and the cell content gets the same ID without the "#".
        PIVLTS frequency = PIVLTSConverter.computeFrequenceAdministration(new PosologyFactory.ValueUnitPairImpl(8, 8, "h"), td,
                counterAt(7), counterAt(2), ReferencePrefix.MEDICAMENT, ReferenceSuffix.FREQUENCE);
        assertEquals("8.0", frequency.getPeriod().getValue());
        assertEquals("h", frequency.getPeriod().getUnit());
        assertEquals("#med-0007-frequence-2", frequency.getPeriod().getTranslation().getFirst().getOriginalText().getReference().getValue());
        assertEquals("med-0007-frequence-2", content(td, 0).getID());
        assertEquals(List.of("8.0 par heure(s)"), content(td, 0).getContent());

        // The same cell is reused, so the dose narrative becomes entry 1 after the frequency at
        // entry 0. The rest list holds "low" and then "high", and only the high bound points at
        // "#med-0003-doseMax".
        IVLPQ dose = IVLPQConverter.convertDose(DoseFactory.create(1, 2, "{cp}", true), td, counterAt(3), ReferencePrefix.MEDICAMENT);
        IVXBPQ low = (IVXBPQ) dose.getRest().get(0).getValue();
        IVXBPQ high = (IVXBPQ) dose.getRest().get(1).getValue();
        assertEquals(List.of("low", "high"), dose.getRest().stream().map(e -> e.getName().getLocalPart()).toList());
        assertEquals("1.0", low.getValue());
        assertEquals("{cp}", high.getUnit());
        assertEquals("#med-0003-doseMax", high.getTranslation().getFirst().getOriginalText().getReference().getValue());
        // Only the low side "1.0 {cp} à" appears in this content element.
        assertEquals(List.of("1.0 {cp} à"), content(td, 1).getContent());
        // With the last flag false, the "ml" unit is not written to the bound.
        IVLPQ uncounted = IVLPQConverter.convertDose(DoseFactory.create(5, 10, "ml", false), td, counterAt(3), ReferencePrefix.MEDICAMENT);
        assertEquals("1", ((IVXBPQ) uncounted.getRest().getFirst().getValue()).getUnit(), "no unit: the schema default");

        StrucDocTd rhythmCell = new StrucDocTd();
        // The rhythm text goes into the cell as a plain string, "1.0 h à 2.0 h", with no
        // referenced content element.
        IVLPQ rhythm = IVLPQConverter.convertRythmeAdministration(new PosologyFactory.ValueUnitPairImpl(1, 2, "h"), rhythmCell, counterAt(1));
        assertEquals("2.0", ((IVXBPQ) rhythm.getRest().get(1).getValue()).getValue());
        assertEquals(List.of("1.0 h à 2.0 h"), rhythmCell.getContent());

        // A maximum of 4 {cp} per 1 d becomes a ratio whose numerator carries the quantity and
        // whose denominator carries the period unit.
        RTOPQPQ maxDose = RTOPQPQConverter.convertMaxDose(DoseMaxQuantiteFactory.create(4, "{cp}", 1, "d"));
        assertEquals("4.0", maxDose.getNumerator().getValue());
        assertEquals("{cp}", maxDose.getNumerator().getUnit());
        assertEquals("d", maxDose.getDenominator().getUnit());

        StrucDocTd rentalCell = new StrucDocTd();
        // A rental of 7 becomes a single PQ of "7.0", and the narrative adds the unit "jour(s)".
        IVLTS rental = IVLTSConverter.computeDureeLocation(7, rentalCell);
        assertEquals("7.0", ((PQ) rental.getRest().getFirst().getValue()).getValue());
        assertEquals(List.of("7.0 jour(s)"), rentalCell.getContent());

        CodeFactory.MedicalImpl medical = new CodeFactory.MedicalImpl("3400930000001", "1.2.250.1.213.2.3.1", "CIP", "Nom CIP");
        medical.getTranslations().add(CodeFactory.createCode("60000001", "1.2.250.1.213.2.3.2", "CIS", "Nom CIS"));
        StrucDocTd codeCell = new StrucDocTd();
        // The CE keeps the primary CIP code and carries the CIS code as a translation. The
        // narrative shows the translation's label "Nom CIS", and with a null suffix the reference
        // is just "#DM-0001".
        CE ce = CEConverter.prepareCEWithNarrativePart(medical, codeCell, counterAt(1), ReferencePrefix.DISPOSITIF_MED, null);
        assertEquals("3400930000001", ce.getCode());
        assertEquals("60000001", ce.getTranslation().getFirst().getCode());
        assertEquals("#DM-0001", ce.getOriginalText().getReference().getValue());
        assertEquals(List.of("Nom CIS"), content(codeCell, 0).getContent());
    }
}
