package com.raltafen.cda.eprescription.converter;

import com.raltafen.cda.core.converter.BodyConverter;
import com.raltafen.cda.core.converter.CdaConverter;
import com.raltafen.cda.core.converter.HeaderConverter;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.eprescription.EPrescription;
import com.raltafen.cda.eprescription.EPrescriptionFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**Convertisseur principal entre les modèles EPrescription et le CDA.	Cette classe est le point d'entrée principal pour la conversion bidirectionnelle	entre les objets EPrescription et les documents CDA/HL7. Elle orchestre le processus	de conversion en déléguant les responsabilités spécifiques aux convertisseurs d'en-tête et	de corps de document.	Responsabilités principales :	<ul>	<li>Orchestration du processus de conversion complète</li>	<li>Délégation aux convertisseurs spécialisés (en-tête et corps)</li>	<li>Gestion des types génériques pour la réutilisabilité</li>	<li>Interface uniforme pour la conversion CDA</li>	</ul>	Architecture de conversion :	<ul>	<li><strong>HeaderConverter</strong> : Gère les métadonnées du document (titre, participants, etc.)</li>	<li><strong>BodyConverter</strong> : Gère le contenu médical (sections, entrées, etc.)</li>	<li><strong>CdaConverter</strong> : Classe parente fournissant la logique de base</li>	</ul>	Types supportés :	<ul>	<li><strong>Prescriptions médicales</strong> : Document principal de prescription électronique</li>	<li><strong>Code2D</strong> : Support des codes-barres 2D</li>	<li><strong>Dispositifs médicaux</strong> : Prescriptions de matériel médical</li>	<li><strong>Documents attachés</strong> : Support des PDF encapsulés</li>	</ul>	@see CdaConverter	@see EPrescriptionHeaderConverter	@see EPrescriptionBodyConverter */
public class EPrescriptionConverter extends CdaConverter<EPrescription> {

    /**Logger pour suivre les opérations de conversion et diagnostiquer les problèmes*/
    public Logger logger = LogManager.getLogger(EPrescriptionConverter.class);

    /**Constructeur par défaut.		Initialise le convertisseur EPrescription avec sa classe de type. */
    public EPrescriptionConverter() {
        // Passes the concrete model type to the generic CdaConverter base.
        super(EPrescription.class);
    }

    /**Crée une instance vide d'EPrescription.		Cette méthode utilise la factory EPrescription pour créer une instance		vide qui servira de conteneur pour les données converties du CDA.		@return Instance vide d'EPrescription prête à être peuplée		@throws VMException En cas d'erreur lors de la création */
    @Override
    protected EPrescription createEmpty() throws VMException {
        // Provides the empty EPrescription that the CDA-to-model conversion fills. Its sections
        // are what the body converter appends entries to.
        return EPrescriptionFactory.createEmpty();
    }

    /**Fournit le convertisseur spécialisé pour l'en-tête du document.		Cette méthode retourne une instance de EPrescriptionHeaderConverter		qui gère la conversion des métadonnées spécifiques aux prescriptions.		@return Convertisseur d'en-tête spécialisé pour les prescriptions */
    @Override
    protected HeaderConverter getHeaderConverter() {
        // A new header converter is returned on each call, so no converter state is shared between
        // conversions.
        return new EPrescriptionHeaderConverter();
    }

    /**Fournit le convertisseur spécialisé pour le corps du document.		Cette méthode retourne une instance de EPrescriptionBodyConverter		qui gère la conversion des sections de prescription et du contenu médical.		@return Convertisseur de corps spécialisé pour les prescriptions */
    @Override
    protected BodyConverter getBodyConverter() {
        // A new body converter is returned on each call, so each conversion gets its own object
        // factory.
        return new EPrescriptionBodyConverter();
    }
}
