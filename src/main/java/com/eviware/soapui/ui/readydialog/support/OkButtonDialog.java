/*
 * Dialog of a fixed, screen-scaled size that shows a content panel above a primary OK button. The
 * panel is either one passed in or an empty BorderLayout panel that subclasses fill. buildContent
 * pads the panel, adds it to a wrapper, and registers OK as the default button. Clicking OK runs
 * the action from getOkAction, which by default approves the dialog.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.util.ScreenHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class OkButtonDialog extends ReadyApiBaseDialog {
    private static final String OK_BUTTON_TEXT = "OK";
    /**
     * Scaled once, when the class loads, from a base of 1000 by 800.
     */
    private static final Dimension DIALOG_SIZE = new Dimension(ScreenHelper.getScaledValue(1000), ScreenHelper.getScaledValue(800));
    private static final Dimension BUTTON_SIZE = new Dimension(100, 26);
    private static final EmptyBorder PANEL_PADDING = new EmptyBorder(0, 10, 10, 10);

    protected JButton okButton;
    /**
     * Subclasses using the title-only constructor add their components here before buildContent
     * runs.
     */
    protected JComponent basePanel;

    public OkButtonDialog(JComponent contentPanel, String title) {
        super(title, DIALOG_SIZE);
        basePanel = contentPanel;
    }

    public OkButtonDialog(String title) {
        super(title, DIALOG_SIZE);
        basePanel = new SBPanel(new BorderLayout());
    }

    @Override
    public JComponent buildContent() {
        JPanel contentPanel = new SBPanel(new BorderLayout());
        // Replaces any border the panel had with 10-pixel padding on the sides and bottom and none
        // on top.
        basePanel.setBorder(PANEL_PADDING);
        contentPanel.add(basePanel);

        okButton = SBButtonBuilder.createPrimaryButton().setText(OK_BUTTON_TEXT).build();
        addDefaultButton(okButton);
        okButton.addActionListener(getOkAction());

        return contentPanel;
    }

    /**
     * Subclasses override this to change what OK does; a new action is created on each
     * buildContent call.
     */
    protected AbstractAction getOkAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialogApproved();
            }
        };
    }
}
