package com.raltafen.cda.eprescription.converter;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.converter.BodyConverter;
import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.ComponentConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TextSectionConverter;
import com.raltafen.cda.core.converter.UtilityConverter;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Section;
import com.raltafen.cda.core.entry.documentAttache.DocumentAttacheMapper;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.util.TextReference;
import com.raltafen.cda.eprescription.EPrescription;
import com.raltafen.cda.eprescription.EPrescriptionSection;
import com.raltafen.cda.eprescription.EPrescriptionSections;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040ClinicalDocument;
import com.raltafen.clm.cda.gen.POCDMT000040Component3;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040Section;
import com.raltafen.clm.cda.gen.POCDMT000040StructuredBody;
import com.raltafen.clm.cda.gen.StrucDocItem;
import com.raltafen.clm.cda.gen.StrucDocList;
import com.raltafen.clm.cda.gen.StrucDocParagraph;
import com.raltafen.clm.cda.gen.StrucDocRenderMultiMedia;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocText;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**Convertisseur entre le modèle EPrescription et le modèle du CDA.	Classe responsable de la conversion du corps du document EPrescription	entre les objets modèles du CDA et les objets de l'API EPrescription.	Cette classe étend BodyConverter et spécialise la logique de conversion	pour les spécificités de la prescription électronique.	Fonctionnalités principales :	<ul>	<li>Conversion du corps structuré du document</li>	<li>Gestion des sections spécialisées (Code2D, prescriptions, dispositifs médicaux)</li>	<li>Traitement des classes de codes spécifiques aux prescriptions</li>	<li>Gestion des références et liens entre sections</li>	</ul>	Architecture de conversion :	<ul>	<li><strong>Sections multiples</strong> : Code2D, prescription médicament, dispositifs médicaux</li>	<li><strong>Classes de code</strong> : CODE2D, PRESCRIPTION_MEDICAMENT, DISPOSITIF_MEDICAUX</li>	<li><strong>Entrées spécialisées</strong> : observationMedia, substanceAdministration, supply</li>	<li><strong>Références</strong> : Gestion des liens entre entrées et éléments du document</li>	</ul>	Sections supportées :	<ul>	<li><strong>Code2D</strong> : ObservationMedia pour les codes-barres</li>	<li><strong>Prescription médicament</strong> : SubstanceAdministration pour les médicaments</li>	<li><strong>Dispositifs médicaux</strong> : Supply pour les matériels</li>	<li><strong>PDF encapsulé</strong> : Document PDF intégré</li>	</ul>	@see BodyConverter */
public class EPrescriptionBodyConverter extends BodyConverter {

    /**
     * Shared by all instances; the debug calls below only trace progress and change no output.
     */
    public static final Logger logger = LogManager.getLogger(EPrescriptionBodyConverter.class.getName());

    /**Retour à la ligne*/
    public static final String SAUT_DE_LIGNE = "<br/>";

    /**Classe de code pour les entrées Code2D*/
    private static final String CLASSCODE_CODE2D = "CODE2D";
    /**Classe de code pour les entrées de prescription médicament*/
    private static final String CLASSCODE_PRESCRIPTION_MEDICAMENT = "PRESCRIPTION_MEDICAMENT";
    /**Classe de code pour les entrées de dispositifs médicaux*/
    private static final String CLASSCODE_DISPOSITIF_MEDICAUX = "DISPOSITIF_MEDICAUX";

    /**Factory principale pour la création des objets du CDA*/
    private final ObjectFactory factory = new ObjectFactory();

    /**Convertit un objet EPrescription vers un document clinique du modèle CDA.		Cette méthode orchestre la conversion du corps du document en mappant		les sections de prescription vers la structure correspondante du CDA.		@param cda Objet EPrescription source à convertir		@param pocdmt000040ClinicalDocument Document clinique cible du modèle CDA */
    @Override
    public void convertCdaToClinicalDocument(Cda cda, POCDMT000040ClinicalDocument pocdmt000040ClinicalDocument) {
        logger.debug("convert Medical Data");
        // Replaces any component already on the document, so the body is rebuilt on every call.
        pocdmt000040ClinicalDocument.setComponent(factory.createPOCDMT000040Component2());
        // The cast requires the Cda to be an EPrescription; any other type throws
        // ClassCastException.
        pocdmt000040ClinicalDocument.getComponent().setStructuredBody(createStructuredBody((EPrescription) cda));
    }

