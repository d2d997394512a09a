/*
 * Drives a full conversion of one document type in both directions. The header converter always
 * runs before the body converter. Writing starts from a fresh ClinicalDocument, and reading starts
 * from the empty document that createEmpty returns. Subclasses supply that empty document and the
 * two converters.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040ClinicalDocument;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Conversion d'un type de document vers le ClinicalDocument CDA et retour : l'en-tête, puis
 * le corps.
 *
 * @param <T> le type de document
 */
public abstract class CdaConverter<T extends Cda> {

    private static final Logger logger = LogManager.getLogger(CdaConverter.class);

    /**
     * Used only to name the document type in the debug logs.
     */
    private final Class<T> type;

    protected CdaConverter(Class<T> type) {
        this.type = type;
    }

    /** Le document vide que la lecture remplit. */
    protected abstract T createEmpty() throws VMException;

    protected abstract HeaderConverter getHeaderConverter();

    protected abstract BodyConverter getBodyConverter();

    public POCDMT000040ClinicalDocument convert(T cda) throws AdministrativeInfoException {
        logger.debug("convert {} to CDA", type.getSimpleName());
        POCDMT000040ClinicalDocument clinicalDocument = new ObjectFactory().createPOCDMT000040ClinicalDocument();
        getHeaderConverter().convertCdaHeaderToClinicalDocument(cda, clinicalDocument);
        getBodyConverter().convertCdaToClinicalDocument(cda, clinicalDocument);
        return clinicalDocument;
    }

    public T convert(POCDMT000040ClinicalDocument clinicalDocument) throws VMException {
        logger.debug("convert CDA to {}", type.getSimpleName());
        // The header converter fills the administrative info of this document in place, so
        // createEmpty must return one whose getAdministrativeInfo is not null.
        T cda = createEmpty();
        getHeaderConverter().convertClinicalDocumentToCdaHeader(clinicalDocument, cda);
        getBodyConverter().convertClinicalDocumentToCda(clinicalDocument, cda);
        return cda;
    }
}
