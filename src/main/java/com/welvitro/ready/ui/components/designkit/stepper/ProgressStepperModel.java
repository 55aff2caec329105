package com.welvitro.ready.ui.components.designkit.stepper;

import java.util.List;

/**
 * The data model for a progress stepper component.
 *
 * <p>This interface defines the contract for managing the state of a progress stepper,
 * including the current active step and the total number of steps. It follows the
 * Model pattern to separate the data representation from the UI component.</p>
 */
public interface ProgressStepperModel {

    /**
     * Returns the total number of steps in this stepper.
     *
     * @return The number of steps
     */
    int getStepCount();

    /**
     * Returns the step at the specified index.
     *
     * @param index The step index (0-based)
     * @return The step
     * @throws IndexOutOfBoundsException if index is out of bounds
     */
    Step getStep(int index);

    /**
     * Returns the state of the step at the specified index.
     *
     * @param index The step index (0-based)
     * @return The step state
     * @throws IndexOutOfBoundsException if index is out of bounds
     */
    StepState getStepState(int index);

    /**
     * Returns the index of the current active step.
     *
     * @return The current step index (0-based)
     */
    int getCurrentStepIndex();

    /**
     * Sets the active step index.
     *
     * @param index The step index to set as active (0-based)
     * @throws IndexOutOfBoundsException if index is out of bounds
     */
    void setCurrentStepIndex(int index);

    /**
     * Advances to the next step if available.
     * If already at the last step, does nothing.
     */
    void nextStep();

    /**
     * Moves to the previous step if available.
     * If already at the first step, does nothing.
     */
    void previousStep();

    /**
     * Adds a listener to be notified when model state changes.
     *
     * @param listener The listener to add
     */
    void addListener(ProgressStepperModelListener listener);

    /**
     * Removes a listener from the model.
     *
     * @param listener The listener to remove
     */
    void removeListener(ProgressStepperModelListener listener);

    /**
     * Removes all listeners from the model.
     */
    void removeAllListeners();

    /**
     * Adds multiple listeners in a single operation.
     *
     * @param listeners A list of listeners to add
     */
    void addListeners(List<ProgressStepperModelListener> listeners);

    /**
     * Returns the list of currently registered listeners.
     *
     * @return The list of listeners
     */
    List<ProgressStepperModelListener> getListeners();
}
