/*
 * Each document type supplies one of these to move its body between the model object and the
 * generated ClinicalDocument, in both directions. Only the reading direction can fail with
 * VMException.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.POCDMT000040ClinicalDocument;

/**
 * Conversion du corps d'un type de document.
 */
public abstract class BodyConverter {

    public abstract void convertCdaToClinicalDocument(Cda cda, POCDMT000040ClinicalDocument clinicalDocument);

    public abstract void convertClinicalDocumentToCda(POCDMT000040ClinicalDocument clinicalDocument, Cda cda) throws VMException;
}
