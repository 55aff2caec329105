package com.welvitro.ready.ui.components.designkit.stepper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Default implementation of {@link ProgressStepperModel}.
 *
 * <p>This implementation provides a simple, in-memory model for managing progress stepper state.
 * It maintains a list of steps and tracks the current step index.</p>
 *
 * <p>Thread-safety: This class is not thread-safe. In a Swing application, all interactions
 * with this model should occur on the Event Dispatch Thread (EDT).</p>
 *
 * <p>Serialization: This class implements {@link Serializable}; listeners are not serialized.</p>
 */
public class DefaultProgressStepperModel implements ProgressStepperModel, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The list of steps in the stepper.
     * Immutable after construction.
     */
    private final List<Step> steps;

    /**
     * The index of the current active step.
     */
    private int currentStepIndex;

    /**
     * List of listeners interested in model events.
     */
    private final transient List<ProgressStepperModelListener> listeners = new ArrayList<>();

    /**
     * Creates a new model with the specified steps.
     * The current step index is set to 0 (first step).
     *
     * @param steps The steps to include in the stepper (must not be null or empty)
     * @throws IllegalArgumentException if steps is empty
     */
    public DefaultProgressStepperModel(final Step[] steps) {
        // A null array fails in Arrays.asList with NullPointerException before the check below
        // runs.
        this(Arrays.asList(steps));
    }

    /**
     * Creates a new model with the specified steps.
     * The current step index is set to 0 (first step).
     *
     * @param steps The steps to include in the stepper (must not be null or empty)
     * @throws IllegalArgumentException if steps is null or empty
     */
    public DefaultProgressStepperModel(final List<Step> steps) {
        if (steps == null || steps.isEmpty()) {
            throw new IllegalArgumentException("Steps cannot be null or empty");
        }
        // The list is copied before being wrapped, so later changes to the caller's list never
        // reach the model. Null elements are not rejected.
        this.steps = Collections.unmodifiableList(new ArrayList<>(steps));
        this.currentStepIndex = 0;
    }

    @Override
    public int getStepCount() {
        return steps.size();
    }

    @Override
    public Step getStep(final int index) {
        validateIndex(index);
        return steps.get(index);
    }

    @Override
    public StepState getStepState(final int index) {
        validateIndex(index);
        // State is derived only from the current index, never stored per step. For example, with 5
        // steps and current index 2: steps 0 and 1 are COMPLETED, 2 is IN_PROGRESS, and 3 and 4
        // are DEFAULT.
        if (index < currentStepIndex) {
            return StepState.COMPLETED;
        } else if (index == currentStepIndex) {
            return StepState.IN_PROGRESS;
        } else {
            return StepState.DEFAULT;
        }
    }

    @Override
    public int getCurrentStepIndex() {
        return currentStepIndex;
    }

    @Override
    public void setCurrentStepIndex(final int index) {
        // Validation comes before any change, so a bad index throws and leaves both the index and
        // the listeners untouched.
        validateIndex(index);
        final int oldIndex = currentStepIndex;
        // Setting the current index again fires no event.
        if (oldIndex != index) {
            currentStepIndex = index;
            fireCurrentStepChanged(oldIndex, index);
        }
    }

    @Override
    public void nextStep() {
        // Stops at the last index without throwing. With a single step, both nextStep and
        // previousStep do nothing.
        if (currentStepIndex < steps.size() - 1) {
            setCurrentStepIndex(currentStepIndex + 1);
        }
    }

    @Override
    public void previousStep() {
        if (currentStepIndex > 0) {
            setCurrentStepIndex(currentStepIndex - 1);
        }
    }

    @Override
    public void addListener(final ProgressStepperModelListener listener) {
        // Null is ignored, but duplicates are kept. A listener added twice is notified twice, and
        // removeListener drops one occurrence.
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(final ProgressStepperModelListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void removeAllListeners() {
        this.listeners.clear();
    }

    @Override
    public void addListeners(final List<ProgressStepperModelListener> listeners) {
        if (listeners != null) {
            this.listeners.addAll(listeners);
        }
    }

    @Override
    public List<ProgressStepperModelListener> getListeners() {
        // Returns the live internal list, so callers' changes to it alter who gets notified.
        return listeners;
    }

    /**
     * Fires a "current step changed" event to all registered listeners.
     *
     * @param oldIndex The previous step index
     * @param newIndex The new step index
     */
    protected void fireCurrentStepChanged(final int oldIndex, final int newIndex) {
        // All listeners receive the same event instance.
        final ProgressStepperModelEvent event = new ProgressStepperModelEvent(this, oldIndex, newIndex);
        // Iterates the live list, so a listener must not add or remove listeners from inside
        // currentStepChanged. Doing so throws ConcurrentModificationException.
        for (final ProgressStepperModelListener listener : listeners) {
            listener.currentStepChanged(event);
        }
    }

    /**
     * Validates that the given index is within bounds.
     *
     * @param index The index to validate
     * @throws IndexOutOfBoundsException if index is out of bounds
     */
    private void validateIndex(final int index) {
        if (index < 0 || index >= steps.size()) {
            throw new IndexOutOfBoundsException(
                "Step index " + index + " out of bounds for step count " + steps.size());
        }
    }
}
