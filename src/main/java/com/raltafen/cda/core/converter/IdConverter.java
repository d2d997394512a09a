/*
 * Moves identifiers between the model's Id and the generated II. Writing copies root and extension
 * as they are. Reading drops any II without a root and hands the extension, then the root, to
 * IdFactory.create.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040InfrastructureRootTypeId;

import java.util.List;

/**
 * Identifiants du modèle vers les II du CDA, et retour.
 */
public class IdConverter {

    private static final ObjectFactory factory = new ObjectFactory();

    private IdConverter() {
        // classe utilitaire
    }

    /** null pour un identifiant absent. */
    public static II convert(Id id) {
        return id == null ? null : convert(id.getRoot(), id.getExtension());
    }

    public static II convert(String root, String extension) {
        II ii = factory.createII();
        ii.setRoot(root);
        ii.setExtension(extension);
        return ii;
    }

    /** null pour un II absent ou sans racine (nullFlavor). */
    public static Id convert(II ii) {
        // An II carrying only a nullFlavor has no root, so it reads back as null rather than as an
        // Id with empty parts.
        return ii == null || ii.getRoot() == null ? null : IdFactory.create(ii.getExtension(), ii.getRoot());
    }

    /** Le premier identifiant de la liste, ou null. */
    public static Id convert(List<II> ids) {
        // Only the first II is read; any further identifiers in the list are ignored.
        return ids == null || ids.isEmpty() ? null : convert(ids.getFirst());
    }

    public static POCDMT000040InfrastructureRootTypeId createTypeId(String root, String extension) {
        POCDMT000040InfrastructureRootTypeId typeId = factory.createPOCDMT000040InfrastructureRootTypeId();
        typeId.setRoot(root);
        typeId.setExtension(extension);
        return typeId;
    }
}
