/*
 * Implements a modal dialog that tells the user to finish logging in through the browser and
 * offers a field for typing a login code. The code is stored either when Ok is pressed or when a
 * browser notification arrives through the nested runnable, and getCode returns it afterwards. The
 * runnable creates and shows the dialog on run, and its other methods pass calls to that dialog.
 * The button bar uses a right-aligned panel style.
 */
package com.welvitro.ready.ui;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.event.BrowserEventListener;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.swing.JPanelBuilder;
import com.welvitro.ready.ui.swing.style.JPanelStyle;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrowserLoginDialog extends JDialog {

    private final static Logger logger = LoggerFactory.getLogger(BrowserLoginDialog.class);

    /**
     * Used both as the dialog title and as the title of the fallback owner frame.
     */
    public static final String LOGIN = "Login";
    private SBTextField codeTextField;
    private JPanelBuilder panelBuilder = new JPanelBuilder();

    /**
     * Stays null until Ok is pressed or a notification supplies a value, so a cancelled or closed
     * dialog leaves it null.
     */
    private String code;

    BrowserLoginDialog() {
        // When no main frame exists yet, a TaskBarFrame is created as the owner so that the modal
        // dialog still has a parent window.
        super(UISupport.getMainFrame() == null ? new TaskBarFrame(LOGIN, null) : UISupport.getMainFrame(), LOGIN, true);
        init();
        final JPanel mainPanel = new SBPanel(new BorderLayout());
        final JPanel containerPanel = prepareDialogContent();
        mainPanel.add(containerPanel, BorderLayout.CENTER);
        prepareButtons(mainPanel);
        add(mainPanel);
    }

    private void init() {
        logger.debug("Initializing BrowserLoginDialog");
        setSize(400, 300);
        setLocationRelativeTo(UISupport.getMainFrame());
        // Because the dialog is modal, setVisible(true) does not return until the dialog is hidden
        // or disposed.
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private JPanel prepareDialogContent() {
        // The "wrap" constraint places each of the four components added below on its own row, in
        // the order they are called.
        final JPanel containerPanel = new SBPanel(new MigLayout("fillx, wrap, insets 15"));
        prepareContinueLabel(containerPanel);
        prepareSeparator(containerPanel);
        prepareCodeTextFieldLabel(containerPanel);
        prepareCodeTextField(containerPanel);
        return containerPanel;
    }

    private void prepareCodeTextField(JPanel containerPanel) {
        codeTextField = TextFieldFactory.createTextField();
        containerPanel.add(codeTextField, "growx");
    }

    private void prepareCodeTextFieldLabel(JPanel containerPanel) {
        SBLabel codeTextFieldLabel = SBLabelFactory.createDefaultLabelNoUppercase("You can input login code below:").build();
        codeTextFieldLabel.setHorizontalAlignment(SwingConstants.CENTER);
        containerPanel.add(codeTextFieldLabel, "growx");
    }

    private void prepareSeparator(JPanel containerPanel) {
        final JSeparator separator = new JSeparator();
        separator.setOrientation(SwingConstants.HORIZONTAL);
        containerPanel.add(separator, "growx");
    }

    private void prepareContinueLabel(JPanel containerPanel) {
        final SBLabel continueLabel = SBLabelFactory.createDefaultLabelNoUppercase("Please continue login process in your browser").build();
        // Reserves 130 pixels of height so the message has room above the separator. The growx
        // constraint decides the final width.
        continueLabel.setPreferredSize(new Dimension(continueLabel.getWidth(), 130));
        continueLabel.setHorizontalAlignment(SwingConstants.CENTER);
        containerPanel.add(continueLabel, "growx");
    }

    private void prepareButtons(JPanel mainPanel) {
        final JPanel buttonsPanel = (JPanel) panelBuilder
                .withPanelStyle(new RightButtonsPanelStyle())
                .addTo(mainPanel, BorderLayout.SOUTH);

        final JButton cancelButton = SBButtonBuilder.createSecondaryButton().setText("Cancel").build();
        // Cancel only hides the dialog, so code keeps its previous value, which is null unless it
        // was set before.
        cancelButton.addActionListener(e -> setVisible(false));
        buttonsPanel.add(cancelButton);

        final JButton okButton = SBButtonBuilder.createPrimaryButton().setText("Ok").build();
        okButton.addActionListener(e -> {
            logger.debug("Ok button clicked");
            // Reads the text before hiding, so a caller whose setVisible(true) call has just
            // returned will see the typed code.
            code = codeTextField.getText();
            setVisible(false);
        });
        buttonsPanel.add(okButton);
    }

    public String getCode() {
        return code;
    }

    /**
     * Private, but the nested runnable can call it to store a code sent from the browser side.
     */
    private void setCode(String code) {
        this.code = code;
    }

    /**
     * Bridges browser login events to the dialog. run creates a new dialog and blocks while it is
     * shown, and onNotification stores the notified code and hides the dialog, which lets run
     * return. Every other method works on the dialog that run created, so run must come first.
     */
    public static class BrowserLoginDialogRunnable implements Runnable, BrowserEventListener {

        private BrowserLoginDialog browserLoginDialog;

        @Override
        public void run() {
            browserLoginDialog = new BrowserLoginDialog();
            browserLoginDialog.setVisible(true);

        }

        @Override
        public boolean onNotification(String notification) {
            // The code is stored before hiding, so it is already in place when the blocked run
            // call returns.
            setCode(notification);
            setVisibility(false);
            // Returns true for every notification, whatever its content.
            return true;
        }

        public void setVisibility(Boolean visibility) {
            browserLoginDialog.setVisible(visibility);
        }

        public void setCode(String code) {
            browserLoginDialog.setCode(code);
        }

        public String getCode() {
            // Returns the code from either the Ok button or the last notification, whichever set
            // it most recently.
            return browserLoginDialog.getCode();
        }
    }

    public static class RightButtonsPanelStyle extends JPanelStyle {

        public RightButtonsPanelStyle() {
            // Aligns the buttons to the right with 8-pixel gaps, below a top line border with
            // 8-pixel insets.
            layout = new FlowLayout(FlowLayout.RIGHT, 8, 0);
            border = createTopLineBorder(8, 8, 8, 0);
            background = GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR;
        }
    }
}
