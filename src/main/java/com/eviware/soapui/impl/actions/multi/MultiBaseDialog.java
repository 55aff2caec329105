/*
 * Base for modal dialogs with a source area, an optional destination area, an optional settings
 * area and a bottom bar with a help link, OK and Cancel. Subclasses fill the areas by overriding
 * the build hooks and handle OK in okClick. The content is not built in the constructor: the first
 * setVisible(true) assembles it once through buildUI and then centers the dialog. Changing the OK
 * text works before or after that, because the button reads getOkActionName when it is built.
 */
package com.eviware.soapui.impl.actions.multi;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public abstract class MultiBaseDialog extends JDialog {

    protected static final int DIALOG_WIDTH = 570;
    protected static final int DIALOG_HEIGHT = 380;
    protected static final int PANEL_OFFSET = 5;
    private static final int MINIMUM_DIALOG_WIDTH = 500;
    private static final int MINIMUM_DIALOG_HEIGHT = 400;
    private static final int LEFT_CANCEL_BUTTON_MARGIN = 8;
    /**
     * Text for the OK button; it is read when the button is built and pushed to it later by
     * setOkActionName.
     */
    private String okActionName = "OK";
    /**
     * Null until buildActionPanel runs during the first showing.
     */
    private JButton okButton;

    /**
     * Set once buildUI has run, so that showing the dialog again does not add a second copy of the
     * content.
     */
    private boolean hasUI = false;

    public MultiBaseDialog(Frame parent, String caption) {
        // The true argument makes the dialog modal.
        super(parent, caption, true);
        setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
        setMinimumSize(new Dimension(MINIMUM_DIALOG_WIDTH, MINIMUM_DIALOG_HEIGHT));
        UISupport.initDialogActions(this, null, okButton);
    }

    private JPanel buildHelpPanel() {
        JPanel result = new SBPanel();
        result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));
        result.add(UISupport.createExternalSBLink(getHelpUrl(), getHelpLinkText()));
        return result;
    }

    protected abstract void okClick();

    /**
     * Builds the layout. The bottom panel holds the settings and actions at SOUTH and the
     * destination area in its center. The bottom panel goes to SOUTH of the base panel, and the
     * source panel fills the rest.
     */
    private void buildUI() {
        if (hasUI) {
            return;
        }

        JPanel basePanel = new SBPanel(new BorderLayout());

        JPanel bottomPanel = new SBPanel(new BorderLayout());
        bottomPanel.add(buildSettingsAndActionsPanel(), BorderLayout.SOUTH);

        JPanel destinationPanel = buildDestinationPanel();
        // A subclass can return null from buildDestinationPanel to leave out the destination area.
        if (destinationPanel != null) {
            bottomPanel.add(destinationPanel);
        }
        basePanel.add(bottomPanel, BorderLayout.SOUTH);

        JPanel sourcePanel = buildSourcePanel();
        TitledBorder titledBorder = getTitledBorder();
        // Without a titled border the source panel only gets dialog padding. With one, the layers
        // from outside in are padding, the title frame, and a PANEL_OFFSET gap between frame and
        // content.
        sourcePanel.setBorder(titledBorder == null ? BorderFactory.createEmptyBorder(GlobalStyles.Dialog.CONTENT_VERTICAL_PADDING, GlobalStyles.Dialog.CONTENT_HORIZONTAL_PADDING,
                GlobalStyles.Dialog.CONTENT_VERTICAL_PADDING, GlobalStyles.Dialog.CONTENT_HORIZONTAL_PADDING) : BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(GlobalStyles.Dialog.CONTENT_VERTICAL_PADDING, GlobalStyles.Dialog.CONTENT_HORIZONTAL_PADDING,
                GlobalStyles.Dialog.CONTENT_VERTICAL_PADDING, GlobalStyles.Dialog.CONTENT_HORIZONTAL_PADDING),
                BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(PANEL_OFFSET, PANEL_OFFSET, PANEL_OFFSET, PANEL_OFFSET))));

        basePanel.add(sourcePanel);
        add(basePanel);

        hasUI = true;
    }

    /**
     * buildUI sets a border on the returned panel, so subclasses supply a non-null panel here.
     */
    protected JPanel buildSourcePanel() {
        return null;
    }

    protected TitledBorder getTitledBorder() {
        return null;
    }

    /**
     * Wraps buildDestinationContent in a framed "Choose Destination" area. Its top padding is 0
     * because the panel sits directly below the source panel.
     */
    protected JPanel buildDestinationPanel() {
        JPanel jDestinationPanel = new SBPanel(new BorderLayout());
        jDestinationPanel.setBorder(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, GlobalStyles.Dialog.CONTENT_HORIZONTAL_PADDING, GlobalStyles.Dialog.CONTENT_VERTICAL_PADDING, GlobalStyles.Dialog.CONTENT_HORIZONTAL_PADDING),
                                new TitledBorder(
                                        BorderFactory.createLineBorder(GlobalStyles.Common.BORDER_COLOR_SELECTED),
                                        "Choose Destination")),
                        BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        jDestinationPanel.add(buildDestinationContent());

        return jDestinationPanel;
    }

    protected JPanel buildDestinationContent() {
        return new SBPanel();
    }

    /**
     * Places the action bar at the bottom, with the optional settings panel above it, padded only
     * at the sides.
     */
    protected JPanel buildSettingsAndActionsPanel() {
        JPanel result = new SBPanel(new BorderLayout());
        result.add(buildActionPanel(), BorderLayout.SOUTH);
        JPanel jSettings = buildSettingPanel();
        if (jSettings != null) {
            jSettings.setBorder(BorderFactory.createEmptyBorder(0, GlobalStyles.Dialog.CONTENT_HORIZONTAL_PADDING, 0, GlobalStyles.Dialog.CONTENT_HORIZONTAL_PADDING));
            result.add(jSettings);
        }
        return result;
    }

    protected JPanel buildSettingPanel() {
        return null;
    }

    /**
     * Builds OK and Cancel and keeps OK in okButton so setOkActionName can relabel it. Cancel sits
     * EAST of OK with a left margin, and the pair is pushed to the right edge, with the help link
     * on the left. A one-pixel top line separates the bar from the content above.
     */
    protected JPanel buildActionPanel() {
        okButton = SBButtonBuilder.createPrimaryButton().setText(getOkActionName()).build();
        okButton.addActionListener(e -> okClick());
        JPanel jOkPanel = new SBPanel(new BorderLayout());
        jOkPanel.add(okButton);

        JButton jCancel = SBButtonBuilder.createSecondaryButton().setText("Cancel").build();
        jCancel.addActionListener(e -> cancelClick());

        JPanel jCancelPanel = new SBPanel(new BorderLayout());
        jCancelPanel.setBorder(new EmptyBorder(0, LEFT_CANCEL_BUTTON_MARGIN, 0, 0));
        jCancelPanel.add(jCancel);

        JPanel tmpActionPanel = new SBPanel(new BorderLayout());
        tmpActionPanel.add(jCancelPanel, BorderLayout.EAST);
        tmpActionPanel.add(jOkPanel);

        JPanel jActionPanel = new SBPanel(new BorderLayout());
        jActionPanel.add(tmpActionPanel, BorderLayout.EAST);

        JPanel actionManager = new SBPanel(new BorderLayout());
        actionManager.add(buildHelpPanel(), BorderLayout.WEST);
        actionManager.add(jActionPanel);
        actionManager.setBorder(BorderFactory.createCompoundBorder(

                BorderFactory.createMatteBorder(1, 0, 0, 0, GlobalStyles.getDefaultBorderColor()),
                BorderFactory.createEmptyBorder(GlobalStyles.Dialog.CONTENT_VERTICAL_PADDING, GlobalStyles.Dialog.CONTENT_HORIZONTAL_PADDING,
                        GlobalStyles.Dialog.CONTENT_VERTICAL_PADDING, GlobalStyles.Dialog.CONTENT_HORIZONTAL_PADDING)));
        return actionManager;
    }

    /**
     * Only hides the dialog. Because buildUI keeps the hasUI flag, a later setVisible(true) shows
     * the same components again.
     */
    protected void cancelClick() {
        setVisible(false);
    }

    protected String getHelpUrl() {
        return "http://community.example";
    }

    protected String getHelpLinkText() {
        return "";
    }

    public String getOkActionName() {
        return okActionName;
    }

    public void setOkActionName(String okActionName) {
        this.okActionName = okActionName;
        if (okButton != null) {
            okButton.setText(okActionName);
        }
    }

    /**
     * Building happens before super.setVisible, because the dialog is modal and that call blocks
     * until the dialog is hidden.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            buildUI();
            UISupport.centerDialog(this);
        }
        super.setVisible(b);
    }

}
