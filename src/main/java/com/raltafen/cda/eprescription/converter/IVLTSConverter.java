package com.raltafen.cda.eprescription.converter;

import com.raltafen.clm.cda.gen.IVLTS;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.PQ;
import com.raltafen.clm.cda.gen.StrucDocTd;

public class IVLTSConverter {

    protected static ObjectFactory factory = new ObjectFactory();

    /**
     * computeDureeLocation builds an interval whose width is the given number
     * of days and adds its text to the table cell
     *
     * @param totalValue number of days
     * @param sdSection table cell receiving the text
     * @return the interval
     */
    public static IVLTS computeDureeLocation(double totalValue, StrucDocTd sdSection) {
        // Width in days ("d"). totalValue is a double, so 7 days gives width "7.0" and cell text
        // "7.0 jour(s)".
        IVLTS ivlts = factory.createIVLTS();
        PQ width = factory.createPQ();
        width.setValue(String.valueOf(totalValue));
        width.setUnit("d");
        ivlts.getRest().add(factory.createIVLTSWidth(width));

        String content = width.getValue() + " jour(s)";
        sdSection.getContent().add(content);

        return ivlts;
    }
}
