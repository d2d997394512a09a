/*
 * Checks that treatment and substitution codes get their code system, system name and display
 * label from the nomenclature files loaded through CodesLoader, and that codes outside a
 * nomenclature are rejected. CodesLoader is a singleton with a shared resource path, so any test
 * that changes the path must restore it before other tests run.
 */
package com.raltafen.cda.eprescription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.Substitution;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.SubstitutionFactory;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.SubstitutionImpl;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.TraitementPrescrit;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.TraitementPrescritFactory;

import org.junit.jupiter.api.Test;

class NomenclatureTest {

    @Test
    void codesTakeTheirSystemAndLabelFromTheShippedNomenclatures() throws Exception {
        // The test sets only the code value and expects the setter to look up the system, system
        // name and label in the treatment nomenclature.
        TraitementPrescrit medicine = TraitementPrescritFactory.create();
        medicine.setTraitementCode("no-known-medications");
        assertCode(medicine.getTraitementCode(), "2.16.840.1.113883.5.1150.1", "absent-unknown-uv-ips", "No known medications");
        medicine.setTraitementCode("DRUG");
        assertCode(medicine.getTraitementCode(), "2.16.840.1.113883.5.4", "ActCode", "Drug therapy");

        assertCode(SubstitutionFactory.create("G", null).getCode(), "2.16.840.1.113883.5.4", "ActCode", "generic composition");
        // The two-argument constructor takes the code and the reason. A refused substitution "N"
        // resolves to the label "none", and its reason is kept as given.
        Substitution refused = new SubstitutionImpl("N", "allergie");
        assertCode(refused.getCode(), "2.16.840.1.113883.5.4", "ActCode", "none");
        assertEquals("allergie", refused.getMotif());
        // Building a substitution with no arguments and then calling setCode goes through the same
        // lookup as the factory.
        Substitution nested = SubstitutionFactory.create();
        nested.setCode("N");
        assertEquals("none", nested.getCode().getDisplayName());
    }

    private static void assertCode(Code code, String codeSystem, String codeSystemName, String displayName) {
        assertEquals(codeSystem, code.getCodeSystem());
        assertEquals(codeSystemName, code.getCodeSystemName());
        assertEquals(displayName, code.getDisplayName());
    }

    @Test
    void unknownCodesAndMissingNomenclaturesAreRefused() {
        // "G" exists only among the substitution codes and "DRUG" only among the treatment codes,
        // so each setter checks codes against its own nomenclature.
        assertThrows(CDAException.class, () -> TraitementPrescritFactory.create().setTraitementCode("G"));
        assertThrows(CDAException.class, () -> new SubstitutionImpl().setCode("DRUG"));
        // The factory is only expected to throw some RuntimeException here, not a CDAException.
        assertThrows(RuntimeException.class, () -> SubstitutionFactory.create("X", null));
        try {
            // This points the shared loader at a path that has no nomenclature files, so load must
            // fail with a CDAException.
            CodesLoader.getInstance().setResourcePath("com/raltafen/cda/missing");
            assertThrows(CDAException.class, () -> CodesLoader.getInstance().load(NomenclatureAns.ACT_SUBSTANCE_ADMIN_SUBSTITUTION_CODES));
        } finally {
            // The finally block restores the package path so that later tests, which share the
            // singleton, still find the nomenclatures.
            CodesLoader.getInstance().setResourcePath(EPrescriptionFactory.PATH_PACKAGE);
        }
    }
}
