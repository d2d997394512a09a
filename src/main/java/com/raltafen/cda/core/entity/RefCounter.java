/*
 * Counts the narrative references of one section, starting at 1 and increasing by one for each new
 * reference.
 */
package com.raltafen.cda.core.entity;

/**
 * Compteur des références narratives d'une section ; la première référence vaut 1.
 */
public class RefCounter {

    /**
     * The counter starts at 1, so getActualRef already returns 1 before any call to getNextRef.
     */
    private int actualRef = 1;

    public int getActualRef() {
        return actualRef;
    }

    /** Passe à la référence suivante et la renvoie. */
    public int getNextRef() {
        // The counter is incremented before it is returned, so the first call gives 2.
        return ++actualRef;
    }
}
