package com.welvitro.ready.ui.components.designkit.stepper;

import java.util.EventListener;

/**
 * Listener interface for receiving notifications about changes in a progress stepper model.
 *
 * <p>Implementations of this interface can be registered with a {@link ProgressStepperModel}
 * to be notified of state changes, such as when the current step changes.</p>
 */
public interface ProgressStepperModelListener extends EventListener {

    /**
     * Called when the current step in the stepper changes.
     *
     * @param event The event containing information about the step change
     */
    void currentStepChanged(ProgressStepperModelEvent event);
}
