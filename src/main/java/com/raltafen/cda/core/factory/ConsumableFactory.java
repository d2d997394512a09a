/*
 * Builds Consumable objects for a given medical code. Only the code is filled at creation; name
 * and lot number are set afterwards through the setters of ConsumableImpl.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Consumable;

/**
 * Création des produits consommés.
 */
public class ConsumableFactory {

    private ConsumableFactory() {
        // classe utilitaire
    }

    /**
     * Name and lot number stay null here. Their setters are not part of Consumable, so filling
     * them needs a ConsumableImpl reference.
     */
    public static Consumable create(Code.Medical code) {
        ConsumableImpl consumable = new ConsumableImpl();
        consumable.setCode(code);
        return consumable;
    }

    public static class ConsumableImpl implements Consumable {

        private String name;
        private Code.Medical code;
        private String lotNumber;

        @Override
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public Code.Medical getCode() {
            return code;
        }

        @Override
        public void setCode(Code.Medical code) {
            this.code = code;
        }

        @Override
        public String getLotNumber() {
            return lotNumber;
        }

        public void setLotNumber(String lotNumber) {
            this.lotNumber = lotNumber;
        }
    }
}
