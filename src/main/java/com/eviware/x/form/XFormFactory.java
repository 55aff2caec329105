/*
 * Creates dialog builders; each builder returned is the Swing implementation, named by the given
 * name.
 */
package com.eviware.x.form;

import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

public class XFormFactory {

    private XFormFactory() {
    }

    public static XFormDialogBuilder createDialogBuilder(String name) {
        return new SwingXFormDialogBuilder(name);
    }
}
