/*
 * Keeps the mixed text of a binary-data element as a list of strings and exposes it as one string.
 * The representation reads as TXT when none is set.
 */
package com.raltafen.clm.cda.gen;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlMixed;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written class of the schema's mixed type BIN (bound by src/main/xjb/cda.xjb): xjc would
 * drop its text, so ED and ST keep it here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BIN", propOrder = { "content" })
@XmlSeeAlso({ ED.class })
public abstract class BIN extends ANY {

    @XmlMixed
    protected List<String> content;

    @XmlAttribute(name = "representation")
    protected BinaryDataEncoding representation;

    /** The text of the element, or null when it has none. */
    public String getContent() {
        // Pieces are rejoined with no separator, so a list of a and b gives ab. A null or empty
        // list gives null.
        return (content == null || content.isEmpty()) ? null : String.join("", content);
    }

    public void setContent(String value) {
        // A new list replaces any earlier text. Null leaves the list empty, so getContent returns
        // null, while an empty string is kept and read back as "".
        content = new ArrayList<>();
        if (value != null) {
            content.add(value);
        }
    }

    public BinaryDataEncoding getRepresentation() {
        // Field access means JAXB reads the raw field, so an unset representation is written with
        // no attribute even though this getter reports TXT.
        return representation == null ? BinaryDataEncoding.TXT : representation;
    }

    public void setRepresentation(BinaryDataEncoding value) {
        this.representation = value;
    }
}
