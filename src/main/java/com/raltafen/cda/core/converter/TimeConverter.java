/*
 * Converts the model's effective times to and from CDA IVL_TS intervals, and formats TS dates as
 * text for the narrative. convertToIVLTS branches on the EffectiveTime subtype: a Unique sets the
 * value attribute, a Limited adds low/high bounds through createBound, and a Duration adds a
 * width. convertToEffectiveTime reads an IVL_TS back into only a Unique or a Limited. The
 * narrative helpers call each other: convertAndFormatDate formats each bound through formatBound,
 * which uses getDateForNarrativePart. The JAXB ObjectFactory is shared by all methods and holds no
 * state between calls.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.clm.cda.gen.IVLTS;
import com.raltafen.clm.cda.gen.IVXBTS;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.PQ;

import jakarta.xml.bind.JAXBElement;

import org.apache.commons.lang3.StringUtils;

/**
 * Temps d'effet du modèle vers les IVL_TS du CDA, et retour ; dates du narratif.
 */
public class TimeConverter {

    /**
     * One JAXB ObjectFactory is shared by every method; it only creates new objects and keeps no
     * state between calls.
     */
    private static final ObjectFactory factory = new ObjectFactory();

    /**
     * Text shown in the narrative in place of a missing bound.
     */
    private static final String UNKNOWN = "Inconnu";

    private TimeConverter() {
        // classe utilitaire
    }

    /**
     * Une date unique donne l'attribut value, un intervalle ses bornes low/high (date ou
     * nullFlavor), une durée la largeur width. null pour un temps absent.
     */
    public static IVLTS convertToIVLTS(EffectiveTime effectiveTime) {
        // A null time yields no element at all, so the caller can omit the effectiveTime.
        if (effectiveTime == null) {
            return null;
        }
        IVLTS ivlts = factory.createIVLTS();
        // Any other EffectiveTime implementation falls through to the default branch and throws.
        switch (effectiveTime) {
            case EffectiveTime.Unique unique -> ivlts.setValue(unique.getValue());
            case EffectiveTime.Limited limited -> {
                // The low bound is added to the rest list before the high bound, so the low
                // element always comes first in the output.
                IVXBTS low = createBound(limited.getLow(), limited.getLowNullFlavor());
                if (low != null) {
                    ivlts.getRest().add(factory.createIVLTSLow(low));
                }
                IVXBTS high = createBound(limited.getHigh(), limited.getHighNullFlavor());
                if (high != null) {
                    ivlts.getRest().add(factory.createIVLTSHigh(high));
                }
            }
            case EffectiveTime.Duration duration -> {
                PQ width = factory.createPQ();
                // The text form wins when it is not blank; otherwise the double is printed, so a
                // value of 3 with blank text gives "3.0".
                width.setValue(StringUtils.defaultIfBlank(duration.getText(), String.valueOf(duration.getValue())));
                width.setUnit(duration.getUnit());
                ivlts.getRest().add(factory.createIVLTSWidth(width));
            }
            // This is an unchecked exception, unlike the VMException thrown by the other
            // conversion methods.
            default -> throw new IllegalArgumentException("Temps d'effet inconnu : " + effectiveTime.getClass());
        }
        return ivlts;
    }

    /** null pour une borne sans date ni nullFlavor. */
    private static IVXBTS createBound(String value, String nullFlavor) {
        // A bound with neither a date nor a nullFlavor is left out entirely.
        if (value == null && nullFlavor == null) {
            return null;
        }
        IVXBTS bound = factory.createIVXBTS();
        bound.setValue(value);
        // The nullFlavor is written only when there is no date, so a bound that has both keeps
        // only the date.
        if (value == null) {
            bound.getNullFlavor().add(nullFlavor);
        }
        return bound;
    }

    /** @throws VMException si le temps n'est pas une durée */
    public static IVLTS convertToIVLTSWidth(EffectiveTime effectiveTime) throws VMException {
        // Any non-Duration time is rejected here, including null, because instanceof is false for
        // null.
        if (!(effectiveTime instanceof EffectiveTime.Duration)) {
            throw new VMException("Une durée est attendue");
        }
        return convertToIVLTS(effectiveTime);
    }

    /** L'intervalle pour le narratif : "Du jj/mm/aaaa au jj/mm/aaaa", Inconnu pour une borne absente. */
    public static String convertAndFormatDate(EffectiveTime.Limited limited) {
        // The argument must not be null; only its bounds may be absent.
        return "Du " + formatBound(limited.getLow()) + " au " + formatBound(limited.getHigh());
    }

    private static String formatBound(String date) {
        // A null date gives "Inconnu"; an empty string is not treated as absent and reaches
        // getDateForNarrativePart.
        return date == null ? UNKNOWN : getDateForNarrativePart(date);
    }

    /** Une date TS pour le narratif : 20240115 donne 15/01/2024 (mois ou année seuls si le jour manque). */
    public static String getDateForNarrativePart(String date) {
        // The date must be at least four characters long; anything after the first eight
        // characters, such as the time, is ignored.
        String year = date.substring(0, 4);
        // "2024" gives "2024" and "202401" gives "01/2024"; "20240115103000" gives "15/01/2024".
        if (date.length() < 6) {
            return year;
        }
        String month = date.substring(4, 6);
        return date.length() < 8 ? month + "/" + year : date.substring(6, 8) + "/" + month + "/" + year;
    }

    /**
     * Retour : value donne une date unique, sinon les bornes low/high.
     *
     * @throws VMException si une date n'est pas un horodatage TS
     */
    public static EffectiveTime convertToEffectiveTime(IVLTS ivlts) throws VMException {
        if (ivlts == null) {
            return null;
        }
        try {
            // A value attribute takes precedence: any bounds in the rest list are then ignored.
            if (ivlts.getValue() != null) {
                return EffectiveTimeFactory.createUnique(ivlts.getValue());
            }
            // A Limited is returned even when no bound is found, so an empty interval comes back
            // with all four fields null.
            EffectiveTime.Limited limited = EffectiveTimeFactory.createLimited();
            for (JAXBElement<?> element : ivlts.getRest()) {
                String name = element.getName().getLocalPart();
                // Only IVXB_TS elements are read, so a width (PQ) is skipped and a Duration never
                // comes back as a Duration.
                if (!(element.getValue() instanceof IVXBTS bound)) {
                    continue;
                }
                // Only the first nullFlavor of the bound is kept.
                String nullFlavor = bound.getNullFlavor().isEmpty() ? null : bound.getNullFlavor().getFirst();
                if ("low".equals(name)) {
                    // The nullFlavor is copied even when a date is also present, which
                    // convertToIVLTS would not have written.
                    limited.setLowNullFlavor(nullFlavor);
                    if (bound.getValue() != null) {
                        limited.setLow(bound.getValue());
                    }
                } else if ("high".equals(name)) {
                    limited.setHighNullFlavor(nullFlavor);
                    if (bound.getValue() != null) {
                        limited.setHigh(bound.getValue());
                    }
                }
            }
            return limited;
        } catch (CDAException e) {
            // Only the message of the CDAException is carried into the VMException.
            throw new VMException(e.getMessage());
        }
    }
}
