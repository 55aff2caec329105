/*
 * Loads the user id from user.id in the data folder on first use, or makes a random UUID and
 * writes it there, then keeps it in one synchronized instance.
 */
package com.welvitro.ready.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

/**
 * A random id for this user, made once and kept in the data folder.
 */
public final class UniqueUserIdentifier {

    private static UniqueUserIdentifier instance;

    private final String id;

    private UniqueUserIdentifier(String id) {
        this.id = id;
    }

    public static synchronized UniqueUserIdentifier getInstance() {
        if (instance == null) {
            instance = new UniqueUserIdentifier(readOrCreate(ReadyApiPaths.readyApiDataDir().resolve("user.id")));
        }
        return instance;
    }

    private static String readOrCreate(Path file) {
        try {
            if (Files.isRegularFile(file)) {
                // The stored text is trimmed, so a trailing newline added by hand does not become
                // part of the id.
                return Files.readString(file, StandardCharsets.UTF_8).trim();
            }
            String newId = UUID.randomUUID().toString();
            Files.createDirectories(file.getParent());
            Files.writeString(file, newId, StandardCharsets.UTF_8);
            return newId;
        } catch (IOException e) {
            Logging.logError(e, "Could not keep the user id in " + file);
            // If reading or writing fails, the method returns a fresh id that is not saved, so the
            // next start gets a different one.
            return UUID.randomUUID().toString();
        }
    }

    public String getId() {
        return id;
    }
}
