/*
 * Maps unit codes y, m, w, d and h to French narrative words; any other unit, including null,
 * returns null from the map lookup.
 */
package com.raltafen.cda.eprescription.converter.utility;

import java.util.HashMap;
import java.util.Map;

public class UnitHelper {

    private static final Map<String, String> narrativeUnits = new HashMap<>();


    static {
		narrativeUnits.put("y", "année(s)");
		narrativeUnits.put("m", "mois");
		narrativeUnits.put("w", "semaine(s)");
		narrativeUnits.put("d", "jour(s)");
		narrativeUnits.put("h", "heure(s)");
	}

    public static String getUnitForNarrative(String unit) {
		return narrativeUnits.get(unit);
	}

}
