package com.raltafen.cda.eprescription;

import com.raltafen.cda.core.entity.Section;
import com.raltafen.cda.eprescription.sections.code2d.Code2DEprescription;
import com.raltafen.cda.eprescription.sections.dispositifMedicaux.DispositifMedical;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.TraitementPrescrit;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * rôle : coquille des sections de l'ePrescription
 *
 */
public interface EPrescriptionSection extends Section {

    /**
     * Each code is given to the constructor of the matching implementation in
     * EPrescriptionSectionFactory. Each nested interface names its implementation, so Jackson can
     * deserialize the interface type directly.
     */
    String LOINC_57723_9_CODE_2D_EPRESCRIPTION = "57723-9";
    String LOINC_57828_6_PRESCRIPTION_MEDICAMENT = "57828-6";
    String LOINC_46264_8_DISPOSITIF_MEDICAUX = "46264-8";

    /** Section qui concerne le code 2D de l'ePrescription */
    @JsonDeserialize(as = EPrescriptionSectionFactory.Code2DSectionImpl.class)
    public interface Code2DSection extends Section.Structured<Code2DEprescription> {
    }

    /** Section qui concerne les médicaments de l'ePrescription */
    @JsonDeserialize(as = EPrescriptionSectionFactory.PrescriptionMedicamentImpl.class)
    public interface PrescriptionMedicament extends Section.Structured<TraitementPrescrit> {
    }

    /** Section qui concerne les dispositifs médicaux de l'ePrescription */
    @JsonDeserialize(as = EPrescriptionSectionFactory.DispositifMedicauxImpl.class)
    public interface DispositifMedicaux extends Section.Structured<DispositifMedical> {
    }

}
