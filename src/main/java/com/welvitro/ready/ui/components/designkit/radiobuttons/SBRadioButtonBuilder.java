package com.welvitro.ready.ui.components.designkit.radiobuttons;

import com.welvitro.ready.ui.swing.JComponentBuilder;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Builder for creating and configuring radio buttons.
 *
 * <p>This builder extends JComponentBuilder and provides a fluent API for
 * creating and configuring radio buttons, such as action listener, text,
 * selection state, tooltip text etc.</p>
 */
public class SBRadioButtonBuilder extends JComponentBuilder<SBRadioButton, SBRadioButtonBuilder> {

    @Override
    protected SBRadioButton createComponent() {
        // Every built button starts from the no-argument constructor. So it is always XS size with
        // NORMAL style, and no builder method here changes either.
        return new SBRadioButton();
    }

    @Override
    protected SBRadioButtonBuilder getBuilder() {
        // Returning this keeps inherited fluent methods typed as SBRadioButtonBuilder, so chaining
        // into the methods below still compiles.
        return this;
    }

    /**
     * Adds an action listener to be notified when the radio button is clicked.
     *
     * @param listener The action listener to add
     * @return The builder instance for method chaining
     */
    public SBRadioButtonBuilder withActionListener(ActionListener listener) {
        ((SBRadioButton) getComponent()).addActionListener(listener);
        // Each with-method changes the same component immediately. Calls apply in order, and
        // repeating one keeps the last value.
        return this;
    }

    /**
     * Adds the radio button to a button group for mutual exclusion with other buttons.
     *
     * @param buttonGroup The button group to add this radio button to
     * @return The builder instance for method chaining
     */
    public SBRadioButtonBuilder withButtonGroup(ButtonGroup buttonGroup) {
        // A null group throws NullPointerException. ButtonGroup.add deselects the button if it is
        // selected and the group already has a selection. Call withSelected(true) after this
        // method if this button must end up selected.
        buttonGroup.add((AbstractButton) getComponent());
        return this;
    }

    /**
     * Sets the text displayed on the radio button.
     *
     * @param text The text to display on the radio button
     * @return The builder instance for method chaining
     */
    public SBRadioButtonBuilder withText(String text) {
        ((SBRadioButton) getComponent()).setText(text);
        return this;
    }

    /**
     * Sets the selection state of the radio button.
     *
     * @param isSelected True to select the radio button, false to deselect it
     * @return The builder instance for method chaining
     */
    public SBRadioButtonBuilder withSelected(boolean isSelected) {
        ((SBRadioButton) getComponent()).setSelected(isSelected);
        // Inside a button group, selecting this button deselects the group's previous selection.
        return this;
    }

    /**
     * Sets the tooltip text displayed when hovering over the radio button.
     *
     * @param tooltipText The tooltip text to display
     * @return The builder instance for method chaining
     */
    public SBRadioButtonBuilder withTooltipText(String tooltipText) {
        ((SBRadioButton) getComponent()).setToolTipText(tooltipText);
        // A null text removes the tooltip, as for any JComponent.
        return this;
    }

    /**
     * Sets whether the radio button is enabled.
     *
     * @param isEnabled True to enable the radio button, false to disable it
     * @return The builder instance for method chaining
     */
    public SBRadioButtonBuilder withEnabled(boolean isEnabled) {
        ((SBRadioButton) getComponent()).setEnabled(isEnabled);
        return this;
    }

}
