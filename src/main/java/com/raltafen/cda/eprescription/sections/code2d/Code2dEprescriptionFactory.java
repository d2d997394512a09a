/*
 * Creates 2D-code entries holding a string value and an optional identifier inherited from
 * EntryAbs.
 */
package com.raltafen.cda.eprescription.sections.code2d;

import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;

public class Code2dEprescriptionFactory {

	private Code2dEprescriptionFactory(){
		// private constructor for utility class
	}

	/**
	 * The value is the base64 JPEG image of the 2D code, stored as given.
	 */
	public static Code2DEprescription create(String value){
		// The id stays null.
		return new Code2dEprescriptionImpl(null, value);
	}

	/**
	 * The id of the first 2D code becomes the id of its section.
	 */
	public static Code2DEprescription create(Id id, String value){
		return new Code2dEprescriptionImpl(id, value);
	}

	public static class Code2dEprescriptionImpl extends EntryAbs implements Code2DEprescription {

		private String value;

		/**
		 * Leaves id and value unset, for callers that fill them through the setters.
		 */
		public Code2dEprescriptionImpl(){}

		public Code2dEprescriptionImpl(Id id, String value){
			// setId comes from EntryAbs. Both setters store their argument without checks, null
			// included.
			setId(id);
			setValue(value);
		}

		@Override
		public String getValue() {
			return value;
		}

		@Override
		public void setValue(String value) {
			this.value=value;
		}
	}
}
