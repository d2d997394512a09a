/*
 * Converts a document's administrative info into the header of a generated ClinicalDocument, and
 * back. Writing reads everything from cda.getAdministrativeInfo(), requires it to be non-null, and
 * ends by calling addDocumentationOf, which each subclass implements, with protected helpers for
 * documentationOf, inFulfillmentOf and assigned entities. Reading assumes the target document
 * already holds an AdministrativeInfo and fills it: single values are set, while template ids,
 * authors and doctors are appended to the lists already there. Identifiers, names and roles are
 * handled through IdConverter and ParticipantConverter in both directions.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.INT;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.PN;
import com.raltafen.clm.cda.gen.POCDMT000040AssignedAuthor;
import com.raltafen.clm.cda.gen.POCDMT000040AssignedEntity;
import com.raltafen.clm.cda.gen.POCDMT000040AssociatedEntity;
import com.raltafen.clm.cda.gen.POCDMT000040Author;
import com.raltafen.clm.cda.gen.POCDMT000040ClinicalDocument;
import com.raltafen.clm.cda.gen.POCDMT000040DocumentationOf;
import com.raltafen.clm.cda.gen.POCDMT000040InFulfillmentOf;
import com.raltafen.clm.cda.gen.POCDMT000040Order;
import com.raltafen.clm.cda.gen.POCDMT000040Participant1;
import com.raltafen.clm.cda.gen.POCDMT000040PatientRole;
import com.raltafen.clm.cda.gen.POCDMT000040Person;
import com.raltafen.clm.cda.gen.POCDMT000040RecordTarget;
import com.raltafen.clm.cda.gen.POCDMT000040ServiceEvent;
import com.raltafen.clm.cda.gen.TS;

import java.math.BigInteger;
import java.util.List;

/**
 * En-tête CDA : les informations administratives du document vers le ClinicalDocument, et
 * retour. Les actes documentés (documentationOf) sont propres à chaque type de document.
 */
public abstract class HeaderConverter {

    /**
     * One generated ObjectFactory per converter instance, protected so that subclasses build their
     * own CDA elements with it.
     */
    protected ObjectFactory factory = new ObjectFactory();

    /**
     * typeId, modèles, identifiant, code, titre, date, lot et version, patient (recordTarget),
     * auteurs, médecins (participant), puis les documentationOf.
     *
     * @throws AdministrativeInfoException si le document n'a pas d'informations administratives
     */
    public void convertCdaHeaderToClinicalDocument(Cda cda, POCDMT000040ClinicalDocument clinicalDocument)
            throws AdministrativeInfoException {
        AdministrativeInfo ai = cda.getAdministrativeInfo();
        if (ai == null) {
            throw new AdministrativeInfoException("Le document n'a pas d'informations administratives");
        }
        // typeId is written only when the header has one. createTypeId is used because typeId has
        // its own generated class rather than II.
        if (ai.getTypeId() != null) {
            clinicalDocument.setTypeId(IdConverter.createTypeId(ai.getTypeId().getRoot(), ai.getTypeId().getExtension()));
        }
        for (Id templateId : ai.getTemplateIds()) {
            clinicalDocument.getTemplateId().add(IdConverter.convert(templateId));
        }
        // The identifier and set identifier go through IdConverter.convert(Id), so a missing one
        // leaves the element null instead of failing.
        clinicalDocument.setId(IdConverter.convert(ai.getId()));
        clinicalDocument.setCode(CodeConverter.convertToCE(ai.getTypeCode()));
        clinicalDocument.setTitle(UtilityConverter.convertToST(ai.getTitle()));
        // createTS always returns a TS, so effectiveTime is present even when the header has no
        // time; its value is then unset.
        clinicalDocument.setEffectiveTime(createTS(ai.getEffectiveTime()));
        clinicalDocument.setSetId(IdConverter.convert(ai.getSetId()));
        INT versionNumber = factory.createINT();
        // BigInteger.valueOf turns the model's version number into the INT value that the
        // generated class stores.
        versionNumber.setValue(BigInteger.valueOf(ai.getVersionNumber()));
        clinicalDocument.setVersionNumber(versionNumber);

        if (ai.getPatient() != null) {
            clinicalDocument.getRecordTarget().add(createRecordTarget(ai.getPatient()));
        }
        for (Author author : ai.getAuthors()) {
            // Every author is stamped with the document's effective time, not a time of its own.
            clinicalDocument.getAuthor().add(createAuthor(author, ai.getEffectiveTime()));
        }
        for (Participant doctor : ai.getDoctors()) {
            clinicalDocument.getParticipant().add(ParticipantConverter.convert(doctor));
        }
        // Runs last, once the patient, authors and doctors are in place.
        addDocumentationOf(clinicalDocument, ai);
    }

    /** Ajoute les actes documentés par le document. */
    protected abstract void addDocumentationOf(POCDMT000040ClinicalDocument clinicalDocument, AdministrativeInfo ai);

    /** La demande (order) que le document exécute. */
    protected POCDMT000040InFulfillmentOf createInfulfillmentOf(Cda cda) {
        POCDMT000040Order order = factory.createPOCDMT000040Order();
        // Only the order identifier from the header is written; the order carries nothing else.
        order.getId().add(IdConverter.convert(cda.getAdministrativeInfo().getOrder()));
        POCDMT000040InFulfillmentOf inFulfillmentOf = factory.createPOCDMT000040InFulfillmentOf();
        inFulfillmentOf.setOrder(order);
        return inFulfillmentOf;
    }

