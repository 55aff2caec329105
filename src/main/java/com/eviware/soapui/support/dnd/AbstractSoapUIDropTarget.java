/*
 * Turns AWT drag-and-drop events into two questions for subclasses: whether the dragged object is
 * acceptable at a point, and how to handle it once dropped. Each drag event reads the object from
 * the transfer and asks isAcceptable again. drop checks again before calling handleDrop.
 */
package com.eviware.soapui.support.dnd;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * A drop target for dragged items (model items, properties): subclasses tell which item is
 * acceptable where, and handle the drop.
 */
public abstract class AbstractSoapUIDropTarget implements DropTargetListener {

    public static void addDropTarget(Component component, AbstractSoapUIDropTarget target) {
        // The DropTarget constructor attaches itself to the component, so no other reference to it
        // is needed.
        new DropTarget(component, target);
    }

    protected abstract boolean handleDrop(Object object, Point location);

    public abstract boolean isAcceptable(Object source, Point location);

    /**
     * The dragged item: the data of the transfer's first flavor, or null when it cannot be read.
     */
    protected static Object getTransferObject(Transferable transferable) {
        try {
            // Only the first flavor is read. Any failure, including an empty flavor list, yields
            // null, which isAcceptable then receives.
            return transferable.getTransferData(transferable.getTransferDataFlavors()[0]);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void dragEnter(DropTargetDragEvent e) {
        // Entering the component and changing the drop action both reuse dragOver, so acceptance
        // is decided the same way each time.
        dragOver(e);
    }

    @Override
    public void dragOver(DropTargetDragEvent e) {
        if (isAcceptable(getTransferObject(e.getTransferable()), e.getLocation())) {
            e.acceptDrag(e.getDropAction());
        } else {
            e.rejectDrag();
        }
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent e) {
        dragOver(e);
    }

    @Override
    public void dragExit(DropTargetEvent e) {
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        Object object = getTransferObject(e.getTransferable());
        // Acceptance is decided again at the final drop location.
        if (!isAcceptable(object, e.getLocation())) {
            e.rejectDrop();
            return;
        }
        // The drop must be accepted before handleDrop runs, and dropComplete reports handleDrop's
        // result to the drag source.
        e.acceptDrop(e.getDropAction());
        e.dropComplete(handleDrop(object, e.getLocation()));
    }
}
