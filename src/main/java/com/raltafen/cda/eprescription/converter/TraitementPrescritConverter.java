/*
 * Converts one prescribed-treatment entry into a CDA substanceAdministration and writes the
 * matching narrative into a table. populateSubstanceAdministration first checks that the entry is
 * a TraitementPrescrit and the section is a table. It then makes sure the table has a header row
 * and a body, and appends one ten-column medication row plus three label/value rows. Next it fills
 * the structured element and the narrative cells side by side, passing the same RefCounter and
 * reference prefix to the converters it calls so that text and entry references can match. Only at
 * the end are the cells attached to their rows by addTd, which puts "-" into any cell left empty.
 */
package com.raltafen.cda.eprescription.converter;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.converter.UtilityConverter;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.eprescription.EPrescriptionConstants;
import com.raltafen.cda.eprescription.converter.entity.HasOID;
import com.raltafen.cda.eprescription.converter.utility.CEConverter;
import com.raltafen.cda.eprescription.converter.utility.NarrativePart;
import com.raltafen.cda.eprescription.converter.utility.ReferencePrefix;
import com.raltafen.cda.eprescription.converter.utility.ReferenceSuffix;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.TraitementPrescrit;
import com.raltafen.cda.eprescription.util.EPrescriptionOID;
import com.raltafen.clm.cda.gen.CE;
import com.raltafen.clm.cda.gen.EN;
import com.raltafen.clm.cda.gen.EntityDeterminerDetermined;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.IVLINT;
import com.raltafen.clm.cda.gen.IVLTS;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Consumable;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.raltafen.clm.cda.gen.POCDMT000040ManufacturedProduct;
import com.raltafen.clm.cda.gen.POCDMT000040Material;
import com.raltafen.clm.cda.gen.POCDMT000040Precondition;
import com.raltafen.clm.cda.gen.POCDMT000040SubstanceAdministration;
import com.raltafen.clm.cda.gen.RoleClassManufacturedProduct;
import com.raltafen.clm.cda.gen.ST;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTbody;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTh;
import com.raltafen.clm.cda.gen.StrucDocThead;
import com.raltafen.clm.cda.gen.StrucDocTr;
import com.raltafen.clm.cda.gen.XActRelationshipEntryRelationship;
import com.raltafen.clm.cda.gen.XDocumentSubstanceMood;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stateless static helpers; the only shared state is the static ObjectFactory and the logger, so
 * calls do not depend on one another except through the table and counter the caller passes in.
 */
public class TraitementPrescritConverter {
    /**
     * Class code added to every substanceAdministration this converter fills.
     */
    private static final String CLASSCODE_SBADM = "SBADM";
    public static final Logger logger = LogManager.getLogger(TraitementPrescritConverter.class);
    /**
     * Null flavor used for an unknown start or end date of the treatment period.
     */
    private static final String UNK = "UNK";
    /**
     * Null flavor used when the posology gives no renewal count.
     */
    private static final String NI = "NI";
    /**
     * Reference prefix passed to each converter that writes a medication narrative cell.
     */
    private static final ReferencePrefix PREFIX_MEDICAMENT = ReferencePrefix.MEDICAMENT;
    /**
     * Single factory used for every CDA and narrative element built here.
     */
    protected static ObjectFactory factory = new ObjectFactory();

