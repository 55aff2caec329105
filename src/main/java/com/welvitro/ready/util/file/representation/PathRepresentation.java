package com.welvitro.ready.util.file.representation;

/**
 * A path of some file store, with the operations of java.nio.file.Path that project loading and
 * saving need.
 */
public interface PathRepresentation {

    PathRepresentation getParent();

    PathRepresentation toAbsolutePath();

    PathRepresentation resolve(String subpath);

    FileRepresentation toFile();

    FilePathRepresentationFactory factory();
}
