/*
 * Holds the coded values for four prescription subtypes, each nested class exposing a code, a
 * display name, and the shared code system identifier and name.
 */
package com.raltafen.cda.eprescription.converter.utils.subtype;

public class SubType {

    /**
     * Private, so only SubType and its nested classes can read these; each nested class copies
     * both values into its own public constants.
     */
    final private static String CODE_SYSTEM = "1.2.250.1.213.1.1.4.322";
    final private static String CODE_SYSTEM_NAME = "TA_ASIP";


    /**
     * Each nested class's four constants are passed to CodeFactory.createCode in the order code,
     * system, system name, display name.
     */
    public static class Bizone {
        final public static String CODE = "MED-1096";
        final public static String DISPLAY_NAME = "Prescription bizone";
        final public static String CODE_SYSTEM = SubType.CODE_SYSTEM;
        final public static String CODE_SYSTEM_NAME = SubType.CODE_SYSTEM_NAME;
    }

    public static class ExceptionMedicament {
        final public static String CODE = "MED-1097";
        final public static String DISPLAY_NAME = "Prescription médicaments d'exception";
        final public static String CODE_SYSTEM = SubType.CODE_SYSTEM;
        final public static String CODE_SYSTEM_NAME = SubType.CODE_SYSTEM_NAME;
    }

    public static class SecuredPrescription {
        final public static String CODE = "MED-1098";
        final public static String DISPLAY_NAME = "Ordonnance sécurisée";
        final public static String CODE_SYSTEM = SubType.CODE_SYSTEM;
        final public static String CODE_SYSTEM_NAME = SubType.CODE_SYSTEM_NAME;
    }

    public static class MajorEquipmentPrescription {
        final public static String CODE = "MED-1132";
        final public static String DISPLAY_NAME = "Prescription grand appareillage";
        final public static String CODE_SYSTEM = SubType.CODE_SYSTEM;
        final public static String CODE_SYSTEM_NAME = SubType.CODE_SYSTEM_NAME;
    }

}
