/*
 * Supplies the optional segment placed after the counter in narrative reference ids, so FREQUENCE
 * turns med-0007 into med-0007-frequence; constant names and values differ.
 */
package com.raltafen.cda.eprescription.converter.utility;

public enum ReferenceSuffix {
	ZONE_ADMINISTRATION("region"), VOIE_ADMINISTRATION("voie"), FREQUENCE("frequence"), DOSE_MIN("doseMin"), DOSE_MAX("doseMax"), ALD("ALD"), ATMP("ATMP"), PREVENTION("prev"), SUBSTITUTION("substitution"),
	NON_REMBOURSABLE("non-remb"), AMM("AMM"), PRECONDITION("precondition"), INSTRUCTION_PATIENT("instrPatient"), INSTRUCTION_DISPENSATEUR("instrDisp");

	private final String value;

	ReferenceSuffix(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
