/*
 * Turns a medical-device prescription entry into a CDA supply element and, on the same call,
 * writes one row for it into a narrative table; it also reads such a supply back into a
 * DispositifMedical. populateSupply drives the forward path: it makes sure the table has a header
 * row and a body, adds the eight column titles once, and creates eight empty cells. Each cell
 * goes, with its value, to the step that fills the matching supply field. The four flag
 * relationships are built by RelationShipConverter, which receives its cell and the shared
 * reference counter. The cells are appended to the row last, in header order.
 * convertPocEntryToDispositifMedical reverses this and identifies each flag by its template ID.
 */
package com.raltafen.cda.eprescription.converter;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.ObservationFactory;
import com.raltafen.cda.core.util.POCIIUtil;
import com.raltafen.cda.eprescription.converter.utility.CEConverter;
import com.raltafen.cda.eprescription.converter.utility.ReferencePrefix;
import com.raltafen.cda.eprescription.converter.utility.ReferenceSuffix;
import com.raltafen.cda.eprescription.sections.dispositifMedicaux.DispositifMedical;
import com.raltafen.cda.eprescription.sections.dispositifMedicaux.DispositifMedicalFactory;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.QuantiteProduit;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.QuantiteProduitFactory;
import com.raltafen.cda.eprescription.util.EPrescriptionOID;
import com.raltafen.clm.cda.gen.ActClassSupply;
import com.raltafen.clm.cda.gen.BL;
import com.raltafen.clm.cda.gen.EntityClassDevice;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.IVLINT;
import com.raltafen.clm.cda.gen.IVLTS;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Device;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.POCDMT000040Participant2;
import com.raltafen.clm.cda.gen.POCDMT000040ParticipantRole;
import com.raltafen.clm.cda.gen.POCDMT000040Supply;
import com.raltafen.clm.cda.gen.PQ;
import com.raltafen.clm.cda.gen.SXCMTS;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTbody;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTh;
import com.raltafen.clm.cda.gen.StrucDocThead;
import com.raltafen.clm.cda.gen.StrucDocTr;
import com.raltafen.clm.cda.gen.XActRelationshipEntryRelationship;
import com.raltafen.clm.cda.gen.XDocumentSubstanceMood;

import jakarta.xml.bind.JAXBElement;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Converter dedicated to POCDMT000040Supply component.
 */
public class DispositifMedicalConverter {

    /**
     * Logger dedicated to this class.
     */
    public static final Logger logger = LogManager.getLogger(DispositifMedicalConverter.class);

    /**
     * Null flavor used both for a missing supply ID and for a missing date of use.
     */
    private static final String NULL_FLAVOR = "UNK";

    private static final String TYPE_CODE_DEV = "DEV";
    private static final String CLASSCODE_MANU = "MANU";

    /**
     * Object factory.
     */
    protected static ObjectFactory factory = new ObjectFactory();

    /**
     * Every reference passed on from this converter uses this prefix; only the four flag
     * relationships add a suffix, which keeps their references apart.
     */
    private static final ReferencePrefix PREFIX_DISPOSITIF_MED = ReferencePrefix.DISPOSITIF_MED;

