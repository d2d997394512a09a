package com.raltafen.cda.eprescription.converter;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.converter.HeaderConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.ParticipantConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Demand;
import com.raltafen.cda.core.entity.Encounter;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.eprescription.EPrescription;
import com.raltafen.cda.eprescription.EPrescriptionConstants;
import com.raltafen.cda.eprescription.converter.utility.DocumentationOfConverter;
import com.raltafen.cda.eprescription.converter.utils.subtype.SubTypePrescriptionConverter;
import com.raltafen.clm.cda.gen.POCDMT000040ClinicalDocument;
import com.raltafen.clm.cda.gen.POCDMT000040DocumentationOf;
import com.raltafen.clm.cda.gen.POCDMT000040Performer1;
import com.raltafen.clm.cda.gen.POCDMT000040ServiceEvent;
import com.raltafen.clm.cda.gen.XServiceEventPerformer;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**Convertisseur d'en-tête spécialisé pour les documents EPrescription.	Classe responsable de la conversion des métadonnées et informations d'en-tête	du document EPrescription entre le modèle EPrescription et le modèle du CDA.	Cette classe spécialise la logique de conversion de l'en-tête pour les	spécificités des prescriptions électroniques.	Fonctionnalités principales :	<ul>	<li>Conversion des métadonnées de base du document CDA</li>	<li>Gestion des informations de prescription (sous-types)</li>	<li>Traitement des cas particuliers (exécution à domicile, urgence, affection militaire)</li>	<li>Association avec les codes DRC</li>	</ul>	Champs spécifiques aux prescriptions :	<ul>	<li><strong>Sous-type</strong> : Sous-classification de la prescription</li>	<li><strong>Exécution à domicile</strong> : Indicateur de prescription domiciliaire</li>	<li><strong>Urgence</strong> : Indicateur de prescription d'urgence</li>	<li><strong>Affection militaire</strong> : Indicateur de prescription pour affection militaire</li>	</ul>	Codes DRC associés :	<ul>	<li><strong>MED-1095</strong> : Exécution en urgence</li>	<li><strong>MED-1094</strong> : Exécution à domicile</li>	<li><strong>MED-1159</strong> : Affection militaire</li>	</ul>	@see HeaderConverter	@see EPrescription	@see SubTypePrescriptionConverter */
public class EPrescriptionHeaderConverter extends HeaderConverter {
    /**Logger pour suivre les opérations de conversion et diagnostiquer les problèmes*/
    public static final Logger logger = LogManager.getLogger(EPrescriptionHeaderConverter.class);

    /**Convertit les métadonnées de l'en-tête CDA vers le modèle ClinicalDocument.		Cette méthode étend la conversion de base de l'en-tête pour inclure		les spécificités des prescriptions électroniques.		@param cda Objet CDA source contenant les métadonnées		@param pocdmt000040ClinicalDocument Document clinique cible		@throws AdministrativeInfoException En cas d'erreur lors du traitement des informations administratives */
    @Override
    public void convertCdaHeaderToClinicalDocument(Cda cda, POCDMT000040ClinicalDocument pocdmt000040ClinicalDocument) throws AdministrativeInfoException {
        // The base header is converted first. The lines below then overwrite typeId and the
        // participant list, and append extra documentationOf entries after the ones the base
        // added.
        super.convertCdaHeaderToClinicalDocument( cda, pocdmt000040ClinicalDocument);

        pocdmt000040ClinicalDocument.setTypeId(IdConverter.createTypeId(EPrescriptionConstants.CDA_ROOT,EPrescriptionConstants.CDA_EXTENSION));
        // Any participants added by the base conversion are discarded, so only the doctors from
        // the administrative info remain.
        pocdmt000040ClinicalDocument.getParticipant().clear();
        for (Participant information :  cda.getAdministrativeInfo().getDoctors()) {
            pocdmt000040ClinicalDocument.getParticipant().add(ParticipantConverter.convert(information));
        }

        // An inFulfillmentOf is added only when an order is present.
        if (cda.getAdministrativeInfo().getOrder() != null) {
            pocdmt000040ClinicalDocument.getInFulfillmentOf().add(createInfulfillmentOf(cda));
        }
        computeDocumentationOf(cda, pocdmt000040ClinicalDocument);
    }

    private void computeDocumentationOf(Cda cda, POCDMT000040ClinicalDocument pocdmt000040ClinicalDocument){
        EPrescription ePrescription = (EPrescription) cda;

        //process subType
        if (StringUtils.isNotBlank(ePrescription.getPrescriptionSubType())) computeSubTypePrescription(ePrescription.getPrescriptionSubType(), pocdmt000040ClinicalDocument);

        //process DRC : execution a domicile
        if (BooleanUtils.isTrue(ePrescription.isHomePerformed())) computeHomePerformedPrescription(pocdmt000040ClinicalDocument);

        //process DRC : execution en urgence
        if (BooleanUtils.isTrue(ePrescription.isEmergencyPrescription())) computeEmergencyPrescription(pocdmt000040ClinicalDocument);

        //process DRC : execution en affection militaire
        if (BooleanUtils.isTrue(ePrescription.isMilitaryAffection())) computeMilitaryAffectionPrescription(pocdmt000040ClinicalDocument);
    }

