/*
 * A Participant marked as a document author.
 */
package com.raltafen.cda.core.entity;

/**
 * Auteur d'un document.
 */
public class Author extends Participant {

    public Author() {
    }

    public Author(Id id, String given, String family) {
        super(id, given, family);
    }
}
