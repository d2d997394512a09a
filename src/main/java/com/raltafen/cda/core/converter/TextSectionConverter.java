/*
 * Turns an XHTML fragment into a CDA section text. The fragment is parsed as a DOM inside a
 * wrapping text element, and each element is renamed in place, depth-first, into the HL7 namespace
 * with its CDA narrative name. JAXB then unmarshals the rebuilt tree into StrucDocText.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.marshaller.ClinicalDocumentMarshaller;
import com.raltafen.clm.cda.gen.StrucDocText;

import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Narratif XHTML vers le text d'une section.
 */
public class TextSectionConverter {

    private static final String HL7 = "urn:hl7-org:v3";

    private TextSectionConverter() {
        // classe utilitaire
    }

    /**
     * Les balises XHTML prennent leur nom CDA (p, div, html, body et h1 à h6 : paragraph, ul et
     * ol : list, li : item, b, i, u et span : content avec son styleCode, a : linkHtml) ; les
     * autres (table, tr, td, br...) gardent le leur, et les lignes d'un tableau vont dans un tbody.
     * Un div, html ou body qui porte des blocs (paragraph, list, table) laisse la place à ses enfants.
     *
     * @throws VMException si le XHTML n'est pas bien formé
     */
    public static StrucDocText convert(String xhtml) throws VMException {
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            builderFactory.setNamespaceAware(true);
            // The wrapping text element gives the parser one root even when the fragment has
            // several top-level elements or bare text. That root is never div, html or body, so it
            // is never unwrapped.
            Element text = builderFactory.newDocumentBuilder()
                    .parse(new InputSource(new StringReader("<text>" + xhtml + "</text>"))).getDocumentElement();
            // Passing StrucDocText as the declared type means the root element's name need not
            // match a JAXB root element.
            return ClinicalDocumentMarshaller.getContext().createUnmarshaller()
                    .unmarshal(toNarrative(text), StrucDocText.class).getValue();
        } catch (SAXException | IOException | ParserConfigurationException | JAXBException e) {
            throw new VMException("Narratif XHTML mal formé : " + e);
        }
    }

    private static Element toNarrative(Element element) {
        String name = element.getLocalName();
        // Attributes are set before renaming, while the local name still tells b, i, u and ol
        // apart; afterwards these are all content or list.
        switch (name) {
            case "b", "strong" -> element.setAttribute("styleCode", "Bold");
            case "i", "em" -> element.setAttribute("styleCode", "Italics");
            case "u" -> element.setAttribute("styleCode", "Underline");
            case "ol" -> element.setAttribute("listType", "ordered");
            default -> {
                // pas d'attribut à ajouter
            }
        }
        String cdaName = switch (name) {
            case "p", "div", "html", "body", "h1", "h2", "h3", "h4", "h5", "h6" -> "paragraph";
            case "b", "strong", "i", "em", "u", "span" -> "content";
            case "ul", "ol" -> "list";
            case "li" -> "item";
            case "a" -> "linkHtml";
            default -> name;
        };
        // renameNode moves every element into the HL7 namespace; names not mapped above, such as
        // table or td, keep their local name.
        Element renamed = (Element) element.getOwnerDocument().renameNode(element, HL7, cdaName);
        Element body = null;
        // childElements returns a snapshot, so moving children into tbody, or out of an unwrapped
        // div, during the loop does not disturb the iteration.
        for (Element child : childElements(renamed)) {
            Element converted = toNarrative(child);
            // Rows directly under a table move into one tbody, created just before the first row;
            // for example, table with tr, tr becomes table with tbody with tr, tr.
            if ("table".equals(cdaName) && "tr".equals(converted.getLocalName())) {
                if (body == null) {
                    body = (Element) renamed.insertBefore(renamed.getOwnerDocument().createElementNS(HL7, "tbody"), converted);
                }
                body.appendChild(converted);
            }
        }
        // Checked after the children are converted, so their CDA names are seen. A div holding two
        // p elements is replaced by its two paragraphs, while a div holding only text stays a
        // paragraph.
        if (List.of("div", "html", "body").contains(name) && childElements(renamed).stream()
                .anyMatch(child -> List.of("paragraph", "list", "table").contains(child.getLocalName()))) {
            while (renamed.getFirstChild() != null) {
                renamed.getParentNode().insertBefore(renamed.getFirstChild(), renamed);
            }
            renamed.getParentNode().removeChild(renamed);
        }
        // When unwrapped, the returned element is detached; the caller only reads its local name.
        return renamed;
    }

    private static List<Element> childElements(Element element) {
        List<Element> children = new ArrayList<>();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element childElement) {
                children.add(childElement);
            }
        }
        return children;
    }
}
