/*
 * Provides drag-and-drop of a single test property between Swing components, with subclasses
 * deciding which property the component has selected. A drag starts only when a property is
 * selected, and only copying is offered. A drop is accepted when any offered flavor is a property
 * flavor, and it reports the source and target property names in an info message.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public abstract class AbstractPropertiesTransferHandler extends TransferHandler {
    private final JComponent component;

    public AbstractPropertiesTransferHandler(JComponent property) {
        this.component = property;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        final TestProperty selectedProperty = getSelectedProperty(c);
        if (selectedProperty != null) {
            // Returning null when nothing is selected means no drag begins.
            return new PropertySelection(selectedProperty);
        }
        return null;
    }

    protected abstract TestProperty getSelectedProperty(JComponent component);

    @Override
    public int getSourceActions(JComponent c) {
        return TransferHandler.COPY;
    }

    @Override
    public boolean importData(JComponent c, Transferable t) {
        if (!hasPropertyFlavor(t.getTransferDataFlavors()))
            return false;

        try {
            // The dragged property is read first, then the drop target's own selection.
            TestProperty propertyForTransfer = (TestProperty) t.getTransferData(TestStepPropertyDataFlavor.FLAVOR);
            TestProperty selectedProperty = getSelectedProperty(c);
            UISupport.showInfoMessage("PropertyTransfer should be created from "
                    + propertyForTransfer.getName() + " to " + selectedProperty.getName());
        } catch (Exception e) {
            Logging.logError(e);
            return false;
        }

        return true;
    }

    protected boolean hasPropertyFlavor(DataFlavor[] flavors) {
        for (int i = 0; i < flavors.length; i++) {
            // Matches on the flavor's class rather than equality, so any flavor of that type
            // counts.
            if (flavors[i] instanceof TestStepPropertyDataFlavor)
                return true;
        }

        return false;
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        return hasPropertyFlavor(flavors);
    }
}
