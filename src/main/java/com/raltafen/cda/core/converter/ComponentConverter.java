/*
 * Builds the section component that carries attached PDF documents. Each attachment becomes an
 * entry through DocumentAttacheMapper. The section narrative either points at those attachments or
 * is replaced by the section's own HTML.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entry.documentAttache.DocumentAttache;
import com.raltafen.cda.core.entry.documentAttache.DocumentAttacheMapper;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.section.CdaSection;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Component3;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040Section;
import com.raltafen.clm.cda.gen.StrucDocRenderMultiMedia;
import com.raltafen.clm.cda.gen.StrucDocText;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

/**
 * Composants des sections communes.
 */
public class ComponentConverter {

    private static final ObjectFactory factory = new ObjectFactory();

    private ComponentConverter() {
        // classe utilitaire
    }

    /**
     * Section des PDF joints : une observationMedia par document (ID pdf-1, pdf-2...), que le
     * narratif affiche par un renderMultiMedia, sauf si la section a son propre narratif HTML.
     */
    public static POCDMT000040Component3 createComponent3(CdaSection.PdfEncapsuleSection pdfEncapsuleSection) {
        POCDMT000040Section section = factory.createPOCDMT000040Section();
        section.setId(IdConverter.convert(pdfEncapsuleSection.getId()));
        section.setCode(CodeConverter.convertToCE(pdfEncapsuleSection.getCode()));
        section.setTitle(UtilityConverter.convertToST(pdfEncapsuleSection.getTitle()));

        StrucDocRenderMultiMedia renderMultiMedia = factory.createStrucDocRenderMultiMedia();
        // Pre-incremented inside the call, so the first attachment gets ID pdf-1, the second
        // pdf-2, and so on.
        int count = 0;
        for (DocumentAttache documentAttache : pdfEncapsuleSection.getEntries()) {
            POCDMT000040Entry entry = DocumentAttacheMapper.documentAttacheToPocEntry(documentAttache, "pdf-" + ++count);
            // The narrative refers to the very observationMedia object placed in the entry, so the
            // link and the entry are the same object.
            renderMultiMedia.getReferencedObject().add(entry.getObservationMedia());
            section.getEntry().add(entry);
        }
        // The default narrative is always built first; with no attachments it holds a
        // renderMultiMedia with no references.
        StrucDocText text = factory.createStrucDocText();
        text.getContent().add(factory.createStrucDocTextRenderMultiMedia(renderMultiMedia));
        section.setText(text);
        if (pdfEncapsuleSection.getHtmlContent() != null) {
            try {
                // The HTML is stored Base64-encoded. It is decoded as UTF-8 and converted, and the
                // result replaces the default narrative while the PDF entries stay in the section.
                section.setText(TextSectionConverter.convert(new String(Base64.decodeBase64(pdfEncapsuleSection.getHtmlContent()), StandardCharsets.UTF_8)));
            } catch (VMException e) {
                // The method declares no checked exception, so malformed XHTML surfaces as an
                // unchecked RuntimeException that names the section title.
                throw new RuntimeException("Narratif HTML invalide pour la section " + pdfEncapsuleSection.getTitle(), e);
            }
        }

        POCDMT000040Component3 component3 = factory.createPOCDMT000040Component3();
        component3.setSection(section);
        return component3;
    }
}
