/*
 * Creates the header of a new document and defines AdministrativeInfoImpl, the mutable class that
 * Jackson also uses to read headers back. createEmpty draws a new uppercase UUID and uses it for
 * both the document id and the set id, and stamps the current time. The overload with a root and
 * an extension first calls createEmpty, then sets the typeId. Collection fields are final and
 * returned as they are, so callers fill them in place.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Demand;
import com.raltafen.cda.core.entity.Encounter;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Participant;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Création des informations administratives d'un nouveau document.
 */
public class AdministrativeInfoFactory {

    /**
     * Fourteen date and time digits followed by the zone offset such as +0100, giving an HL7 TS
     * with a zone.
     */
    private static final DateTimeFormatter TIME_STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmssZ");

    private AdministrativeInfoFactory() {
        // classe utilitaire
    }

    /**
     * Un nouveau document : identifiant unique (UUID), même identifiant de lot, version 1,
     * daté de maintenant.
     */
    public static AdministrativeInfo createEmpty() {
        AdministrativeInfoImpl info = new AdministrativeInfoImpl();
        // One root feeds both identifiers, so a new document starts a set of which it is the first
        // version.
        String root = newUniqueRoot();
        info.setId(IdFactory.create(root));
        info.setSetId(IdFactory.create(root));
        // The time uses the system default time zone.
        info.setEffectiveTime(ZonedDateTime.now().format(TIME_STAMP));
        return info;
    }

    /** Idem, avec le typeId du document. */
    public static AdministrativeInfo createEmpty(String root, String extension) {
        AdministrativeInfo info = createEmpty();
        ((AdministrativeInfoImpl) info).setTypeId(IdFactory.create(extension, root));
        return info;
    }

    /** Racine d'un identifiant unique. */
    public static String newUniqueRoot() {
        // The UUID is uppercased before being used as a root.
        return UUID.randomUUID().toString().toUpperCase();
    }

    public static class AdministrativeInfoImpl implements AdministrativeInfo {

        /**
         * The reference fields start as null; only versionNumber has a default.
         */
        private Id id;
        private Id typeId;
        private Code typeCode;
        private String title;
        /** LinkedHashSet, so that Jackson reads them back in order too. */
        private final LinkedHashSet<Id> templateIds = new LinkedHashSet<>();
        private String effectiveTime;
        private Id setId;
        /**
         * A new document starts at version 1.
         */
        private int versionNumber = 1;
        private Participant patient;
        /**
         * The lists are final and returned directly, so callers add authors, doctors and demands
         * through the getters.
         */
        private final List<Author> authors = new ArrayList<>();
        private final List<Participant> doctors = new ArrayList<>();
        private Id order;
        private final List<Demand> demands = new ArrayList<>();
        private Encounter encounter;

        @Override
        public Id getId() {
            return id;
        }

        @Override
        public void setId(Id id) {
            this.id = id;
        }

        @Override
        public Id getTypeId() {
            return typeId;
        }

        /**
         * This setter is not on the interface; it is used only through the implementation class.
         */
        public void setTypeId(Id typeId) {
            this.typeId = typeId;
        }

        @Override
        public Code getTypeCode() {
            return typeCode;
        }

        @Override
        public void setTypeCode(Code typeCode) {
            this.typeCode = typeCode;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public Set<Id> getTemplateIds() {
            return templateIds;
        }

        @Override
        public String getEffectiveTime() {
            return effectiveTime;
        }

        @Override
        public void setEffectiveTime(String effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        @Override
        public Id getSetId() {
            return setId;
        }

        @Override
        public void setSetId(Id setId) {
            this.setId = setId;
        }

        @Override
        public int getVersionNumber() {
            return versionNumber;
        }

        @Override
        public void setVersionNumber(int versionNumber) {
            this.versionNumber = versionNumber;
        }

        @Override
        public Participant getPatient() {
            return patient;
        }

        @Override
        public void setPatient(Participant patient) {
            this.patient = patient;
        }

        @Override
        public List<Author> getAuthors() {
            return authors;
        }

        @Override
        public List<Participant> getDoctors() {
            return doctors;
        }

        @Override
        public Id getOrder() {
            return order;
        }

        @Override
        public void setOrder(Id order) {
            this.order = order;
        }

        @Override
        public List<Demand> getDemands() {
            return demands;
        }

        @Override
        public Encounter getEncounter() {
            return encounter;
        }

        @Override
        public void setEncounter(Encounter encounter) {
            this.encounter = encounter;
        }
    }
}
