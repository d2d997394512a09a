/*
 * Stores the identifier that every Entry must return, so subclasses only add their own data.
 */
package com.raltafen.cda.core.entity;

/**
 * Base des entrées : porte l'identifiant.
 */
public abstract class EntryAbs implements Entry {

    private Id id;

    @Override
    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }
}
