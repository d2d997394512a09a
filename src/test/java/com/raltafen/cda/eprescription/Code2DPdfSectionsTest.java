/*
 * Checks, through the XML marshaller, that a Code 2D entry and an attached PDF each land in their
 * own CDA section, and that a section's base64 HTML content takes the place of its generated
 * narrative. Each test builds a sample prescription, fills sections, marshals it to a string and
 * parses it with CdaXml, so XPath queries using the h: prefix can inspect the result.
 * addCode2DAndPdf is also used by the JSON round-trip test, so changing its ids or constants
 * changes that test's JSON too.
 */
package com.raltafen.cda.eprescription;

import static com.raltafen.cda.eprescription.CdaXml.count;
import static com.raltafen.cda.eprescription.CdaXml.nodes;
import static com.raltafen.cda.eprescription.CdaXml.parse;
import static com.raltafen.cda.eprescription.CdaXml.value;
import static com.raltafen.cda.eprescription.CdaXml.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.raltafen.cda.core.entry.documentAttache.DocumentAttache;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.eprescription.marshaller.EPrescriptionMarshaller;
import com.raltafen.cda.eprescription.sections.code2d.Code2dEprescriptionFactory;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

class Code2DPdfSectionsTest {

    /**
     * Base64 payloads fed into the entries; the assertions compare them verbatim with the
     * marshalled value, so the output must carry this exact text.
     */
    static final String JPEG = "/9j/4AAQSkZJRgABAQ==";
    static final String PDF = "JVBERi0xLjQKJcfsj6IK";

    static void addCode2DAndPdf(EPrescription prescription) throws Exception {
        // The test later expects C2D-1 as the Code2D section's own id extension, not only the
        // entry's.
        prescription.getCode2D().addEntry(Code2dEprescriptionFactory.create(IdFactory.create("C2D-1", "1.2.3"), JPEG));
        prescription.getPdfEncapsule().addEntry(new DocumentAttache(IdFactory.create("PDF-1", "1.2.3"), PDF));
    }

    @Test
    void theCode2DAndTheAttachedPdfGetTheirSections() throws Exception {
        EPrescription prescription = Samples.newPrescription();
        addCode2DAndPdf(prescription);
        Node doc = parse(new EPrescriptionMarshaller<EPrescription>().marshall(prescription));

        // Sections are found by code rather than by position. If nothing matches, getFirst throws
        // instead of an assertion failing.
        Node code2D = nodes(doc, "//h:section[h:code/@code='57723-9']").getFirst();
        assertEquals(Arrays.asList(EPrescriptionSections.CODE2D.templates()), values(code2D, "h:templateId/@root"));
        assertEquals("C2D-1", value(code2D, "h:id/@extension"));
        // The media entry must carry exactly these class, mood and ID attributes. The fixed ID
        // Code2dPDF is what the narrative's renderMultiMedia points at, which ties the text to the
        // entry.
        String media = "h:entry/h:observationMedia[@classCode='OBS'][@moodCode='EVN'][@ID='Code2dPDF']";
        assertEquals(1, count(code2D, media));
        assertEquals("image/jpeg", value(code2D, media + "/h:value/@mediaType"));
        assertEquals("B64", value(code2D, media + "/h:value/@representation"));
        assertEquals(JPEG, value(code2D, media + "/h:value"));
        assertEquals("Code2dPDF", value(code2D, "h:text/h:renderMultiMedia/@referencedObject"));

        // For the PDF section the entry's ID is not pinned; the test only requires that the
        // narrative's referencedObject equals it.
        Node pdf = nodes(doc, "//h:section[h:code/@code='55108-5']").getFirst();
        assertEquals("application/pdf", value(pdf, "h:entry/h:observationMedia/h:value/@mediaType"));
        assertEquals(PDF, value(pdf, "h:entry/h:observationMedia/h:value"));
        assertEquals(value(pdf, "h:entry/h:observationMedia/@ID"), value(pdf, "h:text/h:renderMultiMedia/@referencedObject"));
    }

    /**
     * With HTML content set, h1 and p become paragraph elements, b becomes content with styleCode
     * Bold, and ul/li become list/item, while the entries are still written.
     */
    @Test
    void aSectionsOwnHtmlReplacesItsNarrativeAndMalformedHtmlIsRefused() throws Exception {
        EPrescription prescription = Samples.newPrescription();
        DevicesSectionTest.addTwoDevices(prescription);
        prescription.getDispositifMedicaux().setHtmlContent(base64("<div><h1>Fauteuil</h1><p>Texte <b>libre</b></p><ul><li>un</li></ul></div>"));
        prescription.getPdfEncapsule().addEntry(new DocumentAttache(IdFactory.create("PDF-1", "1.2.3"), PDF));
        prescription.getPdfEncapsule().setHtmlContent(base64("<html><body><div>Copie <b>PDF</b></div></body></html>"));
        Node doc = parse(new EPrescriptionMarshaller<EPrescription>().marshall(prescription));

        Node devices = nodes(doc, "//h:section[h:code/@code='46264-8']").getFirst();
        // The bold run's text is part of its paragraph's string value, which gives 'Texte libre'.
        assertEquals(List.of("Fauteuil", "Texte libre"), values(devices, "h:text/h:paragraph"));
        assertEquals("Bold", value(devices, "h:text/h:paragraph/h:content/@styleCode"));
        assertEquals("un", value(devices, "h:text/h:list/h:item"));
        // The device table is not produced once HTML content is present, yet both supply entries
        // remain.
        assertEquals(0, count(devices, "h:text/h:table"));
        assertEquals(2, count(devices, "h:entry/h:supply"));

        Node pdf = nodes(doc, "//h:section[h:code/@code='55108-5']").getFirst();
        assertEquals(List.of("Copie PDF"), values(pdf, "h:text/h:paragraph"));
        assertEquals("Bold", value(pdf, "h:text/h:paragraph/h:content/@styleCode"));
        // The renderMultiMedia this section otherwise writes is gone, and the html/body wrapper
        // leaves only the div's paragraph.
        assertEquals(0, count(pdf, "h:text/h:renderMultiMedia"));

        // The prescription already marshalled above is reused, so the failure can only come from
        // the unclosed Code2D HTML.
        prescription.getCode2D().addEntry(Code2dEprescriptionFactory.create(IdFactory.create("C2D-1", "1.2.3"), JPEG));
        prescription.getCode2D().setHtmlContent(base64("<paragraph>non fermé"));
        assertThrows(RuntimeException.class, () -> new EPrescriptionMarshaller<EPrescription>().marshall(prescription));
    }

    /**
     * Section HTML is supplied as base64 of UTF-8 bytes, so accented text such as 'fermé' keeps
     * its characters.
     */
    private static String base64(String html) {
        return Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
    }
}
