/*
 * Builds prescribed-treatment entries: the static create methods make a TraitementPrescritImpl,
 * give it an id, a consumable built from an optional medical code, and a posology.
 * TraitementPrescritImpl holds the treatment's data, and most setters just store what they get.
 * The five flag setters first pass the given linked observation to DataHelper, which writes a
 * fixed code, class code, mood code and template ids onto that same object. Jackson annotations
 * pick the concrete classes to build for code, posology and consumable, and hide the String code
 * setter and the nomenclature getter. Setting the treatment code from a String loads two
 * nomenclatures and builds the Code from them.
 */
package com.raltafen.cda.eprescription.sections.prescriptionMedicament;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Consumable;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.core.entity.Posology;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.ConsumableFactory;
import com.raltafen.cda.core.factory.PosologyFactory;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.raltafen.cda.eprescription.util.DataHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

public class TraitementPrescritFactory
{
    /**
     * Returns an empty entry: every field is null except templateIds, which starts as an empty
     * list.
     */
    public static TraitementPrescrit create()
    {
        return new TraitementPrescritImpl();
    }

    /**
     * Delegates with a null medical code, so the consumable field still holds whatever
     * ConsumableFactory.create returns for null.
     */
    public static TraitementPrescrit create(Id id, Posology posology)
    {
        return create(id, null, posology);
    }

    /**
     * The id is set through the package-private constructor, and the posology is stored as given,
     * even if null.
     */
    public static TraitementPrescrit create(Id id, Code.Medical consommableCode, Posology posology)
    {
        TraitementPrescritImpl result = new TraitementPrescritImpl(id);
        // Makes the code point back to this entry before it goes into the consumable; skipped for
        // null so no method is called on null.
        if(consommableCode != null) consommableCode.setParent(result);
        result.setConsumable(ConsumableFactory.create(consommableCode));
        result.setPosology(posology);
        return result;
    }


    public static class TraitementPrescritImpl extends EntryAbs implements TraitementPrescrit
    {
        /**
         * Boxed Boolean, so it has three states; isStructured() can return null, and unboxing that
         * in a caller throws NullPointerException.
         */
        private Boolean isStructured;
        /**
         * Starts non-null so addTemplateId works on a fresh instance; after setTemplateIds(null),
         * addTemplateId throws NullPointerException.
         */
        private List<String> templateIds = new ArrayList<>();
        private Code traitementCode;
        private Posology posology;
        private Consumable consumable;
        private String precondition;
        private Substitution substitution;
        private ReferenceInterne motifTraitement;
        private QuantiteProduit quantiteProduit;
        private Observation.Linked isLinkedToALD;
        private Observation.Linked islinkedToAccidentTravail;
        private Observation.Linked isLinkedToPrevention;
        private Observation.Linked isNonRemboursable;
        private Observation.Linked isHorsAMM;
        private String instructionPatient;
        private String instructionDispensateur;

        public TraitementPrescritImpl() {}

        /**
         * Package-private, so code outside this package gets an entry with an id only through
         * create(Id, ...).
         */
        TraitementPrescritImpl(Id id)
        {
            this.setId(id);
        }

        @Override
        public Boolean isStructured()
        {
            return isStructured;
        }

        @Override
        public void setStructured(Boolean isStructured)
        {
            this.isStructured = isStructured;
        }

        @Override
        public List<String> getTemplateIds()
        {
            // Returns the stored list itself, so changes a caller makes to it change this entry.
            return templateIds;
        }

        @Override
        public void addTemplateId(String templateId) { this.templateIds.add(templateId); }

        @Override
        public void setTemplateIds(List<String> templateIds)
        {
            // Keeps the caller's list reference without copying it.
            this.templateIds = templateIds;
        }

        @Override
        @JsonDeserialize(as = CodeFactory.DefaultImpl.class)
        public Code getTraitementCode()
        {
            return traitementCode;
        }

        @Override
        @JsonSetter
        public void setTraitementCode(Code traitementCode)
        {
            this.traitementCode = traitementCode;
        }

        @Override
        @JsonIgnore
        public void setTraitementCode(String traitementCode) throws CDAException
        {
            // The nomenclatures are loaded first, then the code is built from them; if either step
            // throws CDAException, nothing is assigned and the old code stays.
            this.setTraitementCode(CodeFactory.createCodeDefaultFromMultipleNomenclature(this.getTraitementCodeNomenclature(), traitementCode));
        }

