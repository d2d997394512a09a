/*
 * Produces the ED whose reference links a coded element's original text to a narrative entry,
 * written into a table cell when one is given.
 */
package com.raltafen.cda.eprescription.converter.utility;

import com.raltafen.cda.core.converter.UtilityConverter;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.clm.cda.gen.ED;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.StrucDocTd;

public class EDConverter {

	public static ED prepareNarrativePart(String displayName, Object objectForDecoratedText, RefCounter refCounter, RefCounter secondaryRefCounter, ReferencePrefix prefix, ReferenceSuffix suffix) {
		ObjectFactory f = new ObjectFactory();
		// A null target or null text returns null before any counter is read.
		if(objectForDecoratedText == null || displayName == null) {
			return null;
		}
		// Example: prefix med, counter 7, suffix frequence and secondary counter 2 give
		// med-0007-frequence-2; an absent suffix or secondary counter drops its part.
		String textReference = prefix.getValue() +  "-" + String.format("%04d", refCounter.getActualRef()) + (suffix != null && suffix.getValue() != null?"-" + suffix.getValue():"") + (secondaryRefCounter != null?"-" + secondaryRefCounter.getActualRef():"");


		if (objectForDecoratedText instanceof StrucDocTd) {
			UtilityConverter.populateStrucDocTdWithContentId(((StrucDocTd) objectForDecoratedText), textReference, displayName);
		}

		ED ed = f.createED();
		ed.setReference(f.createTEL());
		ed.getReference().setValue("#"+textReference);
		return ed;
	}
}
