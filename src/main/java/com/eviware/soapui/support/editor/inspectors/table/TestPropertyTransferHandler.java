package com.eviware.soapui.support.editor.inspectors.table;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Lets a component be dragged as the test property it stands for: it exports the component's
 * "testProperty" bean property (getTestProperty()), which property-transfer drop targets take.
 */
public class TestPropertyTransferHandler extends TransferHandler {
    public static final String TEST_PROPERTY = "testProperty";

    public TestPropertyTransferHandler() {
        super(TEST_PROPERTY);
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    public static void enable(JComponent component) {
        component.setTransferHandler(new TestPropertyTransferHandler());
    }
}
