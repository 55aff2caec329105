package com.eviware.soapui.export;

import java.util.zip.ZipEntry;

/**
 * Extracts every entry under the name it has in the archive.
 */
public class SimpleFilePathResolver implements FilePathResolver {
    @Override
    public String resolve(ZipEntry entry) {
        return entry.getName();
    }
}