    /**
     * Populate POCDMT000040Supply component with the given DispositifMedical object.
     * @param entry : data set dedicated to a POCDMT000040Supply component.
     * @param template : xsd templateId.
     * @param table : table object in xsd style.
     * @param refCounter : the referenceCounter manager.
     * @return a POCDMT000040Supply filled with DispositifMedical object.
     */
    public static POCDMT000040Supply populateSupply(final Entry entry,
                                             final String[] template,
                                             final Object table,
                                             final RefCounter refCounter) {

        logger.debug("populate Supply component");

        final POCDMT000040Supply supply = factory.createPOCDMT000040Supply();
        // A wrong entry or table type throws ClassCastException, and a null table throws
        // NullPointerException at the next step.
        final DispositifMedical dispositifMedical = (DispositifMedical) entry;
        final StrucDocTable strucDocTable = (StrucDocTable) table;

        StrucDocThead head = strucDocTable.getThead();

        // The same table can receive several devices, so the header and body are created only on
        // first use; later calls add their rows under the existing header.
        if (head == null) {
            head = factory.createStrucDocThead();
            strucDocTable.setThead(head);
        }

        if (head.getTr().isEmpty()) {
            head.getTr().add(factory.createStrucDocTr());
        }

        // Titles go only into the first header row; any other header rows are left untouched.
        StrucDocTr trHead = head.getTr().get(0);  // in supposing that there is only one line of header.

        List<StrucDocTbody> listBody = strucDocTable.getTbody();

        if (listBody.isEmpty()) {
            listBody.add(factory.createStrucDocTbody());
        }

        StrucDocTbody body = listBody.get(0); // in supposing that there is only one body.

        StrucDocTr tr = factory.createStrucDocTr();

        // The row joins the body before its cells are built, so an exception in a later step
        // leaves an empty row in the table.
        body.getTr().add(tr);

        // addTh skips titles that are already present, so after two devices the header still holds
        // eight titles, not sixteen.
        addTh(trHead, "Dispositif médical");
        addTh(trHead, "Durée de location");
        addTh(trHead, "Nombre de conditionnements");
        addTh(trHead, "Nombre de revouvellements");
        addTh(trHead, "En rapport avec ALD");
        addTh(trHead, "En rapport AT/MP");
        addTh(trHead, "En rapport Prévention");
        addTh(trHead, "Non remboursable");

        // Each cell is filled by the step that handles its field; a cell that stays empty is given
        // a dash in addTd.
        StrucDocTd tdDisposMedical = factory.createStrucDocTd();
        StrucDocTd tdDureeLocation = factory.createStrucDocTd();
        StrucDocTd tdNbrConditionnement = factory.createStrucDocTd();
        StrucDocTd tdNbrRenouvellement = factory.createStrucDocTd();
        StrucDocTd tdAld = factory.createStrucDocTd();
        StrucDocTd tdAtmp = factory.createStrucDocTd();
        StrucDocTd tdPrevention = factory.createStrucDocTd();
        StrucDocTd tdNonRemboursable = factory.createStrucDocTd();

        for (String temp : template) {
            supply.getTemplateId().add(IdConverter.convert(temp, null));
        }

        supply.setClassCode(ActClassSupply.SPLY);
        // Dispensed devices are recorded as an event (EVN) and others as an intent (INT); the
        // reverse conversion recovers the flag by testing for EVN.
        if (dispositifMedical.getIsDispense()) {
            supply.setMoodCode(XDocumentSubstanceMood.EVN);
        } else {
            supply.setMoodCode(XDocumentSubstanceMood.INT);
        }

        // A missing ID becomes an II carrying only the UNK null flavor, so the supply always has
        // exactly one ID.
        if (dispositifMedical.getId() == null) {

            computeNullFlavorId(supply);

        } else {

            supply.getId().add(IdConverter.convert(dispositifMedical.getId()));

        }

        // The device code is the only value here passed with a null suffix.
        supply.getParticipant().add(computeCodeDispositifMedical(dispositifMedical.getCodeDispositifMedical(),
                                                                  tdDisposMedical,
                                                                  refCounter,
                                                                  PREFIX_DISPOSITIF_MED,
                                                                  null));

        // The date of use has no table column, so nothing is written to the narrative for it.
        if (dispositifMedical.getDateUtilisation() == null) {
            supply.getEffectiveTime().add(computeNullFlavorEffectiveTime());
        } else {
            supply.getEffectiveTime().add(TimeConverter.convertToIVLTS(dispositifMedical.getDateUtilisation()));
        }

        // The count is passed as an int, so the renewal cell always gets a number and never the
        // dash.
        supply.setRepeatNumber(computeRepeatNumber(dispositifMedical.getNbrRenouvellement(), tdNbrRenouvellement));

        supply.setQuantity(computeNbrConditionnements(dispositifMedical.getNbrConditionnement(), tdNbrConditionnement));

        supply.setExpectedUseTime(IVLTSConverter.computeDureeLocation(dispositifMedical.getDureeLocation(), tdDureeLocation));

        // Each flag is optional: a null flag adds no relationship and leaves its cell empty until
        // addTd puts a dash in it. All four use the COMP relationship and differ only in their
        // cell and suffix.
        if (dispositifMedical.getIsLinkedToALD() != null) {

            final POCDMT000040EntryRelationship entryRelationShip = RelationShipConverter.populateRelationShip(dispositifMedical.getIsLinkedToALD(),
                                                                                                               XActRelationshipEntryRelationship.COMP,
                                                                                                               tdAld,
                                                                                                               refCounter,
                                                                                                               PREFIX_DISPOSITIF_MED,
                                                                                                               ReferenceSuffix.ALD);

            supply.getEntryRelationship().add(entryRelationShip);

        }

        if (dispositifMedical.getIsLinkedToAccidentTravail() != null) {

            final POCDMT000040EntryRelationship entryRelationShip = RelationShipConverter.populateRelationShip(dispositifMedical.getIsLinkedToAccidentTravail(),
                                                                                                               XActRelationshipEntryRelationship.COMP,
                                                                                                               tdAtmp,
                                                                                                               refCounter,
                                                                                                               PREFIX_DISPOSITIF_MED,
                                                                                                               ReferenceSuffix.ATMP);

            supply.getEntryRelationship().add(entryRelationShip);

        }

        if (dispositifMedical.getIsLinkedToPrevention() != null) {

            final POCDMT000040EntryRelationship entryRelationShip = RelationShipConverter.populateRelationShip(dispositifMedical.getIsLinkedToPrevention(),
                                                                                                               XActRelationshipEntryRelationship.COMP,
                                                                                                               tdPrevention,
                                                                                                               refCounter,
                                                                                                               PREFIX_DISPOSITIF_MED,
                                                                                                               ReferenceSuffix.PREVENTION);

            supply.getEntryRelationship().add(entryRelationShip);

        }

        if (dispositifMedical.getIsNonRemboursable() != null) {

            final POCDMT000040EntryRelationship entryRelationShip = RelationShipConverter.populateRelationShip(dispositifMedical.getIsNonRemboursable(),
                                                                                                               XActRelationshipEntryRelationship.COMP,
                                                                                                               tdNonRemboursable,
                                                                                                               refCounter,
                                                                                                               PREFIX_DISPOSITIF_MED,
                                                                                                               ReferenceSuffix.NON_REMBOURSABLE);

            supply.getEntryRelationship().add(entryRelationShip);

        }

        // The order must match the titles added above so that each value sits under its title.
        addTd(tr, tdDisposMedical);
        addTd(tr, tdDureeLocation);
        addTd(tr, tdNbrConditionnement);
        addTd(tr, tdNbrRenouvellement);
        addTd(tr, tdAld);
        addTd(tr, tdAtmp);
        addTd(tr, tdPrevention);
        addTd(tr, tdNonRemboursable);

        return supply;
    }

