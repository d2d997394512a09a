/*
 * Defines the XML contract for one document type: three unmarshall overloads taking a string,
 * bytes or a stream, and marshall back to a string. Every failure is reported as CDAException.
 */
package com.raltafen.cda.core.marshaller;

import com.raltafen.cda.core.exception.CDAException;

import java.io.InputStream;

/**
 * Écrit un document en XML CDA et le relit.
 *
 * @param <T> le type de document
 */
public abstract class CdaMarshaller<T> {

    /** La classe des documents relus. */
    protected final Class<?> type;

    protected CdaMarshaller(Class<?> type) {
        this.type = type;
    }

    public abstract T unmarshall(String document) throws CDAException;

    public abstract T unmarshall(byte[] document) throws CDAException;

    public abstract T unmarshall(InputStream document) throws CDAException;

    public abstract String marshall(T cda) throws CDAException;
}
