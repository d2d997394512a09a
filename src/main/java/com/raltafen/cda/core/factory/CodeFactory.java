/*
 * Creates coded values: empty, from explicit fields, or looked up in one or several nomenclatures.
 * It also defines DefaultImpl, a mutable code, and MedicalImpl, which adds translations and a
 * parent entry. A lookup takes the system, system name and display name from the nomenclature, and
 * a null display name means the code is absent.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.exception.CDAException;

import java.util.ArrayList;
import java.util.List;

/**
 * Création des valeurs codées, libres ou prises dans une nomenclature.
 */
public class CodeFactory {

    private CodeFactory() {
        // classe utilitaire
    }

    public static Code.Default createCode() {
        return new DefaultImpl();
    }

    /**
     * The values are stored as given, without any lookup.
     */
    public static Code.Default createCode(String code, String codeSystem, String codeSystemName, String displayName) {
        return new DefaultImpl(code, codeSystem, codeSystemName, displayName);
    }

    /**
     * Le code pris dans la nomenclature, avec son système et son libellé.
     *
     * @throws CDAException si la nomenclature ne contient pas le code
     */
    public static Code.Default createCode(Nomenclature nomenclature, String code) throws CDAException {
        // The display name lookup doubles as the membership test.
        String displayName = nomenclature.getDisplayName(code);
        if (displayName == null) {
            throw new CDAException("Code " + code + " absent de la nomenclature " + nomenclature.getCodeSystemName());
        }
        return createCode(code, nomenclature.getCodeSystem(), nomenclature.getCodeSystemName(), displayName);
    }

    /**
     * Le code pris dans la première nomenclature qui le contient.
     *
     * @throws CDAException si aucune ne le contient
     */
    public static Code.Default createCodeDefaultFromMultipleNomenclature(List<Nomenclature> nomenclatures, String code)
            throws CDAException {
        // The list order matters: the first nomenclature that knows the code wins, and an empty
        // list always throws.
        for (Nomenclature nomenclature : nomenclatures) {
            if (nomenclature.getDisplayName(code) != null) {
                // This looks the code up again, which cannot fail because the display name was
                // just found.
                return createCode(nomenclature, code);
            }
        }
        throw new CDAException("Code " + code + " absent des nomenclatures attendues");
    }

    /**
     * A mutable code that Jackson uses to read back a Code.
     */
    public static class DefaultImpl implements Code.Default {

        private String code;
        private String codeSystem;
        private String codeSystemName;
        private String displayName;

        public DefaultImpl() {
        }

        public DefaultImpl(String code, String codeSystem, String codeSystemName, String displayName) {
            this.code = code;
            this.codeSystem = codeSystem;
            this.codeSystemName = codeSystemName;
            this.displayName = displayName;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public String getCodeSystem() {
            return codeSystem;
        }

        @Override
        public void setCodeSystem(String codeSystem) {
            this.codeSystem = codeSystem;
        }

        @Override
        public String getCodeSystemName() {
            return codeSystemName;
        }

        @Override
        public void setCodeSystemName(String codeSystemName) {
            this.codeSystemName = codeSystemName;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        /**
         * This setter is not on the Code interface; it is used only through the implementation
         * class.
         */
        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }

    /**
     * Code d'un médicament ou d'un dispositif ; un code sans valeur propre peut être donné par
     * ses seules traductions.
     */
    public static class MedicalImpl extends DefaultImpl implements Code.Medical {

        /**
         * The list is final and returned directly, so translations are added through
         * getTranslations.
         */
        private final List<Code> translations = new ArrayList<>();
        private Entry parent;

        public MedicalImpl() {
        }

        /**
         * The translations list starts empty.
         */
        public MedicalImpl(String code, String codeSystem, String codeSystemName, String displayName) {
            super(code, codeSystem, codeSystemName, displayName);
        }

        @Override
        public List<Code> getTranslations() {
            return translations;
        }

        @Override
        public void setParent(Entry parent) {
            this.parent = parent;
        }
    }
}
