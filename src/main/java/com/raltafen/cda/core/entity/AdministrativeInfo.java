/*
 * Describes the header data of a CDA document: identifiers, type, title, date, version, patient,
 * authors, doctors, order, demands and encounter. Jackson reads it back as
 * AdministrativeInfoFactory.AdministrativeInfoImpl. List and set getters have no setters, so
 * callers fill the returned collections directly.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.AdministrativeInfoFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Set;

/**
 * Informations administratives (en-tête) d'un document CDA.
 */
@JsonDeserialize(as = AdministrativeInfoFactory.AdministrativeInfoImpl.class)
public interface AdministrativeInfo {

    Id getId();

    void setId(Id id);

    /**
     * There is no setter here; AdministrativeInfoFactory sets the typeId on its own
     * implementation.
     */
    Id getTypeId();

    Code getTypeCode();

    void setTypeCode(Code typeCode);

    String getTitle();

    void setTitle(String title);

    /** Les identifiants de modèle, chacun une seule fois, dans l'ordre d'ajout. */
    Set<Id> getTemplateIds();

    /** Date du document (TS). */
    String getEffectiveTime();

    void setEffectiveTime(String effectiveTime);

    Id getSetId();

    void setSetId(Id setId);

    /**
     * The factory implementation starts at 1.
     */
    int getVersionNumber();

    void setVersionNumber(int versionNumber);

    Participant getPatient();

    void setPatient(Participant patient);

    /**
     * There is no setter: authors are added to the returned list.
     */
    List<Author> getAuthors();

    /** Médecins cités en participants. */
    List<Participant> getDoctors();

    /** Identifiant de la demande (order) que ce document exécute. */
    Id getOrder();

    void setOrder(Id order);

    /**
     * There is no setter: demands are added to the returned list.
     */
    List<Demand> getDemands();

    Encounter getEncounter();

    void setEncounter(Encounter encounter);
}
