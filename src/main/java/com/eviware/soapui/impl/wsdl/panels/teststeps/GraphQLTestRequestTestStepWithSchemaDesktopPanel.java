/*
 * Editor panel for a schema-bound GraphQL test step. It wraps the inherited request/response
 * editor in an inspector panel with an Assertions tab and a log tab. It adds a toolbar with
 * method, endpoint, run and add-assertion controls, and header buttons that open the API request
 * editor or re-link the step to another operation. A test monitor listener disables the panel
 * while its test case, or a load or security test on it, is running; setEnabled also attaches or
 * detaches the panel as a submit listener. onClose releases the inspectors and removes both
 * listeners that the constructor registered.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.GraphQLTestRequestConfig;
import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLRequestInterface;
import com.eviware.soapui.impl.graphql.GraphQLTestRequestInterface;
import com.eviware.soapui.impl.graphql.panels.request.AbstractGraphQLRequestDesktopPanel;
import com.eviware.soapui.impl.graphql.panels.request.AbstractGraphQLRequestDesktopPanelWithEnv;
import com.eviware.soapui.impl.graphql.utils.GraphQLUtils;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.panels.request.views.content.GraphQLRequestStepContentView;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.actions.teststeps.graphql.ShowGraphQLRequestEditorAction;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLTestRequestStepInterface;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLTestRequestTestStepWithSchema;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddAssertionAction;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddSmartAssertionAction;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.monitor.support.TestMonitorListenerAdapter;
import com.eviware.soapui.security.SecurityTestRunner;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.IncorrectEndpointException;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.MissedEndpointException;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.log.JLogList;
import com.eviware.soapui.ui.readydialog.support.AddGraphQLTestRequestDialog;
import com.eviware.soapui.ui.readydialog.support.EditorType;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.mutable.MutableBoolean;

public class GraphQLTestRequestTestStepWithSchemaDesktopPanel extends
		AbstractGraphQLRequestDesktopPanelWithEnv<GraphQLTestRequestStepInterface, GraphQLTestRequestInterface<GraphQLTestRequestConfig>> {

	private final static MessageSupport messageSupport = MessageSupport.getMessages(GraphQLTestRequestTestStepWithSchemaDesktopPanel.class);
	private static final Icon editApiRequestIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/edit_api_request.svg"));
	private static final Icon linkIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/link.svg"));
	private JLogList logList;
	/**
	 * Created at field initialisation so the constructor can register it with the test monitor;
	 * onClose unregisters it.
	 */
	private InternalTestMonitorListener testMonitorListener = new InternalTestMonitorListener();
	/**
	 * Keeps the Assertions tab title in step with the assertion count; added in the constructor,
	 * removed in onClose.
	 */
	private InternalAssertionsListener assertionsListener = new InternalAssertionsListener();
	private JButton addAssertionButton;
	private JPanel toolbarPanel;
	private AssertionsPanel assertionsPanel;
	private JComponentInspector<?> assertionsInspector;
	private JInspectorPanel inspectorPanel;
	/**
	 * Wall-clock millis stamped by beforeSubmit and used by logMessages as the log line time; it
	 * stays 0 until the first beforeSubmit.
	 */
	private long lastSubmitTime;
	private JButton linkButton;
	/**
	 * Re-entry guard for updateUIValues, created in initializeFields, so it must not be read
	 * before that hook has run.
	 */
	protected MutableBoolean updating;

	public GraphQLTestRequestTestStepWithSchemaDesktopPanel(GraphQLTestRequestTestStepWithSchema modelItem) {
		super(modelItem, modelItem.getTestRequest());
		ApplicationEnvironment.getTestMonitor().addTestMonitorListener(testMonitorListener);
		// Initial state: disabled if any test of this test case is already running. setEnabled
		// dereferences addAssertionButton and assertionsPanel, so the content and buttons must
		// already exist here.
		setEnabled(!ApplicationEnvironment.getTestMonitor().hasRunningTest(modelItem.getTestCase()));
		modelItem.getTestRequest().addAssertionsListener(assertionsListener);
		// The run button is enabled only when no submit is in progress.
		setRunButtonState(getSubmit() == null);
	}

	protected MigLayout desktopPanelLayout() {
		// One wrapping column with 16px side margins; three fixed rows, then a last row that grows
		// and fills for the content.
		return new MigLayout("wrap", "16[grow, fill]16", "16[]0[]0[]0[grow, fill]16");
	}

	protected Border createHeaderPanelBorder() {
		// A 1px line on the left edge only, plus 8px of padding above and below.
		return BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 1, 0, 0, GlobalStyles.Borders.DEFAULT_COLOR),
				BorderFactory.createEmptyBorder(8, 0, 8, 0));
	}

	public void setContent(JComponent component) {
		inspectorPanel.setContentComponent(component);
	}

	public void removeContent( JComponent component ) {
		// The argument is ignored; whatever content is shown gets cleared.
		inspectorPanel.setContentComponent( null );
	}

	protected String getHelpUrl() {
		// Anything that isn't a query, mutations included, gets the mutation help page.
		if (GraphQLUtils.isQuery((GraphQLRequest) getModelItem().getHttpRequest())) {
			return "/soapui/steps/graphql-query.html";
		}
		return "/soapui/steps/graphql-mutation.html";
	}

	protected void initializeFields() {
		updating = new MutableBoolean();
	}

	protected JComponent buildFooter() {
		return null;
	}

	@Override
	protected JComponent buildContent() {
		// The superclass content becomes the main component of an inspector panel, with the
		// assertions inspector and then the log inspector (the inherited logInspector field) as
		// tabs.
		inspectorPanel = JInspectorPanelFactory.buildRequestInspectorPanel(super.buildContent(), getModelItemSimpleName());

		assertionsPanel = buildAssertionsPanel(getRequest());
		// A zero minimum size lets the inspector shrink the assertions view down to nothing.
		assertionsPanel.setMinimumSize(new Dimension(0, 0));
		assertionsInspector = buildAssertionsInspector(assertionsPanel, getRequest());
		inspectorPanel.addInspector(assertionsInspector);

		logList = buildLogPanel();
		logList.setMinimumSize(new Dimension(0, 0));
		logInspector = buildLogInspector(logList);
		inspectorPanel.addInspector(logInspector);

		inspectorPanel.setCurrentInspector("Assertions");

		// Sets the initial tab icon from the current assertion status; propertyChange refreshes it
		// when STATUS_PROPERTY changes.
		updateStatusIcon(getModelItem().getTestRequest().getAssertionStatus(), assertionsInspector, inspectorPanel);

		setRunButtonState(getSubmit() == null);

		inspectorPanel.clearTabSelection();
		return inspectorPanel.getComponent();
	}

	protected Component buildToolbar() {
		// Columns: method selector at 74px, endpoint taking the spare width, run button, then the
		// extra buttons from insertButtons.
		MigLayout layout = new MigLayout("", "0[fill,74]5[fill, grow]5[]5[]0", "0[]4[grow,fill]0");
		toolbarPanel = new SBPanel(layout);
		addMethodPanel(toolbarPanel);
		addEndpointPanel(toolbarPanel);
		toolbarPanel.add(getRunButton());
		insertButtons(toolbarPanel);
		return toolbarPanel;
	}

	@Override
	protected JPanel createButtonsPanel() {
		JPanel panel = new SBPanel(new MigLayout("", "0[]0", "0[grow, fill]0"));

		Action applyAssertion = new AddAssertionAction(getRequest(), ReadyApiActions.APPLY_ASSERTION, false);
		// Removing the icon leaves the secondary button with just the action's name.
		applyAssertion.putValue(Action.SMALL_ICON, null);
		addAssertionButton = SBButtonBuilder.createSecondaryButton()
				.setAction(applyAssertion).build();

		panel.add(addAssertionButton);

		return panel;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Enabling is vetoed while a load or security test runs on this test case; a request to
		// disable is always applied.
		if (enabled) {
			// check for load or security tests running
			enabled = !ApplicationEnvironment.getTestMonitor().hasRunningLoadTest(getModelItem().getTestCase())
					&& !ApplicationEnvironment.getTestMonitor().hasRunningSecurityTest(getModelItem().getTestCase());
		}

		super.setEnabled(enabled);
		addAssertionButton.setEnabled(enabled);
		assertionsPanel.setEnabled(enabled);

		// The panel stops receiving submit callbacks while disabled and registers again when
		// enabled.
		if (!enabled) {
			getRequest().removeSubmitListener(this);
		} else {
			getRequest().addSubmitListener(this);
		}
	}

	@Override
	protected Submit doSubmit(boolean b) throws Request.SubmitException, MissedEndpointException, IncorrectEndpointException {

		// Analytics are sent only when the flag is false, recording the HTTP method name and the
		// attachment count as strings.
		if (!b) {
			Analytics.trackAction(ReadyApiActions.RUN_TEST_STEP, "Type", "GraphQL", "RunTestStepType", "GraphQL", "Method", getRequest().getMethod().name(),
					"NumberOfAttachments", Integer.toString(getRequest().getAttachmentCount()));
		}
		return super.doSubmit(b);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
		// A status change refreshes the Assertions tab icon; a "method" change pushes the
		// request's method into the combo box.
		if (event.getPropertyName().equals(GraphQLTestRequestInterface.STATUS_PROPERTY)) {
			updateStatusIcon(getModelItem().getTestRequest().getAssertionStatus(), assertionsInspector, inspectorPanel);
		} else if (event.getPropertyName().equals("method")) {
			updateUIValues();
		}
	}


	protected void updateUIValues() {
		// Skips a nested call while the combo box selection is being set, so that change can't
		// loop back into this method.
		if (updating.booleanValue()) {
			return;
		}

		updating.setValue(true);
		JComboBox methodComboBox = getMethodComboBox();
		if (methodComboBox != null) {
			methodComboBox.setSelectedItem(getRequest().getMethod());
		}
		updating.setValue(false);
	}

	@Override
	public boolean beforeSubmit(Submit submit, SubmitContext submitContext) {
		// The superclass decides whether the submit proceeds; the timestamp is recorded whatever
		// it returns.
		boolean beforeSubmit = super.beforeSubmit(submit, submitContext);
		lastSubmitTime = System.currentTimeMillis();
		return beforeSubmit;
	}

	@Override
	protected void logMessages(String title, String content) {
		super.logMessages(title, content);
		// Each log line reads "<formatted submit time> - <title>", using the time of the last
		// submit rather than the time of logging.
		logList.addLine(DateUtil.formatExtraFull(new Date(lastSubmitTime)) + " - " + title);
	}

	@Override
	public boolean onClose(boolean canCancel) {
		// Cleanup runs only if the superclass agreed to close; on false the listeners stay
		// registered and the panel stays usable.
		if (super.onClose(canCancel)) {
			if (assertionsPanel != null) {
				assertionsPanel.release();
			}
			if (inspectorPanel != null) {
				inspectorPanel.release();
			}

			if (testMonitorListener != null) {
				ApplicationEnvironment.getTestMonitor().removeTestMonitorListener(testMonitorListener);
			}

			GraphQLTestRequestInterface<?> gqlRequest = getRequest();
			if (gqlRequest != null) {
				gqlRequest.removeAssertionsListener(assertionsListener);
			}

			return true;
		}

		return false;
	}

	protected EditorType getEditorType() {
		return EditorType.TestStep;
	}

	@Override
	protected JPanel buildHeaderToolbar() {
		JPanel panel = super.buildHeaderToolbar();

		ShowEditorAction showEditorAction = new ShowEditorAction();
		showEditorAction.putValue(Action.SMALL_ICON, editApiRequestIcon);
		showEditorAction.putValue(Action.NAME, messageSupport.get("GraphQLTestRequestTestStepWithSchemaDesktopPanel.api.request"));
		// Placed in cell column 2, row 0 of the inherited header grid; on macOS the height is
		// pinned to 25px.
		panel.add(SBButtonBuilder.createSecondaryButton().setAction(showEditorAction).build(), "cell 2 0" + (UISupport.isMac() ? ", h 25!" : ""));

		Action linkRestRequestAction = new LinkMethodAction();
		linkRestRequestAction.putValue(Action.SMALL_ICON, linkIcon);
		linkRestRequestAction.putValue(Action.NAME, messageSupport.get("GraphQLTestRequestTestStepWithSchemaDesktopPanel.Link.button.name"));
		linkButton = SBButtonBuilder.createSecondaryButton().setAction(linkRestRequestAction).build();
		linkButton.setName("linkRESTRequest");
		// Link button goes in the next cell (column 3), with the same macOS height pin.
		panel.add(linkButton, "cell 3 0" + (UISupport.isMac() ? ", h 25!" : ""));

		return panel;
	}

	@Override
	protected EditorView getRequestEditorView(AbstractGraphQLRequestDesktopPanel<GraphQLTestRequestStepInterface, GraphQLTestRequestInterface<GraphQLTestRequestConfig>>.GraphQLRequestMessageEditor gqlRequestEditor, GraphQLRequestInterface gqlRequest) {
		// The request body view is the step-specific GraphQL content view, not the plain request
		// one.
		return new GraphQLRequestStepContentView(gqlRequestEditor, gqlRequest);
	}

	@Override
	protected ModelItemXmlEditor<?, ?> buildResponseEditor() {
		// Response editor subclass that adds a smart-assertion button to the response toolbar.
		return new GraphQLTestStepResponseMessageEditor(getRequest());
	}

	public class GraphQLTestStepResponseMessageEditor extends AbstractHttpXmlRequestDesktopPanel.HttpResponseMessageEditor {

		public GraphQLTestStepResponseMessageEditor(GraphQLRequestInterface request) {
			super(GraphQLTestRequestTestStepWithSchemaDesktopPanel.this, request);
		}

		@Override
		protected List<Component> getToolbarElements() {
			List<Component> components = super.getToolbarElements();

			// The cast assumes the step's request is a TestRequest; the button acts on that
			// request.
			JButton createButton = AddSmartAssertionAction.createButton((TestRequest) GraphQLTestRequestTestStepWithSchemaDesktopPanel.this.getRequest());
			createButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Deferred to a later event-queue turn, so switching to the Assertions tab
					// happens after the current click has been handled.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							inspectorPanel.activate(assertionsInspector);
						}
					});
				}
			});
			components.add(createButton);

			return components;
		}
	}

	private class ShowEditorAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Opens the request editor for this step's model item, passing null as the second
			// argument.
			new ShowGraphQLRequestEditorAction().perform((GraphQLTestRequestTestStepWithSchema) getModelItem(), null);
		}
	}

	private class LinkMethodAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent event) {
			GraphQLTestRequestInterface request = getRequest();
			String title = messageSupport.get("GraphQLTestRequestTestStepWithSchema.LinkRestRequest.Dialog.Title");
			String description = messageSupport.get("GraphQLTestRequestTestStepWithSchema.LinkRestRequest.Dialog.Description");

			// The dialog lists choices from the step's project, filtered by the linked request's
			// GraphQL type, at a fixed size of 390x560.
			AddGraphQLTestRequestDialog dialog = UISupport.createAddGraphQLTestRequestDialog(title, description, request.getTestCase().getProject(), ((GraphQLRequest) request).getType());
			dialog.setPreferredSize(new Dimension(390, 560));

			// Preselect the currently linked operation
			dialog.setSelection(request.getOperation());

			dialog.setVisible(true);

			// Read after setVisible returns; null means nothing was chosen and the step is left as
			// it is.
			Object selection = dialog.getSelection();
			if (selection == null) {
				return;
			}

			// A chosen GraphQLRequest supplies both its operation and its method; a bare
			// GraphQLOperation keeps the POST default. Any other selection leaves the operation
			// null, so nothing is linked.
			RestRequestInterface.HttpMethod method = RestRequestInterface.HttpMethod.POST;
			GraphQLOperation operation = null;

			if (selection instanceof GraphQLRequest) {
				operation = ((GraphQLRequest) selection).getOperation();
				method = ((GraphQLRequest) selection).getMethod();
			} else if (selection instanceof GraphQLOperation) {
				operation = (GraphQLOperation) selection;
			}

			if (operation != null) {
				((GraphQLTestRequestTestStepWithSchema) getRequest().getTestStep()).setGraphQLOperation(operation, method);
			}
		}
	}

	/**
	 * Every assertion event rebuilds the tab title from the model's current count, e.g.
	 * "Assertions (3)" after the third add. A move or insert changes order only, but the title is
	 * rewritten the same way.
	 */
	private final class InternalAssertionsListener implements AssertionsListener {
		public void assertionAdded(TestAssertion assertion) {
			assertionsInspector.setTitle("Assertions (" + getModelItem().getAssertionCount() + ")");
		}

		public void assertionRemoved(TestAssertion assertion) {
			assertionsInspector.setTitle("Assertions (" + getModelItem().getAssertionCount() + ")");
		}

		public void assertionMoved(TestAssertion assertion, int ix) {
			assertionsInspector.setTitle("Assertions (" + getModelItem().getAssertionCount() + ")");
		}

		public void assertionInserted(TestAssertion assertion, int ix) {
			assertionsInspector.setTitle("Assertions (" + getModelItem().getAssertionCount() + ")");
		}
	}

	/**
	 * Start events disable the panel only when they concern this step's test case; finish events
	 * re-enable it only once no test of that test case is still running.
	 */
	private class InternalTestMonitorListener extends TestMonitorListenerAdapter {
		public void loadTestStarted(LoadTestRunner loadTestRunner) {
			// Load tests are matched through isRunningTestCase; test-case and security-test events
			// compare the test case by identity.
			if (loadTestRunner.isRunningTestCase(getModelItem().getTestCase()))
				setEnabled(false);
		}

		public void loadTestFinished(LoadTestRunner loadTestRunner) {
			// This doesn't simply enable the panel: another running test on the same test case
			// keeps it disabled.
			setEnabled(!ApplicationEnvironment.getTestMonitor().hasRunningTest(getModelItem().getTestCase()));
		}

		public void testCaseStarted(TestCaseRunner testRunner) {
			if (testRunner.getTestCase() == getModelItem().getTestCase()) {
				setEnabled(false);
			}
		}

		@Override
		public void testCaseFinished(TestCaseRunner testRunner) {
			setEnabled(!ApplicationEnvironment.getTestMonitor().hasRunningTest(getModelItem().getTestCase()));
		}

		public void securityTestStarted(SecurityTestRunner securityTestRunner) {
			if (securityTestRunner.getSecurityTest().getTestCase() == getModelItem().getTestCase()) {
				setEnabled(false);
			}
		}

		public void securityTestFinished(SecurityTestRunner securityTestRunner) {
			setEnabled(!ApplicationEnvironment.getTestMonitor().hasRunningTest(getModelItem().getTestCase()));
		}
	}
}
