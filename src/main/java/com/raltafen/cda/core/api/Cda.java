/*
 * Any CDA document type, reduced to access to its administrative header.
 */
package com.raltafen.cda.core.api;

import com.raltafen.cda.core.entity.AdministrativeInfo;

/**
 * Document CDA.
 */
public interface Cda {

    AdministrativeInfo getAdministrativeInfo();
}
