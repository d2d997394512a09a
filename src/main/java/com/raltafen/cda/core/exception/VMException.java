/*
 * A checked CDAException for bad model data; it holds a message only.
 */
package com.raltafen.cda.core.exception;

/**
 * Erreur sur les données du modèle (valeur absente ou mal formée).
 */
public class VMException extends CDAException {

    public VMException(String message) {
        super(message);
    }
}