    /**Crée le corps structuré du document EPrescription à partir des sections présentes.		Cette méthode examine chaque section de l'EPrescription et, si elle contient des données,		crée le composant correspondant dans le CDA. Les sections sont ajoutées dans l'ordre.		@param ePrescription Modèle EPrescription source contenant les sections		@return Corps structuré du document contenant tous les composants créés */
    @SuppressWarnings("unchecked")
    private POCDMT000040StructuredBody createStructuredBody(EPrescription ePrescription) {
        logger.debug("convert StructuredBody");
        // This counter is shared only with the Code2D section. The medication and medical-device
        // sections each create their own, so their reference numbering starts over.
        RefCounter refCounter = new RefCounter();

        POCDMT000040StructuredBody structuredBody = factory.createPOCDMT000040StructuredBody();

        try {
            // Sections are added in this fixed order: Code2D, medications, medical devices,
            // encapsulated PDF. A null or empty section adds no component.
            if (ePrescription.getCode2D() != null && !ePrescription.getCode2D().isEmpty()) {
                logger.debug("adding code2D section");
                addComponent(structuredBody, createEPRescriptionCode2DComponent(ePrescription.getCode2D(), refCounter));
            }

            if (ePrescription.getPrescriptionMedicament() != null && !ePrescription.getPrescriptionMedicament().isEmpty()) {
                logger.debug("adding prescription medicament section");
                addComponent(structuredBody, createEPRescriptionPrescriptionMedicamentComponent(ePrescription.getPrescriptionMedicament()));
            }

            if (ePrescription.getDispositifMedicaux() != null && !ePrescription.getDispositifMedicaux().isEmpty()) {
                logger.debug("adding dispositif medicaux section");
                addComponent(structuredBody, createEPRescriptionDispositifMedicauxComponent(ePrescription.getDispositifMedicaux()));
            }

            // The PDF section is built by ComponentConverter, not by convertSection, so the
            // templates, text containers and class codes below do not apply to it.
            if (ePrescription.getPdfEncapsule() != null && ePrescription.getPdfEncapsule().isNotEmpty()) {
                logger.debug("adding pdf encapsulation section");
                addComponent(structuredBody,ComponentConverter.createComponent3(ePrescription.getPdfEncapsule()));
            }
        } catch (VMException e) {
            // A VMException from any section stops the conversion, and the caller gets it.
            throw new RuntimeException(e);
        }

        return structuredBody;
    }
    /**Ajoute un composant au corps structuré du document.		Cette méthode utilitaire vérifie que le composant n'est pas nul		avant de l'ajouter à la liste des composants du corps.		@param structuredBody Corps structuré du document cible		@param component Composant à ajouter (peut être null) */
    private void addComponent(POCDMT000040StructuredBody structuredBody, POCDMT000040Component3 component) {
        // Builders return null when a section could not be converted; such components are left out
        // of the body.
        if (component != null) {
            structuredBody.getComponent().add(component);
        }
    }

    /**Crée un composant pour la section Code2D du document EPrescription.		Cette méthode spécialise la création de composant pour les sections		contenant des codes 2D (codes-barres) avec la configuration appropriée.		@param code2DSection Section Code2D source		@param counter Compteur de références pour les entrées		@return Composant CDA pour la section Code2D */
    private POCDMT000040Component3 createEPRescriptionCode2DComponent(EPrescriptionSection.Code2DSection code2DSection, RefCounter counter) {
        POCDMT000040Component3 component3 = createComponent3(code2DSection, EPrescriptionSections.CODE2D, CLASSCODE_CODE2D, counter, true);

        // The section id comes from the first Code2D entry rather than from the section itself, so
        // this section must contain at least one entry.
        component3.getSection().setId(IdConverter.convert(code2DSection.getEntries().getFirst().getId()));

        if (component3.getSection() == null) {
            return null;
        }

        return component3;
    }

