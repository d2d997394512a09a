/*
 * Wraps a Code in a documentationOf element whose only content set here is a service event
 * carrying the code converted to CE.
 */
package com.raltafen.cda.eprescription.converter.utility;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040DocumentationOf;
import com.raltafen.clm.cda.gen.POCDMT000040ServiceEvent;

public class DocumentationOfConverter {
    /**
     * One factory instance serves every call, since convert keeps no state of its own between
     * calls.
     */
    private static final ObjectFactory factory = new ObjectFactory();

    public static POCDMT000040DocumentationOf convert(Code code) {
        POCDMT000040DocumentationOf documentationOf = factory.createPOCDMT000040DocumentationOf();
        POCDMT000040ServiceEvent serviceEvent = factory.createPOCDMT000040ServiceEvent();
        serviceEvent.setCode(CodeConverter.convertToCE(code));
        documentationOf.setServiceEvent(serviceEvent);
        return documentationOf;
    }
}
