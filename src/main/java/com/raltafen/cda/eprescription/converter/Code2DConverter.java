/*
 * Builds a CDA observationMedia element that carries a 2D code image as base64 JPEG content, and
 * reads that content back into a Code2DEprescription. populateObservationMedia sets fixed class
 * and mood codes and a fixed ID attribute, adds each given template ID, and wraps the entry's
 * value in an ED. When the target is a renderMultiMedia element, it also registers the media as
 * one of that element's referenced objects. convertPocEntryToCode2D does the reverse and reads
 * only the media's value content.
 */
package com.raltafen.cda.eprescription.converter;

import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.eprescription.sections.code2d.Code2DEprescription;
import com.raltafen.cda.eprescription.sections.code2d.Code2dEprescriptionFactory;
import com.raltafen.clm.cda.gen.BinaryDataEncoding;
import com.raltafen.clm.cda.gen.ED;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040ObservationMedia;
import com.raltafen.clm.cda.gen.StrucDocRenderMultiMedia;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Converter dedicated to the 2D code observation media component.
 */
public class Code2DConverter {

    /**
     * LOGGER.
     */
    public static final Logger logger = LogManager.getLogger(Code2DConverter.class);

    /**
     * Object factory.
     */
    protected static ObjectFactory factory = new ObjectFactory();


    /**
     * CLASSCODE_OBSERVATION_MEDIA.
     */
    public static final String CLASSCODE_OBSERVATION_MEDIA = "OBS";
    /**
     * MOOD_CODE_OBSERVATION_MEDIA.
     */
    public static final String MOOD_CODE_OBSERVATION_MEDIA = "EVN";
    /**
     * ID_OBSERVATION_MEDIA.
     */
    public static final String ID_OBSERVATION_MEDIA = "Code2dPDF";

    /**
     *  Populate observation media.
     * @param entry      The entry code 2D eprescription object.
     * @param templateid the template id of the observation media
     * @param tableMedia  The media component object.
     * @return POCDMT000040ObservationMedia.
     */
    public static POCDMT000040ObservationMedia populateObservationMedia(final Entry entry, final String[] templateid, final Object tableMedia) {

        logger.debug("populateObservationMedia");
        final POCDMT000040ObservationMedia observationMedia = factory.createPOCDMT000040ObservationMedia();

        observationMedia.getClassCode().add(CLASSCODE_OBSERVATION_MEDIA);
        observationMedia.getMoodCode().add(MOOD_CODE_OBSERVATION_MEDIA);
        // The ID is the same constant on every call, so two media built into one document share
        // it.
        observationMedia.setIDAttr(ID_OBSERVATION_MEDIA);

        // Any Entry that is not a Code2DEprescription throws ClassCastException here.
        Code2DEprescription code2dEprec = (Code2DEprescription) entry;


        for (String templateId : templateid) {
            observationMedia.getTemplateId().add(IdConverter.convert(templateId, null));
        }

        ED value = factory.createED();
        value.setMediaType("image/jpeg");
        value.setRepresentation(BinaryDataEncoding.B_64);

        // The content is stored as given and is not checked or encoded here; only the media type
        // and base64 representation set above declare how it is to be read.
        value.setContent(code2dEprec.getValue());

        observationMedia.setValue(value);

        // For any other target, null included, the media is still returned but is not added to a
        // rendering element.
        if (tableMedia instanceof StrucDocRenderMultiMedia) {
            ((StrucDocRenderMultiMedia) tableMedia).getReferencedObject().add(observationMedia);
        }

        return observationMedia;
    }

    /**
     * Converts a POCDMT000040Entry to a Code2DEprescription.
     *
     * @param entry POCDMT000040Entry
     * @return Code2DEprescription
     */
    public static Code2DEprescription convertPocEntryToCode2D(final POCDMT000040Entry entry) {
        // Only the value content is read back, so class, mood and template IDs are not checked; an
        // entry with no observationMedia or no value throws NullPointerException.
        return Code2dEprescriptionFactory.create(entry.getObservationMedia().getValue().getContent());
    }

}
