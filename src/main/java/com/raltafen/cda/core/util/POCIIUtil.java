/*
 * Tests whether any identifier in a list has the given template id as its root.
 */
package com.raltafen.cda.core.util;

import com.raltafen.clm.cda.gen.II;

import java.util.List;

/**
 * Outils sur les listes d'identifiants.
 */
public class POCIIUtil {

    private POCIIUtil() {
        // classe utilitaire
    }

    /** Vrai quand l'un des identifiants a pour racine le modèle donné. */
    public static boolean listIIContainTemplateId(List<II> ids, String templateId) {
        // An empty list gives false. A null templateId throws as soon as the list has one element.
        return ids.stream().anyMatch(ii -> templateId.equals(ii.getRoot()));
    }
}
