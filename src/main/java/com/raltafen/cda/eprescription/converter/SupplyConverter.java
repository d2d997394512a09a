/*
 * Builds a requested supply for a product quantity: every template id in the
 * TEMPLATE_QUANTITE_PRODUIT list, class SPLY, mood RQO, an independent indicator of false, and a
 * quantity copied from the entry's unit and value.
 */
package com.raltafen.cda.eprescription.converter;

import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.eprescription.sections.prescriptionMedicament.QuantiteProduit;
import com.raltafen.cda.eprescription.util.EPrescriptionOID;
import com.raltafen.clm.cda.gen.ActClassSupply;
import com.raltafen.clm.cda.gen.BL;
import com.raltafen.clm.cda.gen.POCDMT000040Supply;
import com.raltafen.clm.cda.gen.PQ;
import com.raltafen.clm.cda.gen.XDocumentSubstanceMood;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SupplyConverter {

    public final static Logger logger = LogManager.getLogger(SupplyConverter.class);

    public static POCDMT000040Supply populateQuantiteProduit(Entry entry, Object parent, RefCounter refCounter) {
        logger.debug("prepare Supply entry");

        POCDMT000040Supply supply = new POCDMT000040Supply();
        // Only QuantiteProduit entries are accepted; RelationShipConverter calls this only after
        // that type check, and other types throw ClassCastException.
        QuantiteProduit qp = (QuantiteProduit) entry;

        for (String strOID : EPrescriptionOID.TEMPLATE_QUANTITE_PRODUIT) {
            supply.getTemplateId().add(IdConverter.convert(strOID, null));
        }

        supply.setClassCode(ActClassSupply.SPLY);

        supply.setMoodCode(XDocumentSubstanceMood.RQO);

        //Independant ind => false
        BL bl = new BL();
        bl.setValue(Boolean.FALSE);
        supply.setIndependentInd(bl);

        //quantity
        PQ pq = new PQ();
        pq.setUnit(qp.getUnit());
        // The value is written as String.valueOf renders it, and the unit is passed across as the
        // entry holds it.
        pq.setValue(String.valueOf(qp.getValue()));
        supply.setQuantity(pq);

        return supply;
    }

}
