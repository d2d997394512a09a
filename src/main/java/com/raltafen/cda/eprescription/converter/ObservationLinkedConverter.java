/*
 * Turns a linked observation entry into a CDA observation whose value is a boolean, shown in the
 * narrative as "Oui" or "Non". The entry's mood, class, code, optional id and template ids are
 * copied across, and the status is set to completed. The effective time is built from a limited
 * interval or a single date, and a low bound of unknown is put in when no date results. The
 * narrative text goes through EDConverter with the caller's parent, counter, prefix and suffix.
 */
package com.raltafen.cda.eprescription.converter;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.eprescription.converter.utility.EDConverter;
import com.raltafen.cda.eprescription.converter.utility.ReferencePrefix;
import com.raltafen.cda.eprescription.converter.utility.ReferenceSuffix;
import com.raltafen.clm.cda.gen.BL;
import com.raltafen.clm.cda.gen.IVLTS;
import com.raltafen.clm.cda.gen.IVXBTS;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.XActMoodDocumentObservation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * Creation of a linked observation
 */
public class ObservationLinkedConverter {

    public final static Logger logger = LogManager.getLogger(ObservationLinkedConverter.class);

    /**
     * Null flavor put on the low bound when the observation carries no usable date.
     */
    private final static String UNKNOW = "UNK";

    public static POCDMT000040Observation populateObservation(Entry entry, Object parent, RefCounter refCounter, ReferencePrefix refPrefix, ReferenceSuffix refSuffix) {
        logger.debug("populateObservationLinked");
        ObjectFactory factory = new ObjectFactory();
        // The cast assumes the caller passes only linked observations; RelationShipConverter
        // checks the type before calling, and any other Entry throws ClassCastException here.
        Observation.Linked observationLinked = (Observation.Linked) entry;

        POCDMT000040Observation poob = factory.createPOCDMT000040Observation();
        poob.setMoodCode(XActMoodDocumentObservation.fromValue(observationLinked.getMoodCode()));
        poob.getClassCode().add(observationLinked.getClassCode());
        poob.setCode(CodeConverter.convertToCD(observationLinked.getCode()));
        //by default completed
        poob.setStatusCode(Status.COMPLETED.getCs());

        if (observationLinked.getId() != null) {
            poob.getId().add(IdConverter.convert(observationLinked.getId()));
        }

        // Holds the interval from either time branch below, and stays null when the effective time
        // is neither limited nor unique.
        EffectiveTime.Limited timeLimited = null;

        if (observationLinked.getEffectiveTime() instanceof EffectiveTime.Limited) {
            timeLimited = (EffectiveTime.Limited) observationLinked.getEffectiveTime();
            poob.setEffectiveTime(TimeConverter.convertToIVLTS(timeLimited));
            TimeConverter.convertAndFormatDate(timeLimited);
        }

        //in case we have an unique date as time value
        if (observationLinked.getEffectiveTime() instanceof EffectiveTime.Unique) {
            EffectiveTime.Unique timeUnique = (EffectiveTime.Unique) observationLinked.getEffectiveTime();
            // A single date is carried as an interval holding only its low bound, so it goes
            // through the same convertToIVLTS call as the limited case.
            timeLimited = new EffectiveTimeFactory.EffectiveTimeLimitedImpl();
            try {
                timeLimited.setLow(timeUnique.getValue());
            } catch (CDAException ex) {
                // A date that setLow rejects stops the conversion, and the caller gets it.
                throw new RuntimeException(ex);
            }

            poob.setEffectiveTime(TimeConverter.convertToIVLTS(timeLimited));
        }

        //if date in low and high is not available then we cannot add anything inside the effective time
        if (poob.getEffectiveTime() == null || poob.getEffectiveTime().getRest() == null
                || poob.getEffectiveTime().getRest().isEmpty()) {
            //no date available => we add a nullflavor UNK
            IVXBTS ivxbLow = factory.createIVXBTS();
            // Reached when neither branch ran or the converted interval has no parts; the low
            // bound then holds only the UNK null flavor and no value, so the effective time is
            // never left empty.
            ivxbLow.getNullFlavor().add(UNKNOW);
            IVLTS ivlts = factory.createIVLTS();
            ivlts.getRest().add(factory.createIVLTSLow(ivxbLow));
            poob.setEffectiveTime(ivlts);
        }

        //template id is optional
        if (observationLinked.getTemplateId() != null) {
            for (String strIdTemp : observationLinked.getTemplateId()) {
                poob.getTemplateId().add(IdConverter.convert(strIdTemp, null));
            }
        }

        BL bl = factory.createBL();
        bl.setValue(observationLinked.getValue());

        poob.getValue().add(bl);

        //Display the value of the observation
        String strValue = "Non";
        // getValue is read as a boolean both for the BL value and for choosing the displayed word,
        // so true shows "Oui" and false shows "Non".
        if (observationLinked.getValue()) {
            strValue = "Oui";
        }
        poob.setText(EDConverter.prepareNarrativePart(strValue, parent, refCounter, null, refPrefix, refSuffix));

        return poob;
    }
}
