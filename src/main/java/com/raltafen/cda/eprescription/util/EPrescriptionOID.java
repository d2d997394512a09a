/*
 * Holds OID strings used as template ids for e-prescription entries, grouped by entry kind, plus
 * arrays that combine them in a fixed order. DataHelper passes the five flag arrays to linked
 * observations. Each of those lists the generic simple-observation id, then the French one, then
 * one for the specific flag. The other arrays pair generic and French template ids for patient
 * instructions, substitution, internal reference and product quantity.
 */
package com.raltafen.cda.eprescription.util;

public class EPrescriptionOID
{
    /* SIMPLE OBSERVATION */
    public static final String CONFORMITE_SIMPLE_OBSERVATION                = "1.3.6.1.4.1.19376.1.5.3.1.4.13"  ;
    /**
     * Each of the five flag ids below extends this value with one more final component.
     */
    public static final String CONFORMITE_FR_SIMPLE_OBSERVATION             = "1.2.250.1.213.1.1.3.48"          ;
    public static final String CONFORMITE_FR_EN_RAPPORT_AVEC_ALD            = "1.2.250.1.213.1.1.3.48.13"       ;
    public static final String CONFORMITE_FR_EN_RAPPORT_AVEC_ACCIDENT_TRAVAIL= "1.2.250.1.213.1.1.3.48.14"      ;
    public static final String CONFORMITE_FR_EN_RAPPORT_AVEC_PREVENTION      = "1.2.250.1.213.1.1.3.48.34"       ;
    public static final String CONFORMITE_FR_NON_REMBOURSABLE                = "1.2.250.1.213.1.1.3.48.15"       ;
    public static final String CONFORMITE_FR_HORS_AMM                        = "1.2.250.1.213.1.1.3.48.12"       ;

    /* INSTRUCTIONS POUR LE PATIENT */
    public static final String CONFORMITE_PATIENT_INSTRUCTION                 = "2.16.840.1.113883.10.20.1.49";
    /**
     * Together with the constant above and the French one below, makes up
     * TEMPLATE_ID_INSTRUCTIONS_PATIENT.
     */
    public static final String CONFORMITE_PATIENT_MEDICATION_INSTRUCTION      = "1.3.6.1.4.1.19376.1.5.3.1.4.3" ;
    public static final String CONFORMITE_FR_INSTRUCTIONS_PATIENT             = "1.2.250.1.213.1.1.3.33";

    /* SUBSTITUTION */
    public static final String CONFORMITE_SUBSTITUTION_PERMISSION             = "1.3.6.1.4.1.19376.1.9.1.3.9.1" ;
    /**
     * Paired with the generic substitution permission id in TEMPLATE_ID_SUBSTITUTION.
     */
    public static final String CONFORMITE_FR_AUTORISATION_SUBSTITUTION        = "1.2.250.1.213.1.1.3.87";

    /* REFERENCE INTERNE */
    public static final String CONFORMITE_REFERENCE_INTERNE                   = "1.3.6.1.4.1.19376.1.5.3.1.4.4.1";
    /**
     * Paired with the generic internal reference id in TEMPLATE_ID_MOTIF_TRAITEMENT.
     */
    public static final String CONFORMITE_FR_REFERENCE_INTERNE                = "1.2.250.1.213.1.1.3.36";

    /* QUANTITE PRODUIT */
    public static final String CONFORMITE_AMOUNT_OF_UNITS_OF_THE_CONSUMABLE    = "1.3.6.1.4.1.19376.1.9.1.3.8";
    /**
     * Paired with the generic consumable-amount id in TEMPLATE_QUANTITE_PRODUIT.
     */
    public static final String CONFORMITE_FR_QUANTITE_DE_PRODUIT              = "1.2.250.1.213.1.1.3.86";

    /**
     * The five flag arrays differ only in their third element; the first two are always the
     * generic and then the French simple-observation ids.
     */
    public static final String[] TEMPLATE_ID_ALD                    = {EPrescriptionOID.CONFORMITE_SIMPLE_OBSERVATION, EPrescriptionOID.CONFORMITE_FR_SIMPLE_OBSERVATION, EPrescriptionOID.CONFORMITE_FR_EN_RAPPORT_AVEC_ALD                   } ;
    public static final String[] TEMPLATE_ID_ACCIDENT_TRAVAIL       = {EPrescriptionOID.CONFORMITE_SIMPLE_OBSERVATION, EPrescriptionOID.CONFORMITE_FR_SIMPLE_OBSERVATION, EPrescriptionOID.CONFORMITE_FR_EN_RAPPORT_AVEC_ACCIDENT_TRAVAIL    } ;
    public static final String[] TEMPLATE_ID_PREVENTION             = {EPrescriptionOID.CONFORMITE_SIMPLE_OBSERVATION, EPrescriptionOID.CONFORMITE_FR_SIMPLE_OBSERVATION, EPrescriptionOID.CONFORMITE_FR_EN_RAPPORT_AVEC_PREVENTION          } ;
    public static final String[] TEMPLATE_ID_NON_REMBOURSABLE       = {EPrescriptionOID.CONFORMITE_SIMPLE_OBSERVATION, EPrescriptionOID.CONFORMITE_FR_SIMPLE_OBSERVATION, EPrescriptionOID.CONFORMITE_FR_NON_REMBOURSABLE                   } ;
    public static final String[] TEMPLATE_ID_HORS_AMM               = {EPrescriptionOID.CONFORMITE_SIMPLE_OBSERVATION, EPrescriptionOID.CONFORMITE_FR_SIMPLE_OBSERVATION, EPrescriptionOID.CONFORMITE_FR_HORS_AMM                           } ;
    /**
     * Three entries, from the general patient instruction id down to the French one.
     */
    public static final String[] TEMPLATE_ID_INSTRUCTIONS_PATIENT   = {EPrescriptionOID.CONFORMITE_PATIENT_INSTRUCTION, EPrescriptionOID.CONFORMITE_PATIENT_MEDICATION_INSTRUCTION, EPrescriptionOID.CONFORMITE_FR_INSTRUCTIONS_PATIENT} ;
    /**
     * Two entries each from here on: the generic id first, then the French one.
     */
    public static final String[] TEMPLATE_ID_SUBSTITUTION           = {EPrescriptionOID.CONFORMITE_SUBSTITUTION_PERMISSION, EPrescriptionOID.CONFORMITE_FR_AUTORISATION_SUBSTITUTION                                               } ;
    public static final String[] TEMPLATE_ID_MOTIF_TRAITEMENT       = {EPrescriptionOID.CONFORMITE_REFERENCE_INTERNE, EPrescriptionOID.CONFORMITE_FR_REFERENCE_INTERNE                                                                    } ;
    public static final String[] TEMPLATE_QUANTITE_PRODUIT          = {EPrescriptionOID.CONFORMITE_AMOUNT_OF_UNITS_OF_THE_CONSUMABLE, EPrescriptionOID.CONFORMITE_FR_QUANTITE_DE_PRODUIT                                                     } ;
}
