/*
 * Maps model persons to the CDA roles that carry them. A doctor becomes a participant of type INF
 * whose associated entity has class PROV, and a performer gets type PRF around an assigned entity;
 * every role shares the same person and name building. Reading back fills a given Participant or
 * subclass from a role's identifier and name lists, so one method serves patients, authors and
 * doctors.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Participant;
import com.raltafen.clm.cda.gen.EnFamily;
import com.raltafen.clm.cda.gen.EnGiven;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.PN;
import com.raltafen.clm.cda.gen.POCDMT000040AssignedEntity;
import com.raltafen.clm.cda.gen.POCDMT000040AssociatedEntity;
import com.raltafen.clm.cda.gen.POCDMT000040Participant1;
import com.raltafen.clm.cda.gen.POCDMT000040Performer1;
import com.raltafen.clm.cda.gen.POCDMT000040Person;
import com.raltafen.clm.cda.gen.XServiceEventPerformer;

import jakarta.xml.bind.JAXBElement;

import java.util.List;

/**
 * Personnes du modèle vers les rôles CDA (participant, performer, nom), et retour.
 */
public class ParticipantConverter {

    /** Participant informateur (médecin cité par le document). */
    private static final String TYPE_CODE_INF = "INF";
    /** Entité associée : professionnel de santé. */
    private static final String CLASS_CODE_PROV = "PROV";

    private static final ObjectFactory factory = new ObjectFactory();

    private ParticipantConverter() {
        // classe utilitaire
    }

    /**
     * Used for the header's doctors. The id is added only when it is known, and the person always
     * gets exactly one name.
     */
    public static POCDMT000040Participant1 convert(Participant participant) {
        POCDMT000040AssociatedEntity entity = factory.createPOCDMT000040AssociatedEntity();
        entity.getClassCode().add(CLASS_CODE_PROV);
        addId(entity.getId(), participant);
        entity.setAssociatedPerson(createPerson(participant));

        POCDMT000040Participant1 participant1 = factory.createPOCDMT000040Participant1();
        participant1.getTypeCode().add(TYPE_CODE_INF);
        participant1.setAssociatedEntity(entity);
        return participant1;
    }

    public static POCDMT000040Performer1 convertToPerformer(Participant participant) {
        POCDMT000040Performer1 performer = factory.createPOCDMT000040Performer1();
        performer.setTypeCode(XServiceEventPerformer.PRF);
        performer.setAssignedEntity(convertToAssignedEntity(participant));
        return performer;
    }

    public static POCDMT000040AssignedEntity convertToAssignedEntity(Participant participant) {
        POCDMT000040AssignedEntity entity = factory.createPOCDMT000040AssignedEntity();
        addId(entity.getId(), participant);
        entity.setAssignedPerson(createPerson(participant));
        return entity;
    }

    public static POCDMT000040Person createPerson(Participant participant) {
        POCDMT000040Person person = factory.createPOCDMT000040Person();
        person.getName().add(createName(participant));
        return person;
    }

    /** Nom : prénom puis nom de famille, chacun s'il est connu. */
    public static PN createName(Participant participant) {
        PN name = factory.createPN();
        // The given name goes first, then the family name. Writing each as its own JAXB element
        // lets the reading method tell them apart by type.
        if (participant.getGiven() != null) {
            EnGiven given = factory.createEnGiven();
            given.setContent(participant.getGiven());
            name.getContent().add(factory.createENGiven(given));
        }
        if (participant.getFamily() != null) {
            EnFamily family = factory.createEnFamily();
            family.setContent(participant.getFamily());
            name.getContent().add(factory.createENFamily(family));
        }
        return name;
    }

    /** Ajoute l'identifiant de la personne, s'il est connu. */
    static void addId(List<II> ids, Participant participant) {
        if (participant.getId() != null) {
            ids.add(IdConverter.convert(participant.getId()));
        }
    }

    /** Remplit la personne depuis ses identifiants et ses noms CDA (le premier de chaque). */
    public static <T extends Participant> T convert(T target, List<II> ids, List<PN> names) {
        // IdConverter.convert(List) takes only the first identifier, and yields null for an empty
        // list or a first II without a root.
        target.setId(IdConverter.convert(ids));
        // names must not be null; callers pass an empty list when the person is missing. Only the
        // first PN is read.
        if (!names.isEmpty()) {
            // Plain text and other name parts are skipped, and a later given or family part
            // overwrites an earlier one. For example, a PN holding given A, given B and family C
            // fills given B and family C.
            for (Object part : names.getFirst().getContent()) {
                if (part instanceof JAXBElement<?> element && element.getValue() instanceof EnGiven given) {
                    target.setGiven(given.getContent());
                } else if (part instanceof JAXBElement<?> element && element.getValue() instanceof EnFamily family) {
                    target.setFamily(family.getContent());
                }
            }
        }
        return target;
    }
}
