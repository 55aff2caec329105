/*
 * Restyles the base dialog with fixed background and delimiter colors, no content border, and
 * design-kit buttons: the OK button is built as primary and cancel as secondary. Buttons go into a
 * single-row grid panel, and each addButton call bumps the layout's column count before adding the
 * button. buildButtonsPanel must run before any addButton call, because addButton adds to the
 * panel that method creates.
 */
package com.eviware.soapui.ui.support.dialogs;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalColors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

public abstract class DarkDialog extends ReadyApiBaseDialog {
    protected JPanel panel;
    protected JButton okButton;

    /**
     * One row with an initial column count of zero and an 8 px horizontal gap between buttons; the
     * same instance is shared with the panel created in buildButtonsPanel.
     */
    private GridLayout buttonsLayout = new GridLayout(1, 0, 8, 0);

    public DarkDialog(String title, @Nullable Dimension preferredSize) {
        super(title, preferredSize);
    }

    @Override
    protected Color getDefaultBackgroundColor() {
        return GlobalColors.NIVEA_LIGHT;
    }

    @Override
    protected Color getBottomPanelDelimeterColor() {
        return GlobalColors.DARK_GREY_PRIMING;
    }

    @Override
    protected Border buildContentBorder() {
        return null;
    }

    @Override
    protected JButton addDefaultButton() {
        // The OK button is kept in okButton so subclasses can reach it after it is handed to the
        // base class's default-button handling.
        this.okButton = buildButton(true).setAction(new DefaultOkButtonAction()).build();
        addDefaultButton(this.okButton);
        return this.okButton;
    }

    @Override
    public void addCancelButton() {
        this.cancelButton = buildButton(false).setAction(new DefaultCancelButtonAction()).build();
        addButton(this.cancelButton);
    }

    /**
     * True selects the primary builder and false the secondary one; callers finish the builder
     * with an action and build().
     */
    protected SBButtonBuilder buildButton(boolean isPrimary) {
        if (isPrimary) {
            return SBButtonBuilder.createPrimaryButton();
        }

        return SBButtonBuilder.createSecondaryButton();
    }

    @Override
    protected void buildButtonsPanel() {
        this.buttonsPanel = new SBPanel(this.buttonsLayout);
        // Only the right edge gets an 8 px empty inset.
        this.buttonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 8));
    }

    @Override
    public void addButton(JButton button) {
        // Each call adds one column first, so starting from zero, two addButton calls leave the
        // count at 2.
        this.buttonsLayout.setColumns(this.buttonsLayout.getColumns() + 1);
        this.buttonsPanel.add(button);
    }
}
