package com.welvitro.ready.ui;

import com.eviware.soapui.support.SBPanel;

import java.awt.Component;
import java.util.Map;

/**
 * One step of a {@link WizardDialog}. The steps of a wizard share one context map, through which
 * a step hands its results to the steps after it.
 */
public abstract class WizardStepPanel extends SBPanel {
    private Map<String, Object> context;
    private boolean readyToProceed = true;
    private Runnable readinessListener;

    public abstract String getStepName();

    protected abstract Component build();

    /**
     * Stores the results of this step when the user moves on; false keeps the step shown.
     */
    public abstract boolean proceed();

    /**
     * Replaces the content of this panel with what {@link #build()} makes.
     */
    protected void doBuild() {
        removeAll();
        add(build());
        revalidate();
    }

    public Map<String, Object> getContext() {
        return context;
    }

    void setContext(Map<String, Object> context) {
        this.context = context;
    }

    void setReadinessListener(Runnable readinessListener) {
        this.readinessListener = readinessListener;
    }

    public boolean isReadyToProceed() {
        return readyToProceed;
    }

    public void setReadyToProceed(boolean readyToProceed) {
        this.readyToProceed = readyToProceed;
        if (readinessListener != null) {
            readinessListener.run();
        }
    }

    /**
     * Asked each time the wizard moves past this step's place, with the context as it stands.
     */
    public boolean shouldBeSkipped() {
        return false;
    }

    /**
     * Called each time the step is shown.
     */
    public void onDisplay() {
    }

    /**
     * Called when the user goes back from this step.
     */
    public void beforeBack() {
    }

    /**
     * Called once when the wizard closes.
     */
    public void release() {
    }
}
