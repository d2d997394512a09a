/*
 * Converts documents to and from JSON with one shared ObjectMapper that leaves null fields out.
 * The class to read into is fixed per instance by the constructor.
 */
package com.raltafen.cda.core.marshaller;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.exception.CDAException;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Écrit un document en JSON et le relit dans la classe donnée. Les valeurs nulles ne sont pas
 * écrites.
 */
public class CdaJsonMarshaller {

    private static final ObjectMapper MAPPER = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private final Class<?> type;

    public CdaJsonMarshaller(Class<?> type) {
        this.type = type;
    }

    public String marshall(Object cda) throws CDAException {
        try {
            // marshall accepts any Object; the constructor's type plays no part in writing.
            return MAPPER.writeValueAsString(cda);
        } catch (JsonProcessingException e) {
            throw new CDAException("Écriture JSON impossible : " + e.getMessage(), e);
        }
    }

    /** @throws CDAException si le JSON est mal formé ou ne décrit pas un document de ce type */
    public Cda unmarshall(String doc) throws CDAException {
        try {
            // If the constructor's type does not implement Cda, this cast throws
            // ClassCastException rather than CDAException.
            return (Cda) MAPPER.readValue(doc, type);
        } catch (JsonProcessingException e) {
            throw new CDAException("Lecture JSON impossible : " + e.getMessage(), e);
        }
    }
}
