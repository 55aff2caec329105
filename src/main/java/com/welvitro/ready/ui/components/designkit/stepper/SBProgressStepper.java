/*
 * Swing component that owns a ProgressStepperModel and hands all painting and sizing to a
 * ProgressStepperUI, which it installs itself. Navigation calls go straight to the model, and the
 * UI's model listener turns the resulting events into revalidate and repaint. setModel moves the
 * registered listeners from the old model to the new one, so the UI keeps receiving events after a
 * swap. Accessibility text is built from the model's current step index.
 */
package com.welvitro.ready.ui.components.designkit.stepper;

import java.util.Arrays;
import java.util.List;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

public class SBProgressStepper extends JComponent implements Accessible {
  private static final String UI_CLASS_ID = "ProgressStepperUI";

  private ProgressStepperModel model;

  public SBProgressStepper(ProgressStepperModel model) {
    // Rejecting null here and in setModel means the model field is never null once constructed.
    if (model == null) {
      throw new IllegalArgumentException("Model cannot be null");
    }
    this.model = model;

    // Not opaque because the delegate's paint never fills a background.
    setOpaque(false);
    // The model must be assigned first: installUI reads getModel to attach its listener.
    setUI(new ProgressStepperUI());
  }

  public SBProgressStepper(Step[] steps) {
    this(new DefaultProgressStepperModel(Arrays.asList(steps)));
  }

  public SBProgressStepper(List<Step> steps) {
    this(new DefaultProgressStepperModel(steps));
  }

  public ProgressStepperModel getModel() {
    return model;
  }

  public void setModel(ProgressStepperModel model) {
    if (model == null) {
      throw new IllegalArgumentException("Model cannot be null");
    }
    ProgressStepperModel oldModel = this.model;

    if (oldModel != null) {
      // Copies every listener, including the UI delegate's, onto the new model before detaching
      // them from the old one, so later model events still reach the UI.
      model.addListeners(oldModel.getListeners());
      oldModel.removeAllListeners();
    }

    this.model = model;

    repaint();
    revalidate();
  }

  public int getCurrentIndex() {
    return model.getCurrentStepIndex();
  }

  public void setCurrentIndex(int stepIndex) {
    model.setCurrentStepIndex(stepIndex);
  }

  public void nextStep() {
    model.nextStep();
  }

  public void previousStep() {
    model.previousStep();
  }

  public StepState getStepState(int stepIndex) {
    return model.getStepState(stepIndex);
  }

  @Override
  public String getUIClassID() {
    return UI_CLASS_ID;
  }

  @Override
  public AccessibleContext getAccessibleContext() {
    // Created on first request and reused afterwards.
    if (accessibleContext == null) {
      accessibleContext = new AccessibleSBProgressStepper();
    }
    return accessibleContext;
  }

  protected class AccessibleSBProgressStepper extends AccessibleJComponent {
    protected AccessibleSBProgressStepper() {
      super();
    }

    @Override
    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.PANEL;
    }

    @Override
    public String getAccessibleName() {
      // Step numbers are 1-based for the reader: current index 1 of 3 yields "Step 2 of 3 - "
      // followed by that step's title.
      int currentIndex = model.getCurrentStepIndex();
      int stepCount = model.getStepCount();
      Step currentStep = model.getStep(currentIndex);
      return "Progress Stepper: Step " + (currentIndex + 1) + " of " + stepCount + " - "
          + currentStep.title();
    }

    @Override
    public String getAccessibleDescription() {
      int currentIndex = model.getCurrentStepIndex();
      int stepCount = model.getStepCount();
      return "Progress stepper with " + stepCount + " steps. Currently on step "
          + (currentIndex + 1) + ".";
    }
  }
}
