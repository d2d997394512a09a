/*
 * The common type of section entries; the only thing it requires is an identifier.
 */
package com.raltafen.cda.core.entity;

/**
 * Entrée d'une section CDA.
 */
public interface Entry {

    Id getId();
}