    // ---- COMPUTE ----

    private static void computeNullFlavorId(final POCDMT000040Supply supply) {
        // The supply is new and this runs only when the entry has no ID, so this placeholder is
        // the only ID in the list.
        final II id = factory.createII();
        id.getNullFlavor().add(NULL_FLAVOR);
        supply.getId().add(id);
    }

    /**
     * Wraps the device code in a DEV participant whose MANU role has a playing device; the cell
     * and reference arguments go unchanged to CEConverter.createCode.
     */
    private static POCDMT000040Participant2 computeCodeDispositifMedical(final Code.Medical code,
                                                                                  final Object target,
                                                                                  final RefCounter refCounter,
                                                                                  final ReferencePrefix referencePrefix,
                                                                                  final ReferenceSuffix referenceSuffix) {
        final POCDMT000040Participant2 participant = factory.createPOCDMT000040Participant2();

        participant.getTypeCode().add(TYPE_CODE_DEV);

        participant.setParticipantRole(computeParticipantRole(code, target, refCounter, referencePrefix, referenceSuffix));

        return participant;
    }

    private static POCDMT000040ParticipantRole computeParticipantRole(final Code.Medical code,
                                                                               final Object target,
                                                                               final RefCounter refCounter,
                                                                               final ReferencePrefix referencePrefix,
                                                                               final ReferenceSuffix referenceSuffix) {
        final POCDMT000040ParticipantRole participantRole = factory.createPOCDMT000040ParticipantRole();

        participantRole.getClassCode().add(CLASSCODE_MANU);

        final POCDMT000040Device device = factory.createPOCDMT000040Device();

        device.setClassCode(EntityClassDevice.DEV);
        // The determiner is written as a plain string, while the class code uses the generated
        // enum.
        device.setDeterminerCode("INSTANCE");
        device.setCode(CEConverter.createCode(code, target, refCounter, referencePrefix, referenceSuffix));

        participantRole.setPlayingDevice(device);

        return participantRole;
    }


