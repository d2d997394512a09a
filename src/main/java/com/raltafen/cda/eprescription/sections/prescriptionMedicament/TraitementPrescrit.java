package com.raltafen.cda.eprescription.sections.prescriptionMedicament;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Consumable;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.core.entity.Posology;
import com.raltafen.cda.core.exception.CDAException;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Jackson builds a TraitementPrescritImpl whenever this interface is the declared target type.
 */
@JsonDeserialize(as = TraitementPrescritFactory.TraitementPrescritImpl.class)
public interface TraitementPrescrit extends Entry
{
    /**
     * Boxed, so it returns null until setStructured is called.
     */
    Boolean isStructured();
    void setStructured(Boolean b);

    /**
     * Returns the live list, not a copy. Adding to it changes this entry.
     */
    List<String> getTemplateIds();
    void addTemplateId(String id);

    /** associated to Entry Posology */
    Posology getPosology();

    /** associated to Entry Consumable */
    Consumable getConsumable();

    /** associated to Entry Quantite Produit */
    QuantiteProduit getQuantiteProduit();

    String getPrecondition();

    /** The name of this treatment is given by the code. */
    Code getTraitementCode();

    /** associated to Entry Substitution */
    Substitution getSubstitution();

    /** associated to Entry Motif Traitement (ReferenceInterne) */
    ReferenceInterne getMotifTraitement();

    /** Linked to a Entry Observation, dedicated to ALD (maladie longue durée) */
    Observation.Linked getIsLinkedToALD();

    /** Linked to a Entry Observation, dedicated to ATMP (accident du travail et maladie professionnelle)
     * Est lié à une observation dédiée ayant uniquement une boolean répresentant le lien avec ATMP */
    Observation.Linked getIsLinkedToAccidentTravail();

    /** Linked to a Entry Observation, dedicated to prevention use */
    Observation.Linked getIsLinkedToPrevention();

    /** Linked to a Entry Observation, dedicated to non-reimbursable treatment */
    Observation.Linked getIsNonRemboursable();

    /** Linked to a Entry Observation, dedicated to use outside the marketing authorisation (hors AMM) */
    Observation.Linked getIsHorsAMM();

    /** associated to Entry Instruction Patient */
    String getInstructionPatient();

    /** associated to Entry Instruction Dispensateur */
    String getInstructionDispensateur();

    /**
     * Replaces the list reference itself. Later addTemplateId calls then write into the caller's
     * list, and a null list makes them fail.
     */
    void setTemplateIds(List<String> id);
    void setTraitementCode(Code code);
    /**
     * Builds the code from a raw value by looking it up in getTraitementCodeNomenclature(). It
     * throws when the nomenclatures cannot be loaded or the value cannot be turned into a code.
     */
    void setTraitementCode(String traitementCode) throws CDAException;
    void setPosology(Posology posology);
    void setConsumable(Consumable consumable);
    /**
     * Sets the code of the consumable, creating the consumable first when there is none.
     */
    void setConsumableCode(Code.Medical medical);
    void setPrecondition(String precondition);

    void setSubstitution(Substitution substitution);
    void setMotifTraitement(ReferenceInterne motifTraitement);
    void setQuantiteProduit(QuantiteProduit quantiteProduit);

    /**
     * Each of these setters overwrites the code, class code, mood code and template ids of the
     * observation passed in. The argument must be non-null.
     */
    void setIsLinkedToALD(Observation.Linked isLinkedToALD);
    void setIsLinkedToAccidentTravail(Observation.Linked isLinkedtoAccidentTravail);
    void setIsLinkedToPrevention(Observation.Linked isLinkedToPrevention);
    void setIsNonRemboursable(Observation.Linked isNonRemboursable);
    void setIsHorsAMM(Observation.Linked isHorsAMM);
    void setInstructionPatient(String instructionPatient);
    void setInstructionDispensateur(String instructionDispensateur);

    /**
     * Lists the nomenclatures that the String form of setTraitementCode accepts.
     */
    List<Nomenclature> getTraitementCodeNomenclature() throws CDAException;
}