    /**Crée un composant pour la section prescription de médicaments.		Cette méthode configure spécifiquement le composant pour contenir		les données de prescription médicamenteuse avec les templates appropriés.		@param prescriptionMedicament Section prescription médicament source		@return Composant CDA pour la section prescription médicament */
    private POCDMT000040Component3 createEPRescriptionPrescriptionMedicamentComponent(EPrescriptionSection.PrescriptionMedicament prescriptionMedicament) {
        // A fresh counter per call means medication references never continue from the Code2D
        // numbering.
        RefCounter counter = new RefCounter();
        POCDMT000040Component3 component3 = createComponent3(prescriptionMedicament, EPrescriptionSections.PRESCRIPTION, CLASSCODE_PRESCRIPTION_MEDICAMENT, counter, false);

        if (component3.getSection() == null) {
            return null;
        }

        return component3;
    }

    /**Crée un composant pour la section dispositifs médicaux.		Cette méthode configure le composant pour contenir les données		de prescription de dispositifs médicaux avec les classes de code appropriées.		@param medicaux Section dispositifs médicaux source		@return Composant CDA pour la section dispositifs médicaux */
    private POCDMT000040Component3 createEPRescriptionDispositifMedicauxComponent(EPrescriptionSection.DispositifMedicaux medicaux) {
        RefCounter counter = new RefCounter();

        POCDMT000040Component3 component3 = createComponent3(medicaux, EPrescriptionSections.DISPOSITF_MEDICAUX, CLASSCODE_DISPOSITIF_MEDICAUX, counter, false);

        if (component3.getSection() == null) {
            return null;
        }

        return component3;
    }

    /**Crée un composant CDA générique à partir d'une section EPrescription.		Cette méthode crée le composant et y place la section convertie.		@param section Section EPrescription source générique		@param ePrescriptionSection Section de référence avec métadonnées		@param classCode Code de classe pour le type de section		@param counter Compteur de références pour les entrées		@param parseId Indique si c'est une section Code2D		@return Composant CDA complet avec section convertie */
    private POCDMT000040Component3 createComponent3(Section section, EPrescriptionSections ePrescriptionSection, String classCode, RefCounter counter, boolean parseId) {
        logger.debug("createComponent3");
        POCDMT000040Component3 component3 = factory.createPOCDMT000040Component3();
        // The last flag is true only for Code2D. It selects a renderMultiMedia text container
        // instead of a list or table.
        component3.setSection(convertSection(section, ePrescriptionSection, classCode, counter, parseId));
        return component3;
    }

    /**Record encapsulant les paramètres de contexte pour la conversion de sections.		Cette classe immutable regroupe les paramètres nécessaires à la conversion		de sections pour éviter une liste de paramètres trop longue.		@param classCode Code de classe pour le type de section		@param isTextRequired Indique si le contenu textuel est requis		@param useTable Indique si une table doit être utilisée		@param isCode2DSection Indique si c'est une section Code2D		@param counter Compteur de références pour les entrées */
    private record SectionContext(
            String classCode,
            boolean isTextRequired,
            boolean useTable,
            boolean isCode2DSection,
            RefCounter counter
    ) {}

