/*
 * Collects files in a concurrent set and deletes each one quietly from a shutdown hook that is
 * registered once, when the class loads.
 */
package com.welvitro.ready.util;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;

/**
 * Deletes temporary files and directories when the program exits.
 */
public class FileRemover {
    private static final Set<File> FILES = ConcurrentHashMap.newKeySet();

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> FILES.forEach(FileUtils::deleteQuietly)));
    }

    public static void addFileToDelete(File file) {
        // Adding the same file twice keeps only one entry.
        FILES.add(file);
    }
}
