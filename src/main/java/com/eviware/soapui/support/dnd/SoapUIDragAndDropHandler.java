/*
 * Handles drag and drop of model items within one component. The constructor puts a drop target on
 * the component and creates a one-shot timer. dragGestureRecognized starts a drag that carries the
 * item under the pointer. The drop listener then asks the handlers registered through
 * addDropHandler, which every instance shares, whether that item may land on the item under the
 * pointer. The hovered item is state shared by dragOver, drop and the timer: each change of it
 * restarts the timer, and a pointer resting on one item for EXPAND_DELAY_MILLIS toggles that item.
 */
package com.eviware.soapui.support.dnd;

import com.eviware.soapui.model.ModelItem;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

/**
 * Drags model items out of a component and drops them onto items of the same component, where
 * a registered drop handler knows what the drop means. Hovering over an item for a moment
 * expands or collapses it.
 */
public class SoapUIDragAndDropHandler implements DragGestureListener {
    public static final DataFlavor MODEL_ITEM_FLAVOR = new DataFlavor(ModelItem.class, "Model item");
    private static final int EXPAND_DELAY_MILLIS = 1000;
    /**
     * Static, so a handler added once serves every instance; copy-on-write lets findHandler
     * iterate while handlers are being added.
     */
    private static final List<ModelItemDropHandler<ModelItem, ModelItem>> dropHandlers = new CopyOnWriteArrayList<>();

    private final SoapUIDragAndDropable<ModelItem> dragAndDropable;
    private final int dropZoneHeight;
    /**
     * The item under the pointer during a drag, or null over empty space or an item's edge zone;
     * the timer toggles it when it fires.
     */
    private ModelItem hoveredItem;
    private final Timer expandTimer;

    /**
     * Near the top or bottom edge of an item (within dropZoneHeight pixels) the drop is refused,
     * so the pointer must be on the item itself.
     */
    @SuppressWarnings("unchecked")
    public SoapUIDragAndDropHandler(SoapUIDragAndDropable<? extends ModelItem> dragAndDropable, int dropZoneHeight) {
        this.dragAndDropable = (SoapUIDragAndDropable<ModelItem>) dragAndDropable;
        this.dropZoneHeight = dropZoneHeight;
        expandTimer = new Timer(EXPAND_DELAY_MILLIS, e -> {
            if (hoveredItem != null) {
                this.dragAndDropable.toggleExpansion(hoveredItem);
            }
        });
        // Fires once per restart, so holding still toggles an item one time rather than every
        // second.
        expandTimer.setRepeats(false);
        // DropTarget's constructor attaches itself to the component, so no field keeps it; drags
        // start only for a gesture recognizer that this object is handed to.
        new DropTarget(dragAndDropable.getComponent(), DnDConstants.ACTION_COPY_OR_MOVE, new DropListener());
    }

    @SuppressWarnings("unchecked")
    public static void addDropHandler(ModelItemDropHandler<? extends ModelItem, ? extends ModelItem> handler) {
        dropHandlers.add((ModelItemDropHandler<ModelItem, ModelItem>) handler);
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
        Point origin = dragGestureEvent.getDragOrigin();
        ModelItem modelItem = dragAndDropable.getModelItemForLocation(origin.x, origin.y);
        if (modelItem != null) {
            dragAndDropable.selectModelItem(modelItem);
            dragGestureEvent.startDrag(DragSource.DefaultMoveDrop, new ModelItemTransferable(modelItem),
                    new DragSourceAdapter() {
                    });
        }
    }

    private ModelItemDropHandler<ModelItem, ModelItem> findHandler(ModelItem source, ModelItem target, int action) {
        for (ModelItemDropHandler<ModelItem, ModelItem> handler : dropHandlers) {
            // The && skips canDrop when canHandle fails, so despite the unchecked casts each
            // handler's canDrop only gets the types it declared; the first handler in registration
            // order that passes wins.
            if (handler.canHandle(source, target) && handler.canDrop(source, target, action)) {
                return handler;
            }
        }
        return null;
    }

    private ModelItem targetAt(Point location) {
        ModelItem target = dragAndDropable.getModelItemForLocation(location.x, location.y);
        Rectangle bounds = target == null ? null : dragAndDropable.getModelItemBounds(target);
        // Items no taller than two edge zones have no edge zone at all; a null target or missing
        // bounds also returns what was found.
        if (bounds == null || bounds.height <= 2 * dropZoneHeight) {
            return target;
        }
        // Example: dropZoneHeight 3, bounds y 20 and height 18; y 20 to 22 and 36 to 37 are near
        // an edge and give null, while y 23 to 35 give the item.
        boolean nearEdge = location.y < bounds.y + dropZoneHeight || location.y > bounds.y + bounds.height - dropZoneHeight;
        return nearEdge ? null : target;
    }

    private static ModelItem sourceOf(Transferable transferable) {
        try {
            Object data = transferable.getTransferData(MODEL_ITEM_FLAVOR);
            return data instanceof ModelItem ? (ModelItem) data : null;
        } catch (Exception e) {
            return null;
        }
    }

    private class DropListener extends DropTargetAdapter {
        @Override
        public void dragOver(DropTargetDragEvent e) {
            ModelItem target = targetAt(e.getLocation());
            if (target != hoveredItem) {
                hoveredItem = target;
                // Restarting only when the item changes keeps the delay running while the pointer
                // moves within one item.
                expandTimer.restart();
            }
            ModelItem source = sourceOf(e.getTransferable());
            if (source != null && target != null && findHandler(source, target, e.getDropAction()) != null) {
                e.acceptDrag(e.getDropAction());
            } else {
                e.rejectDrag();
            }
        }

        @Override
        public void drop(DropTargetDropEvent e) {
            // Stopping the timer and clearing the hovered item keeps a pending toggle from firing
            // after the drop.
            expandTimer.stop();
            hoveredItem = null;
            ModelItem source = sourceOf(e.getTransferable());
            // The target is worked out again with the same edge rule and handler search as
            // dragOver, so a drop goes through only where dragOver would accept it.
            ModelItem target = targetAt(e.getLocation());
            ModelItemDropHandler<ModelItem, ModelItem> handler = source == null || target == null ? null
                    : findHandler(source, target, e.getDropAction());
            if (handler == null) {
                e.rejectDrop();
                return;
            }
            e.acceptDrop(e.getDropAction());
            handler.drop(source, target, e.getDropAction());
            e.dropComplete(true);
        }
    }

    private static class ModelItemTransferable implements Transferable {
        private final ModelItem modelItem;

        ModelItemTransferable(ModelItem modelItem) {
            this.modelItem = modelItem;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{MODEL_ITEM_FLAVOR};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return MODEL_ITEM_FLAVOR.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return modelItem;
        }
    }
}
