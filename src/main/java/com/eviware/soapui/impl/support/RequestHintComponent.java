/*
 * Shows a dismissable hint panel that offers to add one or more HTTP requests to a test case, with
 * a checkbox that writes a preference. showHint stores the hint's setting id, sets the message
 * text, hands the requests to a single shared add action and makes the panel visible; closeHint
 * only hides it. Toggling the checkbox writes the opposite of its state to the application
 * settings, under the id of the hint shown last. The add action asks once for a target test case,
 * using the first request's project, then adds each REST or WSDL request to it.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.actions.request.AddRestRequestToTestCaseAction;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.actions.request.AddRequestToTestCaseAction;
import com.eviware.soapui.impl.wsdl.actions.support.AbstractAddToTestCaseAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Listens to its own "don't show" style checkbox through itemStateChanged.
 */
public class RequestHintComponent implements HintComponent, ItemListener {
    private static final MessageSupport messages = MessageSupport.getMessages(RequestHintComponent.class);
    private static final String addToTestCaseIconPath = "/add_to_test_case.png";
    /**
     * Protected so subclasses adding rows can match the close button and checkbox background.
     */
    protected static final Color BACKGROUND_COLOR = Color.decode("#FFFFCC");
    private JPanel panel;
    private JLabel messageLabel = new JLabel();
    private final ModelItem modelItem;
    /**
     * Created once and reused; each showHint replaces its request list, so the button always acts
     * on the requests of the latest hint.
     */
    private final MultiAddRequestToTestCaseAction addToTestCaseAction = new MultiAddRequestToTestCaseAction();
    private JCheckBox checkBox;
    /**
     * Only set by showHint; itemStateChanged writes under this key, so it is null until a hint has
     * been shown.
     */
    private String settingId;

    public RequestHintComponent(ModelItem modelItem) {
        this.modelItem = modelItem;

        // Field initializers have already run here, so messageLabel and the action exist. A
        // subclass override of buildActionComponent is also called at this point, before the
        // subclass's own fields are initialized.
        buildPanel();
    }

    protected ModelItem getModelItem() {
        return modelItem;
    }

    @Override
    public void showHint(ProFeatureHint hint, AbstractHttpRequest... requests) {
        // The key is stored before the panel appears, so a checkbox click always targets the
        // current hint's setting.
        this.settingId = hint.getSettingId();
        messageLabel.setText(hint.getMessage());
        addToTestCaseAction.setRequests(requests);
        panel.setVisible(true);
    }

    @Override
    public void closeHint() {
        panel.setVisible(false);
    }

    private void buildPanel() {
        panel = new SBPanel();
        // Rows stack vertically: close button, message, a 5-pixel spacer, action button, checkbox.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        Border outside = BorderFactory.createLineBorder(GlobalStyles.defaultBorderColor());
        Border inside = new EmptyBorder(5, 5, 5, 5);
        panel.setBorder(BorderFactory.createCompoundBorder(outside, inside));
        panel.add(createCloseRow());
        panel.add(createMessageRow());
        panel.add(Box.createRigidArea(new Dimension(1, 5)));
        panel.add(buildActionComponent());
        panel.add(createCheckBoxRow());
    }

    private JPanel createCloseRow() {
        final JButton button = SBButtonBuilder.createSecondaryButton().setAction(new AbstractAction("X") {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Only hides the panel; no setting is written when closing with X.
                closeHint();
            }
        }).build();
        button.setBorderPainted(false);
        button.setBackground(BACKGROUND_COLOR);
        // Leading glue alone pushes the button to the right edge.
        return wrapInRow(button, true, false);
    }

    private JComponent createMessageRow() {
        messageLabel.setFont(messageLabel.getFont().deriveFont(14F));
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Glue on both sides centres the label.
        return wrapInRow(messageLabel, true, true);
    }

    /**
     * Protected hook so subclasses can replace the action row.
     */
    protected JComponent buildActionComponent() {
        return wrapInRow(SBButtonBuilder.createSecondaryButton().setAction(addToTestCaseAction).build(), true, true);
    }

    private JComponent createCheckBoxRow() {
        // Starts unchecked, and showHint never resets it, so its state carries over between hints.
        checkBox = ButtonFactory.createCheckBox(messages.get("RequestHintComponent.CheckBox.Title"), false);
        checkBox.addItemListener(this);
        checkBox.setFont(checkBox.getFont().deriveFont(12F));
        checkBox.setBackground(BACKGROUND_COLOR);
        return wrapInRow(checkBox, true, false);
    }

    /**
     * With leading glue only the component is right-aligned; with both it is centred.
     */
    private JPanel wrapInRow(JComponent component, boolean useLeadingGlue, boolean useTrailingGlue) {
        JPanel panel = new SBPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        if (useLeadingGlue) {
            panel.add(Box.createHorizontalGlue());
        }
        panel.add(component);
        if (useTrailingGlue) {
            panel.add(Box.createHorizontalGlue());
        }

        return panel;
    }

    public JComponent getComponent() {
        return panel;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        // Checked stores false and unchecked stores true, so the setting always holds the opposite
        // of the box.
        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
            SoapUIProCore.getInstance().getSettings().setBoolean(settingId, false);
        } else if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
            SoapUIProCore.getInstance().getSettings().setBoolean(settingId, true);
        }
    }

    private class MultiAddRequestToTestCaseAction extends AbstractAction {
        private AbstractHttpRequest[] requests;

        public MultiAddRequestToTestCaseAction() {
            putValue(Action.NAME, messages.get("RequestHintComponent.AddToTestCaseButton.Title"));
            putValue(Action.LARGE_ICON_KEY, ImageLoaderSingleton.INSTANCE.load(addToTestCaseIconPath));
        }

        public void setRequests(final AbstractHttpRequest[] requests) {
            this.requests = requests;
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            final AddRestRequestToTestCaseAction addRestRequestAction = new AddRestRequestToTestCaseAction();
            final AddRequestToTestCaseAction addRequestToTestCaseAction = new AddRequestToTestCaseAction();
            // Expects setRequests to have supplied at least one request. The target test case
            // comes from the first request's project only, and a null result aborts before any
            // request is added.
            final WsdlTestCase targetTestCase = AbstractAddToTestCaseAction.getTargetTestCase(this.requests[0].getProject());
            if (targetTestCase == null) {
                return;
            }
            for (final AbstractHttpRequest request : this.requests) {
                // Requests that are neither REST nor WSDL are skipped.
                if (request instanceof RestRequest) {
                    addRestRequestAction.addRequest(targetTestCase, (RestRequest) request, -1);
                } else if (request instanceof WsdlRequest) {
                    addRequestToTestCaseAction.addRequest(targetTestCase, (WsdlRequest) request, -1);
                }
            }
        }
    }
}
