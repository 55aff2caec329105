package com.eviware.soapui.impl.rest.refactoring.definition.model.graphics;

import java.awt.Color;

/**
 * Text colours of the REST refactoring trees: how an item stands in the refactoring.
 */
public final class RefactorColors {
    /** Linked on both sides. */
    public static final Color OK = new Color(0x2E, 0x7D, 0x32);
    /** Nothing in the old service is linked to it: it will be added. */
    public static final Color NO_SOURCE = new Color(0xC6, 0x28, 0x28);
    /** It is linked to nothing in the new definition: it will be removed. */
    public static final Color NO_DESTINATION = new Color(0xEF, 0x6C, 0x00);

    private RefactorColors() {
    }
}
