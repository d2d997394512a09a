/*
 * Builds CD coded values whose original text is a reference into the narrative block. Each method
 * converts the Code through CodeConverter and then lets EDConverter write or reference the
 * narrative entry, so the same counter, prefix and suffix decide the reference id.
 */
package com.raltafen.cda.eprescription.converter.utility;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.ObjectFactory;

import org.apache.commons.lang3.StringUtils;

public class CDConverter {
    public static CD convertToCD(Code code, Object objectForDecoratedText, RefCounter otherSecondaryCounter,
            ReferencePrefix prefix, ReferenceSuffix sufix) {
        // A null code or a blank code value yields a CD carrying only the UNK null flavor, with no
        // original text.
        if (code == null || StringUtils.isBlank(code.getCode())) {
            // unknown
            CD cd = new ObjectFactory().createCD();
            cd.getNullFlavor().add("UNK");
            return cd;
        }

        CD res = CodeConverter.convertToCD(code);
        // Original text is attached only when the conversion returned a CD.
        if (res != null) {
            res.setOriginalText(EDConverter.prepareNarrativePart(code.getDisplayName(), objectForDecoratedText, otherSecondaryCounter, null,
                    prefix, sufix));
        }
        return res;
    }


    public static CD convertToCDSubstitution(final Code code, final String displayName, Object objectForDecoratedText, RefCounter otherSecondaryCounter,
            ReferencePrefix prefix, ReferenceSuffix sufix) {
        CD res = CodeConverter.convertToCD(code);
        if (res != null) {
            String narrativeText;
            // Code N makes the narrative read Non followed by the display name in parentheses, so
            // display name X gives Non (X); any other code, including S, reads Oui.
            if (isSubsitutionNotAllowed(res)) {
                narrativeText = "Non (" + displayName + ")"; //NOSONAR
            } else {
                narrativeText = "Oui";
            }
            res.setOriginalText(EDConverter.prepareNarrativePart(narrativeText, objectForDecoratedText, otherSecondaryCounter, null, prefix, sufix));
        }
        return res;
    }


    /**
     * <pre>
     *  Code S = Substitution des produits de santé autorisé
     *  Code N = Substitution des produits de santé non autorisé
     * </pre>
     *
     * @param cd
     * @return true or false
     */
    private static boolean isSubsitutionNotAllowed(CD cd) {
        return "N".equals(cd.getCode());
    }
}
