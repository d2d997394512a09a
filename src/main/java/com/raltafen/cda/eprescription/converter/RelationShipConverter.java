/*
 * Wraps entries in CDA entry relationships. populateRelationShip accepts four entry types (linked
 * observations, Substitution, ReferenceInterne and QuantiteProduit) and hands each to
 * createRelationShip without an inversion flag. createRelationShip then fills the relationship
 * with an observation, an act or a supply built by the matching converter.
 * prepareCommentRelationship builds a subject relationship around a comment act. Parent, counter,
 * prefix and suffix are passed through to the converters that write narrative.
 */
package com.raltafen.cda.eprescription.converter;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.eprescription.converter.entity.HasOID;
import com.raltafen.cda.eprescription.converter.utility.ReferencePrefix;
import com.raltafen.cda.eprescription.converter.utility.ReferenceSuffix;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.QuantiteProduit;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.ReferenceInterne;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.Substitution;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.raltafen.clm.cda.gen.XActRelationshipEntryRelationship;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationShipConverter implements HasOID {

    public final static Logger logger = LogManager.getLogger(RelationShipConverter.class);

    /**
     * Entries of any other type, and a null entry, give null, since no instanceof test matches;
     * callers must handle that result.
     */
    public static POCDMT000040EntryRelationship populateRelationShip(Entry entry, XActRelationshipEntryRelationship relationshipCode, Object parent, RefCounter refCounter, ReferencePrefix refPrefix, ReferenceSuffix refSuffix) {
        logger.debug("populateRelationship");

        if (entry instanceof Observation.Linked) {
            logger.debug("populateRelationShip with observation");
            return createRelationShip(entry, relationshipCode, null, parent, refCounter, refPrefix, refSuffix);
        }
        if (entry instanceof Substitution) {
            logger.debug("populateRelationShip with substitution");
            return createRelationShip(entry, relationshipCode, null, parent, refCounter, refPrefix, refSuffix);
        }
        if (entry instanceof ReferenceInterne) {
            logger.debug("populateRelationShip with reference interne");
            return createRelationShip(entry, relationshipCode, null, parent, refCounter, refPrefix, refSuffix);
        }
        if (entry instanceof QuantiteProduit) {
            logger.debug("populateRelationShip with quantite produit");
            return createRelationShip(entry, relationshipCode, null, parent, refCounter, refPrefix, refSuffix);
        }

        return null;
    }

    /**
     * Leaving inverted null means no inversion indicator is written at all, which differs from
     * writing false.
     */
    public static POCDMT000040EntryRelationship createRelationShip(Entry entry, XActRelationshipEntryRelationship relationshipCode, Boolean inverted, Object parent, RefCounter refCounter, ReferencePrefix refPrefix, ReferenceSuffix refSuffix) {
        logger.debug("createRelationShip");
        ObjectFactory factory = new ObjectFactory();
        POCDMT000040EntryRelationship poer = factory.createPOCDMT000040EntryRelationship();
        poer.setTypeCode(relationshipCode);
        if (inverted != null) {
            poer.setInversionInd(inverted);
        }

        // A null entry fails here with NullPointerException, unlike in populateRelationShip, which
        // returns null first.
        logger.debug("createRelationShip for entry :" + entry.getClass().getName());
        // The checks are independent ifs, so an entry of none of the four types gives a
        // relationship with only its type code and, if given, its inversion flag; a
        // ReferenceInterne entry goes to populateMotifTraitement and a QuantiteProduit entry
        // becomes a supply.
        if (entry instanceof Observation.Linked) {
            poer.setObservation(ObservationLinkedConverter.populateObservation(entry, parent, refCounter, refPrefix, refSuffix));
        }
        if (entry instanceof Substitution) {
            poer.setAct(ActConverter.populateSubstitution(entry, parent, refCounter, refPrefix, refSuffix));
        }
        if (entry instanceof ReferenceInterne) {
            poer.setAct(ActConverter.populateMotifTraitement(entry, parent, refCounter, refPrefix, refSuffix));
        }
        if (entry instanceof QuantiteProduit) {
            poer.setSupply(SupplyConverter.populateQuantiteProduit(entry, parent, refCounter));
        }
        return poer;
    }

    /**
     * The comment act is attached with typeCode SUBJ and the inversion indicator always true,
     * whatever the comments hold; building the act, including for an empty list, is left to
     * ActConverter.
     */
    public static POCDMT000040EntryRelationship prepareCommentRelationship(List<String> comments, Code code, String title, Object parent, RefCounter refCounter, ReferencePrefix refPrefix,
            ReferenceSuffix refSuffix) {
        logger.debug("prepareCommentRelationShip");
        ObjectFactory factory = new ObjectFactory();
        POCDMT000040EntryRelationship poer = factory.createPOCDMT000040EntryRelationship();
        poer.setTypeCode(XActRelationshipEntryRelationship.SUBJ);
        poer.setInversionInd(Boolean.TRUE);
        poer.setAct(ActConverter.prepareCommentAct(comments, code, title, parent, refCounter, refPrefix, refSuffix));

        return poer;
    }
}
