package com.welvitro.ready.util;

import java.util.regex.Matcher;

/**
 * Helpers about file names.
 */
public class FileUtils {
    private static final String FORBIDDEN_CHARACTERS = "[\\\\/:*?\"<>|]";

    /**
     * Replaces each character that a file name may not hold on some platform with "_".
     */
    public static String escapeForbiddenCharacters(String fileName) {
        return escapeForbiddenCharacters(fileName, "_");
    }

    /**
     * Replaces each character that a file name may not hold on some platform with the given text.
     */
    public static String escapeForbiddenCharacters(String fileName, String replacement) {
        return fileName.replaceAll(FORBIDDEN_CHARACTERS, Matcher.quoteReplacement(replacement));
    }
}
