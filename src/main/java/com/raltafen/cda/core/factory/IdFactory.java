/*
 * Creates Id values holding a root and an optional extension. IdImpl compares by both fields, so
 * equal identifiers collapse into one in hash-based sets.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Id;

import java.util.Objects;

/**
 * Création des identifiants.
 */
public class IdFactory {

    private IdFactory() {
        // classe utilitaire
    }

    /**
     * The extension stays null, so this Id equals only another IdImpl with the same root and a
     * null extension.
     */
    public static Id create(String root) {
        return new IdImpl(root, null);
    }

    /** L'extension vient en premier, comme dans les constantes de modèles. */
    public static Id create(String extension, String root) {
        // Argument order is the reverse of the IdImpl constructor: create("x", "r") gives root r
        // and extension x.
        return new IdImpl(root, extension);
    }

    /**
     * Deux identifiants de même racine et de même extension sont égaux, ce qui permet de
     * ranger les modèles dans un ensemble sans doublon.
     */
    public static class IdImpl implements Id {

        private String root;
        private String extension;

        public IdImpl() {
        }

        public IdImpl(String root, String extension) {
            this.root = root;
            this.extension = extension;
        }

        @Override
        public String getRoot() {
            return root;
        }

        public void setRoot(String root) {
            this.root = root;
        }

        @Override
        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        @Override
        public boolean equals(Object o) {
            // Only another IdImpl can be equal. hashCode uses the same mutable fields, so root and
            // extension must not change while the Id sits in a hash set.
            return o instanceof IdImpl other && Objects.equals(root, other.root) && Objects.equals(extension, other.extension);
        }

        @Override
        public int hashCode() {
            return Objects.hash(root, extension);
        }
    }
}
