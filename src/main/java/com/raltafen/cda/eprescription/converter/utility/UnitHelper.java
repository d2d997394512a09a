package com.raltafen.cda.eprescription.converter.utility;

import java.util.HashMap;
import java.util.Map;

public class UnitHelper {

    private static final Map<String, String> entityMap = new HashMap<>();


    static {
		entityMap.put("y", "année(s)");
		entityMap.put("m", "mois");
		entityMap.put("w", "semaine(s)");
		entityMap.put("d", "jour(s)");
		entityMap.put("h", "heure(s)");
	}

    /**
     * The lookup is case-sensitive; an unknown or null unit returns null.
     */
    public static String getUnitForNarrative(String unit) {
		return entityMap.get(unit);
	}

}
