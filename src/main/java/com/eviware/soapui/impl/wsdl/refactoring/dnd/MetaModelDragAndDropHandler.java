/*
 * Lets the user connect a node of the source meta model tree to a node of the destination tree by
 * drag and drop. A drag starts in dragGestureRecognized, which wraps the model under the pointer
 * in a transferable that carries it in its own flavor. The drop listener on the destination tree
 * reads the model back and accepts only where canDrop holds. It then calls setDestinationTree with
 * the target and tells the optional listener. The check runs on every dragOver and again on drop,
 * since a drop is judged on its own point.
 */
package com.eviware.soapui.impl.wsdl.refactoring.dnd;

import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;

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
import java.io.IOException;

/**
 * Drags a node of the old schema's tree onto a node of the new schema's tree, which maps the
 * dragged node and its subtree onto it (as the Connect button does). Register it as the drag
 * gesture listener of the source tree; it makes the destination tree a drop target itself.
 */
public class MetaModelDragAndDropHandler implements DragGestureListener {
    /**
     * Built from the MetaModel class, so it matches only transferables that offer this class under
     * the same MIME type; any other transferable yields no dragged model.
     */
    private static final DataFlavor META_MODEL_FLAVOR = new DataFlavor(MetaModel.class, "Message meta model node");

    private final MetaModelDragAndDropable source;
    private final MetaModelDragAndDropable destination;
    /**
     * Used both as the actions the drop target allows and as the action every accepted drag and
     * drop is answered with.
     */
    private final int dropAction;
    /**
     * Optional; while it is null, a drop changes the mapping without anyone being told.
     */
    private MetaModelListener listener;

    public MetaModelDragAndDropHandler(MetaModelDragAndDropable source, MetaModelDragAndDropable destination,
                                       int dropAction) {
        this.source = source;
        this.destination = destination;
        this.dropAction = dropAction;
        // The drop target registers itself with the component, so no reference is kept; the
        // destination tree takes drops from construction on.
        new DropTarget(destination.getComponent(), dropAction, new DestinationDropListener());
    }

    public void setListener(MetaModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent event) {
        // A point over no node, or over a node that reports read-only, starts no drag.
        MetaModel model = source.getModelAt(event.getDragOrigin());
        if (model == null || model.isReadOnly()) {
            return;
        }
        try {
            event.startDrag(null, new MetaModelTransferable(model));
        } catch (InvalidDnDOperationException e) {
            // another drag is running
        }
    }

    /**
     * Null when the transferable lacks the flavor or its data cannot be read, so callers need only
     * the null check in canDrop.
     */
    private static MetaModel getDragged(Transferable transferable) {
        try {
            return transferable.isDataFlavorSupported(META_MODEL_FLAVOR)
                    ? (MetaModel) transferable.getTransferData(META_MODEL_FLAVOR) : null;
        } catch (UnsupportedFlavorException | IOException e) {
            return null;
        }
    }

    private static boolean canDrop(MetaModel dragged, MetaModel target) {
        // The target decides through canSetSource whether the dragged node may feed it.
        return dragged != null && target != null && target.canSetSource(dragged);
    }

    private class DestinationDropListener extends DropTargetAdapter {
        @Override
        public void dragOver(DropTargetDragEvent event) {
            MetaModel target = destination.getModelAt(event.getLocation());
            if (canDrop(getDragged(event.getTransferable()), target)) {
                // Selecting the hovered node marks where the drop would land.
                destination.selectAt(event.getLocation());
                event.acceptDrag(dropAction);
            } else {
                event.rejectDrag();
            }
        }

        @Override
        public void drop(DropTargetDropEvent event) {
            MetaModel target = destination.getModelAt(event.getLocation());
            MetaModel dragged = getDragged(event.getTransferable());
            if (!canDrop(dragged, target)) {
                event.rejectDrop();
                return;
            }
            // Order is accept, change the mapping, report completion, then notify, so a listener
            // that refreshes the trees sees the new mapping.
            event.acceptDrop(dropAction);
            dragged.setDestinationTree(target);
            event.dropComplete(true);
            if (listener != null) {
                listener.update();
            }
        }
    }

    private static class MetaModelTransferable implements Transferable {
        private final MetaModel model;

        MetaModelTransferable(MetaModel model) {
            this.model = model;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{META_MODEL_FLAVOR};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return META_MODEL_FLAVOR.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            // Returns the node given at drag start for the one flavor offered; any other flavor
            // was refused above with the exception the Transferable contract calls for.
            return model;
        }
    }
}
