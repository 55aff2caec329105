package com.welvitro.ready.util.file.representation;

/**
 * Picks the files a directory listing returns.
 */
@FunctionalInterface
public interface FileRepresentationFilter {

    boolean accept(FileRepresentation file);
}
