package com.raltafen.cda.eprescription.converter;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.eprescription.converter.entity.HasOID;
import com.raltafen.cda.eprescription.converter.utility.CDConverter;
import com.raltafen.cda.eprescription.converter.utility.EDConverter;
import com.raltafen.cda.eprescription.converter.utility.ReferencePrefix;
import com.raltafen.cda.eprescription.converter.utility.ReferenceSuffix;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.ReferenceInterne;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.Substitution;
import com.raltafen.cda.eprescription.util.EPrescriptionOID;
import com.raltafen.clm.cda.gen.POCDMT000040Act;
import com.raltafen.clm.cda.gen.XActClassDocumentEntryAct;
import com.raltafen.clm.cda.gen.XDocumentActMood;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Converter dedicated to POCDMT000040Act component.
 */
public class ActConverter implements HasOID {

    /**
     * Logger dedicated to this class.
     */
    public static final Logger logger = LogManager.getLogger(ActConverter.class);

    /**
     * Populate the POCDMT000040Act component with a Substitution object.
     * @param entry : the entry Substitution object.
     * @param table : the POCDMT000040StructuredBody component where information will be stored.
     * @param refCounter : the reference Counter manager.
     * @param referencePrefix : reference prefix.
     * @param referenceSuffix : reference suffix.
     * @return a POCDMT000040Act object.
     */
    public static POCDMT000040Act populateSubstitution(final Entry entry,
                                                       final Object table,
                                                       final RefCounter refCounter,
                                                       final ReferencePrefix referencePrefix,
                                                       final ReferenceSuffix referenceSuffix) {

        logger.debug("prepare Act entry");

        final POCDMT000040Act act = new POCDMT000040Act();

        // Each template id is converted with a null second argument, and the act keeps the
        // constant's order.
        for (String templateId : EPrescriptionOID.TEMPLATE_ID_SUBSTITUTION) {
            act.getTemplateId().add(IdConverter.convert(templateId, null));
        }

        act.setClassCode(XActClassDocumentEntryAct.ACT);
        // The mood differs per act kind: DEF here, EVN for the treatment motif, INT for a comment
        // act.
        act.setMoodCode(XDocumentActMood.DEF);
        act.setStatusCode(Status.COMPLETED.getCs());

        // Only a Substitution fills the negation flag and the code. Any other entry returns an act
        // with just template ids, class, mood and status.
        if (entry instanceof Substitution substitution) {
            // Any code other than "G" marks the act as negated. The code string must not be null,
            // since equals is called on it.
            if (!substitution.getCode().getCode().equals("G")) {
                act.setNegationInd(true);
            } else {
                act.setNegationInd(false);
            }

            // The substitution code and its motif are combined into one coded value. Table,
            // counter, prefix and suffix are passed through unchanged.
            act.setCode(CDConverter.convertToCDSubstitution(substitution.getCode(), substitution.getMotif(), table,
                                                            refCounter, referencePrefix, referenceSuffix));
        }

        return act;
    }

    /**
     * Populate the POCDMT000040Act component with a Motif Traitement object.
     * @param entry : the entry Motif Traitement object.
     * @param table : the POCDMT000040StructuredBody component where information will be stored.
     * @param refCounter : the reference Counter manager.
     * @param referencePrefix : reference prefix.
     * @param referenceSuffix : reference suffix.
     * @return a POCDMT000040Act object.
     */
    public static POCDMT000040Act populateMotifTraitement(final Entry entry,
                                                          final Object table,
                                                          final RefCounter refCounter,
                                                          final ReferencePrefix referencePrefix,
                                                          final ReferenceSuffix referenceSuffix) {

        logger.debug("prepare Act entry");

        final POCDMT000040Act act = new POCDMT000040Act();
        // Unlike populateSubstitution, this cast throws ClassCastException when the entry is not a
        // ReferenceInterne.
        final ReferenceInterne motifTraitement = (ReferenceInterne) entry;

        for (String templateId : EPrescriptionOID.TEMPLATE_ID_MOTIF_TRAITEMENT)  {
            act.getTemplateId().add(IdConverter.convert(templateId, null));
        }

        act.setClassCode(XActClassDocumentEntryAct.ACT);
        act.setMoodCode(XDocumentActMood.EVN);
        act.setStatusCode(Status.COMPLETED.getCs());

        act.getId().add(IdConverter.convert(motifTraitement.getId()));
        act.setCode(CDConverter.convertToCD(motifTraitement.getCode(), table, refCounter, referencePrefix, referenceSuffix));

        return act;
    }

    /**
     * Populate the POCDMT000040Act component with a Comment Act entry.
     * @param templateId : the OID.
     * @param code : code System.
     * @param entry : the Comment entry.
     * @param table : the POCDMT000040StructuredBody component where information will be stored.
     * @param refCounter : the reference Counter manager.
     * @param referencePrefix : the reference prefix.
     * @param referenceSuffix : the reference suffix.
     * @return a POCDMT000040Act object filled with the given comment entry.
     */
    public static POCDMT000040Act prepareCommentAct(final List<String> templateId,
                                                    final Code code,
                                                    final String entry,
                                                    final Object table,
                                                    final RefCounter refCounter,
                                                    final ReferencePrefix referencePrefix,
                                                    final ReferenceSuffix referenceSuffix) {

        logger.debug("prepareCommentAct");

        final POCDMT000040Act act = new POCDMT000040Act();

        // Template ids are added in list order. An empty list yields an act without any.
        for (String temp : templateId) {
            act.getTemplateId().add(IdConverter.convert(temp, null));
        }

        act.setClassCode(XActClassDocumentEntryAct.ACT);
        act.setMoodCode(XDocumentActMood.INT);
        act.setCode(CodeConverter.convertToCD(code));
        act.setStatusCode(Status.COMPLETED.getCs());

        // Only the comment text is written through the table and counter. The code above is
        // converted without them.
        act.setText(EDConverter.prepareNarrativePart(entry, table, refCounter, null, referencePrefix, referenceSuffix));

        return act;
    }
}
