/*
 * Standalone substitution entry that behaves like SubstitutionFactory.SubsitutionImpl: it holds a
 * Code and a motif, and resolves a string code against the substitution nomenclature.
 * Substitution's @JsonDeserialize names the nested factory class, so Jackson builds this class
 * only when asked for it by its own type.
 */
package com.raltafen.cda.eprescription.sections.prescriptionMedicament;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

public class SubstitutionImpl extends EntryAbs implements Substitution{

    private Code code;
    private String motif;

    public SubstitutionImpl(){}

    public SubstitutionImpl(String code, String motif){
        // A lookup failure surfaces as an unchecked RuntimeException; construction stops before
        // the motif is set.
        try {
            setCode(code);
        } catch (CDAException e) {
            throw new RuntimeException(e);
        }
        setMotif(motif);
    }

    /**
     * When Jackson deserializes this class, it builds CodeFactory.DefaultImpl for the code
     * property.
     */
    @Override
    @JsonDeserialize(as= CodeFactory.DefaultImpl.class)
    public Code getCode() {
        return this.code;
    }

    @Override
    public Nomenclature getSubstitutionCodes() throws CDAException {
        return CodesLoader.getInstance().load(NomenclatureAns.ACT_SUBSTANCE_ADMIN_SUBSTITUTION_CODES);
    }

    @Override
    public String getMotif() {
        return this.motif;
    }

    /**
     * Resolves the string through the nomenclature and CodeFactory, then delegates to
     * setCode(Code); on a CDAException the stored code is left unchanged.
     */
    @Override
    public void setCode(String code) throws CDAException {
        setCode(CodeFactory.createCode(getSubstitutionCodes(), code));
    }

    @Override
    public void setCode(Code code) {
        this.code=code;
    }

    @Override
    public void setMotif(String motif) {
        this.motif=motif;
    }
}
