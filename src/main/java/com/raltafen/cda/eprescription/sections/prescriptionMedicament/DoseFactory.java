/*
 * Builds Dose values, either empty to be filled later, or with a value, a maximum, a unit and the
 * isDenombrable flag in one call. DoseImpl keeps these as plain fields with no check between them.
 */
package com.raltafen.cda.eprescription.sections.prescriptionMedicament;

public class DoseFactory {

	private DoseFactory(){
		// private constructor for utility class
	}

	public static Dose create(){
		return new DoseImpl();
	}

	/**
	 * Arguments are stored as given: create(3.0, 2.0, unit, true) keeps a value above its maximum,
	 * and a null unit stays null.
	 */
	public static Dose create(double value, double maxValue, String unit, boolean isDenombrable){
		return new DoseImpl(value, maxValue, unit, isDenombrable);
	}

	public static class DoseImpl implements Dose {


		private double value;
		private double maxValue;
		private String unit;
		private boolean isDenombrable;

		public DoseImpl(){}

		/**
		 * Package-private, so code outside this package reaches the full constructor only through
		 * create(double, double, String, boolean).
		 */
		DoseImpl (double value, double maxValue, String unit, boolean isDenombrable ){
			setValue(value);
			setMaxValue(maxValue);
			setUnit(unit);
			setIsDenombrable(isDenombrable);
		}

		@Override
		public double getValue() {
			return value;
		}

		@Override
		public double getMaxValue() {
			return maxValue;
		}

		@Override
		public String getUnit() {
			return unit;
		}

		/**
		 * Public setters, so a dose can still change after creation, including when Jackson fills
		 * an instance built with the no-argument constructor.
		 */
		public void setValue(double value) {
			this.value=value;
		}

		public void setMaxValue(double maxValue) {
			this.maxValue=maxValue;
		}

		public void setUnit(String unit) {
			this.unit=unit;
		}

		@Override
		public boolean getIsDenombrable() {
			return isDenombrable;
		}

		@Override
		public void setIsDenombrable(boolean isDenombrable) {
			this.isDenombrable=isDenombrable;
		}
	};
}
