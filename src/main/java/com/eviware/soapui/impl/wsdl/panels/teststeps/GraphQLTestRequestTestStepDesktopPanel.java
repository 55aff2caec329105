/*
 * Swing editor panel for a GraphQL test request step. It builds a toolbar with a method combo, an
 * endpoint field, the run button and an add-assertion button, and it wraps the inherited request
 * editor in an inspector panel with Assertions and log tabs. Endpoint edits reach the request
 * through a document listener, and endpoint property changes come back through propertyChange; the
 * updatingEndpoint flag stops each side from echoing the other. A test-monitor listener registered
 * in the constructor disables the panel while a run touches the step's test case, and onClose
 * unregisters it. beforeSubmit records the time that logMessages stamps onto each log line.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.GraphQLTestRequestConfig;
import com.eviware.soapui.impl.graphql.GraphQLTestRequestInterface;
import com.eviware.soapui.impl.graphql.panels.request.AbstractGraphQLRequestDesktopPanel;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLTestRequestStepInterface;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLTestRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddAssertionAction;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.monitor.support.TestMonitorListenerAdapter;
import com.eviware.soapui.security.SecurityTestRunner;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.IncorrectEndpointException;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.MissedEndpointException;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.log.JLogList;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

@Deprecated
public class GraphQLTestRequestTestStepDesktopPanel extends
        AbstractGraphQLRequestDesktopPanel<GraphQLTestRequestStepInterface, GraphQLTestRequestInterface<GraphQLTestRequestConfig>> {
    /**
     * Supplies the localized text for the endpoint label in the toolbar.
     */
    private static final MessageSupport messages = MessageSupport
            .getMessages(GraphQLTestRequestTestStepDesktopPanel.class);
    private JLogList logList;
    /**
     * Created when the field is declared, so the constructor can register it and onClose can later
     * remove the same instance.
     */
    private InternalTestMonitorListener testMonitorListener = new InternalTestMonitorListener();
    private JButton addAssertionButton;
    private SBTextField endpointField;
    private AssertionsPanel assertionsPanel;
    private JComponentInspector<?> assertionsInspector;
    private JInspectorPanel inspectorPanel;
    /**
     * Re-entrancy guard shared by the endpoint document listener and propertyChange, so a change
     * made by one side is not written back by the other.
     */
    private boolean updatingEndpoint;
    /**
     * Written in beforeSubmit and read in logMessages; before the first submit it is 0, so log
     * lines show the epoch.
     */
    private long submitStartTime;
    private JComboBox methodComboBox2;

    public GraphQLTestRequestTestStepDesktopPanel(GraphQLTestRequestTestStep modelItem) {
        super(modelItem, modelItem.getTestRequest());

        // Subscribes to run start and finish events; the listener toggles setEnabled for this
        // step's test case.
        ApplicationEnvironment.getTestMonitor().addTestMonitorListener(testMonitorListener);
        // Starts disabled if any test is already running for the step's test case.
        setEnabled(!ApplicationEnvironment.getTestMonitor().hasRunningTest(modelItem.getTestCase()));
        // The run button is usable only while no submit is in progress.
        setRunButtonState(getSubmit() == null);

    }

    public void setContent(JComponent contentPanel) {
        inspectorPanel.setContentComponent(contentPanel);
    }

    /**
     * Ignores its argument and clears whatever content component is currently shown.
     */
    public void removeContent(JComponent contentPanel) {
        inspectorPanel.setContentComponent(null);
    }

    @Override
    protected String getHelpUrl() {
        return "/soapui/steps/graphql.html";
    }

    @Override
    protected JComponent buildContent() {
        // The inherited editor from super.buildContent() becomes the main content, and the
        // inspectors are docked around it.
        inspectorPanel = JInspectorPanelFactory.buildRequestInspectorPanel(super.buildContent(),
                getModelItemSimpleName());

        assertionsPanel = buildAssertionsPanel((Assertable) getRequest());

        // A zero minimum size lets the inspector split collapse this panel fully; the log list
        // gets the same treatment below.
        assertionsPanel.setMinimumSize(new Dimension(0, 0));

        assertionsInspector = buildAssertionsInspector(assertionsPanel, (Assertable) getRequest());
        inspectorPanel.addInspector(assertionsInspector);

        logList = buildLogPanel();
        logList.setMinimumSize(new Dimension(0, 0));
        logInspector = buildLogInspector(logList);
        inspectorPanel.addInspector(logInspector);
        // Selects the assertions inspector by its name, "Assertions".
        inspectorPanel.setCurrentInspector("Assertions");

        // Sets the status icon from the current assertion status; later changes arrive through
        // propertyChange on STATUS_PROPERTY.
        updateStatusIcon(((GraphQLTestRequestStepInterface) getModelItem()).getTestRequest().getAssertionStatus(),
                assertionsInspector, inspectorPanel);

        setRunButtonState(getSubmit() == null);

        inspectorPanel.clearTabSelection();

        return inspectorPanel.getComponent();
    }

    @Override
    protected void addToolbarComponents(JPanel toolBar) {
        addMethodCombo(toolBar);

        endpointField = SBTextFieldFactory.createTextField().build();
        // Keeps the field at least 300 pixels wide and uses its preferred height.
        endpointField.setMinimumSize(new Dimension(300, endpointField.getPreferredSize().height));
        endpointField.setText(((GraphQLTestRequestInterface) getRequest()).getEndpoint());
        endpointField.setToolTipText(endpointField.getText());

        endpointField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                // Skips updates caused by propertyChange writing the field text; otherwise the new
                // text would be pushed back to the request.
                if (updatingEndpoint) {
                    return;
                }

                // Setting the flag first makes the ENDPOINT_PROPERTY event raised by setEndpoint
                // return early in propertyChange, so the field is not rewritten while the user
                // types.
                updatingEndpoint = true;
                ((GraphQLTestRequestInterface) getRequest()).setEndpoint(endpointField.getText());
                updatingEndpoint = false;
            }
        });

        endpointField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter in the endpoint field submits the request, the same as the run button.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    onSubmit();
                }

            }
        });

        JPanel pathPanel = new SBPanel(new BorderLayout(5, 0));
        pathPanel.add(SBLabelFactory.createDefaultLabel(messages.get("HttpTestRequestDesktopPanel.PathPanel.Endpoint.Label"))
                .build(), BorderLayout.WEST);
        pathPanel.add(endpointField, BorderLayout.CENTER);
        toolBar.add(pathPanel);
    }

    protected void addMethodCombo(JPanel toolBar) {

        // Items come from the inherited graphQLMethods list. Each selection writes the chosen
        // HttpMethod to the request, and the initial selection mirrors the request's current
        // method.
        methodComboBox2 = SBComboBoxFactory.medium().items(graphQLMethods)
                .accessibleName("GraphQL Method")
                .actionListener(e -> {

                    ((GraphQLTestRequestInterface)getRequest()).setMethod((RestRequestInterface.HttpMethod) ((SBComboBox) e.getSource())
                            .getSelectedItem());
                })
                .selectedItem(((GraphQLTestRequestInterface)getRequest()).getMethod())
                .build();
        // Two columns (label, combo) with zero outer gaps, so the panel sits flush in its toolbar
        // cell.
        String colConstraints = "0[][]0";
        MigLayout layout = new MigLayout("", colConstraints, "0[grow, fill]0");
        JPanel methodPanel = new SBPanel(layout);
        methodPanel.add(SBLabelFactory.createDefaultLabel("Method").build());
        methodPanel.add(methodComboBox2);
        toolBar.add(methodPanel);
    }

    @Override
    protected Component buildToolbar() {
        // Column slots for the method panel, the growing endpoint panel, the run button and the
        // extra buttons, in the order they are added below.
        String colConstraints = "0[]5[fill, grow]5[]5[]5";
        MigLayout layout = new MigLayout("", colConstraints, "0[fill, grow, center]0");
        JPanel toolBar = new SBPanel(layout);
        addToolbarComponents(toolBar);

        // On Mac the run button is pinned to a 20-pixel height; the add-assertion button gets the
        // same constraint.
        toolBar.add(getRunButton(), UISupport.isMac() ? "h 20!" : "");
        insertButtons(toolBar);
        return toolBar;
    }

    @Override
    protected JPanel createButtonsPanel() {
        JPanel buttonsPanel = super.createButtonsPanel();
        // Appended to the inherited buttons panel; the action adds an assertion to this step's
        // request.
        addAssertionButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new AddAssertionAction((Assertable) getRequest(), ReadyApiActions.APPLY_ASSERTION, false))
                .build();
        buttonsPanel.add(addAssertionButton, UISupport.isMac() ? "h 20!" : "");
        return buttonsPanel;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A request to enable is turned into false while a load or security test runs on the test
        // case; a request to disable always stands. For example, testCaseFinished calling
        // setEnabled(true) during a security test leaves the panel disabled.
        if (enabled) {
            enabled = !ApplicationEnvironment.getTestMonitor()
                    .hasRunningLoadTest(((GraphQLTestRequestStepInterface) getModelItem()).getTestCase())
                    && !ApplicationEnvironment.getTestMonitor().hasRunningSecurityTest(
                    ((GraphQLTestRequestStepInterface) getModelItem()).getTestCase());
        }

        super.setEnabled(enabled);
        addAssertionButton.setEnabled(enabled);
        assertionsPanel.setEnabled(enabled);

        // The panel is a submit listener of the request only when no load or security test runs on
        // the case; otherwise it is removed, so beforeSubmit and the related callbacks are not
        // delivered to it.
        if (!(ApplicationEnvironment.getTestMonitor()
                .hasRunningLoadTest(((GraphQLTestRequestInterface) getRequest()).getTestCase())
                || ApplicationEnvironment.getTestMonitor()
                .hasRunningSecurityTest(((GraphQLTestRequestStepInterface) getModelItem()).getTestCase()))) {
            ((GraphQLTestRequestInterface) getRequest()).addSubmitListener(this);
        } else {
            ((GraphQLTestRequestInterface) getRequest()).removeSubmitListener(this);
        }
    }

    @Override
    protected Submit doSubmit(boolean async)
            throws Request.SubmitException, MissedEndpointException,
            IncorrectEndpointException {
        // Analytics are recorded only for synchronous submits, with the HTTP method name and the
        // attachment count.
        if (!async) {
            Analytics.trackAction(ReadyApiActions.RUN_TEST_STEP, "Type", "GraphQL", "RunTestStepType", "GraphQL",
                    "Method",
                    ((GraphQLTestRequestInterface) getRequest()).getMethod().name(), "NumberOfAttachments",
                    Integer.toString(((GraphQLTestRequestInterface) getRequest()).getAttachmentCount()));

        }

        return super.doSubmit(async);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Status changes refresh the assertions tab icon from the step's current assertion status.
        if (evt.getPropertyName().equals(GraphQLTestRequestInterface.STATUS_PROPERTY)) {
            updateStatusIcon(((GraphQLTestRequestStepInterface) getModelItem()).getTestRequest().getAssertionStatus(),
                    assertionsInspector, inspectorPanel);
        } else if (evt.getPropertyName().equals(Request.ENDPOINT_PROPERTY)) {
            // Ignores endpoint events caused by the document listener's own setEndpoint call.
            if (updatingEndpoint) {
                return;
            }

            updatingEndpoint = true;
            // The finally block clears the flag even if setText throws, so later edits are not
            // silently dropped.
            try {
                // The field may still be null if an event arrives before the toolbar has been
                // built.
                if (endpointField != null) {
                    endpointField.setText(String.valueOf(evt.getNewValue()));
                }
            } finally {
                updatingEndpoint = false;
            }
        }

        // The superclass still handles every property event, including those handled above.
        super.propertyChange(evt);
    }

    @Override
    public boolean beforeSubmit(Submit submit, SubmitContext context) {
        boolean result = super.beforeSubmit(submit, context);
        // The start time is taken after the superclass hook has run, and the superclass result is
        // passed through unchanged.
        submitStartTime = System.currentTimeMillis();
        return result;
    }

    @Override
    protected void logMessages(String message, String details) {
        super.logMessages(message, details);
        // Each log line is the formatted submit start time, " - ", then the message; the details
        // go only to the superclass.
        logList.addLine(DateUtil.formatExtraFull(new Date(submitStartTime)) + " - " + message);
    }

    @Override
    protected AssertionsPanel buildAssertionsPanel(Assertable assertable) {
        // Selecting an assertion error only moves focus to the response editor.
        return new RequestAssertionsPanel(assertable) {
            @Override
            protected void selectError(com.eviware.soapui.model.testsuite.AssertionError error) {
                GraphQLTestRequestTestStepDesktopPanel.this.getResponseEditor().requestFocus();
            }
        };
    }

    @Override
    public boolean onClose(boolean canCancel) {
        // Cleanup runs only when the superclass agrees to close; on false the panel stays open and
        // keeps its listeners.
        if (super.onClose(canCancel)) {
            if (assertionsPanel != null) {
                assertionsPanel.release();
            }

            if (inspectorPanel != null) {
                inspectorPanel.release();
            }

            if (testMonitorListener != null) {
                // Unregistering stops the monitor from calling setEnabled on a closed panel.
                ApplicationEnvironment.getTestMonitor().removeTestMonitorListener(testMonitorListener);
            }

            return true;
        }

        return false;
    }

    /**
     * Start events disable the panel only when the runner concerns this step's test case. Finish
     * events from any run re-enable it only when no test is still running for that case, and
     * setEnabled applies its own load and security checks on top.
     */
    private class InternalTestMonitorListener extends TestMonitorListenerAdapter {
        @Override
        public void loadTestFinished(LoadTestRunner runner) {
            setEnabled(!ApplicationEnvironment.getTestMonitor()
                    .hasRunningTest(((GraphQLTestRequestStepInterface) getModelItem()).getTestCase()));
        }

        @Override
        public void loadTestStarted(LoadTestRunner runner) {
            if (runner
                    .isRunningTestCase(((GraphQLTestRequestStepInterface) getModelItem()).getTestCase())) {
                setEnabled(false);
            }
        }

        @Override
        public void securityTestFinished(SecurityTestRunner runner) {
            setEnabled(!ApplicationEnvironment.getTestMonitor()
                    .hasRunningTest(((GraphQLTestRequestStepInterface) getModelItem()).getTestCase()));
        }

        @Override
        public void securityTestStarted(SecurityTestRunner runner) {
            // Compares test cases by identity, as testCaseStarted does below.
            if (runner.getSecurityTest().getTestCase() == ((GraphQLTestRequestStepInterface) getModelItem())
                    .getTestCase()) {
                setEnabled(false);
            }
        }

        @Override
        public void testCaseFinished(TestCaseRunner runner) {
            // Matches the other finish handlers: the panel is re-enabled only if nothing else is
            // still running for the case.
            setEnabled(!ApplicationEnvironment.getTestMonitor()
                    .hasRunningTest(((GraphQLTestRequestStepInterface) getModelItem()).getTestCase()));
        }

        @Override
        public void testCaseStarted(TestCaseRunner runner) {
            if (runner.getTestCase() == ((GraphQLTestRequestStepInterface) getModelItem()).getTestCase()) {
                setEnabled(false);
            }
        }
    }
}
