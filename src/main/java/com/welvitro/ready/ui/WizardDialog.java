/*
 * Runs a step-by-step dialog over a list of step panels held in a CardLayout, with each card keyed
 * by its list index as a string. Every step gets the same context map in the constructor, and each
 * step's readiness change calls back into updateButtons. The first step not asking to be skipped
 * is shown just before the dialog appears. Next and Finish ask the current step to proceed before
 * moving on, and Back walks to the previous step not asking to be skipped or, when allowed,
 * cancels with a flag set for the caller. Cancel and Finish both release every step.
 */
package com.welvitro.ready.ui;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog that leads through its steps one at a time with Back, Next and Finish. Steps that ask
 * to be skipped are passed over. Back on the first step can close the wizard and ask for the
 * screen it was started from.
 */
public class WizardDialog extends ReadyApiBaseDialog {
    private final String subtitle;
    private final List<WizardStepPanel> steps;
    /**
     * The same map object is given to every step, so values one step puts here are seen by later
     * steps and by their shouldBeSkipped answers.
     */
    private final Map<String, Object> context = new HashMap<>();
    private final boolean backToStartEnabled;
    private final boolean stepNamesShown;

    private final CardLayout cards = new CardLayout();
    private final JPanel stepsPanel = new SBPanel(cards);
    private final JLabel stepLabel = new JLabel();
    private JButton backButton;
    private JButton nextButton;
    private JButton finishButton;
    private String finishButtonText = "Finish";
    /**
     * Index of the shown step. It is -1 before the first step is shown, and stays -1 when every
     * step asks to be skipped, in which case updateButtons does nothing.
     */
    private int current = -1;
    private boolean firstStepRequested;

    public WizardDialog(String caption, @Nullable String subtitle, Dimension size, List<WizardStepPanel> steps,
                        String helpLinkText, String helpLinkUrl, @Nullable Map<String, Object> initialContext) {
        // The context is filled only after the delegated constructor has handed the map to the
        // steps, but the steps hold this same map, so they still see these entries.
        this(caption, subtitle, size, steps, helpLinkText, helpLinkUrl, true, true);
        if (initialContext != null) {
            context.putAll(initialContext);
        }
    }

    public WizardDialog(String caption, @Nullable String subtitle, Dimension size, List<WizardStepPanel> steps,
                        String helpLinkText, String helpLinkUrl, boolean backToStartEnabled, boolean stepNamesShown) {
        super(caption, size, helpLinkText, helpLinkUrl);
        this.subtitle = subtitle;
        this.steps = steps;
        this.backToStartEnabled = backToStartEnabled;
        this.stepNamesShown = stepNamesShown;
        for (int i = 0; i < steps.size(); i++) {
            WizardStepPanel step = steps.get(i);
            step.setContext(context);
            // A step can change its readiness before the buttons exist; updateButtons then returns
            // early.
            step.setReadinessListener(this::updateButtons);
            // Each card's name is its list index as a string, which showStep uses to pick the
            // card.
            stepsPanel.add(step, String.valueOf(i));
        }
    }

    public void setFinishButtonText(String finishButtonText) {
        this.finishButtonText = finishButtonText;
        // finishButton stays null until the buttons panel is built. A call before that only stores
        // the text that buildButtonsPanel then uses.
        if (finishButton != null) {
            finishButton.setText(finishButtonText);
        }
    }

    /**
     * True when the user went back from the first step, asking for the screen before the wizard.
     */
    public boolean isFirstStepRequested() {
        return firstStepRequested;
    }

    @Override
    protected Color getDefaultBackgroundColor() {
        return GlobalStyles.Wizard.BACKGROUND_COLOR;
    }

