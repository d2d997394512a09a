/*
 * Maps a DocumentAttache to a CDA entry that wraps an observationMedia and back again. The PDF
 * travels as base64 text in an ED value. The media's ID attribute comes from the caller so that
 * the narrative can point to it.
 */
package com.raltafen.cda.core.entry.documentAttache;

import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.clm.cda.gen.BinaryDataEncoding;
import com.raltafen.clm.cda.gen.ED;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040ObservationMedia;

/**
 * Passage d'un document joint à l'observationMedia qui le porte, et retour.
 */
public class DocumentAttacheMapper {

    private static final ObjectFactory factory = new ObjectFactory();

    private DocumentAttacheMapper() {
        // classe utilitaire
    }

    /** @param mediaId l'attribut ID de l'observationMedia, que le narratif référence */
    public static POCDMT000040Entry documentAttacheToPocEntry(DocumentAttache documentAttache, String mediaId) {
        // The media always has classCode OBS and moodCode EVN.
        POCDMT000040ObservationMedia media = factory.createPOCDMT000040ObservationMedia();
        media.getClassCode().add("OBS");
        media.getMoodCode().add("EVN");
        media.setIDAttr(mediaId);
        // The id element is added only when the attachment has an identifier.
        if (documentAttache.getId() != null) {
            media.getId().add(IdConverter.convert(documentAttache.getId()));
        }
        ED value = factory.createED();
        // The media type and the B64 representation are fixed, so the content string is written as
        // given and must already be base64.
        value.setMediaType("application/pdf");
        value.setRepresentation(BinaryDataEncoding.B_64);
        value.setContent(documentAttache.getValue());
        media.setValue(value);

        POCDMT000040Entry entry = factory.createPOCDMT000040Entry();
        entry.setObservationMedia(media);
        return entry;
    }

    public static DocumentAttache pocEntryToDocumentAttache(POCDMT000040Entry entry) {
        POCDMT000040ObservationMedia media = entry.getObservationMedia();
        // This expects an entry that carries an observationMedia with a value; the ID attribute,
        // class code and mood code are not read back.
        return new DocumentAttache(IdConverter.convert(media.getId()), media.getValue().getContent());
    }
}
