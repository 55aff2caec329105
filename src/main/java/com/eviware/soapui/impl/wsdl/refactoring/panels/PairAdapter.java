package com.eviware.soapui.impl.wsdl.refactoring.panels;

import java.util.List;

/**
 * The pairing of the items of an old definition (source) with those of a new one (destination)
 * as the two trees of a refactoring panel show it.
 */
public interface PairAdapter<SRC, DEST> {

    DEST getDestination(SRC source);

    SRC getSource(DEST destination);

    /**
     * The tree node object as a destination item, or null when it is none.
     */
    DEST adaptDestination(Object object);

    /**
     * The tree node object as a source item, or null when it is none.
     */
    SRC adaptSource(Object object);

    /**
     * The objects shown below the given one in a tree.
     */
    List<?> getChildren(Object object);
}
