/*
 * Gives structured documents a shared header object, a way to turn the document into a new
 * revision, and JSON output through a marshaller that each subclass supplies; XML output is left
 * to subclasses. The header is dereferenced without a check, so it must not be null.
 */
package com.raltafen.cda.core.api;

import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.AdministrativeInfoFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.marshaller.CdaJsonMarshaller;

/**
 * Base des documents structurés : l'en-tête, les révisions et la forme JSON.
 */
public abstract class AbstractCdaStructured implements CdaStructured {

    private AdministrativeInfo administrativeInfo;

    protected AbstractCdaStructured(AdministrativeInfo administrativeInfo) {
        this.administrativeInfo = administrativeInfo;
    }

    @Override
    public AdministrativeInfo getAdministrativeInfo() {
        return administrativeInfo;
    }

    /**
     * Nouvel identifiant, même identifiant de lot, version suivante ; l'auteur est ajouté aux
     * auteurs du document.
     */
    @Override
    public void createNewRevision(Author author) {
        // The new identifier takes only a freshly generated unique root, while the set identifier
        // is left as it is, so all revisions stay in one set; a document at version 1, for
        // example, becomes version 2.
        administrativeInfo.setId(IdFactory.create(AdministrativeInfoFactory.newUniqueRoot()));
        administrativeInfo.setVersionNumber(administrativeInfo.getVersionNumber() + 1);
        // Authors are compared with contains, so an author who is already listed is not added a
        // second time.
        if (!administrativeInfo.getAuthors().contains(author)) {
            administrativeInfo.getAuthors().add(author);
        }
    }

    /** Le marshaller JSON de ce document. */
    protected abstract CdaJsonMarshaller getCdaMarshaller();

    /** Le document en XML CDA. */
    public abstract String getAsString() throws VMException, AdministrativeInfoException;

    /** Le document en JSON. */
    public String toJson() throws CDAException {
        // The whole document, not just its header, is handed to the subclass's marshaller.
        return getCdaMarshaller().marshall(this);
    }
}
