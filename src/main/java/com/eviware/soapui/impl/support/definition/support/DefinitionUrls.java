package com.eviware.soapui.impl.support.definition.support;

import java.io.File;
import java.net.URI;

/**
 * Resolving the references between the documents of a definition.
 */
public final class DefinitionUrls {

    private DefinitionUrls() {
    }

    /**
     * The location of ref read relative to base: a URL or absolute path stays as it is, a relative
     * one is taken from base's folder (base being a URL or a file path).
     */
    public static String resolve(String base, String ref) {
        if (base == null || ref == null || ref.equals(base) || isAbsolute(ref)) {
            return ref;
        }
        if (isUrl(base)) {
            return URI.create(base.replace(" ", "%20")).resolve(ref.replace(" ", "%20")).toString().replace("%20", " ");
        }
        File parent = new File(base).getAbsoluteFile().getParentFile();
        return new File(parent, ref).getPath();
    }

    private static boolean isAbsolute(String ref) {
        return isUrl(ref) || new File(ref).isAbsolute();
    }

    /**
     * A URL has a scheme of two letters or more ("file:/x", "https://..."); "C:\x" is a path.
     */
    private static boolean isUrl(String location) {
        return location.matches("^[A-Za-z][A-Za-z0-9+.-]+:.*");
    }

    /**
     * The last path segment of a URL or path, without query, for naming an exported file.
     */
    public static String fileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        path = path.replace('\\', '/');
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        return name.isEmpty() ? "definition" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
