/*
 * Edits a send-mail test step in a desktop panel with three areas: a subject field in the toolbar,
 * a message text area above a split divider, and a form below it for server, port, login,
 * password, addresses and a timeout with its unit. Each input starts from the step's current value
 * and has a listener that writes each edit straight back to the step. propertyChange copies step
 * changes into the inputs, skipping any input whose text already matches, so the two directions do
 * not keep rewriting each other. The timeout is held in the step's chosen unit, so the spinner
 * value, its maximum and the unit box change together.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.teststeps.SendMailTestStep;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBPasswordField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;

public class SendMailTestStepDesktopPanel extends ModelItemHeaderDesktopPanel<SendMailTestStep> {
    private static final String subjectLabel = "Email subject";
    private static final String messageLabel = "Message content";
    private static final String serverLabel = "Server";
    private static final String portLabel = "Port";
    private static final String loginLabel = "Login";
    private static final String passwordLabel = "Password";
    private static final String mailToLabel = "To";
    private static final String mailFromLabel = "From";
    private static final String timeoutLabel = "Timeout";
    /**
     * The combo box's selected index, not its text, is passed to setMeasure and read back from
     * getMeasure, so reordering these entries changes which unit a stored measure selects.
     */
    private final String[] timeUnits = {"milliseconds", "seconds"};
    private static final String subjectTooltip = "The subject of the email message to send";
    private static final String messageTooltip = "The actual message content";
    private static final String serverTooltip = "Which SMTP server to use";
    private static final String portTooltip = "Which Port to use";
    private static final String loginTooltip = "The Login to server connect";
    private static final String passwordTooltip = "The Password to server connect";
    private static final String mailToTooltip = "The To address";
    private static final String mailFromTooltip = "The From address";
    private static final String timeoutTooltip = "Timeout value for SMTP client";
    private final SendMailTestStep testStep;
    private JSplitPane splitPane;
    private JPanel messagePanel;
    private JPanel bottomPanel;
    private ListStyleForm form;
    private SBTextField subjectField;
    private SBTextArea messageArea;
    private SBTextField serverField;
    private SBTextField portField;
    private SBTextField loginField;
    private SBPasswordField passwordField;
    private SBTextField mailToField;
    private SBTextField mailFromField;
    private JSpinner timeoutSpinner;
    private JComboBox<?> timeUnitBox;

    public SendMailTestStepDesktopPanel(SendMailTestStep testStep) {
        super(testStep);
        this.testStep = testStep;
        // testStep must be assigned before this call, because building the inputs reads their
        // starting values from it.
        buildDesktopPanelUI();
    }

    @Override
    protected Component buildViewContainer() {
        // The message panel goes above the divider and the settings form below it. Both builders
        // cache their panel, so building again reuses the same components.
        splitPane = UISupport.createVerticalSplit(buildMessagePanel(), buildBottomPanel());
        // Places the divider 150 pixels from the top, which gives the message area that much
        // initial height.
        splitPane.setDividerLocation(150);
        return splitPane;
    }

    @Override
    protected Component buildToolbar() {
        JXToolBar toolbar = UISupport.createToolbar();

        toolbar.addFixed(SBLabelFactory.createDefaultLabel(subjectLabel + ":").build());
        toolbar.addRelatedGap();
        // The field starts with the step's subject. The listener is added after the text is set,
        // so this initial text is not echoed back into the step.
        subjectField = TextFieldFactory.createTextField().withText(testStep.getSubject());
        subjectField.setToolTipText(subjectTooltip);
        PropertyExpansionUI.addGetDataMenuItem(subjectField, testStep);
        // Each insert or removal pushes the whole text to the step, so each keystroke updates the
        // step immediately.
        subjectField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                testStep.setSubject(subjectField.getText());
            }
        });

        // Width 300 and height 20 pixels.
        subjectField.setPreferredSize(new Dimension(300, 20));

        toolbar.addFixed(subjectField);

        JButton helpButton = UISupport.createToolbarButton(new ShowOnlineHelpAction("/soapui/steps/send-email.html"));

        // Glue pushes the help button to the far end of the toolbar.
        toolbar.addGlue();
        toolbar.addFixed(helpButton);

        return toolbar;
    }

    /**
     * Fills the form that buildBottomPanel creates, so form must already be assigned when this
     * runs. Each text input follows the same steps: append it, seed it from the step, add the
     * property-expansion menu, then listen for edits.
     */
    protected void createBottomPanelForm() {
        form.addSpace(5);
        form.setDefaultTextFieldColumns(50);

        serverField = form.appendTextField(serverLabel, serverTooltip);
        serverField.setText(testStep.getServer());
        PropertyExpansionUI.addGetDataMenuItem(serverField, testStep);
        serverField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                // The value is read back through the form by its label, so each label string must
                // be unique within this form.
                testStep.setServer(form.getComponentValue(serverLabel));
            }
        });

        portField = form.appendTextField(portLabel, portTooltip);
        portField.setText(testStep.getPort());
        PropertyExpansionUI.addGetDataMenuItem(portField, testStep);
        portField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                testStep.setPort(form.getComponentValue(portLabel));
            }
        });

        loginField = form.appendTextField(loginLabel, loginTooltip);
        loginField.setText(testStep.getLogin());
        PropertyExpansionUI.addGetDataMenuItem(loginField, testStep);
        loginField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                testStep.setLogin(form.getComponentValue(loginLabel));
            }
        });

        passwordField = form.appendPasswordField(passwordLabel, passwordTooltip);
        passwordField.setText(testStep.getPassword());
        PropertyExpansionUI.addGetDataMenuItem(passwordField, testStep);
        passwordField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                testStep.setPassword(form.getComponentValue(passwordLabel));
            }
        });

        mailToField = form.appendTextField(mailToLabel, mailToTooltip);
        mailToField.setText(testStep.getMailTo());
        PropertyExpansionUI.addGetDataMenuItem(mailToField, testStep);
        mailToField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                testStep.setMailTo(form.getComponentValue(mailToLabel));
            }
        });

        mailFromField = form.appendTextField(mailFromLabel, mailFromTooltip);
        mailFromField.setText(testStep.getMailFrom());
        PropertyExpansionUI.addGetDataMenuItem(mailFromField, testStep);
        mailFromField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                testStep.setMailFrom(form.getComponentValue(mailFromLabel));
            }
        });

        // The spinner runs from 0 up to the step's maximum for the current unit in steps of 1. It
        // starts at the stored timeout expressed in that unit.
        timeoutSpinner = TextFieldFactory.createNumberSpinner(getModelItem().getTimeoutInMeasures(),
                0, getModelItem().getMaxTimeoutInMeasures(), 1);
        // defaultIfEmpty returns the tooltip text unless it is empty. In that case null is set and
        // no tooltip shows.
        timeoutSpinner.setToolTipText((String) StringUtils.defaultIfEmpty(timeoutTooltip, null));
        timeoutSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent arg0) {
                // Stores the number as shown, in whichever unit the unit box currently has
                // selected.
                testStep.setTimeoutInMeasures(((SpinnerNumberModel) timeoutSpinner.getModel()).getNumber().intValue());
            }
        });

        timeUnitBox = SBComboBoxFactory.medium().items(timeUnits)
                .accessibleName(timeoutLabel)
                .selectedIndex(testStep.getMeasure())
                .itemListener(e -> {
                    // Only the SELECTED event is handled. A combo box change also sends a
                    // DESELECTED event for the previous item, which would otherwise run this
                    // twice.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        // The unit is saved first so that the next call reads the spinner's number
                        // in the new unit. For example, with 5 in the spinner, choosing seconds
                        // stores measure 1 and then a timeout of 5.
                        testStep.setMeasure(timeUnitBox.getSelectedIndex());
                        testStep.setTimeoutInMeasures(((SpinnerNumberModel) timeoutSpinner.getModel()).getNumber().intValue());
                    }
                })
                .build();


        // The spinner and the unit box sit side by side with a 5-pixel gap, under one form label.
        JPanel timeoutPanel = new SBPanel();
        timeoutPanel.setLayout(new BoxLayout(timeoutPanel, BoxLayout.X_AXIS));
        timeoutPanel.add(timeoutSpinner);
        timeoutPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        timeoutPanel.add(timeUnitBox);
        form.append(timeoutLabel, timeoutPanel);
    }

    private JPanel buildMessagePanel() {
        // Built once and cached, so later calls return the same panel and do not add a second set
        // of listeners.
        if (messagePanel == null) {
            messagePanel = UISupport.createEmptyPanel(3, 3, 3, 3);
            ButtonBarBuilder builder = new ButtonBarBuilder();
            builder.addFixed(SBLabelFactory.createDefaultLabel(messageLabel + ":").build());
            messagePanel.add(builder.getPanel(), BorderLayout.NORTH);

            messageArea = SBTextAreaFactory.createTextAreaWithText(testStep.getMessage()).build();
            PropertyExpansionUI.addGetDataMenuItem(messageArea, testStep);
            messageArea.setToolTipText(messageTooltip);
            messageArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                public void update(Document document) {
                    testStep.setMessage(messageArea.getText());
                }
            });

            messageArea.setPreferredSize(new Dimension(200, 20));

            messagePanel.add(new CommonJScrollPane(messageArea));
        }
        return messagePanel;
    }

    private JPanel buildBottomPanel() {
        if (bottomPanel == null) {
            bottomPanel = UISupport.createEmptyPanel(0, 0, 0, 0);
            // The form must exist before createBottomPanelForm runs, because that method appends
            // every input to it.
            form = new ListStyleForm();
            createBottomPanelForm();
            CommonJScrollPane scrollPane = new CommonJScrollPane(form.getPanel());
            scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            bottomPanel.add(scrollPane);
        }
        return bottomPanel;
    }

    /**
     * The spinner's current number as an int, in the unit the box shows.
     */
    private int getTimeoutValue() {
        return ((SpinnerNumberModel) timeoutSpinner.getModel()).getNumber().intValue();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if (evt.getPropertyName().equals("subject")) {
            String newValue = String.valueOf(evt.getNewValue());
            if (!newValue.equals(subjectField.getText()))
                subjectField.setText(newValue);
        } else if (evt.getPropertyName().equals("message")) {
            String newValue = String.valueOf(evt.getNewValue());
            if (!newValue.equals(messageArea.getText()))
                messageArea.setText(newValue);
        } else if (evt.getPropertyName().equals("server")) {
            String newValue = String.valueOf(evt.getNewValue());
            if (!newValue.equals(serverField.getText()))
                serverField.setText(newValue);
        } else if (evt.getPropertyName().equals("port")) {
            String newValue = String.valueOf(evt.getNewValue());
            if (!newValue.equals(portField.getText()))
                portField.setText(newValue);
        } else if (evt.getPropertyName().equals("login")) {
            String newValue = String.valueOf(evt.getNewValue());
            if (!newValue.equals(loginField.getText()))
                loginField.setText(newValue);
        } else if (evt.getPropertyName().equals("password")) {
            String newValue = String.valueOf(evt.getNewValue());
            if (!newValue.equals(passwordField.getText()))
                passwordField.setText(newValue);
        } else if (evt.getPropertyName().equals("mailTo")) {
            String newValue = String.valueOf(evt.getNewValue());
            if (!newValue.equals(mailToField.getText()))
                mailToField.setText(newValue);
        } else if (evt.getPropertyName().equals("mailFrom")) {
            String newValue = String.valueOf(evt.getNewValue());
            if (!newValue.equals(mailFromField.getText()))
                mailFromField.setText(newValue);
        } else if (evt.getPropertyName().equals("timeout")) {
            // If the step reports that the current unit cannot hold the new timeout exactly, the
            // box switches to milliseconds (index 0) and the raw value is shown. Changing the
            // selection this way also runs the unit box's item listener.
            if (!testStep.hasMeasureEnoughPrecision()) {
                int newValue = ((Number) evt.getNewValue()).intValue();
                timeUnitBox.setSelectedIndex(0);
                timeoutSpinner.setValue(newValue);
            }
            // This runs in both cases and leaves the spinner at the step's timeout converted into
            // its current unit.
            timeoutSpinner.setValue(testStep.getTimeoutInMeasures());
        } else if (evt.getPropertyName().equals("measure")) {
            int newValue = ((Number) evt.getNewValue()).intValue();
            // Acts only when the unit really changed, so a measure event raised by the box's own
            // listener does not select the same index again.
            if (newValue != timeUnitBox.getSelectedIndex()) {
                timeUnitBox.setSelectedIndex(newValue);
                int value = getTimeoutValue();
                int maxValue = getModelItem().getMaxTimeoutInMeasures();

                // The spinner is clamped before its maximum is lowered, so its value never lies
                // above the new limit. For example, 90 with a new maximum of 60 becomes 60.
                if (value > maxValue) {
                    timeoutSpinner.setValue(maxValue);
                }

                ((SpinnerNumberModel) timeoutSpinner.getModel()).setMaximum(maxValue);
            }
        }
    }
}
