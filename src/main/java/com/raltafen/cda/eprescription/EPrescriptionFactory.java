/*
 * Builds ePrescription documents and holds their implementation. Every creation path ends in
 * create, which stamps the ePrescription type code, title and template ids onto the
 * AdministrativeInfo it is given and wraps it in an EPrescriptionImpl. The root/extension variants
 * first build an empty AdministrativeInfo, and the author variant then asks the new document for a
 * revision. The implementation builds its sections once per instance in final fields and turns
 * itself into text through EPrescriptionMarshaller. Both classes point the shared CodesLoader
 * instance at this package's resource path when they are initialised.
 */
package com.raltafen.cda.eprescription;

import com.raltafen.cda.core.api.AbstractCdaStructured;
import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.AdministrativeInfoFactory;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.marshaller.CdaJsonMarshaller;
import com.raltafen.cda.core.section.CdaSection;
import com.raltafen.cda.core.section.CdaSectionFactory;
import com.raltafen.cda.eprescription.marshaller.EPrescriptionMarshaller;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Factory regroupant les outils pour manipuler les objets ePrescription.
 *
 */
public class EPrescriptionFactory {

    private static final Logger logger = LogManager.getLogger(EPrescriptionFactory.class.getName());

    /** CONSTRUCTEUR PAR DEFAUT */
    private EPrescriptionFactory() {
        // Thrown so that even reflective construction fails; the class is only meant for its
        // static methods.
        throw new IllegalStateException("Utility class");
    }

    /** chemin generique des codeSystem pour le package */
    public static final String PATH_PACKAGE = "com/raltafen/cda/eprescription";
    // Mise à jour des chemins relatifs au CodeSystem dans le package
    static {
        // Runs once when the class is initialised. CodesLoader is a single shared instance, so
        // later lookups through it use this path until something sets it again.
        CodesLoader.getInstance().setResourcePath(PATH_PACKAGE);
    }

    /**
     * Permet de créer une instance d'ePrescription vide puis d'en créer une nouvelle révision pour l'auteur donné
     *
     * @throws CDAException
     */
    public static EPrescription createEmptyWithStructuredSection(final String CDA_ROOT, final String CDA_EXTENSION,
            final Author AUTHOR) throws CDAException {
        // Order matters: the header is stamped inside createEmpty before the revision is requested
        // for AUTHOR on the finished document.
        EPrescription ePrescription = createEmptyWithStructuredSection(CDA_ROOT, CDA_EXTENSION);
        ePrescription.createNewRevision(AUTHOR);
        return ePrescription;
    }

    /**
     * Permet de créer une instance d'ePrescription vide
     *
     * @throws CDAException
     */
    private static EPrescription createEmptyWithStructuredSection(final String CDA_ROOT, final String CDA_EXTENSION)
            throws CDAException {
        return EPrescriptionFactory.createEmpty(CDA_ROOT, CDA_EXTENSION);
    }

    /**
     * Permet de créer une instance d'ePrescription
     *
     * @param CDA_ROOT
     * @param CDA_EXTENSION
     * @throws CDAException
     */
    public static EPrescription createEmpty(final String CDA_ROOT, final String CDA_EXTENSION) throws CDAException {

        // Builds an empty AdministrativeInfo carrying the given root and extension, then hands it
        // to create for the ePrescription header.
        return create(AdministrativeInfoFactory.createEmpty(CDA_ROOT, CDA_EXTENSION));
    }

    /**
     * Permet de créer une instance d'ePrescription vide
     *
     * @throws VMException
     */
    public static EPrescription createEmpty() throws VMException {
        return create(AdministrativeInfoFactory.createEmpty());
    }

    /**
     * Permet de créer une instance d'ePrescription à partir d'infos administratives
     *
     * @param administrativeInfo
     */
    public static EPrescription create(AdministrativeInfo administrativeInfo) throws VMException {
        logger.info("EPrescription.createEmpty");
        // Mutates the caller's AdministrativeInfo in place before the document wraps it, so the
        // object the caller holds gains the ePrescription header too.
        setSpecificHeaderForCdaEPrescription(administrativeInfo);
        return new EPrescriptionImpl(administrativeInfo);
    }

    /**
     * Met à jour les balises du CDA qui lui sont spécifiques
     *
     * @param administrativeInfo
     */
    public static void setSpecificHeaderForCdaEPrescription(AdministrativeInfo administrativeInfo) {
        // The type code is LOINC 57833-6 with its display name, all taken from
        // EPrescriptionConstants.
        administrativeInfo.setTypeCode(CodeFactory.createCode(EPrescriptionConstants.TYPE_CODE, EPrescriptionConstants.TYPE_CODE_CODE_SYSTEM,
                EPrescriptionConstants.CODE_SYSTEM_NAME, EPrescriptionConstants.DISPLAY_NAME));
        administrativeInfo.setTitle(EPrescriptionConstants.TITLE);
        // Appends rather than replaces: ids already present stay, and calling this twice on the
        // same object adds the three document template ids a second time.
        administrativeInfo.getTemplateIds().addAll(EPrescriptionConstants.DOCUMENT_TEMPLATES_ID);
    }

