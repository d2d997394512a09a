/*
 * Entry that carries one Code. @JsonSetter marks setCode as the setter Jackson uses for the code
 * property, and Jackson builds ReferenceInterneFactory.ReferenceInterneImpl for this type.
 */
package com.raltafen.cda.eprescription.sections.prescriptionMedicament;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Entry;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = ReferenceInterneFactory.ReferenceInterneImpl.class)
public interface ReferenceInterne extends Entry {

    Code getCode();

    @JsonSetter
    void setCode(Code code);
}
