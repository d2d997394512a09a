/*
 * Reads an e-prescription from JSON with the inherited generic JSON reader, then completes the
 * object in a second pass. That pass applies the e-prescription specific header settings from
 * EPrescriptionFactory to the administrative info. It then re-sets, on each prescribed treatment,
 * the treatment code and the optional substitution code from their own plain code values. Failures
 * in the second pass reach the caller as CDAException.
 */
package com.raltafen.cda.eprescription.marshaller;

import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.UnmarshallJsonRuntimeException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.marshaller.CdaJsonMarshaller;
import com.raltafen.cda.eprescription.EPrescription;
import com.raltafen.cda.eprescription.EPrescriptionFactory;
import com.raltafen.cda.eprescription.EPrescriptionSection;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.TraitementPrescrit;

public class EPrescriptionJsonMarshaller extends CdaJsonMarshaller {

  public EPrescriptionJsonMarshaller(){
    super(EPrescriptionFactory.EPrescriptionImpl.class);
  }

  @Override
  public EPrescription unmarshall(String doc) throws CDAException {
    EPrescription eprescription = (EPrescription) super.unmarshall(doc);
    // A VMException from the completion pass is rewrapped with its message kept, so callers of
    // unmarshall only have to handle CDAException.
    try {
      completeData(eprescription);
    }
    catch (VMException e){
      throw new CDAException(e.getMessage(),e);
    }

    return eprescription;
  }

  private void completeData(EPrescription eprescription) throws VMException {
    EPrescriptionFactory.setSpecificHeaderForCdaEPrescription(eprescription.getAdministrativeInfo());
    completePrescriptionMedicament(eprescription.getPrescriptionMedicament());
  }

  private void completePrescriptionMedicament(EPrescriptionSection.PrescriptionMedicament prescriptionMedicament){
    // Every entry is cast to TraitementPrescrit, so any other entry type in this section fails
    // with ClassCastException. The setters throw the checked CDAException, which cannot leave a
    // forEach lambda, hence the wrap in the unchecked UnmarshallJsonRuntimeException.
    prescriptionMedicament.getEntries().forEach(t -> {
      var element= (TraitementPrescrit)t;
      try {
        element.setTraitementCode(element.getTraitementCode().getCode());
        // The substitution is optional; when it is null only the treatment code is rebuilt. Its
        // code goes back in as a plain string, so Substitution.setCode(String) looks it up again
        // in the substitution nomenclature.
        if (element.getSubstitution() != null){
          element.getSubstitution().setCode(element.getSubstitution().getCode().getCode());
        }
      } catch (CDAException e) {
        throw new UnmarshallJsonRuntimeException("Error while completing data",e);
      }
    });
  }
}
