package com.welvitro.readyapi.integrations.vcs.git.merge.files;

/**
 * Paths in the form Git keeps them in trees.
 */
public class GitUtils {
    private GitUtils() {
    }

    /**
     * Uses "/" as separator, with no repeated, leading or trailing separators: "\\a\\\\b\\" gives
     * "a/b".
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return "";
        }
        String normalized = path.replace('\\', '/').replaceAll("/{2,}", "/");
        int start = normalized.startsWith("/") ? 1 : 0;
        int end = normalized.endsWith("/") && normalized.length() > start ? normalized.length() - 1 : normalized.length();
        return normalized.substring(start, Math.max(start, end));
    }
}