    /** Un documentationOf dont le serviceEvent porte le code. */
    protected POCDMT000040DocumentationOf createDocumentationOf(Code code) {
        POCDMT000040ServiceEvent serviceEvent = factory.createPOCDMT000040ServiceEvent();
        // Any other serviceEvent fields are left unset here.
        serviceEvent.setCode(CodeConverter.convertToCE(code));
        POCDMT000040DocumentationOf documentationOf = factory.createPOCDMT000040DocumentationOf();
        documentationOf.setServiceEvent(serviceEvent);
        return documentationOf;
    }

    protected POCDMT000040AssignedEntity createAssignedEntity(Participant participant) {
        return ParticipantConverter.convertToAssignedEntity(participant);
    }

    private TS createTS(String value) {
        TS ts = factory.createTS();
        ts.setValue(value);
        return ts;
    }

    private POCDMT000040RecordTarget createRecordTarget(Participant patient) {
        POCDMT000040PatientRole patientRole = factory.createPOCDMT000040PatientRole();
        // The patient id is added only when it is known. The name is always added, and a patient
        // with neither part gives an empty PN.
        ParticipantConverter.addId(patientRole.getId(), patient);
        patientRole.setPatient(factory.createPOCDMT000040Patient());
        patientRole.getPatient().getName().add(ParticipantConverter.createName(patient));
        POCDMT000040RecordTarget recordTarget = factory.createPOCDMT000040RecordTarget();
        recordTarget.setPatientRole(patientRole);
        return recordTarget;
    }

    /** L'auteur, daté du document. */
    private POCDMT000040Author createAuthor(Author author, String time) {
        POCDMT000040AssignedAuthor assignedAuthor = factory.createPOCDMT000040AssignedAuthor();
        ParticipantConverter.addId(assignedAuthor.getId(), author);
        // The author's person and name come from the same ParticipantConverter path that doctors
        // use.
        assignedAuthor.setAssignedPerson(ParticipantConverter.createPerson(author));
        POCDMT000040Author cdaAuthor = factory.createPOCDMT000040Author();
        cdaAuthor.setTime(createTS(time));
        cdaAuthor.setAssignedAuthor(assignedAuthor);
        return cdaAuthor;
    }

    /**
     * Retour : identifiant, code, titre, modèles, date, lot, version, patient, auteurs, médecins
     * et demande, ajoutés aux informations administratives du document.
     */
    public void convertClinicalDocumentToCdaHeader(POCDMT000040ClinicalDocument clinicalDocument, Cda cda) {
        AdministrativeInfo ai = cda.getAdministrativeInfo();
        // IdConverter.convert(II) returns null for a missing II or one without a root, so a
        // nullFlavor identifier clears the model identifier.
        ai.setId(IdConverter.convert(clinicalDocument.getId()));
        ai.setTypeCode(CodeConverter.convert(clinicalDocument.getCode()));
        // Title, effective time and version are overwritten only when present, so the values
        // already in the model survive an absent element.
        if (clinicalDocument.getTitle() != null) {
            ai.setTitle(clinicalDocument.getTitle().getContent());
        }
        for (II templateId : clinicalDocument.getTemplateId()) {
            ai.getTemplateIds().add(IdConverter.convert(templateId));
        }
        if (clinicalDocument.getEffectiveTime() != null) {
            ai.setEffectiveTime(clinicalDocument.getEffectiveTime().getValue());
        }
        ai.setSetId(IdConverter.convert(clinicalDocument.getSetId()));
        if (clinicalDocument.getVersionNumber() != null) {
            ai.setVersionNumber(clinicalDocument.getVersionNumber().getValue().intValue());
        }
        // Each recordTarget replaces the patient, so with several of them the last one wins. A
        // missing patient element gives an empty name list rather than null.
        for (POCDMT000040RecordTarget recordTarget : clinicalDocument.getRecordTarget()) {
            POCDMT000040PatientRole role = recordTarget.getPatientRole();
            ai.setPatient(ParticipantConverter.convert(new Participant(), role.getId(),
                    role.getPatient() == null ? List.of() : role.getPatient().getName()));
        }
        for (POCDMT000040Author author : clinicalDocument.getAuthor()) {
            POCDMT000040AssignedAuthor assignedAuthor = author.getAssignedAuthor();
            // names() maps a missing person to an empty list so that ParticipantConverter.convert
            // can always read it. Only the first id and the first name are used.
            ai.getAuthors().add(ParticipantConverter.convert(new Author(), assignedAuthor.getId(), names(assignedAuthor.getAssignedPerson())));
        }
        for (POCDMT000040Participant1 participant : clinicalDocument.getParticipant()) {
            POCDMT000040AssociatedEntity entity = participant.getAssociatedEntity();
            ai.getDoctors().add(ParticipantConverter.convert(new Participant(), entity.getId(), names(entity.getAssociatedPerson())));
        }
        for (POCDMT000040InFulfillmentOf inFulfillmentOf : clinicalDocument.getInFulfillmentOf()) {
            // As with the patient, a later inFulfillmentOf overwrites an earlier one, and only the
            // order's first identifier is kept.
            ai.setOrder(IdConverter.convert(inFulfillmentOf.getOrder().getId()));
        }
    }

    private static List<PN> names(POCDMT000040Person person) {
        return person == null ? List.of() : person.getName();
    }
}
