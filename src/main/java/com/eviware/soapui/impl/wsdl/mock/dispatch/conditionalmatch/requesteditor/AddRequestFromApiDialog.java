/*
 * A modal dialog that lets the user pick one REST request from a project's API tree and, unless it
 * is opened from an editor, give it a name not already in a supplied list. The tree listener
 * stores the chosen request, enables the add button and copies the request's name into the name
 * field. A document listener on that field then disables the button whenever the trimmed text
 * matches a listed name. Cancel and the window close button both clear the selection, so after the
 * modal dialog returns, callers treat a null getSelectedRequest as cancelled and read
 * getRequestName for the name.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.ThemeUtils;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory;
import com.welvitro.ready.ui.support.UnifiedDocumentListener;
import com.welvitro.ready.util.ScreenHelper;
import com.welvitro.soapui.ui.components.RestApisTreePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;

public class AddRequestFromApiDialog extends JDialog {

    private static final String DIALOG_TITLE = "Configure Request for Smart Assertion";
    private static final String REQUEST_NAME_LABEL = "Request name: ";
    private static final String REQUEST_DEFAULT_NAME = "REST Request name";
    private static final String ADD_REQUEST_BUTTON_LABEL = "Add request";
    private static final String CANCEL_BUTTON_LABEL = "Cancel";
    private static final String ADD_REQUEST_ERROR_MESSAGE = "Request name cannot be empty";
    private static final String UNDEFINED_REQUEST_NAME = "Undefined";

    private static final Dimension DIALOG_SIZE = new Dimension(
            ScreenHelper.getScaledValue(600),
            ScreenHelper.getScaledValue(400)
    );
    private static final EmptyBorder REQUEST_NAME_PANEL_PADDING = new EmptyBorder(5, 15, 0, 0);
    private static final EmptyBorder BUTTONS_PADDING = new EmptyBorder(0, 0, 0, 20);

    private final List<String> requestNames;
    private RestApisTreePanel restApisTreePanel;
    private JButton okButton;
    private JButton cancelButton;
    private SBTextField requestName;
    private RestRequest selectedRequest;
    /**
     * When true, the name panel is never built and requestName stays null. The value is unboxed in
     * several if tests, so it must not be null.
     */
    private Boolean fromEditor;

    public AddRequestFromApiDialog(WsdlProject currentProject, List<String> requestNames) {
        this(currentProject, requestNames, false);
    }

    public AddRequestFromApiDialog(WsdlProject currentProject, List<String> requestNames, Boolean fromEditor) {
        super(UISupport.getMainFrame(), DIALOG_TITLE, true);
        this.requestNames = requestNames;
        this.fromEditor = fromEditor;
        setSize(DIALOG_SIZE);

        // buildContent reads fromEditor, so that field has to be assigned before this call.
        setContentPane(buildContent(currentProject));
    }

    public RestRequest getSelectedRequest() {
        return selectedRequest;
    }

    /**
     * Editor mode has no name field, so it returns the fixed placeholder instead of reading text.
     */
    String getRequestName() {
        if (fromEditor) {
            return UNDEFINED_REQUEST_NAME;
        }
        return requestName.getText();
    }

    private JPanel buildContent(WsdlProject currentProject) {
        JPanel contentPanel = new SBPanel(new BorderLayout());
        restApisTreePanel = new RestApisTreePanel(currentProject);
        // The listener uses okButton, which buildButtons creates later in buildContent.
        addRestApisTreePanelSelectListener();
        restApisTreePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
        if (!fromEditor) {
            contentPanel.add(buildRequestNamePanel(), BorderLayout.NORTH);
        }
        contentPanel.add(restApisTreePanel);
        contentPanel.add(buildButtons(), BorderLayout.SOUTH);

        return contentPanel;
    }

    private JPanel buildRequestNamePanel() {
        JPanel requestNamePanel = new SBPanel(new BorderLayout());
        JPanel panel = new SBPanel();
        panel.add(new JLabel(REQUEST_NAME_LABEL));

        requestName = SBTextFieldFactory.createTextFieldWithText(REQUEST_DEFAULT_NAME).build();
        panel.add(requestName);
        requestNamePanel.add(panel, BorderLayout.WEST);
        requestNamePanel.setBorder(REQUEST_NAME_PANEL_PADDING);

        requestName.getDocument().addDocumentListener(new UnifiedDocumentListener() {
            @Override
            public void documentUpdated(DocumentEvent e) {
                // The comparison uses trimmed text, so with "Get users" in the list, typing "Get
                // users " is flagged. This also fires when the tree listener calls setText.
                // Picking a request whose name is already listed therefore enables the button and
                // then disables it again.
                boolean isNameDuplicated = requestNames.contains(requestName.getText().trim());
                Color fontColor = ThemeUtils.isLightTheme() ? Color.BLACK : Color.WHITE;
                requestName.setForeground(isNameDuplicated ? Color.RED : fontColor);
                okButton.setEnabled(!isNameDuplicated);
                requestName.setToolTipText(isNameDuplicated ? "Request name is already used" : null);
            }
        });

        return requestNamePanel;
    }

    private JPanel buildButtons() {
        // Starts disabled until the tree selection contains exactly one REST request.
        okButton = SBButtonBuilder
                .createPrimaryButton()
                .setText(ADD_REQUEST_BUTTON_LABEL)
                .setEnabled(false)
                .build();

        cancelButton = SBButtonBuilder
                .createSecondaryButton()
                .setText(CANCEL_BUTTON_LABEL)
                .build();
        okButton.addActionListener(event -> addRequestAndCloseAction());
        cancelButton.addActionListener(event -> cancelAction());

        JPanel buttonsPanel = new SBPanel(new BorderLayout());
        JPanel buttons = new SBPanel();

        buttons.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        buttons.add(cancelButton);
        buttons.add(okButton);
        buttonsPanel.add(buttons, BorderLayout.EAST);
        buttonsPanel.setBorder(BUTTONS_PADDING);

        return buttonsPanel;
    }

    /**
     * A null selection is how callers recognise that the dialog was cancelled.
     */
    private void cancelAction() {
        selectedRequest = null;
        dispose();
    }

    private void addRequestAndCloseAction() {
        // Duplicate names are blocked by the disabled button, but blank names are caught only
        // here. Editor mode skips the check because no field exists.
        if (!fromEditor && StringUtils.isBlank(requestName.getText())) {
            UISupport.showErrorMessage(ADD_REQUEST_ERROR_MESSAGE);
            return;
        }

        // selectedRequest keeps the value set by the tree listener, which is what the caller
        // reads.
        dispose();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Only the closing event is forwarded to the superclass, after clearing the selection, so
        // closing the window acts like Cancel.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            selectedRequest = null;
            super.processWindowEvent(e);
        }
    }

    private void addRestApisTreePanelSelectListener() {
        // Only RestRequest items count. Selecting a resource plus one request gives one match and
        // enables the button. Selecting two requests, or none, disables it and clears the
        // selection.
        restApisTreePanel.selectedModelItems().addListener((javafx.collections.ListChangeListener<ModelItem>) modelItem -> {
            List<? extends ModelItem> selectedRequests = modelItem.getList().stream()
                    .filter(this::isTargetRequest)
                    .toList();
            if (selectedRequests.size() == 1) {
                okButton.setEnabled(true);
                selectedRequest = (RestRequest) selectedRequests.get(0);
                // Null in editor mode, where there is no name field to fill.
                if (requestName != null) {
                    requestName.setText(selectedRequest.getName());
                }
            } else {
                okButton.setEnabled(false);
                selectedRequest = null;
            }
        });
    }

    private boolean isTargetRequest(ModelItem modelItem) {
        return modelItem instanceof RestRequest;
    }
}