        @Override
        @JsonIgnore
        public List<Nomenclature> getTraitementCodeNomenclature() throws CDAException
        {
            // Builds a new list on each call, loading two nomenclatures from the CodesLoader
            // singleton in a fixed order: absent or unknown medication codes first, then substance
            // administration act codes.
            List<Nomenclature> nomenclatures = new ArrayList<>();
            nomenclatures.add(CodesLoader.getInstance().load(NomenclatureAns.ABSENT_UNKNOWN_MEDICATION_CODES));
            nomenclatures.add(CodesLoader.getInstance().load(NomenclatureAns.ACT_SUBSTANCE_ADMINISTRATION_CODES));
            return nomenclatures;
        }

        @Override
        @JsonDeserialize(as = PosologyFactory.PosologyImpl.class)
        public Posology getPosology()
        {
            return posology;
        }

        @Override
        public void setPosology(Posology posology)
        {
            this.posology = posology;
        }

        @Override
        @JsonDeserialize(as = ConsumableFactory.ConsumableImpl.class)
        public Consumable getConsumable()
        {
            return consumable;
        }

        @Override
        public void setConsumable(Consumable consumable)
        {
            this.consumable = consumable;
        }

        @Override
        @JsonIgnore
        public void setConsumableCode(Code.Medical code) {
            // With no consumable yet, a new one is built from the code; otherwise only the
            // existing consumable's code is replaced and its other data is kept.
            if(this.consumable == null) {
                this.setConsumable(ConsumableFactory.create(code));
            } else {
                this.consumable.setCode(code);
            }
        }

        @Override
        public String getPrecondition()
        {
            return precondition;
        }

        @Override
        public void setPrecondition(String precondition)
        {
            this.precondition = precondition;
        }

        @Override
        public Substitution getSubstitution()
        {
            return substitution;
        }

        @Override
        public void setSubstitution(Substitution substitution)
        {
            this.substitution = substitution;
        }

        @Override
        public ReferenceInterne getMotifTraitement()
        {
            return motifTraitement;
        }

        @Override
        public void setMotifTraitement(ReferenceInterne motifTraitement)
        {
            this.motifTraitement = motifTraitement;
        }

        @Override
        public QuantiteProduit getQuantiteProduit()
        {
            return quantiteProduit;
        }

        @Override
        public void setQuantiteProduit(QuantiteProduit quantiteProduit)
        {
            this.quantiteProduit = quantiteProduit;
        }

        @Override
        public Observation.Linked getIsLinkedToALD()
        {
            return isLinkedToALD;
        }

        @Override
        public void setIsLinkedToALD(Observation.Linked isLinkedToALD)
        {
            DataHelper.prepareDataALD(isLinkedToALD);
            this.isLinkedToALD = isLinkedToALD;
        }

        @Override
        public Observation.Linked getIsLinkedToAccidentTravail()
        {
            return islinkedToAccidentTravail;
        }

        @Override
        public void setIsLinkedToAccidentTravail(Observation.Linked isLinkedToAccidentTravail)
        {
            DataHelper.prepareDataAccidentTravail(isLinkedToAccidentTravail);
            this.islinkedToAccidentTravail = isLinkedToAccidentTravail;
        }

        @Override
        public Observation.Linked getIsLinkedToPrevention()
        {
            return isLinkedToPrevention;
        }

        @Override
        public void setIsLinkedToPrevention(Observation.Linked isLinkedToPrevention)
        {
            DataHelper.prepareDataPrevention(isLinkedToPrevention);
            this.isLinkedToPrevention = isLinkedToPrevention;
        }

        @Override
        public Observation.Linked getIsNonRemboursable()
        {
            return isNonRemboursable;
        }

        @Override
        public void setIsNonRemboursable(Observation.Linked isNonRemboursable)
        {
            DataHelper.prepareDataNonRemboursable(isNonRemboursable);
            this.isNonRemboursable = isNonRemboursable;
        }

        @Override
        public Observation.Linked getIsHorsAMM()
        {
            return isHorsAMM;
        }

        @Override
        public void setIsHorsAMM(Observation.Linked isHorsAMM)
        {
            DataHelper.prepareDataHorsAMM(isHorsAMM);
            this.isHorsAMM = isHorsAMM;
        }

        @Override
        public String getInstructionPatient()
        {
            return instructionPatient;
        }

        @Override
        public void setInstructionPatient(String instructionPatient)
        {
            this.instructionPatient = instructionPatient;
        }

        @Override
        public String getInstructionDispensateur()
        {
            return instructionDispensateur;
        }

        @Override
        public void setInstructionDispensateur(String instructionDispensateur)
        {
            this.instructionDispensateur = instructionDispensateur;
        }
    }
}
