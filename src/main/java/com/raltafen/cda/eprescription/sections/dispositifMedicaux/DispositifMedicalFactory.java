/*
 * Creates and holds medical device entries. The two create methods return either an empty
 * DispositifMedicalImpl or one with only its id set, and Jackson also builds this class for the
 * DispositifMedical interface. Most accessors read and write plain fields. Two parts differ: the
 * dispensed flag is stored boxed so it can stay unset. Each of the four linked observation setters
 * also hands its value to a DataHelper method before keeping it.
 */
package com.raltafen.cda.eprescription.sections.dispositifMedicaux;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.QuantiteProduit;
import com.raltafen.cda.eprescription.util.DataHelper;

public class DispositifMedicalFactory {

    public static DispositifMedical create(){
        return new DispositifMedicalImpl();
    }

    /**
     * Only the id is set; every other field starts at null, 0 or 0.0, just as with create().
     */
    public static DispositifMedical create(Id id){
        return new DispositifMedicalImpl(id);
    }

    public static class DispositifMedicalImpl extends EntryAbs implements DispositifMedical{

        private Code.Medical codeDispositifMedical;
        /**
         * Boxed so that an entry never given a value holds null rather than false; setIsDispense
         * always stores a non-null value, so null means the setter was never called.
         */
        private Boolean isDispense;
        private QuantiteProduit nbrConditionnement;
        /**
         * Primitive, so an unset count reads as 0 with no way to tell it from an explicit 0;
         * nothing here rejects negative values.
         */
        private int nbrRenouvellement;
        /**
         * Reads 0.0 when unset; any double, negative or NaN included, is stored exactly as given.
         */
        private double dureeLocation;
        private EffectiveTime dateUtilisation;
        private Observation.Linked isLinkedToALD;
        private Observation.Linked isLinkedToAccidentTravail;
        private Observation.Linked isLinkedToPrevention;
        private Observation.Linked isNonRemboursable;

        /**
         * Public no-argument constructor, which Jackson needs to instantiate this class as the
         * interface's deserialization target.
         */
        public DispositifMedicalImpl(){}

        public DispositifMedicalImpl (Id id) {this.setId(id) ; }

        @Override
        public Code.Medical getCodeDispositifMedical() {
            return this.codeDispositifMedical;
        }

        @Override
        public void setCodeDispositifMedical(Code.Medical code) {
            this.codeDispositifMedical=code;
        }

        @Override
        public boolean getIsDispense() {
            // unset value is reported as false
            return this.isDispense != null && this.isDispense;
        }

        @Override
        public void setIsDispense(boolean isDispense) {
            this.isDispense= isDispense;
        }

        @Override
        public QuantiteProduit getNbrConditionnement() {
            return this.nbrConditionnement;
        }

        @Override
        public void setNbrConditionnement(QuantiteProduit nbrConditionnement) {
            this.nbrConditionnement= nbrConditionnement;
        }

        @Override
        public int getNbrRenouvellement() {
            return this.nbrRenouvellement;
        }

        @Override
        public void setNbrRenouvellement(int nbrRenouvellement) {
            this.nbrRenouvellement= nbrRenouvellement;
        }

        @Override
        public double getDureeLocation() {
            return this.dureeLocation;
        }

        @Override
        public void setDureeLocation(double dureeLocation) {
            this.dureeLocation=dureeLocation;
        }

        @Override
        public EffectiveTime getDateUtilisation() {
            return this.dateUtilisation;
        }

        @Override
        public void setDateUtilisation(EffectiveTime dateUtilisation) {
            this.dateUtilisation=dateUtilisation;
        }

        @Override
        public Observation.Linked getIsLinkedToALD() {
            return this.isLinkedToALD;
        }

        @Override
        public void setIsLinkedToALD(Observation.Linked isLinkedToALD) {
            // The observation is handed to DataHelper.prepareDataALD and then stored by reference,
            // so whatever state the helper leaves it in is what getIsLinkedToALD returns. No null
            // check is made before the helper call.
            DataHelper.prepareDataALD(isLinkedToALD);
            this.isLinkedToALD= isLinkedToALD;
        }

        @Override
        public Observation.Linked getIsLinkedToAccidentTravail() {
            return this.isLinkedToAccidentTravail;
        }

        @Override
        public void setIsLinkedToAccidentTravail(Observation.Linked isLinkedToAccidentTravail) {
            // Same prepare-then-store order as setIsLinkedToALD.
            DataHelper.prepareDataAccidentTravail(isLinkedToAccidentTravail);
            this.isLinkedToAccidentTravail= isLinkedToAccidentTravail;
        }


        @Override
        public Observation.Linked getIsLinkedToPrevention() {
            return this.isLinkedToPrevention;
        }

        @Override
        public void setIsLinkedToPrevention(Observation.Linked isLinkedToPrevention) {
            // Same prepare-then-store order as setIsLinkedToALD.
            DataHelper.prepareDataPrevention(isLinkedToPrevention);
            this.isLinkedToPrevention= isLinkedToPrevention;
        }


        @Override
        public Observation.Linked getIsNonRemboursable() {
            return this.isNonRemboursable;
        }

        @Override
        public void setIsNonRemboursable(Observation.Linked isNonRemboursable) {

            // Same prepare-then-store order as setIsLinkedToALD.
            DataHelper.prepareDataNonRemboursable(isNonRemboursable);

            this.isNonRemboursable= isNonRemboursable;
        }
    }
}
