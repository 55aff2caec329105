/*
 * Desktop editor for a multi-protocol test step. It builds a Kafka subscribe, Kafka publish, REST
 * or gRPC view from the step's active type, then starts, cancels and logs runs of that step. The
 * constructor attaches submit, run and monitor listeners and registers on the event bus, and
 * onClose detaches them again. startTestStep picks the run path: background threads for publish
 * and REST, a pooled task plus a polling message-sync thread for subscribe, and a submit for gRPC
 * whose outcome is handled in a submit listener. Outcomes go as timestamped lines to a request log
 * and the logger, and each start also sends an analytics event.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.multiconfiguration.EndpointChangeListener;
import com.eviware.soapui.impl.multiconfiguration.EndpointKafkaConnectionSettingsHolder;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcRequest;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcResponse;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublishConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublisherStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscribeConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscriberStep;
import com.eviware.soapui.impl.multiconfiguration.panels.actions.ShowEditorAction;
import com.eviware.soapui.impl.multiconfiguration.panels.assertions.MultiConfigurationAssertionsPanel;
import com.eviware.soapui.impl.multiconfiguration.panels.grpc.GrpcPanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish.KafkaPublishPanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.subscribe.KafkaSubscribePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.rest.RestPanel;
import com.eviware.soapui.impl.multiconfiguration.panels.rest.RestSubmitListener;
import com.eviware.soapui.impl.multiconfiguration.panels.top.TopPanel;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMultiConfigurationTestStep;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.support.ServiceTools;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.assertions.AssertionFilterHandler;
import com.eviware.soapui.impl.wsdl.testcase.StandaloneTestStepRun;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.listeners.DataChangedListener;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.monitor.TestMonitor;
import com.eviware.soapui.monitor.support.TestMonitorListenerAdapter;
import com.eviware.soapui.security.SecurityTestRunner;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.IncorrectEndpointException;
import com.eviware.soapui.support.MissedEndpointException;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JLogInspector;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.log.JLogList;
import com.eviware.soapui.support.walkthrough.WalkthroughUtils;
import com.eviware.soapui.ui.readydialog.support.EditorType;
import com.eviware.soapui.ui.support.MediaTypesChangeListener;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.multiconfig.ApiConnectionDefinitionType;
import com.welvitro.analytics.impl.events.multiconfig.ApiConnectionEvent;
import com.welvitro.analytics.impl.events.multiconfig.ApiConnectionSource;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ThreadPools;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MultiConfigurationTestStepDesktopPanel extends ModelItemHeaderDesktopPanel<ProMultiConfigurationTestStep> implements MediaTypesChangeListener {

    /**
     * Public label, used as the name of the connection-settings action given to the top panel.
     */
    public static final String CONNECTION_SETTINGS = "Connection Settings";
    private final static String linkApiName = "Link API";
    private final static String linkApiDescription = "Link to API";
    /**
     * Format strings for the request log and the logger; each %s is filled with a request name, a
     * time in ms or a byte count, as traced in logRestResponse and afterGrpcSubmit.
     */
    private static final String canceledStatusText = "CANCELED";
    private static final String canceledMessageFormat = "[%s] - CANCELED";
    private static final String errorResponsePrefix = "Error getting response; ";
    private static final String errorResponseFormat = "Error getting response for [%s]; ";
    private static final String responseTimeWithSizeFormat = "response time: %s ms (%s bytes)";
    private static final String gotResponseWithSizeFormat = "Got response for [%s] in %s ms (%s bytes)";
    private static final String responseTimeFormat = "response time: %s ms";
    private static final String gotResponseFormat = "Got response for [%s] in %s ms";
    private static final String closingWindowTitle = "Closing Window";
    private static final String cancelExecutionPrompt = "Cancel the execution before closing the window?";
    private static final String apiMethodName = "API Method";
    private static final String apiMethodDescription = "Open the API REST Method editor";
    private static final String logLineFormat = "%s - %s";
    /**
     * Starting count passed to the log list title builder in createLogList.
     */
    private static final int defaultValue = 0;
    private static final Logger logger = LogManager.getLogger(MultiConfigurationTestStepDesktopPanel.class);

    /**
     * Set at the end of the constructor and unregistered as the last step of onClose.
     */
    private ReadyApiEventBus eventBus;
    private final ProMultiConfigurationTestStep testStep;
    private KafkaSubscribePanel subscribePanel;
    /**
     * Polling thread that pulls received Kafka messages into the subscribe panel; it is non-null
     * only while syncing, and startMessageSync and stopMessageSync use that as their guard.
     */
    private Thread messageSyncThread;
    /**
     * Pending subscribe run; it stays non-null from submission until the task's finally block, so
     * startSubscribeRun refuses a second run meanwhile.
     */
    private Future<?> runFuture;
    private KafkaPublishPanel publishPanel;
    /**
     * Publish run thread; non-null while a publish runs, which stops startPublishRun from starting
     * a second one.
     */
    private Thread publishRunThread;
    private JPanel viewContainer;
    private JInspectorPanel inspectorPanel;
    private JComponentInspector<?> assertionsInspector;
    private AssertionsPanel assertionsPanel;
    private ShowEditorAction showEditorAction;
    private JButton linkApiButton;
    private JLogList logList;
    private EndpointChangeListener endpointChangeListener;
    /**
     * Thread that waits for a subscribe run started outside this editor to end; see
     * watchSubscribeExecution.
     */
    private Thread kafkaWaitThread;
    private InternalTestStepRunListener testStepRunListener;
    private RunAction runAction;
    private TopPanel topPanel;
    /**
     * Thread of the REST run; startDirectRun replaces it on each call and resetDirectRun clears
     * it.
     */
    private Thread directRunThread;
    /**
     * Shared listener for gRPC submits. It is attached in the constructor and detached in onClose,
     * or in afterGrpcSubmit when the window closed during a running submit.
     */
    private final SubmitListener submitListener = new InternalSubmitListener();
    private RestPanel restPanel;
    /**
     * Current submit for the gRPC or REST path. It is set when a submit starts and cleared when
     * its after-submit handling ends, and onClose checks it to see whether a run is still going.
     */
    private Submit restSubmit;
    private CancelAction cancelAction;
    private RestSubmitListener restSubmitListener;
    private InternalTestMonitorListener testMonitorListener;
    private GrpcPanel grpcPanel;
    /**
     * Set by onClose when it closes while a submit is still running, so afterGrpcSubmit only
     * detaches the listener and skips the UI updates.
     */
    private boolean closing = false;
    /**
     * True only between a successful gRPC submit call and its after-submit handling; responses are
     * stored and asserted only while it is set.
     */
    private boolean submitInProgress = false;
    /**
     * Given to the REST panel so data changes there re-layout and repaint this panel.
     */
    private final DataChangedListener dataChangedListener = () -> {
        revalidate();
        repaint();
    };

    public MultiConfigurationTestStepDesktopPanel(ProMultiConfigurationTestStep testStep) {
        super(testStep);
        this.testStep = testStep;
        MultiConfigurationStepView activeStepType = testStep.getActiveStepType();
        // Submit listeners are attached before the UI is built. REST uses a RestSubmitListener
        // given this panel, while gRPC uses the shared InternalSubmitListener.
        if (activeStepType == MultiConfigurationStepView.REST) {
            RestMultiConfigurationTestStep step = (RestMultiConfigurationTestStep) testStep;
            restSubmitListener = new RestSubmitListener(this);
            step.getHttpRequest().addSubmitListener(restSubmitListener);
        } else if (activeStepType == MultiConfigurationStepView.GRPC) {
            ((GrpcRequest) testStep.getTestRequest()).addSubmitListener(submitListener);
        }

        // The statements below read topPanel, which only buildToolbar assigns, so they have to
        // follow this build.
        buildDesktopPanelUI();

        if (activeStepType == MultiConfigurationStepView.REST) {
            RestMultiConfigurationTestStep step = (RestMultiConfigurationTestStep) testStep;
            String resourceRepresentation = step.getResourceRepresentation();
            String parametersRepresentation = step.getParametersRepresentation();
            // Shows the REST resource path and parameter representation in the top panel's channel
            // and parameter fields.
            topPanel.setChannel(resourceRepresentation);
            topPanel.setParameters(parametersRepresentation);
        }

        // Subscribe steps sync messages while the test case runs this step, and they pick up a run
        // already in progress when the editor opens.
        if (activeStepType == MultiConfigurationStepView.KAFKA_SUBSCRIBE) {
            testStep.getTestCase().addTestRunListener(new InternalTestRunListener());
            watchSubscribeExecution();
        }
        // The step reports its own run events to this listener; onClose clears it from the step
        // and releases it.
        testStepRunListener = new InternalTestStepRunListener(this);
        testStep.setTestStepRunListener(testStepRunListener);
        testMonitorListener = new InternalTestMonitorListener();
        TestMonitor testMonitor = ApplicationEnvironment.getTestMonitor();
        testMonitor.addTestMonitorListener(testMonitorListener);
        // The run button starts disabled if the monitor already has a test running for this step's
        // test case; InternalTestMonitorListener keeps it current afterwards.
        topPanel.setConnectButtonEnabled(!testMonitor.hasRunningTest(getModelItem().getTestCase()));
        // Ties endpoint changes on the step to the top panel's endpoint model; onClose removes it
        // from the step and releases it.
        endpointChangeListener = new EndpointChangeListener(getEndpointsModel());
        testStep.addEndpointChangeListener(endpointChangeListener);
        eventBus = EventBus.getEventBus();
        eventBus.register(this);
    }

    /**
     * Null until buildToolbar has created it.
     */
    public Action getCancelAction() {
        return cancelAction;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        String propertyName = event.getPropertyName();
        // The Kafka panels fire these events with a display string as the new value. That string
        // is mapped to its configuration type and saved on the step, while other property names
        // get only the inherited handling.
        if ("selected_message_type".equals(propertyName)) {
            MessageType byDisplayValue = MessageType.getByDisplayValue((String) event.getNewValue());
            testStep.setMessageType(byDisplayValue.getConfigType());
        } else if ("selected_key_type".equals(propertyName)) {
            MessageType byDisplayValue = MessageType.getByDisplayValue((String) event.getNewValue());
            testStep.setKeyType(byDisplayValue.getConfigType());
        }
    }

    @Override
    protected Border createLeftMatteBorder() {
        // No left border here; the header panel draws its own one-pixel left line (see
        // createHeaderPanelBorder).
        return BorderFactory.createEmptyBorder();
    }

    protected Border createHeaderPanelBorder() {
        // One-pixel left line in the default border color, plus 8 pixels of padding above and
        // below.
        return BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 1, 0, 0, GlobalStyles.Borders.DEFAULT_COLOR),
                BorderFactory.createEmptyBorder(8, 0, 8, 0)
        );
    }

    protected Color getHeaderPanelBackground() {
        return GlobalStyles.MultiConfigurationPanelHeader.BACKGROUND_COLOR;
    }

    protected JPanel buildSecondHeaderPanel() {
        return null;
    }

    @Override
    protected JPanel buildSpacingPanel() {
        return super.buildSpacingPanel();
    }

    @Override
    protected MigLayout desktopPanelLayout() {
        MigLayout layout = super.desktopPanelLayout();
        // Three rows with zero gaps; only the last one grows and fills the remaining height.
        layout.setRowConstraints("0[]0[]0[grow, fill]0");
        return layout;
    }

    /**
     * Handles a subscribe run that is already executing when the editor opens, for example one
     * started by a test case run.
     */
    private void watchSubscribeExecution() {
        KafkaSubscriberStep subscriberStep = (KafkaSubscriberStep) testStep;
        // Checked later on the event thread, after construction has finished and subscribePanel
        // exists.
        SwingUtilities.invokeLater(() -> {
            if (subscriberStep.isTestStepExecuting()) {
                startMessageSync();
                // waits for the running step to finish, then stops syncing messages
                kafkaWaitThread = new Thread(() -> {
                    // Polls every 200 ms; an interrupt ends the wait early, and message syncing is
                    // stopped either way.
                    while (subscriberStep.isTestStepExecuting()) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    stopMessageSync();
                    kafkaWaitThread = null;
                });
                kafkaWaitThread.start();
            } else if (subscriberStep.getCurrentMessages().size() > 0) {
                subscribePanel.synchronizeMessages();
            }
        });
    }

    protected EditorType getEditorType() {
        return EditorType.TestStep;
    }

    protected Component buildToolbar() {
        runAction = new RunAction();
        cancelAction = new CancelAction();
        // The top panel owns the run, cancel and connection-settings buttons, and it is also set
        // as the step's top-panel handler until onClose clears it.
        topPanel = new TopPanel(testStep, runAction, cancelAction,
                new EditConnectionSettingsAction(), this, getEditorType());
        testStep.setTestStepTopPanelHandler(topPanel);
        return topPanel;
    }

    private JButton createEditApiButton() {

        // Acts on the panel's model item as a WSDL test step; onClose releases it.
        showEditorAction = new ShowEditorAction((WsdlTestStep) getModelItem());
        showEditorAction.putValue(AbstractAction.SMALL_ICON, ImagePath.themed("/edit_api_request.svg"));
        showEditorAction.putValue(AbstractAction.NAME, apiMethodName);
        showEditorAction.putValue(AbstractAction.SHORT_DESCRIPTION, apiMethodDescription);

        JButton createdEditApiButton = SBButtonBuilder.createSecondaryButton()
                .setAction(showEditorAction)
                .setSize(ButtonSize.EXTRA_SMALL)
                .setIcon(ImagePath.themed("/edit_api_request.svg"))
                .build();

        return createdEditApiButton;
    }

    @Override
    protected JPanel buildHeaderToolbar() {
        // True only for REST steps, which get their own header panel and an extra API method
        // button.
        boolean equals = MultiConfigurationStepView.REST.equals(testStep.getActiveStepType());
        JPanel desktopPanelHeaderToolbar;

        if (equals) {
            desktopPanelHeaderToolbar = buildRestHeaderPanel();
        } else {
            desktopPanelHeaderToolbar = super.buildHeaderToolbar();
        }

        if (equals) {
            // Placed in MigLayout cell 2 of row 0; on Mac the button height is fixed at 25 pixels.
            desktopPanelHeaderToolbar.add(createEditApiButton(),
                    "cell 2 0" + (UISupport.isMac() ? ", h 25!" : ""));
        }

        Action linkApiAction = new LinkApiAction(testStep);
        linkApiAction.putValue(AbstractAction.SMALL_ICON, MultiConfigurationStyle.LINK_API_ICON);
        linkApiAction.putValue(AbstractAction.NAME, linkApiName);
        linkApiAction.putValue(AbstractAction.SHORT_DESCRIPTION, linkApiDescription);

        linkApiButton = SBButtonBuilder.createSecondaryButton()
                .setAction(linkApiAction)
                .setSize(ButtonSize.EXTRA_SMALL)
                .setIcon(MultiConfigurationStyle.LINK_API_HIGHLIGHTED_ICON)
                .build();

        // Component name given to the link button so it can be looked up by name.
        linkApiButton.setName("linkKafkaRequest");

        // The link button goes in cell 3 of row 0 for every step type, with the same Mac height
        // rule.
        desktopPanelHeaderToolbar.add(linkApiButton,
                "cell 3 0" + (UISupport.isMac() ? ", h 25!" : ""));

        return desktopPanelHeaderToolbar;
    }

    private JPanel buildRestHeaderPanel() {
        // The inherited toolbar's returned panel is dropped. editorTypeLabel is wrapped in a new
        // zero-inset label panel inside a panel styled like the header toolbar.
        super.buildHeaderToolbar();

        JPanel labelPanel = new SBPanel(new MigLayout("", "0[]0", "0[grow,fill]0"));
        labelPanel.add(editorTypeLabel);

        JPanel headerToolbarPanel = new SBPanel(getHeaderToolbarStyle());
        headerToolbarPanel.add(labelPanel);

        return headerToolbarPanel;
    }

    @Nullable
    public Action getRunAction() {
        return runAction;
    }

    protected ComboBoxModel getEndpointsModel() {
        // Needs topPanel, so it only works after buildToolbar.
        return topPanel.getEndpointsModel();
    }

    @Override
    protected Component buildViewContainer() {
        // Single column and row that grow and fill, so the protocol panel added below takes all
        // the space.
        viewContainer = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[grow,fill]0"));
        MatteBorder matteBorder = BorderFactory.createMatteBorder(0, 1, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR);
        Border emptyBorder = BorderFactory.createEmptyBorder(0, 8, 4, 8);
        Border compoundBorder = BorderFactory.createCompoundBorder(matteBorder, emptyBorder);
        viewContainer.setBorder(compoundBorder);
        createLogList();
        JLogInspector logInspector = new JLogInspector(logList, "Log of requests", true);
        // The inspector panel wraps viewContainer, so panels added to the container afterwards
        // still show inside it.
        inspectorPanel = JInspectorPanelFactory.buildRequestInspectorPanel(viewContainer, (getModelItemSimpleName()));
        // Each case adds the protocol panel and the log inspector. All cases except Kafka publish
        // also add an assertions inspector and clear the tab selection.
        switch (testStep.getActiveStepType()) {
            case KAFKA_SUBSCRIBE:
                subscribePanel = new KafkaSubscribePanel((KafkaSubscriberStep) testStep);
                subscribePanel.setEndpointModelListener(topPanel);
                subscribePanel.addPropertyChangeListener(this);
                viewContainer.add(subscribePanel);
                // The subscribe panel's filter handler is shared with the assertions panel, and
                // the assertions panel then listens back for filter state.
                createAssertionsPanel(subscribePanel.getFilterHandler());
                subscribePanel.setAssertionFilterStateListener(assertionsPanel);

                inspectorPanel.addInspector(logInspector);
                inspectorPanel.clearTabSelection();
                return inspectorPanel.getComponent();
            case KAFKA_PUBLISH:
                publishPanel = new KafkaPublishPanel((KafkaPublisherStep) testStep);
                publishPanel.addPropertyChangeListener(this);
                viewContainer.add(publishPanel);
                inspectorPanel.addInspector(logInspector);
                return inspectorPanel.getComponent();
            case REST:
                // The REST and gRPC views drop the container border.
                viewContainer.setBorder(null);
                restPanel = new RestPanel((RestMultiConfigurationTestStep) testStep, dataChangedListener);
                restPanel.addPropertyChangeListener(this);
                viewContainer.add(restPanel);
                createAssertionsPanel((AssertionFilterHandler) null);
                inspectorPanel.addInspector(logInspector);
                inspectorPanel.clearTabSelection();
                return inspectorPanel.getComponent();
            case GRPC:
                viewContainer.setBorder(null);
                grpcPanel = new GrpcPanel((GrpcStep) testStep);
                viewContainer.add(grpcPanel);
                createAssertionsPanel((AssertionFilterHandler) null);
                inspectorPanel.addInspector(logInspector);
                inspectorPanel.clearTabSelection();
                return inspectorPanel.getComponent();
        }
        // Any other step type gets the bare container with no inspectors.
        return viewContainer;
    }

    private void createAssertionsPanel(@Nullable AssertionFilterHandler assertionFilterHandler) {
        // inspectorPanel must already exist; REST and gRPC pass a null filter handler.
        assertionsPanel = new MultiConfigurationAssertionsPanel(testStep, true, ReadyApiActions.APPLY_ASSERTION,
                ReadyApiActions.CONFIGURE_ASSERTION, ReadyApiActions.REMOVE_ASSERTION, ReadyApiActions.REMOVE_ASSERTIONS,
                false, true, assertionFilterHandler);
        assertionsInspector = createdAssertionsInspector(assertionsPanel);
        inspectorPanel.addInspector(assertionsInspector);
    }

    private void createLogList() {
        // The title shows a request count starting at defaultValue, which is zero.
        logList = new JLogList(StringUtils.requestLogCountTitle(defaultValue));
    }

    protected void logMessagesFromResult(TestStepResult result) {
        if (result != null) {
            // A null result logs nothing.
            logMessagesFromArray(result.getMessages());
        }
    }

    protected void logMessagesFromArray(String[] messages) {
        for (String message : messages) {
            // Each message is prefixed with the current time, so 'CANCELED' becomes the formatted
            // timestamp, ' - ', then 'CANCELED'.
            String line = String.format(logLineFormat, DateUtil.formatExtraFull(new Date()), message);
            logList.addLine(line);
        }
    }

    protected JComponentInspector<JComponent> createdAssertionsInspector(AssertionsPanel assertionsPanel) {
        // Adds a help link and walkthrough call-out hooks to the assertions inspector.
        return new JComponentInspector<JComponent>(assertionsPanel, "Assertions", "Assertions for this Request", true) {
            public String getHelpLink() {
                return "/testing/assertions/index.html";
            }

            public void showInspectorCallOut(JComponent inspectorButton) {
                WalkthroughUtils.showAssertionsCallOut(inspectorButton);
            }

            public boolean shouldShowInspectorCallOut() {
                return WalkthroughUtils.shouldShowAssertionsCallOut();
            }
        };
    }

    /**
     * Synchronized together with the publishRunThread check, so two quick clicks start only one
     * publish thread.
     */
    private synchronized void startPublishRun() {
        if (publishRunThread != null) {
            return;
        }
        publishRunThread = new Thread(() -> {
            // The button shows the running state for the whole run and is switched back in the
            // finally block, even if the run throws.
            topPanel.updateConnectButtonState(true);
            try {
                MockTestRunner runner = new MockTestRunner(testStep.getTestCase());
                MockTestRunContext context = new MockTestRunContext(runner, testStep);
                // Publish inputs are read from the panel at run time and passed as context
                // properties, with message and key types converted from display values to config
                // types.
                context.setProperty("request-message", publishPanel.getMessage());
                context.setProperty("request-parameters", publishPanel.getParameters());
                context.setProperty("message-type",
                        MessageType.getByDisplayValue(publishPanel.getMessageType()).getConfigType());
                // The key type is set only when the panel supplies one.
                publishPanel.getKeyType()
                        .ifPresent(keyType -> context.setProperty("key-type",
                                MessageType.getByDisplayValue(keyType).getConfigType()));

                // Runs the step through StandaloneTestStepRun with a runner and context built for
                // this test case.
                StandaloneTestStepRun.run(testStep, () -> testStep.run(runner, context));
            } finally {
                // Clearing the field lets the next startPublishRun proceed.
                publishRunThread = null;
                topPanel.updateConnectButtonState(false);
            }
        });
        publishRunThread.start();
    }

    private synchronized void startSubscribeRun() {
        if (runFuture != null) {
            return;
        }
        // Message syncing starts before the task is submitted, so messages show while they arrive.
        UISupport.notifyOfTestStarted(testStep);
        startMessageSync();
        runFuture = ThreadPools.getThreadPool().submit(() -> {
            topPanel.updateConnectButtonState(true);
            try {
                MockTestRunner runner = new MockTestRunner(testStep.getTestCase());
                MockTestRunContext context = new MockTestRunContext(runner, testStep);
                StandaloneTestStepRun.run(testStep, () -> testStep.run(runner, context));
            } finally {
                // Cleanup order: clear the future, stop syncing (which does a final sync), notify
                // that the test stopped, then reset the button.
                runFuture = null;
                stopMessageSync();
                UISupport.notifyOfTestStopped(testStep);
                topPanel.updateConnectButtonState(false);
            }
        });
    }

    /**
     * Not synchronized; the null check on messageSyncThread is the guard against a second sync
     * thread.
     */
    private void startMessageSync() {
        if (messageSyncThread != null) {
            return;
        }
        messageSyncThread = new Thread(() -> {
            try {
                // Pulls messages into the panel every 100 ms until interrupted; sleep is where the
                // interrupt is seen.
                while (true) {
                    subscribePanel.synchronizeMessages();
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                // interruption ends the sync loop
            }
        });
        messageSyncThread.start();
    }

    private void stopMessageSync() {
        if (messageSyncThread == null) {
            return;
        }
        // Interrupts the loop and clears the field before one last sync, which catches messages
        // that arrived after the final poll.
        messageSyncThread.interrupt();
        messageSyncThread = null;
        subscribePanel.synchronizeMessages();
    }

    private void startDirectRun() {
        // Starts a new thread on every call and stores it in directRunThread.
        directRunThread = new Thread(() -> {
            topPanel.updateConnectButtonState(true);
            try {
                MockTestRunner runner = new MockTestRunner(testStep.getTestCase());
                MockTestRunContext context = new MockTestRunContext(runner, testStep);
                StandaloneTestStepRun.run(testStep, () -> testStep.run(runner, context));
            } finally {
                directRunThread = null;
                topPanel.updateConnectButtonState(false);
            }
        });
        directRunThread.start();
    }

    /**
     * Used by the gRPC path. A successful submit call stores the Submit and sets submitInProgress.
     * An endpoint error is logged by message only and a submit error through the shared error
     * logging; both leave submitInProgress unchanged.
     */
    private void submitRestRequest() {
        TestRequest testRequest = testStep.getTestRequest();
        try {
            restSubmit = testRequest.submit(new WsdlTestRunContext(testStep), true);
            submitInProgress = true;
        } catch (MissedEndpointException | IncorrectEndpointException e) {
            logger.error(e.getMessage());
        } catch (Request.SubmitException e) {
            Logging.logError(e);
        }
    }

    private boolean beforeGrpcSubmit(Submit submit) {
        TestRequest testRequest = testStep.getTestRequest();
        // Submits of other requests pass through untouched, and returning true never vetoes a
        // submit.
        if (submit.getRequest() != testRequest) {
            return true;
        }
        UISupport.notifyOfTestStarted(testStep);
        // The button change is posted to the event thread with invokeLater.
        SwingUtilities.invokeLater(() -> topPanel.updateConnectButtonState(true));
        return true;
    }

    private void afterGrpcSubmit(Submit submit, SubmitContext context) {
        GrpcRequest testRequest = (GrpcRequest) testStep.getTestRequest();
        // Submits of other requests are ignored.
        if (submit.getRequest() != testRequest) {
            return;
        }
        Submit.Status status = submit.getStatus();

        GrpcResponse response = (GrpcResponse) submit.getResponse();

        // Only a finished or failed submit started by this panel stores the response and runs the
        // step's assertions on it; a canceled one does not.
        if ((status == Submit.Status.FINISHED || status == Submit.Status.ERROR) && submitInProgress) {
            testRequest.setResponse(response);
            ((GrpcStep) testStep).assertResponse(response, context);
        }

        // Cleared for every status, so onClose sees no running submit afterwards.
        restSubmit = null;

        // While the window is closing, only the listener is detached and all UI and log work is
        // skipped.
        if (closing) {
            testRequest.removeSubmitListener(submitListener);
            return;
        }

        SwingUtilities.invokeLater(() -> topPanel.updateConnectButtonState(false));

        Operation operation = testRequest.getOperation();

        // The log name is the request name, or 'Interface.Operation' when there is an operation;
        // interface Greeter with operation SayHello gives [Greeter.SayHello].
        String name = operation == null ? testRequest.getName()
                : testRequest.getInterface().getName() + "." + operation.getName();
        String logLine;
        String logInfo;
        // A cancel takes priority. Otherwise an error status or a missing response logs the submit
        // error, and a good response logs its time, e.g. 'response time: 85 ms'.
        if (status == Submit.Status.CANCELED) {
            logLine = canceledStatusText;
            logInfo = String.format(canceledMessageFormat, name);
        } else {
            if (status == Submit.Status.ERROR || response == null) {
                logLine = errorResponsePrefix + submit.getError();
                logInfo = String.format(errorResponseFormat, name) + submit.getError();
            } else {
                logLine = String.format(responseTimeFormat, response.getTimeTaken());
                logInfo = String.format(gotResponseFormat, name, response.getTimeTaken());
            }
        }
        logMessagesFromArray(new String[]{logLine});
        logger.info(logInfo);
        UISupport.notifyOfTestStopped(testStep);
        // Reset last, so the next submit starts clean.
        submitInProgress = false;
    }

    /**
     * Sends one analytics event per start. It records whether a non-default environment is active
     * and whether the auth profile differs from the active service's endpoint. It adds, for Kafka,
     * whether connection settings differ, and for other steps the interface's definition type.
     */
    private void trackApiConnection() {
        boolean kafkaConnectionChanged = false;
        ApiConnectionDefinitionType type = ApiConnectionDefinitionType.NONE;
        // Resolves the service for the top panel's API connection in the active environment. It
        // may be null, which makes both change checks compare with fixed defaults instead.
        final Service activeService = EnvironmentUtils
                .getActiveEnvironmentService(topPanel.getEndpointsModel().getApiConnection());
        final boolean authChanged = hasAuthProfileChange(activeService);
        if (testStep.getActiveStepType() == MultiConfigurationStepView.KAFKA_PUBLISH
                || testStep.getActiveStepType() == MultiConfigurationStepView.KAFKA_SUBSCRIBE) {
            kafkaConnectionChanged = hasConnectionSettingsChange((KafkaCommonStep) testStep, activeService);
        } else {
            type = ServiceTools.getDefinitionType(testStep.getInterface());
        }

        Analytics.getAnalyticsManager()
                .trackEvent(new ApiConnectionEvent(
                        testStep.getProtocolName(),
                        testStep.getOperationName(),
                        ApiConnectionSource.TEST_STEP.getName(),
                        !isDefaultEnvironment(),
                        authChanged,
                        kafkaConnectionChanged,
                        false,
                        type));
    }

    /**
     * Called by RunAction. Analytics is tracked after the switch even when a guard inside the
     * chosen start method returned early.
     */
    public synchronized void startTestStep() {
        switch (testStep.getActiveStepType()) {
            case KAFKA_SUBSCRIBE:
                startSubscribeRun();
                break;
            case KAFKA_PUBLISH:
                startPublishRun();
                break;
            case REST:
                startDirectRun();
                break;
            case GRPC:
                // gRPC steps are submitted through submitRestRequest.
                submitRestRequest();
                break;
        }
        trackApiConnection();
    }

    public synchronized void stopTestStep() {
        // The step is cancelled first, before the per-type cleanup below.
        testStep.cancel();
        switch (testStep.getActiveStepType()) {
            case KAFKA_SUBSCRIBE:
                // Blocks the caller until the subscribe task ends; a failure from the task is
                // logged, then the future is cleared.
                if (runFuture != null && !runFuture.isDone()) {
                    try {
                        runFuture.get();
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    runFuture = null;
                }
                break;
            case KAFKA_PUBLISH:
                if (publishRunThread != null) {
                    // Interrupts the publish thread; the field is cleared here as well as in the
                    // thread's finally block.
                    publishRunThread.interrupt();
                    publishRunThread = null;
                }
                break;
            case REST:
                // Only clears the thread field and resets the button; the thread itself is not
                // interrupted.
                resetDirectRun();
                break;
            case GRPC:
                // Cancels the pending gRPC submit, if there is one.
                if (restSubmit != null) {
                    restSubmit.cancel();
                }
        }
    }

    /**
     * Submit hooks for the REST path. beforeRestSubmit records the submit so onClose can see and
     * cancel it, and it never vetoes.
     */
    public boolean beforeRestSubmit(Submit submit) {
        UISupport.notifyOfTestStarted(testStep);
        restSubmit = submit;
        return true;
    }

    public void afterRestSubmit(final Submit submit) {
        // Only REST steps show responses here.
        if (!testStep.getActiveStepType().equals(MultiConfigurationStepView.REST)) {
            return;
        }
        Submit.Status status = submit.getStatus();
        if (status == Submit.Status.FINISHED) {
            // Panel updates are posted to the event thread. A finished submit shows its response,
            // an error clears it, and other statuses leave the panel as it is.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Response response = submit.getResponse();
                    restPanel.setRestResponse(response);
                    if (topPanel != null) {
                        topPanel.updateConnectButtonState(false);
                    }
                }
            });
        } else if (status == Submit.Status.ERROR) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    topPanel.updateConnectButtonState(false);
                    restPanel.setRestResponse(null);
                }
            });
        }
        // Logging, clearing restSubmit and the stopped notice happen for every status, canceled
        // included.
        logRestResponse(submit, status);
        restSubmit = null;
        UISupport.notifyOfTestStopped(testStep);
        // Repaints the navigator on the event thread after the run ends.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ApplicationEnvironment.getNavigator().repaint();
            }
        });
    }

    private void logRestResponse(Submit submit, Submit.Status status) {
        RestRequest request = (RestRequest) submit.getRequest();
        Response response = submit.getResponse();
        // Same name rule as the gRPC log: the request name, or 'Interface.Operation' when an
        // operation exists.
        String name = request.getOperation() == null ? request.getName()
                : request.getOperation().getInterface().getName() + "."
                + request.getOperation().getName();
        String logLine;
        String logInfo;
        if (status == Submit.Status.CANCELED) {
            logLine = canceledStatusText;
            logInfo = String.format(canceledMessageFormat, name);
        } else {
            if (status == Submit.Status.ERROR || response == null) {
                logLine = errorResponsePrefix + submit.getError();
                logInfo = String.format(errorResponseFormat, name) + submit.getError();
            } else {
                // The reported size adds all attachment sizes to the content length. A 120 ms call
                // with 1000 bytes of content and attachments of 500 and 548 logs 'response time:
                // 120 ms (2048 bytes)'.
                long attachmentSize = 0;
                if (response.getAttachments().length > 0) {
                    for (Attachment attach : response.getAttachments()) {
                        attachmentSize += attach.getSize();
                    }
                }
                logLine = String.format(responseTimeWithSizeFormat, response.getTimeTaken(),
                        response.getContentLength() + attachmentSize);
                logInfo = String.format(gotResponseWithSizeFormat, name, response.getTimeTaken(),
                        response.getContentLength() + attachmentSize);
            }
        }
        logMessagesFromArray(new String[]{logLine});
        logger.info(logInfo);
    }

    private void resetDirectRun() {
        // Used by stopTestStep for REST steps.
        directRunThread = null;
        topPanel.updateConnectButtonState(false);
    }

    @Override
    public boolean onClose(boolean canCancel) {
        // When the close may be cancelled and a submit is running, the user chooses. Dismissing
        // the dialog (null) keeps the window open, yes cancels the submit, and no lets it run. In
        // the last two cases closing is set so afterGrpcSubmit detaches the listener when the
        // submit ends.
        if (canCancel) {
            if (restSubmit != null && restSubmit.getStatus() == Submit.Status.RUNNING) {
                Boolean cancelRequest = UISupport.confirmOrCancel(cancelExecutionPrompt, closingWindowTitle);
                if (cancelRequest == null) {
                    return false;
                }

                // The status is checked again because the submit may have ended while the dialog
                // was open.
                if (cancelRequest && restSubmit.getStatus() == Submit.Status.RUNNING) {
                    restSubmit.cancel();
                }
                closing = true;
            } else {
                // No submit is running, so the shared listener is removed at once.
                testStep.getTestRequest().removeSubmitListener(submitListener);
            }
        } else {
            // When the close cannot be cancelled, a running submit is cancelled without asking.
            if (restSubmit != null && restSubmit.getStatus() == Submit.Status.RUNNING) {
                restSubmit.cancel();
                closing = true;
            } else {
                testStep.getTestRequest().removeSubmitListener(submitListener);
            }
        }

        // The inherited close can still refuse, and nothing is released until it agrees.
        if (!super.onClose(canCancel)) {
            return false;
        }
        // Teardown detaches the top-panel handler, then releases actions, inspectors, listeners
        // and panels, and unregisters from the event bus last.
        testStep.setTestStepTopPanelHandler(null);
        topPanel.release();
        if (showEditorAction != null) {
            showEditorAction.release();
        }

        if (assertionsPanel != null) {
            assertionsPanel.release();
        }
        if (inspectorPanel != null) {
            inspectorPanel.release();
        }

        testStep.removeEndpointChangeListener();
        if (endpointChangeListener != null) {
            endpointChangeListener.release();
        }

        testStep.setTestStepRunListener(null);
        if (testStepRunListener != null) {
            testStepRunListener.release();
            testStepRunListener = null;
        }

        // Only REST steps had a RestSubmitListener attached in the constructor.
        if (testStep.getActiveStepType() == MultiConfigurationStepView.REST) {
            ((RestMultiConfigurationTestStep) testStep).getHttpRequest().removeSubmitListener(restSubmitListener);
        }
        if (testMonitorListener != null) {
            ApplicationEnvironment.getTestMonitor().removeTestMonitorListener(testMonitorListener);
            testMonitorListener = null;
        }

        // Only the panel built for the active type is non-null; each one drops this panel as a
        // property listener before being released.
        if (restPanel != null) {
            restPanel.removePropertyChangeListener(this);
            restPanel.release();
        }

        if (subscribePanel != null) {
            subscribePanel.removePropertyChangeListener(this);
            subscribePanel.release();
        }

        if (publishPanel != null) {
            publishPanel.removePropertyChangeListener(this);
            publishPanel.release();
        }

        if (grpcPanel != null) {
            grpcPanel.removePropertyChangeListener(this);
            grpcPanel.release();
        }

        eventBus.unregister(this);
        return true;
    }

    /**
     * Forwards media type list changes to the REST panel, if one exists.
     */
    public void onMediaTypeListChanged() {
        if (Objects.nonNull(restPanel)) {
            restPanel.onMediaTypeListChanged();
        }
    }

    /**
     * Run action handed to the top panel; getRunAction exposes it.
     */
    public class RunAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            startTestStep();
        }
    }

    /**
     * Registered only for Kafka subscribe steps. Message syncing runs from before a test case step
     * until after it, so messages show live during a test case run.
     */
    private class InternalTestRunListener extends TestRunListenerAdapter {

        @Override
        public void beforeStep(TestCaseRunner runner, TestCaseRunContext runContext) {
            startMessageSync();
        }

        @Override
        public void beforeStep(TestCaseRunner runner, TestCaseRunContext runContext, TestStep testStep) {
            startMessageSync();
        }

        @Override
        public void afterStep(TestCaseRunner runner, TestCaseRunContext runContext, TestStepResult result) {
            stopMessageSync();
        }
    }

    /**
     * Keeps the run button off while a load test, security test or test case run of this step's
     * test case is going.
     */
    private class InternalTestMonitorListener extends TestMonitorListenerAdapter {

        public void loadTestFinished(LoadTestRunner loadTestRunner) {
            // On each finish the monitor is asked again, since another run of the same test case
            // may still be active.
            topPanel.setConnectButtonEnabled(!ApplicationEnvironment.getTestMonitor()
                    .hasRunningTest(getModelItem().getTestCase()));
        }

        public void loadTestStarted(LoadTestRunner loadTestRunner) {
            if (loadTestRunner.isRunningTestCase(getModelItem().getTestCase())) {
                topPanel.setConnectButtonEnabled(false);
            }
        }

        public void securityTestFinished(SecurityTestRunner securityTestRunner) {
            topPanel.setConnectButtonEnabled(!ApplicationEnvironment.getTestMonitor()
                    .hasRunningTest(getModelItem().getTestCase()));
        }

        public void securityTestStarted(SecurityTestRunner securityTestRunner) {
            if (securityTestRunner.getSecurityTest().getTestCase() == getModelItem().getTestCase()) {
                topPanel.setConnectButtonEnabled(false);
            }
        }

        @Override
        public void testCaseFinished(TestCaseRunner testRunner) {
            topPanel.setConnectButtonEnabled(!ApplicationEnvironment.getTestMonitor()
                    .hasRunningTest(getModelItem().getTestCase()));
        }

        public void testCaseStarted(TestCaseRunner testRunner) {
            if (testRunner.getTestCase() == getModelItem().getTestCase()) {
                topPanel.setConnectButtonEnabled(false);
            }
        }
    }

    /**
     * Only gRPC steps act on these events; for others, beforeSubmit returns true and afterSubmit
     * does nothing.
     */
    private class InternalSubmitListener implements SubmitListener {
        @Override
        public boolean beforeSubmit(Submit submit, SubmitContext context) {
            if (testStep.getActiveStepType() == MultiConfigurationStepView.GRPC) {
                return beforeGrpcSubmit(submit);
            }

            return true;
        }

        @Override
        public void afterSubmit(Submit submit, SubmitContext context) {
            if (testStep.getActiveStepType() == MultiConfigurationStepView.GRPC) {
                afterGrpcSubmit(submit, context);
            }
        }
    }

    class EditConnectionSettingsAction extends AbstractAction {
        public EditConnectionSettingsAction() {
            super(CONNECTION_SETTINGS);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Connection settings apply only to Kafka steps; for other types the action does
            // nothing.
            if (testStep
                    .getActiveStepType() == MultiConfigurationStepView.KAFKA_PUBLISH
                    || testStep
                    .getActiveStepType() == MultiConfigurationStepView.KAFKA_SUBSCRIBE) {
                UISupport.showDialog(new EditConnectionSettingsDialog((KafkaCommonStep) testStep));
            }
        }
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            putValue(AbstractAction.SHORT_DESCRIPTION, testStep.getCancelActionDescription());
            // Alt+X triggers the cancel action.
            putValue(AbstractAction.ACCELERATOR_KEY, UISupport.getKeyStroke("alt X"));
        }

        @Override
        public void actionPerformed(@Nullable final ActionEvent event) {
            stopTestStep();
        }
    }

    /**
     * True only for a non-null config with no properties. A null config does not count as empty,
     * so the no-service check reports it as a change.
     */
    private static boolean isEmptyProperties(PropertiesTypeConfig propertiesTypeConfig) {
        return propertiesTypeConfig != null && propertiesTypeConfig.sizeOfPropertyArray() == 0;
    }

    /**
     * Order-insensitive comparison. Two nulls are equal, one null is not, sizes must match, and
     * each property of the first needs one with the same name and value in the second. [a=1, b=2]
     * and [b=2, a=1] are equal; [a=1] and [a=2] are not.
     */
    private static boolean arePropertiesEqual(PropertiesTypeConfig propertiesTypeConfig1,
            PropertiesTypeConfig propertiesTypeConfig2) {
        if (propertiesTypeConfig1 == null) {
            return propertiesTypeConfig2 == null;
        }
        if (propertiesTypeConfig2 == null) {
            return false;
        }
        if (propertiesTypeConfig1.sizeOfPropertyArray() != propertiesTypeConfig2.sizeOfPropertyArray()) {
            return false;
        }
        for (PropertyConfig config1 : (List<PropertyConfig>) (List) propertiesTypeConfig1.getPropertyList()) {
            boolean found = false;
            for (PropertyConfig config2 : (List<PropertyConfig>) (List) propertiesTypeConfig2.getPropertyList()) {
                if (config1.getName().equals(config2.getName()) && config1.getValue().equals(config2.getValue())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private boolean isDefaultEnvironment() {
        // Compares the project's active environment with the default environment instance.
        return DefaultEnvironment.getInstance().equals(testStep.getProject().getActiveEnvironment());
    }

    private boolean hasAuthProfileChange(@Nullable Service activeService) {
        // With a service, any difference from the endpoint's auth profile counts as a change,
        // compared null-safely. Without one, any profile other than 'No Authorization', null
        // included, counts as changed.
        if (activeService != null) {
            return !org.apache.commons.lang3.StringUtils.equals(testStep.getAuthProfile(),
                    activeService.getEndpoint().getConfig().getAuthProfile());
        } else {
            return !"No Authorization".equals(testStep.getAuthProfile());
        }
    }

    // tells whether the step's Kafka settings differ from the endpoint's settings or from the defaults
    private static boolean hasConnectionSettingsChange(KafkaCommonStep kafkaStep,
            @Nullable Service activeService) {

        // Cast below to subscribe or publish settings according to the step's active type.
        KafkaCommonConnectionSettings connectionSettings = kafkaStep.getConnectionSettings();

        // With an active service, each setting is compared with the endpoint's Kafka settings, and
        // the first difference returns true.
        if (activeService != null) {
            EndpointKafkaConnectionSettingsHolder connectionSettingsHolder = new EndpointKafkaConnectionSettingsHolder(
                    activeService.getEndpoint().getConfig(),
                    kafkaStep.getProject());
            if (!org.apache.commons.lang3.StringUtils.equals(
                    connectionSettings.getSchemaRegistryUrl(),
                    connectionSettingsHolder.getSchemaRegistryUrl()
            )) {
                return true;
            }
            if (!org.apache.commons.lang3.StringUtils.equals(
                    connectionSettings.getSchemaRegistryAuthProfile(),
                    connectionSettingsHolder.getSchemaRegistryAuthProfile()
            )) {
                return true;
            }

            switch (kafkaStep.getActiveStepType()) {
                case KAFKA_SUBSCRIBE:
                    KafkaSubscribeConnectionSettings
                            subscribeConnectionSettings = (KafkaSubscribeConnectionSettings) connectionSettings;
                    if (!arePropertiesEqual(subscribeConnectionSettings.getSubscribeConnectionProperties(),
                            connectionSettingsHolder.getSubscribeConnectionProperties())) {
                        return true;
                    }
                    // Any difference in close condition, max idle time, max messages or max run
                    // time counts as a change.
                    if (subscribeConnectionSettings.getCloseConditionType()
                            != connectionSettingsHolder.getCloseConditionType()
                            || subscribeConnectionSettings.getMaxIdleTime()
                            != connectionSettingsHolder.getMaxIdleTime()
                            || subscribeConnectionSettings.getMaxMessagesReceived()
                            != connectionSettingsHolder.getMaxMessagesReceived()
                            || subscribeConnectionSettings.getMaxRunTime()
                            != connectionSettingsHolder.getMaxRunTime()) {
                        return true;
                    }
                    break;
                case KAFKA_PUBLISH:
                    KafkaPublishConnectionSettings
                            publishConnectionSettings = (KafkaPublishConnectionSettings) connectionSettings;
                    if (!arePropertiesEqual(publishConnectionSettings.getPublishConnectionProperties(),
                            connectionSettingsHolder.getPublishConnectionProperties())) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Without a service, && binds tighter than ||. A non-blank registry URL, or a non-null
            // auth profile other than 'No Authorization', counts as a change.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(connectionSettings.getSchemaRegistryUrl())
                    || connectionSettings.getSchemaRegistryAuthProfile() != null
                    && !connectionSettings.getSchemaRegistryAuthProfile()
                    .equals("No Authorization")
            ) {
                return true;
            }

            switch (kafkaStep.getActiveStepType()) {
                case KAFKA_SUBSCRIBE:
                    KafkaSubscribeConnectionSettings
                            subscribeConnectionSettings = (KafkaSubscribeConnectionSettings) connectionSettings;
                    if (!isEmptyProperties(subscribeConnectionSettings.getSubscribeConnectionProperties())) {
                        return true;
                    }
                    // Compared with the default close condition type and the fixed values 60, 50
                    // and 60; for example, a max idle time of 30 returns true.
                    if (subscribeConnectionSettings.getCloseConditionType()
                            != KafkaSubscribeConnectionSettings.DEFAULT_CLOSE_CONDITION_TYPE
                            || subscribeConnectionSettings.getMaxIdleTime() != 60
                            || subscribeConnectionSettings.getMaxMessagesReceived() != 50
                            || subscribeConnectionSettings.getMaxRunTime() != 60) {
                        return true;
                    }
                    break;
                case KAFKA_PUBLISH:
                    KafkaPublishConnectionSettings
                            publishConnectionSettings = (KafkaPublishConnectionSettings) connectionSettings;
                    if (!isEmptyProperties(publishConnectionSettings.getPublishConnectionProperties())) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached only when every compared setting matched.
        return false;
    }
}
