package com.raltafen.cda.eprescription.converter.utility;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.clm.cda.gen.CE;
import com.raltafen.clm.cda.gen.ED;

import org.apache.commons.lang3.StringUtils;

public class CEConverter {

    /**
     * prepare an CE object from code and add original text into narrative part if necessary
     *  code and translations fields are managed
     * @param objectForDecoratedText
     * @param otherSecondaryCounter
     * @param prefix
     * @param suffix
     */
    public static CE createCode(Code.Medical code, Object objectForDecoratedText, RefCounter otherSecondaryCounter, ReferencePrefix prefix,
            ReferenceSuffix suffix) {

        CE res = CodeConverter.convertToCE(code);
        if (res != null) {
            // With a main code, its own display name becomes the original text. Otherwise the
            // first translation's display name is attached to the first CE translation.
            if (StringUtils.isNotBlank(res.getCode())) {
				// add original text to the main code
                 res.setOriginalText(EDConverter.prepareNarrativePart(code.getDisplayName(), objectForDecoratedText,
						 otherSecondaryCounter, null, prefix, suffix));
			} else if (!code.getTranslations().isEmpty()) {
                // Requires the CE to have at least one translation whenever the code has one, or
                // get(0) throws. Index 0 on both sides must refer to the same entry.
                ED newOriginalText = EDConverter.prepareNarrativePart(code.getTranslations().get(0).getDisplayName(), objectForDecoratedText,
                        otherSecondaryCounter, null, prefix, suffix);
                // add original text from translation to alternate code initialised from translations
				 res.getTranslation().get(0).setOriginalText(newOriginalText);
			}

        }

        // When there is neither a main code nor any translation, the CE is returned without
        // original text.
        return res;
    }

    /**
     * Prepare an CE using a Code and add its display name into narrative part.
     * If this code has translations, the display name of the first translation is used.
     *
     * @param objectForDecoratedText value/field holding the original text
     * @param otherSecondaryCounter  optional second level reference counter
     * @param prefix                 prefix for reference
     * @param suffix
     * @return CE object or null
     */
    public static CE prepareCEWithNarrativePart(Code code, Object objectForDecoratedText, RefCounter otherSecondaryCounter, ReferencePrefix prefix,
            ReferenceSuffix suffix) {

        CE res = CodeConverter.convertToCE(code);
        if (res != null) {

            String displayName = code.getDisplayName();
            // Code.NullFlavor instances keep their own display name even when they are also
            // Code.Medical.
            if (code instanceof Code.Medical && !(code instanceof Code.NullFlavor)) {
                Code.Medical codeMedical = ((Code.Medical) code);
                if (!codeMedical.getTranslations().isEmpty()) {
                    // The first translation's name always wins here, unlike createCode, which uses
                    // it only when there is no main code.
                    displayName = codeMedical.getTranslations().get(0).getDisplayName();
                }
            }

            res.setOriginalText(
                    EDConverter.prepareNarrativePart(displayName, objectForDecoratedText, otherSecondaryCounter, null, prefix, suffix));
        }
        return res;
    }


}
