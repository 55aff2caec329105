/*
 * Offers a dragged property in two flavors: a drop target asks which flavors exist, checks one,
 * then asks for the data in that flavor.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.model.testsuite.TestProperty;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A test property being dragged: handed over as the property itself, or as its name for
 * components that take plain text.
 */
public class PropertySelection implements Transferable {
    /**
     * Transferable lists flavors by preference, so the property flavor comes before plain text.
     */
    private static final DataFlavor[] FLAVORS = {TestStepPropertyDataFlavor.FLAVOR, DataFlavor.stringFlavor};

    private final TestProperty property;

    public PropertySelection(TestProperty property) {
        this.property = property;
    }

    public TestProperty getProperty() {
        return property;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // A copy is returned so no caller can change the shared array.
        return FLAVORS.clone();
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (DataFlavor supported : FLAVORS) {
            if (supported.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (TestStepPropertyDataFlavor.FLAVOR.equals(flavor)) {
            return property;
        }
        if (DataFlavor.stringFlavor.equals(flavor)) {
            // Plain-text targets get only the property's name.
            return property.getName();
        }
        // Any other flavor is refused by throwing, as the Transferable contract asks.
        throw new UnsupportedFlavorException(flavor);
    }
}
