/*
 * Builds a precondition whose criterion text is the given string, placed in the narrative through
 * EDConverter under the caller's parent, reference counter and prefix, with the PRECONDITION
 * suffix fixed so that the reference is marked as belonging to a precondition.
 */
package com.raltafen.cda.eprescription.converter;

import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.eprescription.converter.utility.EDConverter;
import com.raltafen.cda.eprescription.converter.utility.ReferencePrefix;
import com.raltafen.cda.eprescription.converter.utility.ReferenceSuffix;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Criterion;
import com.raltafen.clm.cda.gen.POCDMT000040Precondition;

public class PreconditionConverter {

    protected static ObjectFactory factory = new ObjectFactory();

    public static POCDMT000040Precondition createPrecondition(String text, Object parent, RefCounter refCounter, ReferencePrefix refPrefix) {
        POCDMT000040Precondition preconditon = factory.createPOCDMT000040Precondition();
        POCDMT000040Criterion criterion = factory.createPOCDMT000040Criterion();
        criterion.setText(EDConverter.prepareNarrativePart(text,
                parent,
                refCounter,
                null, refPrefix, ReferenceSuffix.PRECONDITION));
        preconditon.setCriterion(criterion);

        return preconditon;

    }

}
