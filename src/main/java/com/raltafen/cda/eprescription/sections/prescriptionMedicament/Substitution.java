/*
 * Entry holding a substitution code and a free-text motif. The code can be set as a Code, or as a
 * string resolved against the substitution nomenclature. Jackson builds
 * SubstitutionFactory.SubsitutionImpl for this type.
 */
package com.raltafen.cda.eprescription.sections.prescriptionMedicament;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.exception.CDAException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as=SubstitutionFactory.SubsitutionImpl.class)
public interface Substitution extends Entry {
    Code getCode();
    /**
     * Keeps the nomenclature lookup out of JSON output, where this getter would otherwise become a
     * property and trigger a load on each serialization.
     */
    @JsonIgnore
    Nomenclature getSubstitutionCodes() throws CDAException;
    String getMotif();
    /**
     * With two setCode overloads present, this marks the Code one for Jackson, so JSON input never
     * goes through the string lookup.
     */
    @JsonSetter
    void setCode(Code code);
    void setCode(String code) throws CDAException;
    void setMotif(String motif);
}
