package com.eviware.soapui.export;

import java.util.zip.ZipEntry;

/**
 * Tells where an entry of an exported project archive goes, as a path relative to the folder the
 * archive is extracted into.
 */
public interface FilePathResolver {
    String resolve(ZipEntry entry);
}
