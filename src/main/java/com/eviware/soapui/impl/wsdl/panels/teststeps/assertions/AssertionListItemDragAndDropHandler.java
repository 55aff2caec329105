package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.model.testsuite.TestAssertion;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.InvalidDnDOperationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Starts dragging an assertion when a drag gesture is made on its list item. The assertion is
 * carried as a local object, to be dropped on another item of the same list to reorder it.
 */
class AssertionListItemDragAndDropHandler implements DragGestureListener {

    private static final Logger log = LogManager.getLogger(AssertionListItemDragAndDropHandler.class);

    /** Flavor of a dragged assertion; it only travels inside this program. */
    static final DataFlavor ASSERTION_FLAVOR = createAssertionFlavor();

    private final TestAssertion testAssertion;

    AssertionListItemDragAndDropHandler(TestAssertion testAssertion) {
        this.testAssertion = testAssertion;
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        try {
            dge.startDrag(DragSource.DefaultMoveDrop, new AssertionTransferable(testAssertion));
        }
        catch (InvalidDnDOperationException e) {
            // Another drag is still in progress.
            log.debug("Could not start dragging assertion \"{}\": {}", testAssertion.getName(), e.getMessage());
        }
    }

    /**
     * @return the assertion carried by the transferable, or null if it carries none
     */
    static TestAssertion getDraggedAssertion(Transferable transferable) {
        if (transferable == null || !transferable.isDataFlavorSupported(ASSERTION_FLAVOR)) {
            return null;
        }
        try {
            return (TestAssertion) transferable.getTransferData(ASSERTION_FLAVOR);
        }
        catch (UnsupportedFlavorException | java.io.IOException e) {
            log.debug("Could not read dragged assertion: {}", e.getMessage());
            return null;
        }
    }

    private static DataFlavor createAssertionFlavor() {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + TestAssertion.class.getName(),
                    "Assertion", TestAssertion.class.getClassLoader());
        }
        catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Carries one assertion.
     */
    private static class AssertionTransferable implements Transferable {
        private final TestAssertion testAssertion;

        AssertionTransferable(TestAssertion testAssertion) {
            this.testAssertion = testAssertion;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {ASSERTION_FLAVOR};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return ASSERTION_FLAVOR.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return testAssertion;
        }
    }
}