    /**
     * Always returns a non-null element. It is only filled when entry is a TraitementPrescrit and
     * section is a StrucDocTable; in every other case it comes back without class code, mood, ids
     * or children. additionnalTemplateId is iterated without a null check, so it must not be null
     * when a table is passed.
     */
    public static POCDMT000040SubstanceAdministration populateSubstanceAdministration(final Entry entry,
    final String[] additionnalTemplateId, final Object section, final RefCounter refCounter) {
        logger.debug("populate SubstanceAdministration component");
        final POCDMT000040SubstanceAdministration sa = factory.createPOCDMT000040SubstanceAdministration();

                // A non-matching entry skips everything below and only logs an error.
                if(entry instanceof TraitementPrescrit){
                    final TraitementPrescrit traitementPrescrit = (TraitementPrescrit) entry;

                    // All structured and narrative work happens inside this branch; a section of
                    // any other type yields an empty element and leaves the narrative unchanged.
                    if (section instanceof StrucDocTable){
                         final StrucDocTable table = (StrucDocTable) section;
                         // Create thead
                         StrucDocThead thead = table.getThead();
                        // An existing header is reused, so several calls on the same table share
                        // one thead.
                        if(thead == null){
                            thead = factory.createStrucDocThead();
                             table.setThead(thead);
                             }

                         // create th row
                         if(thead.getTr().isEmpty()){
                             thead.getTr().add(factory.createStrucDocTr()); // create first row
                             }

                        // Header labels always go into the first header row, whatever other rows
                        // exist.
                        final StrucDocTr trThead = thead.getTr().get(0);
                         final List<StrucDocTbody> tbodies = table.getTbody();
                        // Only the first tbody is used; it is created on the first call for a
                        // table.
                        if (tbodies.isEmpty()){
                             tbodies.add(factory.createStrucDocTbody()); // create tbody
                            }
                        final StrucDocTbody tbody = tbodies.get(0);
                        // The medication row is appended before the three label/value rows, so
                        // each call adds four body rows in a fixed order: medication,
                        // precondition, patient instruction, dispenser instruction.
                        final StrucDocTr tr = factory.createStrucDocTr(); // create first row for tbody
                         tbody.getTr().add(tr);

                        // Create thead terms cells
                         addTh(trThead, "Durée de traitement");
                         addTh(trThead, "Médicament");
                         addTh(trThead, "Posologie");
                         addTh(trThead, "Substitution");
                         addTh(trThead, "Nombre de renouvellements");
                         addTh(trThead, "En rapport ALD");
                         addTh(trThead, "En rapport AT/MP");
                         addTh(trThead, "En rapport Prévention");
                         addTh(trThead, "Non remboursable");
                         addTh(trThead, "Hors AMM");

                                // Create cda td
                         final StrucDocTd tdDureeTraitement = factory.createStrucDocTd();
                        final StrucDocTd tdMedicament = factory.createStrucDocTd();
                         final StrucDocTd tdPosologie = factory.createStrucDocTd();
                        final StrucDocTd tdSubstitution = factory.createStrucDocTd();
                         final StrucDocTd tdRenouvellement = factory.createStrucDocTd();
                        final StrucDocTd tdAld = factory.createStrucDocTd();
                         final StrucDocTd tdAts = factory.createStrucDocTd();
                        final StrucDocTd tdPrevention = factory.createStrucDocTd();
                         final StrucDocTd tdNonRemboursable = factory.createStrucDocTd();
                         final StrucDocTd tdAmm = factory.createStrucDocTd();

                                    // row tbody
                        final StrucDocTr trPrecondition = factory.createStrucDocTr();
                        // Each label cell spans 4 columns and its value cell the other 6 of the ten.
                        tbody.getTr().add(trPrecondition);
                         // The label cell text is fixed; only the value cell depends on the entry.
                         final StrucDocTd tdPreconditionLabel = factory.createStrucDocTd();
                         tdPreconditionLabel.setColspan("4");
                         tdPreconditionLabel.getContent().add("Precondition");

                                    // Filled by PreconditionConverter only when the entry has a
                                    // precondition.
                                    final StrucDocTd tdPreconditionValue = factory.createStrucDocTd();
                         tdPreconditionValue.setColspan("6");

                         // Second label/value row, filled from the patient instruction.
                         final StrucDocTr trInstructionPatient = factory.createStrucDocTr();
                        tbody.getTr().add(trInstructionPatient);
                         final StrucDocTd tdInstructionPatientLabel = factory.createStrucDocTd();
                         tdInstructionPatientLabel.setColspan("4");
                         tdInstructionPatientLabel.getContent().add("Instruction au patient");
                        final StrucDocTd tdInstructionPatientValue = factory.createStrucDocTd();
                         tdInstructionPatientValue.setColspan("6");

                         // Third label/value row, filled from the dispenser instruction.
                         final StrucDocTr trInstructionDispensateur = factory.createStrucDocTr();
                        tbody.getTr().add(trInstructionDispensateur);
                         final StrucDocTd tdInstructionDispensateurLabel = factory.createStrucDocTd();
                         tdInstructionDispensateurLabel.setColspan("4");
                        tdInstructionDispensateurLabel.getContent().add("Instruction au dispensateur");
                         final StrucDocTd tdInstructionDispensateurValue = factory.createStrucDocTd();
                         tdInstructionDispensateurValue.setColspan("6");

                        // cda
                        sa.getClassCode().add(CLASSCODE_SBADM);
                        // Mood INT marks the administration as intended rather than performed.
                        sa.setMoodCode(XDocumentSubstanceMood.INT);

                        // BooleanUtils.isTrue treats a null flag as false, so an entry with no
                        // structured flag gets no structured-posology template id.
                        if (BooleanUtils.isTrue(traitementPrescrit.isStructured())) {
                            sa.getTemplateId().add(IdConverter.convert(EPrescriptionConstants.CONFORMITE_POSOLOGIE_STRUCTUREE, null));
                        }
                        // Template ids are added in this order: structured posology, then
                        // caller-supplied ids, then the entry's own ids.
                        for (final String templ:additionnalTemplateId){
                            sa.getTemplateId().add(IdConverter.convert(templ, null));
                        }

                        for (final String templ:traitementPrescrit.getTemplateIds()){
                            sa.getTemplateId().add(IdConverter.convert(templ, null));
                        }

                        // The entry id and code are converted as given; the status is always
                        // completed.
                        sa.getId().add(IdConverter.convert(traitementPrescrit.getId()));

                        sa.setCode(CodeConverter.convertToCD(traitementPrescrit.getTraitementCode()));
                        sa.setStatusCode(Status.COMPLETED.getCs());

                                            // Posology

                                        if(traitementPrescrit.getPosology()!=null){
                            // With no posology, neither repeatNumber nor effectiveTime is set, and
                            // the duration and renewal cells end up as "-".
                            final IVLINT repeatNumber = factory.createIVLINT();
                            if(traitementPrescrit.getPosology().getNbRenouvellement()!=null){
                                // The renewal count is copied both to repeatNumber and to the
                                // narrative; e.g. a count of 2 gives value 2 and the cell text
                                // "2". With no count, the element carries NI and the cell is left
                                // for the "-" placeholder.
                                repeatNumber.setValue(BigInteger.valueOf(traitementPrescrit.getPosology().getNbRenouvellement().intValue()));
                            tdRenouvellement.getContent().add(repeatNumber.getValue().toString());
                            }else{
                                repeatNumber.getNullFlavor().add(NI);
                            }
                            sa.setRepeatNumber(repeatNumber);

                                                // Duree Traitement
                            if(!traitementPrescrit.getPosology().isDurationNull()){
                                                   try {
                                    // When a duration exists, effectiveTime is a width built from
                                    // the duration value and unit, and the narrative uses
                                    // NarrativePart's wording for it.
                                    final EffectiveTime duration = EffectiveTimeFactory.createWithDuration(String.valueOf(
                                       traitementPrescrit.getPosology().getDuration().getValue()),
                                       traitementPrescrit.getPosology().getDuration().getValue(),
                                        traitementPrescrit.getPosology().getDuration().getUnit());
                                    final IVLTS ivlts = TimeConverter.convertToIVLTSWidth(duration);
                                        sa.getEffectiveTime().add(ivlts);
                                    tdDureeTraitement.getContent().add(NarrativePart.computeNarrativePartForDureeTraitement(traitementPrescrit.getPosology().getDuration()));
                                } catch (VMException exception) {
                                        // A VMException is rethrown unchecked, so a bad duration
                                        // aborts the whole conversion instead of yielding a
                                        // partial entry.
                                        throw new RuntimeException(exception);
                                    }
                                }else{
                                        // Without a duration, effectiveTime is an interval from
                                        // prescription date to end date. Each missing bound
                                        // becomes nullFlavor UNK and "Inconnu" in the text; e.g.
                                        // no prescription date with an end date gives "Du Inconnu
                                        // au " followed by the formatted end date.
                                        final EffectiveTime.Limited limited = EffectiveTimeFactory.createLimited();
                                        final StringBuilder builder = new StringBuilder();
                                    // Both bounds are set inside the try; a CDAException from
                                    // either is rethrown unchecked.
                                    try {
                                        if(traitementPrescrit.getPosology().isPrescriptionDateNull()){
                                            limited.setLowNullFlavor(UNK);
                                                    builder.append("Du Inconnu");
                                        } else{
                                            limited.setLow(traitementPrescrit.getPosology().getPrescriptionDate().getValue());
                                            builder.append("Du ").append(TimeConverter.getDateForNarrativePart(traitementPrescrit.getPosology().getPrescriptionDate().getValue()));
                                        }
                                        if(traitementPrescrit.getPosology().isEndDateNull()){
                                            limited.setHighNullFlavor(UNK);
                                        builder.append(" au Inconnu");
                                        }else{
                                            limited.setHigh(traitementPrescrit.getPosology().getEndDate().getValue());
                                        builder.append(" au ").append(TimeConverter.getDateForNarrativePart(traitementPrescrit.getPosology().getEndDate().getValue()));
                                        }
                                    } catch (CDAException exception) {
                                        throw new RuntimeException(exception);
                                    }
                                        // The narrative is written only after both bounds
                                        // succeeded, so the cell never holds half a period.
                                        tdDureeTraitement.getContent().add(builder.toString());
                                        final IVLTS ivlts = TimeConverter.convertToIVLTS(limited);
                                    sa.getEffectiveTime().add(ivlts);
                                }
                            }

                                            // Posology text
                            if(traitementPrescrit.getPosology()!=null && StringUtils.isNotBlank(traitementPrescrit.getPosology().getText())){
                                    // Non-blank posology text goes into the cell with a content id
                                    // of the form "med-<n>-posologie", where n is the counter's
                                    // current value; this method reads the counter but does not
                                    // advance it.
                                    UtilityConverter.populateStrucDocTdWithContentId(tdPosologie ,"med-"+ refCounter.getActualRef()+"-posologie", traitementPrescrit.getPosology().getText());
                            }else{
                                // A missing posology or blank text shows "-".
                                tdPosologie.getContent().add("-" );
                                }


                                            // Consumable
                            if (traitementPrescrit.getConsumable()!=null){
                                // The consumable becomes a manufactured material of class MMAT
                                // with determiner KIND.
                                final POCDMT000040Material manufacturedMaterial = factory.createPOCDMT000040Material();
                            manufacturedMaterial.setClassCode("MMAT");
                                manufacturedMaterial.setDeterminerCode(EntityDeterminerDetermined.KIND);

                            // Consumable template id
                                final II mmatTemplateId = IdConverter.convert("1.3.6.1.4.1.19376.1.9.1.3.1", null);
                                    // Fixed template id for the material, added before name and
                                    // code.
                                    manufacturedMaterial.getTemplateId().add(mmatTemplateId);

                            final EN name = UtilityConverter.createEN(traitementPrescrit.getConsumable().getName());
                                        manufacturedMaterial.setName(name);
                                // CEConverter builds the material code and also writes the
                                // medication cell, using the shared counter and prefix with no
                                // suffix.
                                final CE materialCode = CEConverter.createCode(traitementPrescrit.getConsumable().getCode(), tdMedicament, refCounter, PREFIX_MEDICAMENT,null);
                                        manufacturedMaterial.setCode(materialCode);
                                     // The entry text is taken from the code's original text, or
                                     // otherwise from the first translation's original text, so a
                                     // code lacking original text needs at least one translation
                                     // or get(0) throws.
                                     sa.setText(manufacturedMaterial.getCode().getOriginalText() != null ?
                                             manufacturedMaterial.getCode().getOriginalText() :
                                    manufacturedMaterial.getCode().getTranslation().get(0).getOriginalText()
                            );

                                            // Consumable lotNumberText
                            if (StringUtils.isNotBlank(traitementPrescrit.getConsumable().getLotNumber())){
                                // A lot number is written only when non-blank; otherwise no
                                // lotNumberText element exists.
                                final ST lotNumberText = factory.createST();
                                lotNumberText.setContent(traitementPrescrit.getConsumable().getLotNumber());
                            manufacturedMaterial.setLotNumberText(lotNumberText);
                                }

                                        // Consumable -> manufactured product
                            final POCDMT000040ManufacturedProduct manufacturedProduct = factory.createPOCDMT000040ManufacturedProduct();
                                    // The material is wrapped in a MANU manufactured product.
                                    manufacturedProduct.setClassCode(RoleClassManufacturedProduct.MANU);

                            // Manufactured Product templateId
                            for (final String templateIdOid: HasOID.PRODUCT_ENTRY){
                                final II templateId = IdConverter.convert(templateIdOid, null);
                                        manufacturedProduct.getTemplateId().add(templateId);
                                }
                                    manufacturedProduct.setManufacturedMaterial(manufacturedMaterial);

                            // The consumable, with type code CSM, is what ties the product to the
                            // administration.
                            final POCDMT000040Consumable consumable = factory.createPOCDMT000040Consumable();
                                consumable.setManufacturedProduct(manufacturedProduct);
                                    consumable.getTypeCode().add("CSM");
                                    sa.setConsumable(consumable);
                            }

                                            // Substitution
                                if (traitementPrescrit.getSubstitution()!=null){
                                // Each optional flag below becomes a COMP entryRelationship built
                                // by RelationShipConverter, which also writes the flag's narrative
                                // cell with the shared prefix and a flag-specific suffix.
                                // Relationships are appended in the order of this code, and any
                                // absent flag leaves its cell to the "-" placeholder.
                                final POCDMT000040EntryRelationship relationship = RelationShipConverter.populateRelationShip(traitementPrescrit.getSubstitution(), XActRelationshipEntryRelationship.COMP, tdSubstitution, refCounter, PREFIX_MEDICAMENT, ReferenceSuffix.SUBSTITUTION);
                                sa.getEntryRelationship().add(relationship);
                            }

                                            // Quantite Produit
                            if (traitementPrescrit.getQuantiteProduit()!=null){
                                        // The product quantity gets no cell, prefix or suffix, so
                                        // it appears only in the structured entry and not in the
                                        // narrative table.
                                        final POCDMT000040EntryRelationship relationship = RelationShipConverter.populateRelationShip(traitementPrescrit.getQuantiteProduit(), XActRelationshipEntryRelationship.COMP, null, refCounter, null, null);
                                        sa.getEntryRelationship().add(relationship);
                                }

                                            // Is Linked To ALD
                            if (traitementPrescrit.getIsLinkedToALD()!=null){
                                    // Feeds the "En rapport ALD" column.
                                    final POCDMT000040EntryRelationship relationship = RelationShipConverter.populateRelationShip(traitementPrescrit.getIsLinkedToALD(), XActRelationshipEntryRelationship.COMP, tdAld, refCounter, PREFIX_MEDICAMENT, ReferenceSuffix.ALD);
                                    sa.getEntryRelationship().add(relationship);
                            }

                            // Is Linked To Accident Travail
                            if (traitementPrescrit.getIsLinkedToAccidentTravail()!=null){
                                // Feeds the "En rapport AT/MP" column.
                                final POCDMT000040EntryRelationship relationship = RelationShipConverter.populateRelationShip(traitementPrescrit.getIsLinkedToAccidentTravail(), XActRelationshipEntryRelationship.COMP, tdAts, refCounter, PREFIX_MEDICAMENT, ReferenceSuffix.ATMP);
                                sa.getEntryRelationship().add(relationship);
                            }

                            // Is Linked To Prevention
                            if (traitementPrescrit.getIsLinkedToPrevention()!=null){
                                // Feeds the "En rapport Prévention" column.
                                final POCDMT000040EntryRelationship relationship = RelationShipConverter.populateRelationShip(traitementPrescrit.getIsLinkedToPrevention(), XActRelationshipEntryRelationship.COMP, tdPrevention, refCounter, PREFIX_MEDICAMENT, ReferenceSuffix.PREVENTION);
                            sa.getEntryRelationship().add(relationship);
                            }

                        // Is Non Remboursable
                        if (traitementPrescrit.getIsNonRemboursable()!=null){
                                // Feeds the "Non remboursable" column.
                                final POCDMT000040EntryRelationship relationship = RelationShipConverter.populateRelationShip(traitementPrescrit.getIsNonRemboursable(), XActRelationshipEntryRelationship.COMP, tdNonRemboursable, refCounter, PREFIX_MEDICAMENT, ReferenceSuffix.NON_REMBOURSABLE);
                            sa.getEntryRelationship().add(relationship);
                            }

                        // Is HORS AMM
                        if (traitementPrescrit.getIsHorsAMM()!=null){
                            // Feeds the "Hors AMM" column.
                            final POCDMT000040EntryRelationship relationship = RelationShipConverter.populateRelationShip(traitementPrescrit.getIsHorsAMM(), XActRelationshipEntryRelationship.COMP, tdAmm, refCounter, PREFIX_MEDICAMENT, ReferenceSuffix.AMM);
                            sa.getEntryRelationship().add(relationship);
                        }

                        // Precondition
                        if(traitementPrescrit.getPrecondition()!=null){
                                // The precondition is added to the precondition list, not as an
                                // entryRelationship, and its text goes into the precondition value
                                // cell.
                                final POCDMT000040Precondition precondition = PreconditionConverter.createPrecondition(traitementPrescrit.getPrecondition(), tdPreconditionValue, refCounter, PREFIX_MEDICAMENT);
                            sa.getPrecondition().add(precondition);
                        }

                        // Instruction Patient
                        if(traitementPrescrit.getInstructionPatient()!=null){
                                // The patient instruction becomes a comment relationship with
                                // three template ids and code PINSTRUCT in the IHEActCode system;
                                // its text fills the patient-instruction value cell.
                                final List<String> templateList = Arrays.asList(
                                        EPrescriptionOID.CONFORMITE_PATIENT_INSTRUCTION,
                                        EPrescriptionOID.CONFORMITE_PATIENT_MEDICATION_INSTRUCTION,
                                        EPrescriptionOID.CONFORMITE_FR_INSTRUCTIONS_PATIENT);
                                final Code code = CodeFactory.createCode();
                                code.setCode("PINSTRUCT");
                                code.setCodeSystem("1.3.6.1.4.1.19376.1.5.3.2");
                                code.setCodeSystemName("IHEActCode");
                            final POCDMT000040EntryRelationship relationship = RelationShipConverter.prepareCommentRelationship(templateList, code,
                                    traitementPrescrit.getInstructionPatient(), tdInstructionPatientValue, refCounter, PREFIX_MEDICAMENT, ReferenceSuffix.INSTRUCTION_PATIENT);
                            sa.getEntryRelationship().add(relationship);
                            }

                        // Instruction Dispensateur
                        if(traitementPrescrit.getInstructionDispensateur()!=null){
                                // The dispenser instruction follows the same pattern with literal
                                // template ids and code FINSTRUCT, filling the
                                // dispenser-instruction value cell.
                                final List<String> templateList = Arrays.asList("2.16.840.1.113883.10.20.1.43",
                                        "1.3.6.1.4.1.19376.1.5.3.1.4.3.1",
                                        "1.2.250.1.213.1.1.3.34");
                            final Code code = CodeFactory.createCode();
                                code.setCode("FINSTRUCT");
                                code.setCodeSystem("1.3.6.1.4.1.19376.1.5.3.2");
                                code.setCodeSystemName("IHEActCode");
                            final POCDMT000040EntryRelationship relationship = RelationShipConverter.prepareCommentRelationship(templateList, code,
                                    traitementPrescrit.getInstructionDispensateur(), tdInstructionDispensateurValue, refCounter, PREFIX_MEDICAMENT, ReferenceSuffix.INSTRUCTION_DISPENSATEUR);
                            sa.getEntryRelationship().add(relationship);
                            }

                    // TR prescription
                              addTd(tr, tdDureeTraitement);
                            // Together with the duration cell just added, these ten cells follow
                            // the header order, and cells are attached only now so that every
                            // section above had its chance to fill them.
                            addTd(tr, tdMedicament);
                             addTd(tr, tdPosologie);
                            addTd(tr, tdSubstitution);
                           addTd(tr, tdRenouvellement);
                            addTd(tr, tdAld);
                           addTd(tr, tdAts);
                            addTd(tr, tdPrevention);
                           addTd(tr, tdNonRemboursable);
                           addTd(tr, tdAmm);

                           // Label cells always have text; value cells get "-" from addTd when no
                           // precondition or instruction was written.
                           addTd(trPrecondition,tdPreconditionLabel);
                           addTd(trPrecondition,tdPreconditionValue);
                          addTd(trInstructionPatient,tdInstructionPatientLabel);
                        addTd(trInstructionPatient,tdInstructionPatientValue);
                        addTd(trInstructionDispensateur,tdInstructionDispensateurLabel);
                           addTd(trInstructionDispensateur,tdInstructionDispensateurValue);

                    }
                } else {
                    // Nothing is added to the narrative in this case, and the returned element
                    // stays empty.
                    logger.error("entry is not a TraitementPrescrit");
                }
        // The caller receives the element whether or not anything was filled.
        return sa;
        }

                //HELPER
        private static void addTh(final StrucDocTr tr, final String header) {
                    // A null row is ignored silently.
                    if(tr ==null){
                        return ;
                        }
                    // A new header cell is created on each call and appended only when the row's
                    // list does not already contain it by its contains comparison.
                    final StrucDocTh th = factory.createStrucDocTh();
                    th.getContent().add(header);
            if (!tr.getThOrTd().contains(th)) {
                tr.getThOrTd().add(th);
                }
            }

                    /**
                     * Unlike addTh, it does not check for a null row, and cell must not be null
                     * because its content is read first.
                     */
                    private static void addTd(final StrucDocTr tr, final StrucDocTd cell) {
            // empty cells get a placeholder
            if(cell.getContent().isEmpty()){
                    cell.getContent().add("-");
                }
            // The cell is appended only when the row's list does not already contain it, so
            // calling this twice with the same cell instance adds it once.
            if (!tr.getThOrTd().contains(cell)) {
                tr.getThOrTd().add(cell);
                }

             }
}