    /**Convertit une section EPrescription en section CDA conforme au standard HL7.		Cette méthode avancée traite la conversion complète d'une section, incluant		les métadonnées, le contenu structuré, et les entrées. Elle gère les cas		de sections structurées et non structurées selon le type de section.		@param source Section EPrescription source à convertir		@param sectionMetadata Métadonnées de section issues de la configuration		@param classCode Code de classe pour le type de contenu		@param counter Compteur de références pour la numérotation des entrées		@param isCode2DSection Indique si c'est une section spécialisée Code2D		@return Section CDA complète et conforme au standard */
    private POCDMT000040Section convertSection(Section source,
                                               EPrescriptionSections sectionMetadata,
                                               String classCode,
                                               RefCounter counter,
                                               boolean isCode2DSection) {
        // Log arguments are evaluated even when debug is off, so source and source.getCode() must
        // be non-null on entry.
        logger.debug("convertSection {}", source.getCode().getCode());

        // Construction des composants de la section

        Code.Default code = CodeFactory.createCode(
                sectionMetadata.code().getCode(),
                sectionMetadata.code().getCodeSystem(),
                sectionMetadata.code().getCodeSystemName(),
                sectionMetadata.code().getCodeName()
        );

        // Groups the per-section flags from the metadata with the shared counter, so the helpers
        // below take one argument instead of five.
        SectionContext context = new SectionContext(
                classCode,
                sectionMetadata.isTextRequired(),
                sectionMetadata.isUseTable(),
                isCode2DSection,
                counter
        );

        return convertSection(source, code, sectionMetadata.label(), sectionMetadata.templates(),
                sectionMetadata.entryTemplates(), context);
    }

    /**Convertit les données d'une section selon le standard CDA.		Cette méthode centrale assemble tous les composants de la section		en orchestrant la création des différentes parties du document CDA.		@param source Section EPrescription source		@param code Code de section selon la nomenclature		@param tag Titre de la section		@param templateIds Templates de structure de section		@param entryTemplateIds Templates de structure des entrées		@param context Contexte de conversion regroupant les paramètres		@return Section CDA complète et structurée */
    private POCDMT000040Section convertSection(Section source,
                                               Code code,
                                               String tag,
                                               String[] templateIds,
                                               String[] entryTemplateIds,
                                               SectionContext context) {
        logger.debug("convertSection {} {} {}",
                (code != null)?((code.getCode() != null)?code.getCode():""):"",
                (tag != null)?tag:"",
                (context.classCode != null)?context.classCode:"");

        // A null source yields a null section, and the component builders then return null.
        if (source == null) {
            return null;
        }

        // Construction des métadonnées de section
        POCDMT000040Section section = buildPocSection(source, code, tag, templateIds);

        // Traitement du conteneur de texte structuré
        Object structDocContainer = resolveStrucDocContainer(context);

        // Traitement des entrées structurées
        List<Object> structDocTables = processEntries(source, section, structDocContainer, entryTemplateIds, context);

        // Application du contenu textuel
        applyTextContent(source, section, structDocContainer, structDocTables);

        logger.debug("return section {}",(section.getCode() != null)?((section.getCode().getCode() != null)?section.getCode().getCode():""):"");

        return section;
    }

    /**
     * Builds the section header: code, title, id and one templateId per entry of templateIds. A
     * null templateIds array adds no templateId.
     */
    private POCDMT000040Section buildPocSection(Section source, Code code, String tag, String[] templateIds) {
        POCDMT000040Section section = factory.createPOCDMT000040Section();
        section.setCode(CodeConverter.convertToCE(code));
        section.setTitle(UtilityConverter.convertToST(tag));
        section.setId(IdConverter.convert(source.getId()));

        if (templateIds != null) {
            for (String templateId : templateIds) {
                section.getTemplateId().add(IdConverter.convert(templateId, null));
            }
        }
        return section;
    }

    /**
     * Picks the narrative container. It is null when the metadata does not require text, a
     * renderMultiMedia for Code2D, and otherwise a table or a list depending on the metadata.
     */
    private Object resolveStrucDocContainer(SectionContext context) {
        if (!context.isTextRequired()) return null;

        if (context.isCode2DSection()) {
            return factory.createStrucDocRenderMultiMedia();
        }
        return context.useTable() ? factory.createStrucDocTable() : factory.createStrucDocList();
    }

