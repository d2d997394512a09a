package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.marshaller.ClinicalDocumentMarshaller;
import com.raltafen.clm.cda.gen.StrucDocText;

import jakarta.xml.bind.JAXBException;

import java.io.StringReader;

import javax.xml.transform.stream.StreamSource;

/**
 * Narratif XHTML vers le text d'une section.
 */
public class TextSectionConverter {

    private TextSectionConverter() {
        // classe utilitaire
    }

    /**
     * Le XHTML est lu dans l'espace de noms HL7 : ses éléments de narratif CDA (paragraph,
     * table, list, content...) sont gardés.
     *
     * @throws VMException si le XHTML n'est pas bien formé
     */
    public static StrucDocText convert(String xhtml) throws VMException {
        String text = "<text xmlns=\"urn:hl7-org:v3\">" + xhtml + "</text>";
        try {
            return ClinicalDocumentMarshaller.getContext().createUnmarshaller()
                    .unmarshal(new StreamSource(new StringReader(text)), StrucDocText.class).getValue();
        } catch (JAXBException e) {
            throw new VMException("Narratif XHTML mal formé : " + e);
        }
    }
}
