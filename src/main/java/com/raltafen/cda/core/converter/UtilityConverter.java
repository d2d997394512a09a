/*
 * Builds small CDA datatypes from plain strings: a narrative table cell entry holding an
 * identified content element, an ST text and an EN name. Each method creates fresh objects from a
 * shared stateless ObjectFactory.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.clm.cda.gen.EN;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.ST;
import com.raltafen.clm.cda.gen.StrucDocContent;
import com.raltafen.clm.cda.gen.StrucDocTd;

/**
 * Petits types CDA : texte, nom, cellule de narratif.
 */
public class UtilityConverter {

    private static final ObjectFactory factory = new ObjectFactory();

    private UtilityConverter() {
        // classe utilitaire
    }

    /** Ajoute à la cellule un &lt;content ID="id"&gt;text&lt;/content&gt;. */
    public static void populateStrucDocTdWithContentId(StrucDocTd td, String id, String text) {
        // The ID lets entries elsewhere in the document point to this text.
        StrucDocContent content = factory.createStrucDocContent();
        content.setID(id);
        content.getContent().add(text);
        // The content element is appended after whatever the cell already holds.
        td.getContent().add(factory.createStrucDocTdContent(content));
    }

    public static ST convertToST(String text) {
        ST st = factory.createST();
        // A null text gives an ST with null content.
        st.setContent(text);
        return st;
    }

    public static EN createEN(String text) {
        EN en = factory.createEN();
        // A null text gives an empty EN.
        if (text != null) {
            en.getContent().add(text);
        }
        return en;
    }
}