    /**
     * Converts entries into section.entry and fills the narrative container as a side effect.
     * Tables are returned only for medication sections; otherwise the list is empty.
     */
    private List<Object> processEntries(Section source, POCDMT000040Section section,
                                        Object structDocContainer, String[] entryTemplateIds,
                                        SectionContext context) {
        List<Object> tables = new ArrayList<>();
        // A non-structured section is treated as Section.Text. Its HTML entities are unescaped and
        // the text goes into one paragraph. applyTextContent overwrites this text when the section
        // has HTML content or a container exists.
        if (!source.isStructured()) {
            logger.debug("Section is not structured");
            StrucDocParagraph paragraph = factory.createStrucDocParagraph();
            paragraph.getContent().add(StringEscapeUtils.unescapeHtml4(((Section.Text) source).getText()));
            section.setText(factory.createStrucDocText());
            section.getText().getContent().add(factory.createStrucDocTextParagraph(paragraph));
            return tables;
        }

        logger.debug("Convert structured section : {} - {}",
                (source.getCode() != null)?((source.getCode().getCode() != null)?source.getCode().getCode():""):"",
                (context.classCode() != null)?context.classCode():"");
        logger.debug("prepare entries : {}" , source.getEntries().size());

        // Medications ignore the shared container. Each entry gets its own table, and
        // populateStrucDocText later emits the tables in entry order.
        if (source instanceof EPrescriptionSection.PrescriptionMedicament) {
            for (Entry entry : source.getEntries()) {
                StrucDocTable table = factory.createStrucDocTable();
                section.getEntry().add(prepareEntry(entry, entryTemplateIds, context.classCode(), table, context.counter()));
                tables.add(table);
                // Called only to advance the counter once per entry, after prepareEntry has used
                // the current value; the returned reference is discarded.
                context.counter().getNextRef();
            }
        } else {
            for (Entry entry : source.getEntries()) {
                section.getEntry().add(prepareEntry(entry, entryTemplateIds, context.classCode(), structDocContainer, context.counter()));
                context.counter().getNextRef();
            }
        }
        return tables;
    }

    private void applyTextContent(Section source, POCDMT000040Section section,
                                  Object structDocContainer, List<Object> tables) {
        // Base64 HTML content takes precedence over the narrative built from entries. It is
        // decoded as UTF-8. If conversion fails, the conversion stops and the caller gets the error.
        if (source.getHtmlContent() != null) {
            try {
                section.setText(TextSectionConverter.convert(new String(Base64.decodeBase64(source.getHtmlContent()), StandardCharsets.UTF_8)));
            } catch (VMException e) {
                throw new RuntimeException("Failed to convert text content for section " + source.getTitle(), e);
            }
            return;
        }

        // Without a container, the text stays as processEntries left it: a paragraph, or nothing.
        if (structDocContainer == null) return;

        logger.debug("processing text part");
        StrucDocText strucDocText = factory.createStrucDocText();
        populateStrucDocText(strucDocText, source, structDocContainer, tables);
        section.setText(strucDocText);
    }

    private void populateStrucDocText(StrucDocText strucDocText, Section source,
                                      Object structDocContainer, List<Object> tables) {
        if (source instanceof EPrescriptionSection.PrescriptionMedicament) {
            for (Object table : tables) {
                strucDocText.getContent().add(factory.createStrucDocTextTable((StrucDocTable) table));
                strucDocText.getContent().add(factory.createStrucDocTextBr(factory.createStrucDocBr()));
            }
        } else if (structDocContainer instanceof StrucDocList strucDocList && !strucDocList.getItem().isEmpty()) {
            strucDocText.getContent().add(factory.createStrucDocTextList(strucDocList));
        } else if (structDocContainer instanceof StrucDocTable strucDocTable) {
            strucDocText.getContent().add(factory.createStrucDocTextTable(strucDocTable));
        } else if (structDocContainer instanceof StrucDocRenderMultiMedia strucDocRenderMultiMedia) {
            strucDocText.getContent().add(factory.createStrucDocTextRenderMultiMedia(strucDocRenderMultiMedia));
        }
    }

