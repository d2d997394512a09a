/*
 * Holds a prescription's posology and its quantity values as plain mutable objects. There is no
 * create method: callers instantiate PosologyImpl and ValueUnitPairImpl directly and fill them
 * through setters. Each isXNull method only tests whether its field is still null.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Posology;
import com.raltafen.cda.core.entity.ValueUnitPair;

/**
 * Implémentations de la posologie et de ses valeurs.
 */
public class PosologyFactory {

    private PosologyFactory() {
        // classe utilitaire
    }

    /**
     * Sans durée, le traitement court de la date de prescription à la date de fin.
     */
    public static class PosologyImpl implements Posology {

        /**
         * This is a boxed Integer, so an unset renewal count stays null rather than 0.
         */
        private Integer nbRenouvellement;
        private ValueUnitPair duration;
        private EffectiveTime.Unique prescriptionDate;
        /**
         * Both dates are EffectiveTime.Unique. When they were built by EffectiveTimeFactory, they
         * have already passed its TS format check.
         */
        private EffectiveTime.Unique endDate;
        private String text;

        @Override
        public Integer getNbRenouvellement() {
            return nbRenouvellement;
        }

        public void setNbRenouvellement(Integer nbRenouvellement) {
            this.nbRenouvellement = nbRenouvellement;
        }

        @Override
        public boolean isDurationNull() {
            // Returns true until setDuration receives a non-null value, and true again if null is
            // set later.
            return duration == null;
        }

        @Override
        public ValueUnitPair getDuration() {
            return duration;
        }

        public void setDuration(ValueUnitPair duration) {
            this.duration = duration;
        }

        @Override
        public boolean isPrescriptionDateNull() {
            return prescriptionDate == null;
        }

        @Override
        public EffectiveTime.Unique getPrescriptionDate() {
            return prescriptionDate;
        }

        public void setPrescriptionDate(EffectiveTime.Unique prescriptionDate) {
            this.prescriptionDate = prescriptionDate;
        }

        @Override
        public boolean isEndDateNull() {
            return endDate == null;
        }

        @Override
        public EffectiveTime.Unique getEndDate() {
            return endDate;
        }

        public void setEndDate(EffectiveTime.Unique endDate) {
            this.endDate = endDate;
        }

        @Override
        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class ValueUnitPairImpl implements ValueUnitPair {

        /**
         * With the no-argument constructor, value and maxValue default to 0.0, so an unset maximum
         * reads as 0.0 rather than as absent. Nothing checks that value is at most maxValue.
         */
        private double value;
        private double maxValue;
        private String unit;

        public ValueUnitPairImpl() {
        }

        /**
         * All three arguments are stored as given; the unit may be null.
         */
        public ValueUnitPairImpl(double value, double maxValue, String unit) {
            this.value = value;
            this.maxValue = maxValue;
            this.unit = unit;
        }

        @Override
        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        @Override
        public double getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(double maxValue) {
            this.maxValue = maxValue;
        }

        @Override
        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
