/*
 * A mutable person with an identifier, a given name and a family name, used as patient, doctor,
 * performer and as the base of Author.
 */
package com.raltafen.cda.core.entity;

/**
 * Personne citée par un document : identifiant, prénom et nom.
 */
public class Participant {

    private Id id;
    private String given;
    private String family;

    /**
     * All three fields stay null until they are set.
     */
    public Participant() {
    }

    public Participant(Id id, String given, String family) {
        this.id = id;
        this.given = given;
        this.family = family;
    }

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public String getGiven() {
        return given;
    }

    public void setGiven(String given) {
        this.given = given;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }
}
