package com.raltafen.cda.core.api;

import com.raltafen.cda.core.entity.Author;

/**
 * Document CDA à corps structuré, qui peut être révisé.
 */
public interface CdaStructured extends Cda {

    /** Fait de ce document une nouvelle version, écrite par l'auteur donné. */
    void createNewRevision(Author author);
}
