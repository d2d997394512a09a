/*
 * The checked base exception for CDA building, conversion and reading; one constructor also keeps
 * a cause.
 */
package com.raltafen.cda.core.exception;

/**
 * Erreur de construction, de conversion ou de lecture d'un document CDA.
 */
public class CDAException extends Exception {

    public CDAException(String message) {
        super(message);
    }

    public CDAException(String message, Throwable cause) {
        super(message, cause);
    }
}
