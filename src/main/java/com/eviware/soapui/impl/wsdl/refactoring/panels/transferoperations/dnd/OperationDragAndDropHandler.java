/*
 * Lets the user pair an existing operation with a binding operation of the new WSDL by dragging it
 * from the operation tree onto the binding tree. dragGestureRecognized wraps the WsdlOperation
 * under the pointer in a transferable. The listener on the destination tree unwraps it and asks
 * the OperationDropHandler whether the pair may be made. On a drop, that handler rewrites the
 * pairs before the optional listener is notified. All rules about which pairs are allowed live in
 * the drop handler; this class only carries the dragged operation from one tree to the other.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations.dnd;

import com.eviware.soapui.impl.wsdl.WsdlOperation;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.InvalidDnDOperationException;

import javax.wsdl.BindingOperation;

/**
 * Drags an existing operation from the source tree onto a binding operation of the new WSDL in
 * the destination tree, which pairs them. Register it as the drag gesture listener of the source
 * tree; it makes the destination tree a drop target itself.
 */
public class OperationDragAndDropHandler implements DragGestureListener {
    /**
     * Built from the WsdlOperation class; getDragged answers null for any transferable that does
     * not offer it.
     */
    private static final DataFlavor OPERATION_FLAVOR = new DataFlavor(WsdlOperation.class, "WSDL operation");

    private final WsdlOperationDragAndDropable source;
    private final BindingOperationDragAndDropable destination;
    /**
     * Holds the pairing rules: both the hover check and the drop itself go through it.
     */
    private final OperationDropHandler dropHandler;
    /**
     * Given to the drop target as its allowed actions and used to accept every drag and drop that
     * passes the check.
     */
    private final int dropAction;
    private OperationListener listener;

    public OperationDragAndDropHandler(WsdlOperationDragAndDropable source, BindingOperationDragAndDropable destination,
                                       OperationDropHandler dropHandler, int dropAction) {
        this.source = source;
        this.destination = destination;
        this.dropHandler = dropHandler;
        this.dropAction = dropAction;
        // A component has one drop target, so a second handler built on the same destination tree
        // would replace this one.
        new DropTarget(destination.getComponent(), dropAction, new DestinationDropListener());
    }

    public void setListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent event) {
        // A point over no node, or over a node holding something other than a WsdlOperation,
        // starts no drag.
        WsdlOperation operation = source.getItemAt(event.getDragOrigin());
        if (operation == null) {
            return;
        }
        try {
            event.startDrag(null, new OperationTransferable(operation));
        } catch (InvalidDnDOperationException e) {
            // another drag is running
        }
    }

    /**
     * Null for a missing flavor or unreadable data; canDrop treats a null operation as not
     * droppable.
     */
    private WsdlOperation getDragged(Transferable transferable) {
        try {
            return transferable.isDataFlavorSupported(OPERATION_FLAVOR)
                    ? (WsdlOperation) transferable.getTransferData(OPERATION_FLAVOR) : null;
        } catch (UnsupportedFlavorException | java.io.IOException e) {
            return null;
        }
    }

    private class DestinationDropListener extends DropTargetAdapter {
        @Override
        public void dragOver(DropTargetDragEvent event) {
            BindingOperation target = destination.getItemAt(event.getLocation());
            WsdlOperation dragged = getDragged(event.getTransferable());
            // Checked on every move, so the pointer shows at once whether a drop here is allowed.
            if (dropHandler.canDrop(dragged, target)) {
                destination.selectAt(event.getLocation());
                event.acceptDrag(dropAction);
            } else {
                event.rejectDrag();
            }
        }

        @Override
        public void drop(DropTargetDropEvent event) {
            BindingOperation target = destination.getItemAt(event.getLocation());
            WsdlOperation dragged = getDragged(event.getTransferable());
            // The drop is checked again on its own point rather than relying on the last dragOver
            // answer.
            if (!dropHandler.canDrop(dragged, target)) {
                event.rejectDrop();
                return;
            }
            event.acceptDrop(dropAction);
            // The pairs change before dropComplete and update, so the listener refreshes from the
            // new pairing.
            dropHandler.drop(dragged, target);
            event.dropComplete(true);
            if (listener != null) {
                listener.update();
            }
        }
    }

    private static class OperationTransferable implements Transferable {
        private final WsdlOperation operation;

        OperationTransferable(WsdlOperation operation) {
            this.operation = operation;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{OPERATION_FLAVOR};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return OPERATION_FLAVOR.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            // Only the flavor listed by getTransferDataFlavors is served; any other was refused
            // above with UnsupportedFlavorException.
            return operation;
        }
    }
}