    private static SXCMTS computeNullFlavorEffectiveTime() {

        final SXCMTS effectiveTime = factory.createSXCMTS();

        effectiveTime.getNullFlavor().add(NULL_FLAVOR);

        return effectiveTime;
    }

    /**
     * Requires a non-null quantity. String.valueOf gives the value's Java text, which the reverse
     * conversion reads with Double.parseDouble; for example, a double of 2.0 becomes "2.0" in both
     * the PQ and the cell. No unit is set.
     */
    private static PQ computeNbrConditionnements(final QuantiteProduit nbrCond, final StrucDocTd td) {

        final PQ quantity = factory.createPQ();

        quantity.setValue(String.valueOf(nbrCond.getValue()));

        // The cell receives the same string as the PQ, so the narrative and the structured
        // quantity always match.
        td.getContent().add(quantity.getValue());

        return quantity;

    }

    /**
     * For example, 3 renewals give an IVL_INT value of 3 and the cell text "3"; 0 is written as
     * "0".
     */
    private static IVLINT computeRepeatNumber(final int nbrRenouv, final StrucDocTd td) {

        final IVLINT nbrRenouvellement = factory.createIVLINT();

        nbrRenouvellement.setValue(BigInteger.valueOf(nbrRenouv));

        td.getContent().add(nbrRenouvellement.getValue().toString());

        return nbrRenouvellement;
    }


    /**
     * Called for every device written into the same table. A title is added only when no header
     * cell holds the same text yet (the generated cells have no equals of their own).
     */
    private static void addTh(final StrucDocTr header, final String text) {

        // This guard never triggers from populateSupply, which always supplies a header row.
        if (header == null) {
            return;
        }

        final StrucDocTh th = factory.createStrucDocTh();

        th.getContent().add(text);

        if (header.getThOrTd().stream().noneMatch(cell -> cell instanceof StrucDocTh existing && existing.getContent().equals(th.getContent()))) {
            header.getThOrTd().add(th);
        }
    }

    private static void addTd(final StrucDocTr body, final StrucDocTd td) {

        // A field that wrote nothing still shows a dash, so every row keeps eight visible cells.
        if (td.getContent().isEmpty()) {
            td.getContent().add("-");
        }

        // Cells compare by identity, so this check only stops the same cell object from being
        // added twice to one row.
        if (!body.getThOrTd().contains(td)) {
            body.getThOrTd().add(td);
        }

    }

