// Stands in for the JxBrowser engine's file helper (commercial, not served): deletes a folder tree.
package com.teamdev.jxbrowser.internal;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public final class Files {

    private Files() {
    }

    /**
     * Deletes the folder with everything in it, deepest entries first.
     */
    public static void deleteDir(Path dir) {
        try (Stream<Path> paths = java.nio.file.Files.walk(dir)) {
            for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                java.nio.file.Files.delete(path);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
