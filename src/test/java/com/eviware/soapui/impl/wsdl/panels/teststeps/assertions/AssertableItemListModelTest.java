/*
 * Tests AssertableItemListModel against a hand-made Assertable. The Assertable is a dynamic proxy
 * that keeps its assertions in a plain list and passes each change to the listeners the model
 * registers. One assertion exists before the model is made. The remaining steps run on the Swing
 * event thread through invokeAndWait: the model is created, a listener records each event as text,
 * and assertions are added, moved and removed. The recorded events are compared only after
 * invokeAndWait returns, and by then release must have taken the model's listener off the
 * assertable.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The list model follows its assertable: assertions added, moved (also by dragging, through the
 * model) and removed there show in the model, and its listeners are told.
 */
class AssertableItemListModelTest {

    @Test
    void followsTheAssertablesChanges() throws Exception {
        List<TestAssertion> assertions = new ArrayList<>();
        List<AssertionsListener> listeners = new ArrayList<>();
        // The proxy handles only the method names in the switch, and any other call throws, so the
        // test fails if the model starts using another Assertable method.
        Assertable assertable = (Assertable) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Assertable.class}, (proxy, method, args) -> switch (method.getName()) {
                    case "addAssertionsListener" -> listeners.add((AssertionsListener) args[0]);
                    case "removeAssertionsListener" -> listeners.remove(args[0]);
                    // A fresh copy is returned on each call, so the model cannot change the
                    // proxy's own list through it.
                    case "getAssertionList" -> new ArrayList<>(assertions);
                    case "getAssertionCount" -> assertions.size();
                    case "addAssertion" -> {
                        TestAssertion assertion = assertion((String) args[0]);
                        assertions.add(assertion);
                        listeners.forEach(l -> l.assertionAdded(assertion));
                        yield assertion;
                    }
                    // Removes the assertion at the given index and reinserts it at index plus
                    // offset, so C at index 2 with offset -2 ends at index 0. The listener
                    // receives the old index, 2, not the offset.
                    case "moveAssertion" -> {
                        int ix = (Integer) args[0];
                        TestAssertion assertion = assertions.remove(ix);
                        assertions.add(ix + (Integer) args[1], assertion);
                        listeners.forEach(l -> l.assertionMoved(assertion, ix));
                        yield assertion;
                    }
                    case "removeAssertion" -> {
                        assertions.remove(args[0]);
                        listeners.forEach(l -> l.assertionRemoved((TestAssertion) args[0]));
                        yield null;
                    }
                    default -> throw new IllegalStateException(method.getName());
                });
        // A is added before the model exists, so no event is recorded for it, and the model must
        // pick it up from getAssertionList instead.
        assertable.addAssertion("A");

        List<String> events = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            AssertableItemListModel model = new AssertableItemListModel(assertable);
            model.addAssertionListDataListener(new AssertionListDataListener() {
                public void assertionAdded(TestAssertion a) { events.add("added " + a.getName()); }
                public void assertionRemoved(TestAssertion a) { events.add("removed " + a.getName()); }
                public void assertionMoved(TestAssertion a, int offset) { events.add("moved " + a.getName() + " " + offset); }
                public void assertionInserted(TestAssertion a, int index) { events.add("inserted " + a.getName()); }
                public void assertionsAdded(List<TestAssertion> list) { events.add("added many"); }
                public void assertionsRemoved(List<TestAssertion> list) { events.add("removed many"); }
            });
            TestAssertion b = assertable.addAssertion("B");
            TestAssertion c = assertable.addAssertion("C");
            // After this the proxy list is C, A, B: C has moved from index 2 to index 0, which the
            // recorded event shows as an offset of -2.
            assertTrue(model.moveAssertion(c, 0));
            assertable.removeAssertion(b);

            // Once B is removed, C and A remain in that order, so A is at index 1 in both the
            // assertable and the model, while the removed B gives -1.
            assertEquals(2, model.getSize());
            assertEquals("C", model.getAssertionAt(0).getName());
            assertEquals(1, model.getAssertionIndex(assertable.getAssertionList().get(1)));
            assertEquals(-1, model.getAssertionIndex(b));
            // release must unregister the model from the assertable, which leaves the proxy's
            // listener list empty.
            model.release();
            assertTrue(listeners.isEmpty());
        });
        // Only single-item callbacks are expected, and A has no event because it existed before
        // the listener was added.
        assertEquals(List.of("added B", "added C", "moved C -2", "removed B"), events);
    }

    /**
     * Each assertion proxy answers only its name and an identity-based equals and hashCode, so
     * removal by object matches exactly the same proxy instance. Any other call throws.
     */
    private static TestAssertion assertion(String name) {
        return (TestAssertion) Proxy.newProxyInstance(AssertableItemListModelTest.class.getClassLoader(),
                new Class<?>[] {TestAssertion.class}, (proxy, method, args) -> switch (method.getName()) {
                    case "getName", "toString" -> name;
                    case "equals" -> proxy == args[0];
                    case "hashCode" -> System.identityHashCode(proxy);
                    default -> throw new IllegalStateException(method.getName());
                });
    }
}
