/*
 * Creates product quantity entries holding a numeric value and a unit, built on EntryAbs.
 */
package com.raltafen.cda.eprescription.sections.prescriptionMedicament;

import com.raltafen.cda.core.entity.EntryAbs;

public class QuantiteProduitFactory {

	private QuantiteProduitFactory(){
		// private constructor for utility class
	}

	/**
	 * Stored as given; the unit may be null.
	 */
	public static QuantiteProduit create(double value, String unit){
		return new QuantiteProduitImpl(value, unit);
	}

	public static class QuantiteProduitImpl extends EntryAbs implements QuantiteProduit {

		private double value;
		private String unit;

		/**
		 * Value starts at 0.0 and unit at null until the setters run.
		 */
		public QuantiteProduitImpl(){}

		public QuantiteProduitImpl(double value, String unit){
			// The constructor goes through the setters, so any override of setValue or setUnit
			// also sees the values given at construction.
			setValue(value);
			setUnit(unit);
		}

		@Override
		public double getValue() {
			return value;
		}

		@Override
		public String getUnit() {
			return unit;
		}

		@Override
		public void setValue(double value) {
			this.value=value;
		}

		@Override
		public void setUnit(String unit) {
			this.unit=unit;
		}
	}
}
