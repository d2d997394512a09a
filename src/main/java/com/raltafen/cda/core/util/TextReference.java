/*
 * Walks a JAXB-built CDA narrative and maps the ID of every content element to its text. The
 * public method passes the top-level list to collect, which unwraps JAXBElements and descends
 * through paragraphs, lists, items, tables, rows and cells until it reaches content elements. text
 * then flattens a content element into a single string.
 */
package com.raltafen.cda.core.util;

import com.raltafen.clm.cda.gen.StrucDocContent;
import com.raltafen.clm.cda.gen.StrucDocItem;
import com.raltafen.clm.cda.gen.StrucDocList;
import com.raltafen.clm.cda.gen.StrucDocParagraph;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTbody;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTh;
import com.raltafen.clm.cda.gen.StrucDocTr;

import jakarta.xml.bind.JAXBElement;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lecture des références d'un narratif CDA.
 */
public class TextReference {

    private TextReference() {
        // classe utilitaire
    }

    /**
     * Chaque élément content portant un ID, dans les paragraphes, listes et tableaux du
     * narratif : son ID et son texte.
     */
    public static Map<String, String> foundAllReferencesInText(List<Serializable> content) {
        // The LinkedHashMap keeps IDs in document order. A repeated ID keeps its first position
        // but takes the text of its last occurrence.
        Map<String, String> references = new LinkedHashMap<>();
        collect(content, references);
        return references;
    }

    private static void collect(List<?> content, Map<String, String> references) {
        for (Object item : content) {
            // Children are often wrapped in JAXBElement, so the value is unwrapped before the type
            // switch. Because the argument is typed Object, the single-node overload is chosen.
            collect(item instanceof JAXBElement<?> element ? element.getValue() : item, references);
        }
    }

    private static void collect(Object node, Map<String, String> references) {
        switch (node) {
            case StrucDocContent content -> {
                if (content.getID() != null) {
                    references.put(content.getID(), text(content.getContent()));
                }
                // Recursion continues inside content, so a content with an ID nested in another is
                // recorded as well. Its text is also part of the outer content's text.
                collect(content.getContent(), references);
            }
            case StrucDocParagraph paragraph -> collect(paragraph.getContent(), references);
            case StrucDocList list -> list.getItem().forEach(item -> collect(item, references));
            case StrucDocItem item -> collect(item.getContent(), references);
            case StrucDocTable table -> {
                // Only thead and tbody rows are visited, and thead may be absent.
                if (table.getThead() != null) {
                    table.getThead().getTr().forEach(row -> collect(row, references));
                }
                for (StrucDocTbody body : table.getTbody()) {
                    body.getTr().forEach(row -> collect(row, references));
                }
            }
            case StrucDocTr row -> collect(row.getThOrTd(), references);
            case StrucDocTh cell -> collect(cell.getContent(), references);
            case StrucDocTd cell -> collect(cell.getContent(), references);
            default -> {
                // texte libre ou élément sans référence
            }
        }
    }

    private static String text(List<Serializable> content) {
        StringBuilder text = new StringBuilder();
        // Only plain strings and nested content elements contribute. For x, then a content holding
        // y, then z, the result is xyz; any other inline element adds nothing.
        for (Object item : content) {
            if (item instanceof String string) {
                text.append(string);
            } else if (item instanceof JAXBElement<?> element && element.getValue() instanceof StrucDocContent inner) {
                text.append(text(inner.getContent()));
            }
        }
        return text.toString();
    }
}
