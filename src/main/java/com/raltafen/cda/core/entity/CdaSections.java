package com.raltafen.cda.core.entity;

/**
 * Marque les énumérations des sections d'un type de document CDA.
 */
public interface CdaSections {
}
