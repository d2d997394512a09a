/*
 * Builds DoseMaxQuantite entries, and its only factory method takes all four values at once. The
 * public no-argument constructor of DoseMaxQuantiteImpl serves Jackson and leaves both numbers at
 * 0.0 and both units null.
 */
package com.raltafen.cda.eprescription.sections.prescriptionMedicament;

import com.raltafen.cda.core.entity.EntryAbs;

public class DoseMaxQuantiteFactory {

	public static DoseMaxQuantite create(double maxDose, String unitMaxDose, double timeRange, String timeRangeUnit){
		return new DoseMaxQuantiteImpl(maxDose, unitMaxDose, timeRange, timeRangeUnit);
	}

	public static class DoseMaxQuantiteImpl extends EntryAbs implements DoseMaxQuantite{

		private double maxDose;
		/**
		 * Backs getUnitMaxDose and setUnitMaxDose even though the words are in a different order;
		 * a rename must keep both accessors pointing at this field.
		 */
		private String maxDoseUnit;
		private double timeRange;
		private String timeRangeUnit;

		public DoseMaxQuantiteImpl(){}

		/**
		 * No relation between the dose and the range is checked; for example, a zero or negative
		 * timeRange is stored as given.
		 */
		public DoseMaxQuantiteImpl(double maxDose, String unitMaxDose, double timeRange, String timeRangeUnit){
			setMaxDose(maxDose);
			setUnitMaxDose(unitMaxDose);
			setTimeRange(timeRange);
			setTimeRangeUnit(timeRangeUnit);
		}

		@Override
		public double getMaxDose() {
			return maxDose;
		}

		@Override
		public String getUnitMaxDose() {
			return maxDoseUnit;
		}

		@Override
		public double getTimeRange() {
			return timeRange;
		}

		@Override
		public String getTimeRangeUnit() {
			return timeRangeUnit;
		}


		@Override
		public void setMaxDose(double maxDose) {
			this.maxDose=maxDose;
		}

		@Override
		public void setUnitMaxDose(String unitMaxDose) {
			this.maxDoseUnit=unitMaxDose;
		}

		@Override
		public void setTimeRange(double timeRange) {
			this.timeRange=timeRange;
		}


		@Override
		public void setTimeRangeUnit(String timeRangeUnit) {
			this.timeRangeUnit=timeRangeUnit;
		}

	}
}
