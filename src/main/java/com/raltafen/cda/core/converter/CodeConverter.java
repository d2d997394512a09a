/*
 * Copies coded values between the model's Code types and the generated CD and CE classes. Code,
 * code system, system name and display name move one to one, and a medical code's translations
 * become nested CD translations. Reading back turns a CD into a plain code and a CE into a medical
 * code.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.CE;
import com.raltafen.clm.cda.gen.ObjectFactory;

/**
 * Valeurs codées du modèle vers les CD/CE du CDA, et retour. Les traductions d'un code
 * médical deviennent des translation.
 */
public class CodeConverter {

    private static final ObjectFactory factory = new ObjectFactory();

    private CodeConverter() {
        // classe utilitaire
    }

    /** null pour un code absent. */
    public static CD convertToCD(Code code) {
        return code == null ? null : fill(factory.createCD(), code);
    }

    /** null pour un code absent. */
    public static CE convertToCE(Code code) {
        return code == null ? null : fill(factory.createCE(), code);
    }

    /**
     * Generic over CD so that a CE, which the factory makes as a CD subtype, is filled by the same
     * steps. Each translation goes through convertToCD, so a medical translation brings its own
     * translations along.
     */
    private static <T extends CD> T fill(T cd, Code code) {
        cd.setCode(code.getCode());
        cd.setCodeSystem(code.getCodeSystem());
        cd.setCodeSystemName(code.getCodeSystemName());
        cd.setDisplayName(code.getDisplayName());
        if (code instanceof Code.Medical medical) {
            for (Code translation : medical.getTranslations()) {
                cd.getTranslation().add(convertToCD(translation));
            }
        }
        return cd;
    }

    /** null pour un code absent. */
    public static Code.Default convert(CD cd) {
        return cd == null ? null : CodeFactory.createCode(cd.getCode(), cd.getCodeSystem(), cd.getCodeSystemName(), cd.getDisplayName());
    }

    /** null pour un CE absent. */
    public static Code.Medical convertMedical(CE ce) {
        if (ce == null) {
            return null;
        }
        Code.Medical medical = new CodeFactory.MedicalImpl(ce.getCode(), ce.getCodeSystem(), ce.getCodeSystemName(), ce.getDisplayName());
        for (CD translation : ce.getTranslation()) {
            // Each translation comes back as a plain Code.Default built from its four fields.
            medical.getTranslations().add(convert(translation));
        }
        return medical;
    }
}
