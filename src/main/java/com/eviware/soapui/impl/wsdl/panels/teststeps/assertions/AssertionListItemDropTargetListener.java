package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.model.testsuite.TestAssertion;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.SwingUtilities;

/**
 * Accepts an assertion dragged onto the item of another assertion of the same list, and moves the
 * dragged assertion to the place of the assertion it was dropped on.
 */
class AssertionListItemDropTargetListener extends DropTargetAdapter {

    private final Component component;
    private final TestAssertion targetAssertion;

    AssertionListItemDropTargetListener(Component component, TestAssertion targetAssertion) {
        this.component = component;
        this.targetAssertion = targetAssertion;
        // A drop target needs a display; without one the list is shown without drag and drop.
        if (!GraphicsEnvironment.isHeadless()) {
            new DropTarget(component, DnDConstants.ACTION_MOVE, this, true);
        }
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        checkDrag(dtde);
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        checkDrag(dtde);
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        TestAssertion draggedAssertion = AssertionListItemDragAndDropHandler.getDraggedAssertion(dtde.getTransferable());
        AssertionListModel model = getAssertionListModel();
        if (draggedAssertion == null || model == null || !canMove(model, draggedAssertion)) {
            dtde.rejectDrop();
            return;
        }
        dtde.acceptDrop(DnDConstants.ACTION_MOVE);
        boolean moved = model.moveAssertion(draggedAssertion, model.getAssertionIndex(targetAssertion));
        dtde.dropComplete(moved);
    }

    private void checkDrag(DropTargetDragEvent dtde) {
        TestAssertion draggedAssertion = AssertionListItemDragAndDropHandler.getDraggedAssertion(dtde.getTransferable());
        AssertionListModel model = getAssertionListModel();
        if (draggedAssertion != null && model != null && canMove(model, draggedAssertion)) {
            dtde.acceptDrag(DnDConstants.ACTION_MOVE);
        }
        else {
            dtde.rejectDrag();
        }
    }

    /**
     * Only assertions of the same list are reordered, and an assertion is not dropped on itself.
     */
    private boolean canMove(AssertionListModel model, TestAssertion draggedAssertion) {
        return draggedAssertion != targetAssertion
                && model.getAssertionIndex(draggedAssertion) != -1
                && model.getAssertionIndex(targetAssertion) != -1;
    }

    /**
     * @return the model of the list holding the item, or null if the component is not in an item
     */
    private AssertionListModel getAssertionListModel() {
        AssertionListItem<?> assertionListItem = component instanceof AssertionListItem
                ? (AssertionListItem<?>) component
                : (AssertionListItem<?>) SwingUtilities.getAncestorOfClass(AssertionListItem.class, component);
        return assertionListItem == null ? null : assertionListItem.getAssertionList().getAssertionListModel();
    }
}
