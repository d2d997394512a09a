/*
 * Unchecked, so it can be thrown where a checked CDAException is not allowed.
 */
package com.raltafen.cda.core.exception;

/**
 * Erreur non vérifiée levée pendant la relecture de la forme JSON d'un document.
 */
public class UnmarshallJsonRuntimeException extends RuntimeException {

    public UnmarshallJsonRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
