/*
 * Maps a three-letter prescription subtype to a documentationOf element carrying the matching
 * SubType code. Each recognised value builds a Code from the nested SubType constants and hands it
 * to DocumentationOfConverter.
 */
package com.raltafen.cda.eprescription.converter.utils.subtype;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.eprescription.converter.utility.DocumentationOfConverter;
import com.raltafen.clm.cda.gen.POCDMT000040DocumentationOf;

public class SubTypePrescriptionConverter {

	private static final String SUB_TYPE_BZN = "BZN";
	private static final String SUB_TYPE_MEX = "MEX";
	private static final String SUB_TYPE_OSC = "OSC";
	private static final String SUB_TYPE_PGA = "PGA";
	
	public SubTypePrescriptionConverter() {
		// default constructor
	}

	/**
	 * subType must be non-null, since a switch on a null String throws NullPointerException;
	 * matching is exact and case-sensitive, so bzn is not recognised.
	 */
	public static POCDMT000040DocumentationOf convert(String subType) {
		Code code = null;
		switch(subType) {
			case SUB_TYPE_BZN:
				code = CodeFactory.createCode(SubType.Bizone.CODE, SubType.Bizone.CODE_SYSTEM, SubType.Bizone.CODE_SYSTEM_NAME, SubType.Bizone.DISPLAY_NAME);
				return DocumentationOfConverter.convert(code);
			case SUB_TYPE_OSC:
				code = CodeFactory.createCode(SubType.SecuredPrescription.CODE, SubType.SecuredPrescription.CODE_SYSTEM, SubType.SecuredPrescription.CODE_SYSTEM_NAME, SubType.SecuredPrescription.DISPLAY_NAME);
				return DocumentationOfConverter.convert(code);
			case SUB_TYPE_MEX:
				code = CodeFactory.createCode(SubType.ExceptionMedicament.CODE, SubType.ExceptionMedicament.CODE_SYSTEM, SubType.ExceptionMedicament.CODE_SYSTEM_NAME, SubType.ExceptionMedicament.DISPLAY_NAME);
				return DocumentationOfConverter.convert(code);
			case SUB_TYPE_PGA:
				code = CodeFactory.createCode(SubType.MajorEquipmentPrescription.CODE, SubType.MajorEquipmentPrescription.CODE_SYSTEM, SubType.MajorEquipmentPrescription.CODE_SYSTEM_NAME, SubType.MajorEquipmentPrescription.DISPLAY_NAME);
				return DocumentationOfConverter.convert(code);
			// Any other value, such as an empty string, returns null with no element built.
			default :
				return null;
		}
	}
}