    /**Prépare une entrée EPrescription pour inclusion dans le document CDA.		Cette méthode spécialisée selon le type d'entrée crée les structures		appropriées (observationMedia, substanceAdministration, supply).		@param source Entrée EPrescription source		@param entryTemplateIds Templates d'entrée CDA à appliquer		@param classCode Code de classe déterminant le type spécialisé		@param structDocContainer Conteneur de structure textuelle		@param counter Compteur de références pour la liaison		@return Entrée CDA prête pour inclusion dans la section */
    private POCDMT000040Entry prepareEntry(Entry source,
                                           String[] entryTemplateIds,
                                           String classCode,
                                           Object structDocContainer,
                                           RefCounter counter) {
        logger.debug("prepareEntry");
        // Création de l'entrée CDA selon la structure
        POCDMT000040Entry entry = factory.createPOCDMT000040Entry();
        Object structDocEntry = null;
        // For a list, each entry gets a new item. Tables and multimedia containers are passed to
        // the entry converters as they are, so those converters write into the shared container.
        if (structDocContainer instanceof StrucDocList) {
            structDocEntry = factory.createStrucDocItem();
        }
        if (structDocContainer instanceof StrucDocTable) {
            structDocEntry = structDocContainer;
        }
        if (structDocContainer instanceof StrucDocRenderMultiMedia) {
            structDocEntry = structDocContainer;
        }

        // Traitement spécialisé selon le type d'entrée

        // Gestion des entrées Code2D
        if (CLASSCODE_CODE2D.equalsIgnoreCase(classCode)){
            logger.debug("entry is a observationMedia");
            // Unlike the other two converters, the Code2D converter does not receive the reference
            // counter.
            entry.setObservationMedia(Code2DConverter.populateObservationMedia(source, entryTemplateIds, structDocEntry));
        }

        // Gestion des entrées de prescription médicament
        if (CLASSCODE_PRESCRIPTION_MEDICAMENT.equalsIgnoreCase(classCode)) {
            logger.debug("entries are substanceAdministration");
            entry.setSubstanceAdministration(TraitementPrescritConverter.populateSubstanceAdministration(source, entryTemplateIds, structDocEntry, counter));
        }

        // Gestion des entrées de dispositifs médicaux
        if (CLASSCODE_DISPOSITIF_MEDICAUX.equalsIgnoreCase(classCode)) {
            logger.debug("entries are supply");
            entry.setSupply(DispositifMedicalConverter.populateSupply(source, entryTemplateIds, structDocEntry, counter));
        }

        // Ajout de l'item au conteneur de structure

        if (structDocEntry instanceof StrucDocItem strucDocItem) {
             // An item is added to the list only if the converter put content into it.
             if(!strucDocItem.getContent().isEmpty()) {
                 ((StrucDocList) structDocContainer).getItem().add(strucDocItem);
             }

        }

        logger.debug(" return Entry ");

        return entry;
    }
    /**Convertit un document clinique CDA vers un objet EPrescription.		Cette méthode traite le document CDA et extrait toutes les informations		de prescription pour les mapper vers les sections appropriées de l'EPrescription.		@param pocdmt000040ClinicalDocument Document clinique CDA à convertir		@param cda Objet EPrescription cible à peupler		@throws VMException En cas d'erreur lors de la conversion */
    @Override
    public void convertClinicalDocumentToCda(POCDMT000040ClinicalDocument pocdmt000040ClinicalDocument, Cda cda) throws VMException {

        // A document without a component leaves the target EPrescription unchanged.
        if (pocdmt000040ClinicalDocument.getComponent() == null) return;

        EPrescription ePrescription = (EPrescription) cda;
        // A component without a structured body is not handled here; getStructuredBody() must be
        // non-null.
        processSections(pocdmt000040ClinicalDocument.getComponent().getStructuredBody().getComponent(), ePrescription);
    }

    /**Traite la liste des composants/sections du document CDA.		Cette méthode parcourt tous les composants et les traite individuellement		selon leur type de contenu via la méthode processSingleSection().		@param sections Liste des composants contenant les sections		@param ePrescription Objet EPrescription cible à peupler		@throws VMException En cas d'erreur lors du traitement des sections */
    private void processSections(List<POCDMT000040Component3> sections,
                                 EPrescription ePrescription) throws VMException {
        for (POCDMT000040Component3 section : sections) {
            POCDMT000040Section pocdmt000040Section = section.getSection();
            if (pocdmt000040Section == null) continue;
            processSingleSection(pocdmt000040Section, ePrescription);
        }
    }

