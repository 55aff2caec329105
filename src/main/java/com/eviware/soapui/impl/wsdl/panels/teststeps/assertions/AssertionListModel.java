package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The assertions shown by an AssertionList, in their order. The model keeps its own copy of the
 * order and changes it only on the event dispatch thread, right before telling its listeners, so
 * the list and its model always agree even when the assertions change on another thread.
 */
public abstract class AssertionListModel implements Releasable {

    private final List<TestAssertion> assertions = new ArrayList<>();
    private final List<AssertionListDataListener> listeners = new ArrayList<>();

    protected AssertionListModel(List<? extends TestAssertion> initialAssertions) {
        assertions.addAll(initialAssertions);
    }

    /**
     * @return the number of assertions in the model
     */
    public int getSize() {
        return assertions.size();
    }

    /**
     * @return the assertion at the given model index
     */
    public TestAssertion getAssertionAt(int index) {
        return assertions.get(index);
    }

    /**
     * @return the model index of the given assertion, or -1 if the model does not hold it
     */
    public int getAssertionIndex(TestAssertion testAssertion) {
        return assertions.indexOf(testAssertion);
    }

    public void addAssertionListDataListener(AssertionListDataListener listener) {
        listeners.add(listener);
    }

    public void removeAssertionListDataListener(AssertionListDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * Moves an assertion of the model to the given index of its owner, which then reports the move
     * back to this model.
     *
     * @param testAssertion the assertion to move
     * @param targetIndex the index the assertion should have after the move
     * @return true if the owner moved the assertion, false if it can't be moved there
     */
    public abstract boolean moveAssertion(TestAssertion testAssertion, int targetIndex);

    /**
     * Runs a change of the model on the event dispatch thread: at once when called on it, later
     * otherwise, in the order the changes came.
     */
    protected void runOnEventThread(Runnable change) {
        if (SwingUtilities.isEventDispatchThread()) {
            change.run();
        }
        else {
            SwingUtilities.invokeLater(change);
        }
    }

    protected void fireAssertionAdded(TestAssertion testAssertion) {
        if (assertions.contains(testAssertion)) {
            return;
        }
        assertions.add(testAssertion);
        new ArrayList<>(listeners).forEach(listener -> listener.assertionAdded(testAssertion));
    }

    protected void fireAssertionInserted(TestAssertion testAssertion, int index) {
        if (assertions.contains(testAssertion)) {
            return;
        }
        int insertIndex = Math.max(0, Math.min(index, assertions.size()));
        assertions.add(insertIndex, testAssertion);
        new ArrayList<>(listeners).forEach(listener -> listener.assertionInserted(testAssertion, insertIndex));
    }

    protected void fireAssertionRemoved(TestAssertion testAssertion) {
        if (!assertions.remove(testAssertion)) {
            return;
        }
        new ArrayList<>(listeners).forEach(listener -> listener.assertionRemoved(testAssertion));
    }

    /**
     * Moves an assertion of the model to a new index and tells the listeners by how many places
     * it moved.
     */
    protected void fireAssertionMoved(TestAssertion testAssertion, int newIndex) {
        int oldIndex = assertions.indexOf(testAssertion);
        if (oldIndex == -1) {
            return;
        }
        int targetIndex = Math.max(0, Math.min(newIndex, assertions.size() - 1));
        if (targetIndex == oldIndex) {
            return;
        }
        assertions.remove(oldIndex);
        assertions.add(targetIndex, testAssertion);
        int offset = targetIndex - oldIndex;
        new ArrayList<>(listeners).forEach(listener -> listener.assertionMoved(testAssertion, offset));
    }

    /**
     * Brings the model in line with the given assertions of its owner: those no longer there are
     * removed, new ones added at the end, then the order is made the owner's.
     */
    protected void synchronizeWith(List<? extends TestAssertion> current) {
        List<TestAssertion> removed = new ArrayList<>();
        for (TestAssertion testAssertion : assertions) {
            if (!current.contains(testAssertion)) {
                removed.add(testAssertion);
            }
        }
        if (!removed.isEmpty()) {
            assertions.removeAll(removed);
            new ArrayList<>(listeners).forEach(listener -> listener.assertionsRemoved(removed));
        }

        List<TestAssertion> added = new ArrayList<>();
        for (TestAssertion testAssertion : current) {
            if (!assertions.contains(testAssertion)) {
                added.add(testAssertion);
            }
        }
        if (!added.isEmpty()) {
            assertions.addAll(added);
            new ArrayList<>(listeners).forEach(listener -> listener.assertionsAdded(added));
        }

        for (int index = 0; index < current.size(); index++) {
            fireAssertionMoved(current.get(index), index);
        }
    }
}
