package com.welvitro.ready.db.init;

import com.welvitro.ready.core.ReadyApiPaths;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Tells whether the test run history store was written with the schema version this program
 * reads. The version is kept in a file beside the history data; a store without that file is a
 * new one and is stamped with the current version on the first check.
 */
public class SchemaVersionChecker {
    private static final Logger log = LoggerFactory.getLogger(SchemaVersionChecker.class);

    public static final int CURRENT_SCHEMA_VERSION = 1;
    static final String VERSION_FILE_NAME = "schema.version";

    private final Path versionFile;
    private Boolean compatible;

    public SchemaVersionChecker() {
        this(ReadyApiPaths.relativeToReadyApiDataDir("history", VERSION_FILE_NAME));
    }

    SchemaVersionChecker(Path versionFile) {
        this.versionFile = versionFile;
    }

    /**
     * The answer is read once and then kept, since the schema does not change while the program
     * runs.
     */
    public synchronized boolean isCompatibleWithSchema() {
        if (compatible == null) {
            compatible = readStoredVersion() == CURRENT_SCHEMA_VERSION;
        }
        return compatible;
    }

    private int readStoredVersion() {
        try {
            if (!Files.exists(versionFile)) {
                Files.createDirectories(versionFile.getParent());
                Files.writeString(versionFile, String.valueOf(CURRENT_SCHEMA_VERSION), StandardCharsets.UTF_8);
                return CURRENT_SCHEMA_VERSION;
            }
            return Integer.parseInt(Files.readString(versionFile, StandardCharsets.UTF_8).trim());
        } catch (IOException | NumberFormatException e) {
            log.warn("Cannot read the test history schema version from " + versionFile, e);
            return -1;
        }
    }
}
