package com.welvitro.ready.util;

/**
 * Helpers about file names.
 */
public class FileUtils {
    private static final String FORBIDDEN_CHARACTERS = "[\\\\/:*?\"<>|]";

    /**
     * Replaces each character that a file name may not hold on some platform with "_".
     */
    public static String escapeForbiddenCharacters(String fileName) {
        return fileName.replaceAll(FORBIDDEN_CHARACTERS, "_");
    }
}