    /**
     *  Converts a POCDMT000040Entry to a DispositifMedical.
     * @param entry POCDMT000040Entry
     * @param entryRelationship Map
     * @return DispositifMedical
     */
    public static DispositifMedical convertPocEntryToDispositifMedical(final POCDMT000040Entry entry,
                                                                       final Map<String, String> entryRelationship) throws VMException {

        final POCDMT000040Supply supply = entry.getSupply();
        final DispositifMedical dispositifMedical = DispositifMedicalFactory.create(IdConverter.convert(supply.getId()));
        dispositifMedical.setIsDispense(supply.getMoodCode().equals(XDocumentSubstanceMood.EVN));
        // Reads only the first participant's device code; a supply with no participant throws
        // NoSuchElementException.
        dispositifMedical.setCodeDispositifMedical(CodeConverter.convertMedical(supply.getParticipant().getFirst().getParticipantRole().getPlayingDevice().getCode()));
        // The quantity value is parsed as a double; a null value throws NullPointerException and
        // non-numeric text throws NumberFormatException.
        dispositifMedical.setNbrConditionnement(QuantiteProduitFactory.create(Double.parseDouble(supply.getQuantity().getValue()),
                                                                              null));
        // The repeat number must be present; its integer value becomes the renewal count.
        dispositifMedical.setNbrRenouvellement(supply.getRepeatNumber().getValue().intValue());

        // A date of use is written as an IVL_TS; the UNK placeholder reads back as no date.
        if (!supply.getEffectiveTime().isEmpty() && supply.getEffectiveTime().getFirst() instanceof IVLTS dateUtilisation) {
            dispositifMedical.setDateUtilisation(TimeConverter.convertToEffectiveTime(dateUtilisation));
        }

        // Expects expectedUseTime to have at least one element in its rest list. The check below
        // covers only a null element or a non-PQ value, and in that case no rental duration is
        // set.
        final JAXBElement<?> pq = supply.getExpectedUseTime().getRest().getFirst();

        if (pq != null && pq.getValue() instanceof PQ) {
            // Only the numeric value is read as the rental duration; any unit is ignored.
            dispositifMedical.setDureeLocation(Double.parseDouble(((PQ) pq.getValue()).getValue()));
        }

        // Relationships that hold no observation are skipped.
        for (POCDMT000040EntryRelationship er : supply.getEntryRelationship()) {

            final POCDMT000040Observation observation = er.getObservation();

            if (observation != null) {

                // The first value must be a BL; a missing value throws NoSuchElementException and
                // any other type throws ClassCastException.
                Observation.Linked linkedObservation = ObservationFactory.createLinked(IdConverter.convert(observation.getId()),
                                                                                       TimeConverter.convertToEffectiveTime(observation.getEffectiveTime()),
                                                                               ((BL) observation.getValue().getFirst()).isValue());

                // The four checks are independent, not else-if, so an observation carrying several
                // of these template IDs sets each matching flag. A later observation with the same
                // template ID replaces an earlier one.
                if (POCIIUtil.listIIContainTemplateId(observation.getTemplateId(), EPrescriptionOID.CONFORMITE_FR_EN_RAPPORT_AVEC_ALD)) {
                    dispositifMedical.setIsLinkedToALD(linkedObservation);
                }

                if (POCIIUtil.listIIContainTemplateId(observation.getTemplateId(), EPrescriptionOID.CONFORMITE_FR_EN_RAPPORT_AVEC_ACCIDENT_TRAVAIL)) {
                    dispositifMedical.setIsLinkedToAccidentTravail(linkedObservation);
                }

                if (POCIIUtil.listIIContainTemplateId(observation.getTemplateId(), EPrescriptionOID.CONFORMITE_FR_EN_RAPPORT_AVEC_PREVENTION)) {
                    dispositifMedical.setIsLinkedToPrevention(linkedObservation);
                }

                if (POCIIUtil.listIIContainTemplateId(observation.getTemplateId(), EPrescriptionOID.CONFORMITE_FR_NON_REMBOURSABLE)) {
                    dispositifMedical.setIsNonRemboursable(linkedObservation);
                }

            }

        }

        return dispositifMedical;
    }

}
