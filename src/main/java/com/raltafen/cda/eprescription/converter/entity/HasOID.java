/*
 * Groups OID string arrays as constants inherited by implementing types; the first two arrays hold
 * identical values and the third holds three.
 */
package com.raltafen.cda.eprescription.converter.entity;

public interface HasOID {

    String[] EPRESCRIPTION_CODE_2D = {"2.16.840.1.113883.10.12.304", "1.2.250.1.213.1.1.3.103"};
    String[] EPRESCRIPTION_OBSERVATION_RAPPORT_ALD = {"2.16.840.1.113883.10.12.304", "1.2.250.1.213.1.1.3.103"};
    // ASIP & IHE
    String[] PRODUCT_ENTRY = {"1.3.6.1.4.1.19376.1.5.3.1.4.7.2", "2.16.840.1.113883.10.20.1.53", "1.2.250.1.213.1.1.3.43"};
}
