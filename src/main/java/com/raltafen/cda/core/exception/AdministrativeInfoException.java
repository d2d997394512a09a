/*
 * Signals a header error; it is a checked CDAException.
 */
package com.raltafen.cda.core.exception;

/**
 * Erreur sur les informations administratives (en-tête) d'un document.
 */
public class AdministrativeInfoException extends CDAException {

    public AdministrativeInfoException(String message) {
        super(message);
    }
}
