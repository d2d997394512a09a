/*
 * Declares the ePrescription document contract: header flags about the prescription, plus
 * accessors for its four sections (code 2D, medicines, medical devices and an encapsulated PDF).
 * Jackson reads JSON for this type into EPrescriptionFactory.EPrescriptionImpl.
 */
package com.raltafen.cda.eprescription;

import com.raltafen.cda.core.api.CdaStructured;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.section.CdaSection;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Interface regroupant les méthodes pour manipuler les ePrescription
 *
 */
@JsonDeserialize(as = EPrescriptionFactory.EPrescriptionImpl.class)
public interface EPrescription extends CdaStructured {

    String getPrescriptionSubType();

    void setPrescriptionSubType(String prescriptionSubType);

    /**
     * Boolean wrapper rather than boolean, so each of these three flags can also be null when it
     * was never set.
     */
    Boolean isHomePerformed();

    void setHomePerformed(Boolean isHomePerformed);

    Boolean isEmergencyPrescription();

    void setEmergencyPrescription(Boolean isEmergencyPrescription);

    Boolean isMilitaryAffection();

    void setMilitaryAffection(Boolean isMilitaryAffection);

    EPrescriptionSection.Code2DSection getCode2D() throws VMException;

    EPrescriptionSection.PrescriptionMedicament getPrescriptionMedicament() throws VMException;

    EPrescriptionSection.DispositifMedicaux getDispositifMedicaux() throws VMException;

    CdaSection.PdfEncapsuleSection getPdfEncapsule() throws VMException;

}
