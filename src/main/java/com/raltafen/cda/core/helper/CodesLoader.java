/*
 * Reads tab-separated nomenclature files from the class path and caches each parsed Nomenclature
 * per NomenclatureAns value, in one shared instance. load returns the cached copy, or else reads
 * resourcePath plus "/" plus the file name. setResourcePath empties the cache so that the next
 * load reads from the new place. Both methods are synchronized, so concurrent callers share one
 * path and one cache.
 */
package com.raltafen.cda.core.helper;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.exception.CDAException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Charge les nomenclatures depuis les ressources, sous le chemin donné, et les garde.
 * <p>
 * Format d'un fichier, en UTF-8, une valeur par tabulation : la première ligne donne l'OID et
 * le nom du système de codes, chaque ligne suivante un code et son libellé. Les lignes vides
 * et celles qui commencent par # sont sautées.
 */
public final class CodesLoader {

    private static final CodesLoader INSTANCE = new CodesLoader();

    /** Par défaut, le paquet où sont livrées les nomenclatures, même avant tout setResourcePath. */
    private String resourcePath = "com/raltafen/cda/eprescription";
    private final Map<NomenclatureAns, Nomenclature> loaded = new EnumMap<>(NomenclatureAns.class);

    private CodesLoader() {
    }

    public static CodesLoader getInstance() {
        return INSTANCE;
    }

    /** Chemin des ressources (ex. com/raltafen/cda/eprescription) ; les nomenclatures gardées sont oubliées. */
    public synchronized void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
        loaded.clear();
    }

    /** @throws CDAException si le fichier manque ou n'est pas lisible */
    public synchronized Nomenclature load(NomenclatureAns nomenclatureAns) throws CDAException {
        Nomenclature nomenclature = loaded.get(nomenclatureAns);
        if (nomenclature == null) {
            // A read that throws leaves nothing in the cache, so the next load for that
            // nomenclature tries the file again.
            nomenclature = read(resourcePath + "/" + nomenclatureAns.getFileName());
            loaded.put(nomenclatureAns, nomenclature);
        }
        return nomenclature;
    }

    private static Nomenclature read(String resource) throws CDAException {
        // The resource name is resolved by the class loader, so it is relative to the class-path
        // root and takes no leading slash.
        InputStream input = CodesLoader.class.getClassLoader().getResourceAsStream(resource);
        if (input == null) {
            throw new CDAException("Nomenclature introuvable : " + resource);
        }
        String[] codeSystem = null;
        Map<String, String> displayNames = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines whose very first character is # are skipped. A line with spaces
                // before the # is parsed as data.
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                // The limit of 2 splits on the first tab only, so a label may itself contain tabs:
                // a line with code, tab, A, tab, B yields code and the label "A", tab, "B".
                String[] columns = line.split("\t", 2);
                if (columns.length < 2) {
                    throw new CDAException("Ligne invalide dans " + resource + " : " + line);
                }
                if (codeSystem == null) {
                    codeSystem = columns;
                } else {
                    // A repeated code overwrites the earlier label but keeps its first position in
                    // the map.
                    displayNames.put(columns[0], columns[1]);
                }
            }
        } catch (IOException e) {
            throw new CDAException("Nomenclature illisible : " + resource, e);
        }
        if (codeSystem == null) {
            throw new CDAException("Nomenclature vide : " + resource);
        }
        return new Nomenclature(codeSystem[0], codeSystem[1], displayNames);
    }
}
