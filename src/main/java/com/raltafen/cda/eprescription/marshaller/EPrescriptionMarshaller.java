/*
 * Converts e-prescriptions to and from CDA documents. On reading, the String and byte[] overloads
 * end in the InputStream overload: text is encoded as UTF-8, wrapped in a stream, parsed by
 * ClinicalDocumentMarshaller into a clinical document, and mapped to the model by a fresh
 * EPrescriptionConverter. Writing runs the other way: the converter builds the clinical document
 * and ClinicalDocumentMarshaller renders it as text.
 */
package com.raltafen.cda.eprescription.marshaller;

import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.marshaller.CdaMarshaller;
import com.raltafen.cda.core.marshaller.ClinicalDocumentMarshaller;
import com.raltafen.cda.eprescription.EPrescription;
import com.raltafen.cda.eprescription.EPrescriptionFactory;
import com.raltafen.cda.eprescription.converter.EPrescriptionConverter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EPrescriptionMarshaller<T extends EPrescription> extends CdaMarshaller<T> {

    private static final Logger logger = LogManager.getLogger(EPrescriptionMarshaller.class);

    public  EPrescriptionMarshaller(){
        super(EPrescriptionFactory.EPrescriptionImpl.class);
    }

    @Override
    public T unmarshall(String document) throws CDAException {
        return this.unmarshall(document.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public T unmarshall(byte[] document) throws CDAException {
        return this.unmarshall(new ByteArrayInputStream(document));
    }

    @Override
    public T unmarshall(InputStream document) throws CDAException {
        try {
            var clinicalDocument = ClinicalDocumentMarshaller.unmarshall(document);
            // The cast to T is unchecked and not verified here, so a type mismatch only shows up
            // where the caller uses the result.
            return (T) new EPrescriptionConverter().convert(clinicalDocument);
        } catch (CDAException e) {
            logger.error(e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new CDAException(e.getMessage(), e);
        }
    }

    @Override
    public String marshall(T cda) throws CDAException {
        logger.debug("converting EPrescription {}",cda);
        var cdaDocument = new EPrescriptionConverter()
                .convert(cda);
        return ClinicalDocumentMarshaller.marshall(cdaDocument).toString();
    }

    /**
     * Writes the rendered document as UTF-8 bytes. The stream is neither flushed nor closed here,
     * so the caller keeps ownership of it. Unlike marshall(T), nothing is logged, and failures
     * propagate as their original exception type.
     */
    public void marshall(T cda, OutputStream file) throws Exception {
        file.write(ClinicalDocumentMarshaller.marshall(new EPrescriptionConverter().convert(cda))
                .toString()
                .getBytes(StandardCharsets.UTF_8));
    }
}
