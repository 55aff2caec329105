/*
 * Builds the header of a multi-configuration test step as a three-column grid: protocol and
 * operation, endpoint and resource or channel, authorization profile and buttons. The constructor
 * first creates the components, then subscribes to project environment switches, to edits of the
 * endpoint field and to service events of the active environment; release undoes these
 * subscriptions. REST steps get an extra parameters column beside the channel field. The connect
 * button chooses between the connect and disconnect actions using the connected flag, which
 * updateConnectButtonState sets on the Swing event thread.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.top;

import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.panels.MultiConfigurationStyle;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentEventSupport;
import com.eviware.soapui.model.environment.ServiceListener;
import com.eviware.soapui.model.environment.ServiceListenerAdapter;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.readydialog.support.EditorType;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorderContainer;
import com.welvitro.ready.util.RoundedCornerBorderView;

import java.awt.GridLayout;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

public class TopPanel extends SBPanel implements EndpointModelProvider, TopPanelHandler, Releasable {

    private final static String ENDPOINT_COMBOBOX_NAME = "EndPointComboBox";
    private final static String DISCONNECT_TEXT = "Disconnect";
    private final static String CONNECT_TEXT = "Connect";

    public static final String PROTOCOL = "Protocol";
    public static final String ENDPOINT = "Endpoint";
    public static final String AUTHORIZATION_PROFILE = "Authorization Profile";

    public static final String OPERATION = "Operation";
    public static final String PARAMETERS_TITLE_MESSAGE = "Parameters";

    /**
     * Shared prefix for the component names set on the channel field, operation label and
     * parameters field.
     */
    public static final String TEST_STEP_PREFIX = "api_connection_test_step_";
    private final static String CHANNEL_FIELD_NAME = TEST_STEP_PREFIX + "header_channel_textfield";
    private final static String OPERATION_LABEL_NAME = TEST_STEP_PREFIX + "header_operation_label";
    private final static String PARAMETERS_FIELD_NAME = TEST_STEP_PREFIX + "header_parameters_textfield";

    private WsdlProject project;
    private ProMultiConfigurationTestStep testStep;

    private SBLabel protocolTitleLabel;
    private SBLabel protocolLabel;
    private JComponent endpointContainer;
    private SBLabel endpointTitleLabel;
    private SBComboBox<?> endpointComboBox;
    private EndpointsComboBoxModelPro endpointsModel;
    private ServiceListener serviceListener;
    private Environment environment;
    private SBLabel authorizationTitleLabel;
    private AuthorizationPanel authorizationPanel;
    private SBLabel operationTitleLabel;
    private SBLabel operationLabel;
    private SBLabel resourceTypeLabel;
    private SBTextField channelField;
    private SBLabel parametersTitleLabel;
    private SBTextField parametersField;
    private JPanel resourceTypePanel;
    private JPanel contentPanel;
    private JPanel buttonPanel;
    private JButton connectButton;
    private JButton settingsButton;
    private ProjectListenerAdapter projectListener;
    private PropertyChangeListener endpointChangeListener;
    private EditorType editorType;
    private AbstractAction connectAction;
    private AbstractAction disconnectAction;
    private AbstractAction settingsAction;
    /**
     * Written only inside the invokeLater block of updateConnectButtonState; the connect button
     * reads it to choose between connect and disconnect.
     */
    private boolean connected;

    public TopPanel(ProMultiConfigurationTestStep testStep, AbstractAction connectAction, AbstractAction disconnectAction,
                    AbstractAction settingsAction, PropertyChangeListener endpointChangeListener, EditorType editorType) {
        this.testStep = testStep;
        this.connectAction = connectAction;
        this.disconnectAction = disconnectAction;
        this.settingsAction = settingsAction;
        this.endpointChangeListener = endpointChangeListener;
        this.editorType = editorType;
        // The order matters: listenToEndpointChanges needs the combo box from initComponents, and
        // installProjectListener sets project, which updateEndpointEnabled and
        // registerServiceEndpointListener both dereference.
        initComponents();
        installProjectListener();
        updateEndpointEnabled(endpointComboBox, project);
        registerServiceEndpointListener();
    }

    private void initComponents() {
        createComponents();
        layoutComponents();
    }

    private void createComponents() {
        createProtocolLabels();

        createEndpointSelector();

        createAuthorizationSection();

        createOperationLabels();

        createStepSpecificSections();

        createButtons();
    }

    private void createProtocolLabels() {
        protocolTitleLabel = TopPanelTools.createLightLabel(PROTOCOL);
        protocolLabel = TopPanelTools.createDisabledLabels(testStep.getProtocolName());
    }

    private void createEndpointSelector() {

        endpointsModel = new EndpointsComboBoxModelPro(testStep);
        endpointTitleLabel = TopPanelTools.createLabel(ENDPOINT, GlobalStyles.Common.ENABLED_TEXT_COLOR);
        endpointComboBox = SBComboBoxFactory.medium()
                .accessibleName(ENDPOINT_COMBOBOX_NAME)
                .model(endpointsModel)
                .build();
        // Editable so an endpoint can be typed in; listenToEndpointChanges hooks the editor's
        // document.
        endpointComboBox.setEditable(true);
        endpointComboBox.setOpaque(true);
        endpointContainer = new SBPanel(new GridLayout());
        endpointContainer.add(endpointComboBox);
    }

    protected void registerServiceEndpointListener() {
        // Detaches from the previously stored environment first, so an environment switch moves
        // the listener to the new one instead of adding a second one.
        unregisterServiceEndpointListener();
        environment = project.getActiveEnvironment();
        serviceListener = new ServiceListenerAdapter() {
            @Override
            public void serviceRemoved() {
                // Both service removal and endpoint data changes reload the endpoint choices from
                // the model.
                endpointsModel.refresh();
            }

            @Override
            public void endpointDataChanged(Endpoint endpoint) {
                endpointsModel.refresh();
            }
        };

        // Only environments that implement EnvironmentEventSupport get the listener; any other
        // environment sends no updates to the combo box.
        if (environment instanceof EnvironmentEventSupport) {
            ((EnvironmentEventSupport)environment).addServiceListener(serviceListener);
        }
    }

    protected void unregisterServiceEndpointListener() {
        // On the first call nothing has been registered yet, so there is nothing to detach.
        if (serviceListener == null) {
            return;
        }
        // Uses the stored environment, which is the one the listener was added to, not whatever
        // environment is active now.
        if (environment instanceof EnvironmentEventSupport) {
            ((EnvironmentEventSupport)environment).removeServiceListener(serviceListener);
        }
    }

    private void createAuthorizationSection() {
        authorizationTitleLabel = TopPanelTools.createLabel(AUTHORIZATION_PROFILE, GlobalStyles.Fonts.REGULAR_LABEL_COLOR);
        authorizationPanel = new AuthorizationPanel(testStep);
    }

    private void createOperationLabels() {
        operationTitleLabel = TopPanelTools.createLightLabel(OPERATION);
        operationLabel = TopPanelTools.createDisabledLabels(testStep.getOperationName());
        operationLabel.setName(OPERATION_LABEL_NAME);
    }

    private void createResourceTypeSection(boolean isRestStep) {
        resourceTypeLabel = TopPanelTools.createLightLabel(testStep.getResourceType().getLabel());
        // REST steps get two growing columns, the resource type and a "Parameters" title, 12
        // pixels apart; other steps get one.
        MigLayout resourcePanelLayout = isRestStep
                ? new MigLayout("", "0[fill, grow]12[fill, grow]0", "0[]0")
                : new MigLayout("", "0[fill, grow]0", "0[]0");
        resourceTypePanel = new SBPanel(resourcePanelLayout);
        resourceTypePanel.add(resourceTypeLabel);
        if (isRestStep) {
            parametersTitleLabel = TopPanelTools.createLightLabel(PARAMETERS_TITLE_MESSAGE);
            resourceTypePanel.add(parametersTitleLabel);
        }
    }

    private void createChannelSection(boolean isRestStep) {
        channelField = TopPanelTools.createDisabledTextField(testStep.getResourceContent());
        channelField.setName(CHANNEL_FIELD_NAME);
        RoundedCornerBorderContainer channelRoundContainer = TopPanelTools.putComponentInDisabledContainer(channelField);
        // For REST the channel and parameters fields each take 50% with no gap, and the LEFT and
        // RIGHT views make the two containers sit side by side.
        MigLayout contentPanelLayout = isRestStep
                ? new MigLayout("", "0[fill, grow, 50%]0[fill, grow, 50%]0", "0[]0")
                : new MigLayout("", "0[fill, grow]0", "0[]0");
        contentPanel = new SBPanel(contentPanelLayout);
        contentPanel.add(channelRoundContainer);
        if (isRestStep) {
            channelRoundContainer.setView(RoundedCornerBorderView.LEFT);
            // The parameters field starts empty and is filled by setParameters; for other step
            // types it stays null, so setParameters does nothing.
            parametersField = TopPanelTools.createDisabledTextField("");
            parametersField.setName(PARAMETERS_FIELD_NAME);
            RoundedCornerBorderContainer parametersRoundContainer = TopPanelTools.putComponentInDisabledContainer(parametersField);
            parametersRoundContainer.setView(RoundedCornerBorderView.RIGHT);
            contentPanel.add(parametersRoundContainer);
        }
    }

    private void createStepSpecificSections() {
        boolean isRestStep = testStep.getActiveStepType() == MultiConfigurationStepView.REST;
        createResourceTypeSection(isRestStep);
        createChannelSection(isRestStep);
    }

    private void createButtons() {

        buttonPanel = new SBPanel(new MigLayout("", "0[]4[]0", "0[fill]0"));

        connectButton = SBButtonBuilder.createSecondaryButton()
                .setText(CONNECT_TEXT)
                .build();
        // The button has one fixed listener, and the connected flag picks which action runs, so
        // the button label and behavior stay in step.
        connectButton.addActionListener(e -> {
            if(!connected) {
                connectAction.actionPerformed(e);
            } else{
                disconnectAction.actionPerformed(e);
            }
        });

        buttonPanel.add(connectButton);

        settingsButton = SBButtonBuilder.createSecondaryButton()
                .setAction(settingsAction)
                .setIcon(MultiConfigurationStyle.GEAR_ICON)
                .build();

        // the settings button is disabled for REST and gRPC steps
        if (testStep.getActiveStepType() == MultiConfigurationStepView.REST || testStep.getActiveStepType() == MultiConfigurationStepView.GRPC) {
            settingsButton.setEnabled(false);
        }

        buttonPanel.add(settingsButton);
    }

    private void layoutComponents() {

        // Three columns with only the middle one growing, and four rows; the even rows hold titles
        // and the odd rows hold the matching value components.
        setLayout(new MigLayout("", "0[fill]4[grow,fill,push]4[fill]0", "0[grow]4[grow]12[grow]4[grow]4"));

        add(protocolTitleLabel, cellConstraint(0, 0));
        add(TopPanelTools.putComponentInDisabledContainer(protocolLabel), cellConstraint(0, 1));

        add(endpointTitleLabel, cellConstraint(1, 0));
        add(endpointContainer, cellConstraint(1, 1));

        add(authorizationTitleLabel, cellConstraint(2, 0));
        add(authorizationPanel, cellConstraint(2, 1));

        add(operationTitleLabel, cellConstraint(0, 2));
        add(TopPanelTools.putComponentInDisabledContainer(operationLabel), cellConstraint(0, 3));

        add(resourceTypePanel, cellConstraint(1, 2));
        add(contentPanel, cellConstraint(1, 3));

        // The buttons sit under the authorization combo box in column 2, row 3; column 2, row 2
        // stays empty.
        add(buttonPanel, cellConstraint(2, 3));
    }

    private void listenToEndpointChanges() {
        // Assumes the combo box editor's component is a JTextComponent, so the model can follow
        // typed text through its Document.
        var textField = (JTextComponent)endpointComboBox.getEditor().getEditorComponent();
        var document = textField.getDocument();
        endpointsModel.listenToChangesIn(document);
        // The caller's endpoint listener receives property changes from the combo box itself.
        endpointComboBox.addPropertyChangeListener(endpointChangeListener);
    }

    private void installProjectListener() {
        listenToEndpointChanges();
        project = testStep.getProject();
        projectListener = new ProjectListenerAdapter() {
            // On a switch, the endpoint choices are reloaded, the endpoint field's enabled state
            // is rechecked, the service listener moves to the new environment and the auth combo
            // box is repainted.
            public void environmentSwitched(Environment environment) {
                endpointsModel.refresh();
                updateEndpointEnabled(endpointComboBox, project);
                registerServiceEndpointListener();
                if (authorizationPanel != null) {
                    authorizationPanel.updateCombobox();
                }
            }
        };
        project.addProjectListener(projectListener);
    }

    /**
     * For example, cellConstraint(1, 3) gives "cell 1 3", meaning column 1, row 3.
     */
    private String cellConstraint(int x, int y) {
        return String.format("cell %d %d", x, y);
    }

    @Override
    public EndpointsComboBoxModelPro getEndpointsModel() {
        return endpointsModel;
    }

    private void updateEndpointEnabled(JComboBox<?> endpointBox, WsdlProject project) {
        // The flag is true when the project is not in environment mode; only then is the endpoint
        // box enabled and its title drawn in the enabled color, otherwise it is greyed out.
        boolean isEnvironmentMode = !project.isEnvironmentMode();
        endpointTitleLabel.setForeground(isEnvironmentMode
                ? GlobalStyles.Common.ENABLED_TEXT_COLOR
                : GlobalStyles.Fonts.LIGHT_COLOR);
        endpointBox.setEnabled(isEnvironmentMode);
    }


    public void updateConnectButtonState(boolean isConnected) {
        // Deferred to the event thread, so this can be called from any thread; the connected flag
        // is also updated there, before the label.
        SwingUtilities.invokeLater(() -> {
            this.connected = isConnected;
            // While the button is disabled its text is always "Disconnect", whatever isConnected
            // says.
            if (!connectButton.isEnabled()) {
                connectButton.setText(DISCONNECT_TEXT);
                return;
            }
            if (isConnected) {
                connectButton.setText(DISCONNECT_TEXT);
            } else {
                connectButton.setText(CONNECT_TEXT);
            }
        });
    }

    @Override
    public void release() {
        if (authorizationPanel != null) {
            authorizationPanel.release();
        }

        // Cleared after removal, so a second release call does not try to remove the listener
        // again.
        if (projectListener != null) {
            project.removeProjectListener(projectListener);
            projectListener = null;
        }

        if (endpointChangeListener != null) {
            endpointComboBox.removePropertyChangeListener(endpointChangeListener);
        }

        unregisterServiceEndpointListener();
    }

    @Override
    public void setOperation(String operation) {
        // Each setter ignores the call when its component was never created.
        if (operationLabel != null) {
            operationLabel.setText(operation);
        }
    }

    @Override
    public void setChannel(String channel) {
        if (channelField != null) {
            channelField.setText(channel);
        }
    }

    @Override
    public void setParameters(String parameters) {
        if (parametersField != null) {
            parametersField.setText(parameters);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnectButtonEnabled(boolean enabled) {
        // Reapplies the label rule after changing the enabled state; for example, disabling the
        // button while not connected changes its text to "Disconnect".
        connectButton.setEnabled(enabled);
        updateConnectButtonState(connected);
    }
}
