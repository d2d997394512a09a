/*
 * Supplies the leading segment of narrative reference ids, such as med in med-0007.
 */
package com.raltafen.cda.eprescription.converter.utility;

public enum ReferencePrefix {
	MEDICAMENT("med"),
    DISPOSITIF_MED("DM");

	private final String value;

	ReferencePrefix(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