    // ---------------------------------- IMPLEMENTATION
    /**
     * Implementation d'une {@link EPrescription}.
     *
     */
    public static class EPrescriptionImpl extends AbstractCdaStructured implements EPrescription {

        /**
         * Header values kept on the document itself; each stays null until its setter is called.
         */
        private String prescriptionSubType;

        private Boolean isHomePerformed;

        private Boolean isEmergencyPrescription;

        private Boolean isMilitaryAffection;

        @JsonProperty("code2D") // the name getCode2D writes, so the JSON reads back into this field
        private final EPrescriptionSection.Code2DSection code2DSection = new EPrescriptionSectionFactory.Code2DSectionImpl();

        /**
         * Sections are created with each instance and the fields are final, so getters always
         * return the same object. Callers fill a section in place rather than replacing it.
         */
        private final EPrescriptionSection.PrescriptionMedicament prescriptionMedicament = new EPrescriptionSectionFactory.PrescriptionMedicamentImpl();

        private final EPrescriptionSection.DispositifMedicaux dispositifMedicaux;

        private final CdaSection.PdfEncapsuleSection pdfEncapsule = new CdaSectionFactory.PdfEncapsuleSectionImpl();

        static {
            // Repeats the outer static block because initialising this nested class (for instance
            // when Jackson builds it from JSON) does not initialise EPrescriptionFactory.
            CodesLoader.getInstance().setResourcePath(PATH_PACKAGE);
        }

        // ******** CONSTRUCTEURS

        public EPrescriptionImpl() throws VMException {
            // No-argument constructor, the one Jackson uses for JSON read through the interface's
            // JsonDeserialize. Unlike create, it does not call
            // setSpecificHeaderForCdaEPrescription, so the header is whatever the JSON supplies.
            super(AdministrativeInfoFactory.createEmpty());
            dispositifMedicaux = new EPrescriptionSectionFactory.DispositifMedicauxImpl();
        }

        /**
         * Used by create after the header has been stamped on administrativeInfo.
         */
        public EPrescriptionImpl(AdministrativeInfo administrativeInfo) throws VMException {
            super(administrativeInfo);
            dispositifMedicaux = new EPrescriptionSectionFactory.DispositifMedicauxImpl();
        }

        @Override
        public String getPrescriptionSubType() {
            return prescriptionSubType;
        }

        @Override
        public void setPrescriptionSubType(String prescriptionSubType) {
            this.prescriptionSubType = prescriptionSubType;
        }

        @Override
        public Boolean isHomePerformed() {
            return isHomePerformed;
        }

        @Override
        public void setHomePerformed(Boolean isHomePerformed) {
            this.isHomePerformed = isHomePerformed;
        }

        @Override
        public Boolean isEmergencyPrescription() {
            return isEmergencyPrescription;
        }

        @Override
        public void setEmergencyPrescription(Boolean isEmergencyPrescription) {
            this.isEmergencyPrescription = isEmergencyPrescription;
        }

        @Override
        public Boolean isMilitaryAffection() {
            return isMilitaryAffection;
        }

        @Override
        public void setMilitaryAffection(Boolean isMilitaryAffection) {
            this.isMilitaryAffection = isMilitaryAffection;
        }

        @Override
        public EPrescriptionSection.Code2DSection getCode2D() throws VMException {
            return code2DSection;
        }

        @Override
        public EPrescriptionSection.PrescriptionMedicament getPrescriptionMedicament() throws VMException {
            return prescriptionMedicament;
        }

        @Override
        public EPrescriptionSection.DispositifMedicaux getDispositifMedicaux() throws VMException {
            return dispositifMedicaux;
        }

        @Override
        public CdaSection.PdfEncapsuleSection getPdfEncapsule() throws VMException {
            return pdfEncapsule;
        }

        @Override
        @JsonIgnore
        public String toString() {
            String toString = "EPrescription={";

            // Only the patient part of the header is printed; with no AdministrativeInfo the
            // result is just EPrescription={}.
            if (getAdministrativeInfo() != null) {
                toString += "patient={" + getAdministrativeInfo().getPatient() + "}";
            }

            toString += "}";
            return toString;
        }

        @Override
        @JsonIgnore
        protected CdaJsonMarshaller getCdaMarshaller() {
            // The marshaller receives the runtime class, which for a subclass is the subclass
            // rather than EPrescriptionImpl.
            return new CdaJsonMarshaller(getClass());
        }

        @Override
        @JsonIgnore
        public String getAsString() throws VMException, AdministrativeInfoException {
            try {
                // Text output is delegated to EPrescriptionMarshaller. A CDAException is rethrown
                // as VMException carrying only its message, so its cause and stack trace are not
                // kept.
                return new EPrescriptionMarshaller<EPrescription>().marshall(this);
            } catch (CDAException e) {
                throw new VMException(e.getMessage());
            }
        }
    }

}
