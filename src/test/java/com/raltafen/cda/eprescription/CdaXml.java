/*
 * Parses CDA XML strings into DOM documents and queries them with one shared XPath, whose prefix h
 * maps to the HL7 v3 namespace. value, count, nodes and values each evaluate an expression against
 * a Document or Node given as context. assertReferencesResolve combines them to check narrative
 * links.
 */
package com.raltafen.cda.eprescription;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Test helper: parses CDA XML and reads it by XPath, prefix h for urn:hl7-org:v3. */
final class CdaXml {

    /**
     * All calls share one XPath instance, and XPath objects are not thread-safe, so these helpers
     * must not run concurrently.
     */
    private static final XPath XPATH = XPathFactory.newInstance().newXPath();

    static {
        // Resolving h: in expressions needs only the prefix-to-URI lookup. Any other prefix maps
        // to no namespace, and the reverse lookups return null.
        XPATH.setNamespaceContext(new NamespaceContext() {
            public String getNamespaceURI(String prefix) {
                return "h".equals(prefix) ? "urn:hl7-org:v3" : XMLConstants.NULL_NS_URI;
            }

            public String getPrefix(String uri) {
                return null;
            }

            public Iterator<String> getPrefixes(String uri) {
                return null;
            }
        });
    }

    private CdaXml() {
    }

    static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the elements would carry no namespace, and no h: step would
        // ever match.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    static String value(Object context, String xpath) throws Exception {
        // Returns the string value of the first matching node, or an empty string when nothing
        // matches.
        return XPATH.evaluate(xpath, context);
    }

    static int count(Object context, String xpath) throws Exception {
        return nodes(context, xpath).size();
    }

    static List<Node> nodes(Object context, String xpath) throws Exception {
        NodeList list = (NodeList) XPATH.evaluate(xpath, context, XPathConstants.NODESET);
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++) {
            nodes.add(list.item(i));
        }
        return nodes;
    }

    static List<String> values(Object context, String xpath) throws Exception {
        List<String> values = new ArrayList<>();
        for (Node node : nodes(context, xpath)) {
            values.add(node.getTextContent());
        }
        return values;
    }

    /** Every narrative reference (#id) of the node points at a content ID of its text. */
    static void assertReferencesResolve(Node section) throws Exception {
        List<String> ids = values(section, "h:text//h:content/@ID");
        // References are searched anywhere under the node, but content IDs only inside its text
        // element. The assertion needs at least one reference.
        List<String> references = values(section, ".//h:reference/@value");
        assertFalse(references.isEmpty());
        for (String reference : references) {
            // substring(1) drops the leading # of the reference, so #a1 must match content ID a1.
            // An empty value attribute would throw here.
            assertTrue(ids.contains(reference.substring(1)), reference + " not in " + ids);
        }
    }
}