    /**Traite les prescriptions d'affection militaire.		@param pocdmt000040ClinicalDocument Document à enrichir */
    private void computeMilitaryAffectionPrescription(POCDMT000040ClinicalDocument pocdmt000040ClinicalDocument) {
        pocdmt000040ClinicalDocument.getDocumentationOf().add(DocumentationOfConverter.convert(CodeFactory.createCode("MED-1159","1.2.250.1.213.1.1.4.322","TA_ASIP","Affection militaire")));
    }
    /**Traite les prescriptions d'urgence.		@param pocdmt000040ClinicalDocument Document à enrichir */
    private void computeEmergencyPrescription(POCDMT000040ClinicalDocument pocdmt000040ClinicalDocument) {
        pocdmt000040ClinicalDocument.getDocumentationOf().add(DocumentationOfConverter.convert(CodeFactory.createCode("MED-1095","1.2.250.1.213.1.1.4.322","TA_ASIP","Exécution en urgence")));
    }
    /**Traite les prescriptions à exécution domiciliaire.		@param pocdmt000040ClinicalDocument Document à enrichir */
    private void computeHomePerformedPrescription(POCDMT000040ClinicalDocument pocdmt000040ClinicalDocument) {
        pocdmt000040ClinicalDocument.getDocumentationOf().add(DocumentationOfConverter.convert(CodeFactory.createCode("MED-1094","1.2.250.1.213.1.1.4.322","TA_ASIP","Exécution à domicile")));
    }

    /**Traite le sous-type de prescription.		@param subType Code du sous-type de prescription		@param pocdmt000040ClinicalDocument Document à enrichir */
    private void computeSubTypePrescription(String subType, POCDMT000040ClinicalDocument pocdmt000040ClinicalDocument) {
        POCDMT000040DocumentationOf documentationOf = SubTypePrescriptionConverter.convert(subType);
                // A sub-type that the converter does not map returns null and adds nothing.
                if (documentationOf != null){
            pocdmt000040ClinicalDocument.getDocumentationOf().add(documentationOf);
        }
    }

    @Override
    protected void addDocumentationOf(POCDMT000040ClinicalDocument pocdmt000040ClinicalDocument, AdministrativeInfo ai) {
        logger.debug("Convert DocumentationOf for EPrescription");
        
        // Each demand produces one documentationOf. Its id, effective time and performer are set
        // only when present.
        if (!ai.getDemands().isEmpty()) {
            for (Demand demand : ai.getDemands()) {
                POCDMT000040DocumentationOf poc= createDocumentationOf(demand.getCode());
                POCDMT000040ServiceEvent serviceEvent = poc.getServiceEvent();
                if (demand.getId() != null) serviceEvent.getId().add(IdConverter.convert(demand.getId()));
                if (demand.getEffectiveTime() != null) serviceEvent.setEffectiveTime(TimeConverter.convertToIVLTS(demand.getEffectiveTime()));
                if (demand.getPerformer() != null) serviceEvent.getPerformer().add(ParticipantConverter.convertToPerformer(demand.getPerformer()));
                pocdmt000040ClinicalDocument.getDocumentationOf().add(poc);
            }
        }  else {
            // With no demands, a single default documentationOf is created. Its performer has type
            // PRF and comes from the encounter participant when there is one.
            POCDMT000040DocumentationOf poc= createDocumentationOf(CodeFactory.createCode(EPrescriptionConstants.ACT_DOCUMENTE_CODE,EPrescriptionConstants.ACT_DOCUMENTE_CODE_SYSTEM,EPrescriptionConstants.CODE_SYSTEM_NAME,EPrescriptionConstants.ACT_DOCUMENTE_DISPLAY_NAME));
            POCDMT000040ServiceEvent serviceEvent = poc.getServiceEvent();

            POCDMT000040Performer1 performer1 = factory.createPOCDMT000040Performer1();
            performer1.setTypeCode(XServiceEventPerformer.PRF);

            Encounter encounter = ai.getEncounter();
            if (encounter != null) {
                serviceEvent.setEffectiveTime(TimeConverter.convertToIVLTS(encounter.getEffectiveTime()));
                if (encounter.getParticipant() != null) performer1.setAssignedEntity(createAssignedEntity(encounter.getParticipant()));
            }

            // The fallback is the first author, so when the encounter gives no performer at least
            // one author must exist, or get(0) throws.
            if (performer1.getAssignedEntity() == null) performer1.setAssignedEntity(createAssignedEntity(ai.getAuthors().get(0)));
            serviceEvent.getPerformer().add(performer1);

            pocdmt000040ClinicalDocument.getDocumentationOf().add(poc);
        }
    }
}