    /**Traite une section individuelle selon son code et son contenu.		Cette méthode identifie le type de section et appelle la méthode		de traitement appropriée pour chaque type de section de prescription.		@param pocdmt000040Section Section CDA à traiter		@param ePrescription Objet EPrescription cible à peupler		@throws VMException En cas d'erreur lors du traitement de la section */
    private void processSingleSection( POCDMT000040Section pocdmt000040Section, EPrescription ePrescription) throws VMException {
        // The section code and title must be present: both are dereferenced before the switch.
        logger.debug("process section : {} {}", pocdmt000040Section.getCode().getCode(), (pocdmt000040Section.getTitle().getContent()));

        // References are collected from the section's narrative text, which must therefore be
        // non-null. Only the medical-device conversion uses them.
        Map<String,String> references = TextReference.foundAllReferencesInText(pocdmt000040Section.getText().getContent());

        switch (pocdmt000040Section.getCode().getCode()) {
            case "57723-9" -> populateCode2D(pocdmt000040Section, ePrescription);
            case "46264-8" -> populateDispositifMedicaux(pocdmt000040Section, ePrescription, references);
            case "55108-5" -> populatePdfEncapsule(pocdmt000040Section, ePrescription);
            // Sections whose code is not listed are only logged, and nothing is added to the
            // EPrescription.
            default -> logger.warn("Section {} is not supported for conversion to EPrescription",pocdmt000040Section.getCode().getCode());
        }
    }

    /**Peuple la section Code2D à partir des entrées du document CDA.		Cette méthode convertit les observationMedia du CDA vers les entrées		Code2D de l'EPrescription en utilisant le convertisseur spécialisé.		@param pocdmt000040Section Section CDA contenant les codes 2D		@param ePrescription Objet EPrescription cible		@throws VMException En cas d'erreur lors de la conversion des codes 2D */
    private static void populateCode2D(POCDMT000040Section pocdmt000040Section, EPrescription ePrescription) throws VMException {
        for (POCDMT000040Entry entry : pocdmt000040Section.getEntry()) {
            // Entries are appended to the existing Code2D section, so converting into an already
            // filled EPrescription accumulates entries.
            ePrescription.getCode2D().addEntry(Code2DConverter.convertPocEntryToCode2D(entry));
        }
    }

    /**Peuple la section dispositifs médicaux à partir des entrées CDA.		Cette méthode convertit les entrées du CDA		vers les entrées DispositifMedicaux de l'EPrescription.		@param pocdmt000040Section Section CDA contenant les dispositifs médicaux		@param ePrescription Objet EPrescription cible		@param references Références pour les liens entre éléments		@throws VMException En cas d'erreur lors de la conversion */
    private static void populateDispositifMedicaux(POCDMT000040Section pocdmt000040Section, EPrescription ePrescription, Map<String, String> references) throws VMException {
        for (POCDMT000040Entry entry : pocdmt000040Section.getEntry()) {
            // Each entry is resolved against the references found in the section text.
            ePrescription.getDispositifMedicaux().addEntry(DispositifMedicalConverter.convertPocEntryToDispositifMedical(entry, references));
        }
    }

    /**Peuple la section PDF encapsulé à partir des entrées CDA.		Cette méthode convertit les entrées du CDA		vers la section PDF encapsulé de l'EPrescription.		@param pocdmt000040Section Section CDA contenant les éléments PDF		@param ePrescription Objet EPrescription cible		@throws VMException En cas d'erreur lors de la conversion des PDF */
    private static void populatePdfEncapsule(POCDMT000040Section pocdmt000040Section, EPrescription ePrescription) throws VMException {
        for (POCDMT000040Entry entry : pocdmt000040Section.getEntry()) {
            // Each CDA entry becomes one attached document in the encapsulated-PDF section.
            ePrescription.getPdfEncapsule().addEntry(DocumentAttacheMapper.pocEntryToDocumentAttache(entry));
        }
    }


}
