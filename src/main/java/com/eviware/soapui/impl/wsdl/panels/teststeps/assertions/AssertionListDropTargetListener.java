package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.model.testsuite.TestAssertion;

import java.awt.GraphicsEnvironment;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Accepts an assertion of the list dragged onto the free space of the list, below its items, and
 * moves it to the end of the list.
 */
class AssertionListDropTargetListener extends DropTargetAdapter {

    private final AssertionList assertionList;

    AssertionListDropTargetListener(AssertionList assertionList) {
        this.assertionList = assertionList;
        // A drop target needs a display; without one the list is shown without drag and drop.
        if (!GraphicsEnvironment.isHeadless()) {
            new DropTarget(assertionList, DnDConstants.ACTION_MOVE, this, true);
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
        if (!canMoveToEnd(draggedAssertion)) {
            dtde.rejectDrop();
            return;
        }
        dtde.acceptDrop(DnDConstants.ACTION_MOVE);
        AssertionListModel model = assertionList.getAssertionListModel();
        boolean moved = model.moveAssertion(draggedAssertion, model.getSize() - 1);
        dtde.dropComplete(moved);
    }

    private void checkDrag(DropTargetDragEvent dtde) {
        if (canMoveToEnd(AssertionListItemDragAndDropHandler.getDraggedAssertion(dtde.getTransferable()))) {
            dtde.acceptDrag(DnDConstants.ACTION_MOVE);
        }
        else {
            dtde.rejectDrag();
        }
    }

    /**
     * Only an assertion of this list that is not already the last one is moved.
     */
    private boolean canMoveToEnd(TestAssertion draggedAssertion) {
        if (draggedAssertion == null) {
            return false;
        }
        AssertionListModel model = assertionList.getAssertionListModel();
        int index = model.getAssertionIndex(draggedAssertion);
        return index != -1 && index < model.getSize() - 1;
    }
}