    @Override
    public JComponent buildContent() {
        JPanel content = new SBPanel(new BorderLayout());
        JPanel header = new SBPanel(new BorderLayout());
        header.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Wizard.STEP_HEADER_DELIMITER_COLOR),
                BorderFactory.createEmptyBorder(16, 0, 12, 0)));
        if (subtitle != null) {
            JLabel subtitleLabel = new JLabel(subtitle);
            subtitleLabel.setFont(GlobalStyles.Fonts.createSemibold(16));
            subtitleLabel.setForeground(GlobalStyles.Wizard.HEADER_COLOR);
            header.add(subtitleLabel, BorderLayout.NORTH);
        }
        stepLabel.setForeground(GlobalStyles.Wizard.STEP_HEADER_COLOR);
        stepLabel.setVisible(stepNamesShown);
        header.add(stepLabel, BorderLayout.SOUTH);
        content.add(header, BorderLayout.NORTH);
        content.add(stepsPanel, BorderLayout.CENTER);
        return content;
    }

    @Override
    protected void buildButtonsPanel() {
        super.buildButtonsPanel();
        backButton = SBButtonBuilder.createSecondaryButton(ButtonSize.MEDIUM).setAction(new StepAction("Back", this::back)).build();
        nextButton = SBButtonBuilder.createPrimaryButton(ButtonSize.MEDIUM).setAction(new StepAction("Next", this::next)).build();
        finishButton = SBButtonBuilder.createPrimaryButton(ButtonSize.MEDIUM).setAction(new StepAction(finishButtonText, this::finish)).build();
        // Cancel comes first, then Back, Next and Finish. Next and Finish are both added, and
        // updateButtons keeps only one of them visible.
        addCancelButton();
        addButton(backButton);
        addButton(nextButton);
        addButton(finishButton);
    }

    @Override
    protected void doBeforeShow() {
        super.doBeforeShow();
        // A step is picked only on the first showing, so showing the dialog again keeps the step
        // already reached. With steps 0 and 1 skipped, nextIndex(-1) gives 2. If every step is
        // skipped, showStep(-1) leaves current at -1.
        if (current < 0) {
            showStep(nextIndex(-1));
        }
    }

    @Override
    protected void dialogCancelled() {
        releaseSteps();
        super.dialogCancelled();
    }

    /**
     * Scans forward for the first step that does not ask to be skipped and returns -1 when none
     * remains. Each step is asked again on every call, so its answer can follow changes in the
     * context.
     */
    private int nextIndex(int from) {
        for (int i = from + 1; i < steps.size(); i++) {
            if (!steps.get(i).shouldBeSkipped()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * This is the backward twin of nextIndex: it returns the nearest earlier step not asking to be
     * skipped, or -1 when there is none.
     */
    private int previousIndex(int from) {
        for (int i = from - 1; i >= 0; i--) {
            if (!steps.get(i).shouldBeSkipped()) {
                return i;
            }
        }
        return -1;
    }

    private void showStep(int index) {
        current = index;
        if (index < 0) {
            return;
        }
        WizardStepPanel step = steps.get(index);
        // onDisplay runs before the card is shown and before the buttons are updated, so a step
        // can set its readiness there and the buttons will reflect it.
        step.onDisplay();
        // The count uses the list position and includes skipped steps. For example, index 2 of 4
        // steps reads "Step 3 of 4: " followed by the step name.
        stepLabel.setText("Step " + (index + 1) + " of " + steps.size() + ": " + step.getStepName());
        cards.show(stepsPanel, String.valueOf(index));
        updateButtons();
    }

    private void updateButtons() {
        // A null backButton means buildButtonsPanel has not run yet.
        if (current < 0 || backButton == null) {
            return;
        }
        boolean ready = steps.get(current).isReadyToProceed();
        // The last step is the last one not asking to be skipped, which need not be the last in
        // the list.
        boolean last = nextIndex(current) < 0;
        // On the first shown step, Back stays enabled when backToStartEnabled is set, because
        // back() then leaves the wizard.
        backButton.setEnabled(previousIndex(current) >= 0 || backToStartEnabled);
        nextButton.setVisible(!last);
        nextButton.setEnabled(ready);
        finishButton.setVisible(last);
        finishButton.setEnabled(ready);
        // Enter presses whichever of Next or Finish is visible.
        getRootPane().setDefaultButton(last ? finishButton : nextButton);
    }

    private void next() {
        WizardStepPanel step = steps.get(current);
        // proceed() is called only for a ready step, and a false result keeps the step shown. If
        // every later step now asks to be skipped, the step stays shown and updateButtons swaps
        // Next for Finish.
        if (step.isReadyToProceed() && step.proceed()) {
            int next = nextIndex(current);
            if (next >= 0) {
                showStep(next);
            } else {
                updateButtons();
            }
        }
    }

    private void back() {
        // beforeBack runs even when there is no earlier step and backToStartEnabled is false, so
        // nothing else happens.
        steps.get(current).beforeBack();
        int previous = previousIndex(current);
        if (previous >= 0) {
            showStep(previous);
        } else if (backToStartEnabled) {
            // The flag is set before dialogCancelled releases the steps and closes the dialog, so
            // a caller reading isFirstStepRequested after the dialog closes sees true.
            firstStepRequested = true;
            dialogCancelled();
        }
    }

    private void finish() {
        WizardStepPanel step = steps.get(current);
        if (step.isReadyToProceed() && step.proceed()) {
            // The steps are released before approval, just as dialogCancelled releases them on
            // cancel.
            releaseSteps();
            dialogApproved();
        }
    }

    private void releaseSteps() {
        steps.forEach(WizardStepPanel::release);
    }

    /**
     * Turns a method reference into a Swing action that carries the button label.
     */
    private static class StepAction extends AbstractAction {
        private final Runnable step;

        StepAction(String name, Runnable step) {
            super(name);
            this.step = step;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            step.run();
        }
    }
}
