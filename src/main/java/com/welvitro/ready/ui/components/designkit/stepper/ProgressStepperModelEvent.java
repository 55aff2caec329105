package com.welvitro.ready.ui.components.designkit.stepper;

import java.util.EventObject;

/**
 * Tells that the current step of a progress stepper model moved, from which index to which.
 */
public class ProgressStepperModelEvent extends EventObject {
    private final int oldIndex;
    private final int newIndex;

    public ProgressStepperModelEvent(ProgressStepperModel source, int oldIndex, int newIndex) {
        super(source);
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    public ProgressStepperModel getModel() {
        return (ProgressStepperModel) getSource();
    }

    public int getOldIndex() {
        return oldIndex;
    }

    public int getNewIndex() {
        return newIndex;
    }
}
