/*
 * Turns a frequency value and unit into a PIVL_TS period, keeping the raw unit on the period and
 * linking its readable form through a translation's original text.
 */
package com.raltafen.cda.eprescription.converter.utility;

import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.ValueUnitPair;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.PIVLTS;
import com.raltafen.clm.cda.gen.PQ;
import com.raltafen.clm.cda.gen.PQR;

public class PIVLTSConverter {

	/**
	 * Builds a periodic interval from the frequency and references its narrative text.
	 */
	public static PIVLTS computeFrequenceAdministration(ValueUnitPair valueUnitPair, Object objectForDecoratedText, RefCounter refCounter, RefCounter secondaryRefCounter, ReferencePrefix prefix,
			ReferenceSuffix suffix) {
		ObjectFactory f = new ObjectFactory();
		PIVLTS res = f.createPIVLTS();
		PQ period = f.createPQ();
		// The numeric value is stored as text; value 3 and unit d become period value 3 with unit
		// d, while the translation refers to the narrative 3 par jour(s).
		period.setValue(String.valueOf(valueUnitPair.getValue()));
		period.setUnit(valueUnitPair.getUnit());
		String textDisplay = NarrativePart.computeNarrativePartForFrequenceAdministration(valueUnitPair);
		PQR pqr = f.createPQR();
		pqr.setOriginalText(EDConverter.prepareNarrativePart(textDisplay, objectForDecoratedText, refCounter, secondaryRefCounter, prefix, suffix));
		period.getTranslation().add(pqr); 
		res.setPeriod(period);
		return res;
	}

}
