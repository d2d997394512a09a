/*
 * Converts between the POCDMT000040ClinicalDocument object tree and CDA XML through JAXB. A single
 * JAXBContext, built from ObjectFactory on first use, is shared by all calls. Each call creates
 * its own marshaller or unmarshaller from that context.
 */
package com.raltafen.cda.core.marshaller;

import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040ClinicalDocument;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.transform.stream.StreamSource;

/**
 * Écriture et lecture XML (JAXB) du ClinicalDocument CDA.
 */
public class ClinicalDocumentMarshaller {

    private static JAXBContext context;

    private ClinicalDocumentMarshaller() {
        // classe utilitaire
    }

    /** Le contexte JAXB des classes CDA, créé au premier appel. */
    public static synchronized JAXBContext getContext() throws JAXBException {
        if (context == null) {
            context = JAXBContext.newInstance(ObjectFactory.class);
        }
        return context;
    }

    /** @return le XML, par toString() */
    public static StringWriter marshall(POCDMT000040ClinicalDocument clinicalDocument) throws CDAException {
        try {
            StringWriter writer = new StringWriter();
            // ObjectFactory.createClinicalDocument wraps the document in a JAXBElement that gives
            // the marshaller its root element name. A new marshaller is created on each call, so
            // concurrent calls never share one.
            getContext().createMarshaller().marshal(new ObjectFactory().createClinicalDocument(clinicalDocument), writer);
            return writer;
        } catch (JAXBException e) {
            throw new CDAException("Écriture du CDA impossible : " + e.getMessage(), e);
        }
    }

    /** @throws CDAException si le XML est mal formé */
    public static POCDMT000040ClinicalDocument unmarshall(InputStream document) throws CDAException {
        try {
            // Unmarshalling with a declared type binds the root element to
            // POCDMT000040ClinicalDocument whatever its name. getValue then unwraps the
            // JAXBElement.
            return getContext().createUnmarshaller()
                    .unmarshal(new StreamSource(document), POCDMT000040ClinicalDocument.class).getValue();
        } catch (JAXBException e) {
            throw new CDAException("Lecture du CDA impossible : " + e, e);
        }
    }
}
