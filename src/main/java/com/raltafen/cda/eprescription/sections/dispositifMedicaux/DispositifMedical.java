/*
 * Describes a medical device entry: a medical code, a dispensed flag, a packaging quantity, a
 * renewal count, a rental duration, a date of use, and four linked observations, each with a
 * getter and a setter. Jackson deserializes the interface as
 * DispositifMedicalFactory.DispositifMedicalImpl, which holds the values and decides their
 * defaults.
 */
package com.raltafen.cda.eprescription.sections.dispositifMedicaux;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.QuantiteProduit;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as=DispositifMedicalFactory.DispositifMedicalImpl.class)
public interface DispositifMedical extends Entry {

    Code.Medical getCodeDispositifMedical();
    /**
     * Primitive boolean, so through this interface an unset flag cannot be told apart from false.
     */
    boolean getIsDispense();
    QuantiteProduit getNbrConditionnement();
    int getNbrRenouvellement();
    double getDureeLocation();
    EffectiveTime getDateUtilisation();
    Observation.Linked getIsLinkedToALD();
    Observation.Linked getIsLinkedToAccidentTravail();
    Observation.Linked getIsLinkedToPrevention();
    Observation.Linked getIsNonRemboursable();

    void setCodeDispositifMedical(Code.Medical code);
    void setIsDispense(boolean isDispense);
    void setNbrConditionnement(QuantiteProduit nbrConditionnement);
    void setNbrRenouvellement(int nbrRenouvellement);
    void setDureeLocation(double dureeLocation);
    void setDateUtilisation(EffectiveTime dateUtilisation);
    /**
     * The four linked observations share the type Observation.Linked; the implementation passes
     * each one through its own DataHelper preparation method before storing it.
     */
    void setIsLinkedToALD(Observation.Linked isLinkedToALD);
    void setIsLinkedToAccidentTravail(Observation.Linked isLinkedToAccidentTravail);
    void setIsLinkedToPrevention(Observation.Linked isLinkedToPrevention);
    void setIsNonRemboursable(Observation.Linked isNonRemboursable);


}
