/*
 * Builds the three kinds of EffectiveTime: a single instant, a low/high interval and a duration.
 * Every date given to createUnique, setLow or setHigh goes through checkTimeStamp, which matches
 * the whole string against TIME_STAMP and throws CDAException otherwise, so a malformed date is
 * never stored. Null-flavor strings and duration fields are stored without any check.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.exception.CDAException;

import java.util.regex.Pattern;

/**
 * Création des temps d'effet. Toute date posée doit être un horodatage HL7 TS.
 */
public class EffectiveTimeFactory {

    /** aaaa[MM[jj[HH[mm[ss]]]]][.ffff][+|-ZZzz] */
    private static final Pattern TIME_STAMP = Pattern.compile("\\d{4}(\\d{2}){0,5}(\\.\\d{1,4})?([+-]\\d{4})?");

    private EffectiveTimeFactory() {
        // classe utilitaire
    }

    /**
     * @param text  la valeur telle qu'elle doit être écrite
     * @param value la valeur numérique, écrite quand le texte est vide
     * @param unit  l'unité UCUM de la durée
     */
    public static EffectiveTime.Duration createWithDuration(String text, double value, String unit) {
        return new DurationImpl(text, value, unit);
    }

    public static EffectiveTime.Limited createLimited() {
        return new EffectiveTimeLimitedImpl();
    }

    /** @throws CDAException si la date n'est pas un horodatage TS */
    public static EffectiveTime.Unique createUnique(String value) throws CDAException {
        // The check runs inside setValue, so on a bad value the exception propagates and no object
        // is returned.
        EffectiveTimeUniqueImpl unique = new EffectiveTimeUniqueImpl();
        unique.setValue(value);
        return unique;
    }

    private static String checkTimeStamp(String value) throws CDAException {
        // Null is rejected just like a malformed string. So once low or high has been set, it
        // cannot be put back to null through its setter.
        if (value == null || !TIME_STAMP.matcher(value).matches()) {
            throw new CDAException("Date invalide (format TS attendu) : " + value);
        }
        return value;
    }

    /**
     * Low and high are validated separately. Nothing compares them, and nothing ties a bound to
     * its null flavor.
     */
    public static class EffectiveTimeLimitedImpl implements EffectiveTime.Limited {

        private String low;
        private String high;
        private String lowNullFlavor;
        private String highNullFlavor;

        @Override
        public String getLow() {
            return low;
        }

        @Override
        public void setLow(String low) throws CDAException {
            this.low = checkTimeStamp(low);
        }

        @Override
        public String getHigh() {
            return high;
        }

        @Override
        public void setHigh(String high) throws CDAException {
            this.high = checkTimeStamp(high);
        }

        @Override
        public String getLowNullFlavor() {
            return lowNullFlavor;
        }

        @Override
        public void setLowNullFlavor(String lowNullFlavor) {
            this.lowNullFlavor = lowNullFlavor;
        }

        @Override
        public String getHighNullFlavor() {
            return highNullFlavor;
        }

        @Override
        public void setHighNullFlavor(String highNullFlavor) {
            this.highNullFlavor = highNullFlavor;
        }
    }

    public static class EffectiveTimeUniqueImpl implements EffectiveTime.Unique {

        private String value;

        @Override
        public String getValue() {
            return value;
        }

        public void setValue(String value) throws CDAException {
            this.value = checkTimeStamp(value);
        }
    }

    public static class DurationImpl implements EffectiveTime.Duration {

        /**
         * Text, value and unit are kept exactly as given, with no check of the unit or of the
         * value's sign.
         */
        private final String text;
        private final double value;
        private final String unit;

        public DurationImpl(String text, double value, String unit) {
            this.text = text;
            this.value = value;
            this.unit = unit;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public double getValue() {
            return value;
        }

        @Override
        public String getUnit() {
            return unit;
        }
    }
}
