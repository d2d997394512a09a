/*
 * Supplies the concrete classes behind the three ePrescription section interfaces, and the
 * interfaces' JsonDeserialize annotations point Jackson at them. Each one is a structured section
 * typed to its entry class, built from the section's LOINC code constant with a fixed French
 * title.
 */
package com.raltafen.cda.eprescription;

import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.SectionFactory;
import com.raltafen.cda.eprescription.sections.code2d.Code2DEprescription;
import com.raltafen.cda.eprescription.sections.dispositifMedicaux.DispositifMedical;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.TraitementPrescrit;

/**
 * Factory regroupant les implémentations des sections de l'ePrescription
 *
 */
public class EPrescriptionSectionFactory extends SectionFactory {

    public static class Code2DSectionImpl extends StructuredSectionImpl<Code2DEprescription>
            implements EPrescriptionSection.Code2DSection {
        public Code2DSectionImpl() throws VMException {
            // The LOINC code goes to the parent constructor first and the title is set afterwards
            // on the built section; the two sibling classes follow the same order.
            super(EPrescriptionSection.LOINC_57723_9_CODE_2D_EPRESCRIPTION);
            setTitle("Code 2D de la prescription");
        }
    }

    public static class PrescriptionMedicamentImpl extends StructuredSectionImpl<TraitementPrescrit>
            implements EPrescriptionSection.PrescriptionMedicament {
        public PrescriptionMedicamentImpl() throws VMException {
            super(EPrescriptionSection.LOINC_57828_6_PRESCRIPTION_MEDICAMENT);
            setTitle("Prescriptions de médicaments");
        }
    }

    public static class DispositifMedicauxImpl extends StructuredSectionImpl<DispositifMedical>
            implements EPrescriptionSection.DispositifMedicaux {
        public DispositifMedicauxImpl() throws VMException {
            super(EPrescriptionSection.LOINC_46264_8_DISPOSITIF_MEDICAUX);
            setTitle("Prescription de dispositifs médicaux");
        }
    }

}
