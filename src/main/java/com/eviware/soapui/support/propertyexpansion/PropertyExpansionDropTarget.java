/*
 * Accepts drags whose data, in any offered flavor, is a PropertyExpansion or a TestProperty, and
 * rejects other drags while they are still over the component. On drop the same conversion runs
 * again, with a TestProperty wrapped in a new PropertyExpansionImpl that has a null second
 * argument. The result is then inserted into the target at the drop location.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionImpl;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Takes dropped properties (or property expansions) and puts their expansion into the target.
 */
public class PropertyExpansionDropTarget extends DropTargetAdapter {
    private final PropertyExpansionTarget target;

    public PropertyExpansionDropTarget(PropertyExpansionTarget target) {
        this.target = target;
    }

    @Override
    public void dragOver(DropTargetDragEvent e) {
        // The transfer data is read on every dragOver event to make this decision, and dragging
        // unsupported data shows a rejected drop.
        if (toExpansion(e.getTransferable()) == null) {
            e.rejectDrag();
        } else {
            e.acceptDrag(e.getDropAction());
        }
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        PropertyExpansion expansion = toExpansion(e.getTransferable());
        if (expansion == null) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(e.getDropAction());
        // The drop is accepted before insertion, and dropComplete(true) is reached only if the
        // insertion returns without throwing.
        target.insertPropertyExpansion(expansion, e.getLocation());
        e.dropComplete(true);
    }

    private static PropertyExpansion toExpansion(Transferable transferable) {
        // Flavors are tried in the order the transferable lists them, and the first usable one
        // wins. A flavor whose data cannot be read is skipped.
        for (DataFlavor flavor : transferable.getTransferDataFlavors()) {
            try {
                Object data = transferable.getTransferData(flavor);
                if (data instanceof PropertyExpansion) {
                    return (PropertyExpansion) data;
                }
                if (data instanceof TestProperty) {
                    return new PropertyExpansionImpl((TestProperty) data, null);
                }
            } catch (Exception e) {
                // This flavor cannot be read; the next one may be.
            }
        }
        return null;
    }
}
