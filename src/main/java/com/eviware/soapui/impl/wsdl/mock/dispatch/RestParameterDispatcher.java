/*
 * Picks a mock response for a REST mock action by checking an ordered list of parameter rules
 * against the incoming HTTP request, and provides a Swing editor for managing those rules.
 * selectMockResponse tries the response named by the first matching rule, then the operation's
 * default response when route-to-live is off, then a response fetched from a live service through
 * a pooled client. The rule list belongs to the ParameterRuleEngine taken from the mock operation.
 * The list model, the toolbar actions and the modal editor dialog all read or change that list,
 * and the view is refreshed after each change. Rules can also be created from observed requests
 * through shouldAddRuleFor and updateWith.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.support.AbstractMockRequest;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.RouteToLiveDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.RouteToLiveClientPool;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveClientPoolImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveRestResponseBuilder;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.util.ModelItemNames;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.ui.action.StartTrialAction;
import com.welvitro.ready.ui.style.links.ActivateTrialLink;
import com.welvitro.servicev.view.virt.dispatch.ParameterDispatchRulesCreatorPopupView;

import jakarta.servlet.http.HttpServletRequest;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.jetbrains.annotations.Nullable;

/**
 * Listens for property changes, but propertyChange only acts on "ruleDeleted" events whose old
 * value is an Integer row index.
 */
public class RestParameterDispatcher extends AbstractMockOperationDispatcher<RestMockRequest, RestMockResponse>
		implements DynamicMockOperationDispatcher, ProMockOperationDispatcher, RouteToLiveDispatcher<RestMockRequest>,
		PropertyChangeListener {
	/**
	 * Passed with the existing rule names to ModelItemNamer.createName, so each added rule gets a
	 * name with this prefix that does not clash.
	 */
	private static final String RULE_NAME_PREFIX = "Rule";

	/**
	 * Card names in editorPanel's CardLayout; which card is shown depends on the license check
	 * made when the editor is built.
	 */
	private static final String LICENSED_VIEW_CARD = "VIEW_LICENSED";
	private static final String UNLICENSED_VIEW_CARD = "VIEW_UNLICENSED";

	/**
	 * Injected by Factory as singletons: the pool leases a client for a routing configuration, and
	 * the builder turns the live reply into a RestMockResponse.
	 */
	private final RouteToLiveClientPool routeToLiveClientPool;
	private final RouteToLiveRestResponseBuilder routeToLiveResponseBuilder;
	/**
	 * Owns the rule list; list order is evaluation order, so the first matching rule wins and the
	 * move actions change dispatch results.
	 */
	private final ParameterRuleEngine ruleEngine;
	/**
	 * The Swing fields stay null until buildRulesListComponent runs, so methods reachable without
	 * an editor, such as propertyChange and deleteRule, check for null first.
	 */
	private RuleListModel ruleListModel;
	private JList ruleList;
	private JButton deleteButton;
	private JButton editButton;
	private JButton moveUpButton;
	private JButton moveDownButton;
	private ParameterDispatcherContext context;
	private JPanel rulesPanel;
	private CardLayout cardLayout;
	private JPanel editorPanel;

	protected RestParameterDispatcher(MockOperation mockOperation, RouteToLiveClientPool routeToLiveClientPool,
			RouteToLiveRestResponseBuilder routeToLiveResponseBuilder) {
		super(mockOperation);
		// The cast means the constructor throws ClassCastException for any operation that is not a
		// RestMockAction.
		context = new RestParameterDispatcherContext((RestMockAction) mockOperation);
		ruleEngine = mockOperation.getParameterRuleEngine(context);
		this.routeToLiveClientPool = routeToLiveClientPool;
		this.routeToLiveResponseBuilder = routeToLiveResponseBuilder;
		// release() removes this registration; the two calls must stay paired.
		mockOperation.addPropertyChangeListener(RestMockAction.RESOURCE_PATH_PROPERTY, this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The editor dialog reports a deletion with the removed index, so the model can drop that
		// row before the full refresh.
		if (evt.getPropertyName().equals("ruleDeleted") && evt.getOldValue() instanceof Integer) {
			int rowIndex = (int) evt.getOldValue();
			if (ruleListModel != null) {
				ruleListModel.fireRemoved(rowIndex);
			}
			refreshRuleList();
		}
	}

	@Override
	public void release() {
		// Unregisters so the mock operation no longer holds a reference to a released dispatcher.
		getMockOperation().removePropertyChangeListener(RestMockAction.RESOURCE_PATH_PROPERTY, this);
		super.release();
	}

	@Override
	public void releaseEditorComponent() {
		// Clears the cached panel so the next buildRulesListComponent call builds a new one
		// instead of returning the released component.
		rulesPanel = null;
		super.releaseEditorComponent();
	}

	@Override
	@Nullable
	public GenericMockResponse getRoutedResponse(RestMockRequest mockRequest) {
		// A null result here becomes an empty Optional in selectMockResponse, so dispatch ends
		// with no response.
		if (!isRouteToLive()) {
			return null;
		}

		// If there is no routing configuration or no client can be leased, the chain is empty and
		// the service's selected route-to-live response is returned instead.
		return mockRequest.getRoutingConfiguration()
				.flatMap(routeToLiveClientPool::lease)
				.map(routeToLiveClient -> routeToLiveClient.send(mockRequest))
				.map(response -> routeToLiveResponseBuilder.build(response, createDefaultResponse()))
				.orElse(getRouteToLiveResponse());
	}

	/**
	 * Each call creates a new response with an empty config for the builder to fill. It throws
	 * IllegalStateException when the operation is not REST.
	 */
	private RestMockResponse createDefaultResponse() {
		MockOperation mockOperation = getMockOperation();
		if (!(mockOperation instanceof RestMockAction)) {
			throw new IllegalStateException("Mock operation is not an instance of RestMockAction");
		}
		RestMockAction mockAction = (RestMockAction) mockOperation;
		return new RestMockResponse(mockAction, RESTMockResponseConfig.Factory.newInstance());
	}

	private RestMockResponse getRouteToLiveResponse() {
		GenericMockService mockService = getMockOperation().getMockService();
		if (!(mockService instanceof RestMockService)) {
			throw new IllegalStateException("Mock service is not an instance of RestMockService");
		}

		return ((RestMockService) mockService)
				.getSelectedRouteToLiveResponse();
	}

	private Object getRuleAt(int index) {
		return ruleEngine.getRuleList().get(index);
	}

	private int getRuleCount() {
		return ruleEngine.getRuleList().size();
	}

	/**
	 * The panel is cached, so repeated calls return the same panel until releaseEditorComponent
	 * clears it. The toolbar is built first because it assigns the buttons that updateButtonStates
	 * uses.
	 */
	protected JComponent buildRulesListComponent() {
		if (rulesPanel != null) {
			return rulesPanel;
		}
		rulesPanel = new SBPanel(new BorderLayout());
		rulesPanel.add(createToolbar(), BorderLayout.NORTH);
		ruleListModel = new RuleListModel();
		ruleList = new JList(ruleListModel);
		ruleList.setCellRenderer(new RuleItemListCellRenderer());
		ruleList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtonStates();
			}
		});
		ruleList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a left-button double click opens the editor, and it edits the value that
				// the first click selected.
				if (e.getButton() != MouseEvent.BUTTON1 || e.getClickCount() != 2) {
					return;
				}
				openRuleEditor((ParameterRule) ruleList.getSelectedValue());
			}
		});
		rulesPanel.add(new CommonJScrollPane(ruleList), BorderLayout.CENTER);
		return rulesPanel;
	}

	private void refreshRuleList() {
		if (ruleListModel != null) {
			ruleListModel.refresh();
		}
		if (ruleList != null) {
			ruleList.invalidate();
			ruleList.repaint();
		}
	}

	/**
	 * Move up is disabled on the first row and move down on the last. For example, with three
	 * rules and index 2 selected, 2 < 3 - 1 is false, so move down is off.
	 */
	private void updateButtonStates() {
		ParameterDispatcherRule ruleItem = (ParameterDispatcherRule) ruleList.getSelectedValue();
		int selectedIndex = ruleList.getSelectedIndex();

		deleteButton.setEnabled(ruleItem != null);
		editButton.setEnabled(ruleItem != null);
		moveUpButton.setEnabled(ruleItem != null && selectedIndex > 0);
		moveDownButton.setEnabled(ruleItem != null && selectedIndex < ruleList.getModel().getSize() - 1);
	}

	private JXToolBar createToolbar() {
		JXToolBar toolbar = UISupport.createSmallToolbar();
		toolbar.addFixed(UISupport.createToolbarButton(this.new AddAction()));

		deleteButton = UISupport.createToolbarButton(this.new DeleteAction());
		deleteButton.setEnabled(false);
		toolbar.addFixed(deleteButton);

		editButton = UISupport.createToolbarButton(this.new EditAction());
		editButton.setEnabled(false);
		toolbar.addFixed(editButton);

		moveUpButton = UISupport.createToolbarButton(this.new MoveUp());
		moveUpButton.setEnabled(false);
		toolbar.addFixed(moveUpButton);

		moveDownButton = UISupport.createToolbarButton(this.new MoveDown());
		moveDownButton.setEnabled(false);
		toolbar.addFixed(moveDownButton);
		return toolbar;
	}

	@Override
	public JComponent getEditorComponent() {
		throw new UnsupportedOperationException("getEditorComponent(StartTrialAction) should be used instead");
	}

	@Override
	public JComponent getEditorComponent(StartTrialAction startTrialAction) {
		cardLayout = new CardLayout();
		editorPanel = new SBPanel(cardLayout);
		editorPanel.add(buildRulesListComponent(), LICENSED_VIEW_CARD);
		JComponent trialPanel = createLicenseTrialPanel(startTrialAction);
		editorPanel.add(trialPanel, UNLICENSED_VIEW_CARD);
		// The license is checked only here, so the card shown stays fixed until the editor is
		// built again.
		cardLayout.show(editorPanel, LicenseCheckUtils.userHasAccessToServiceV() ? LICENSED_VIEW_CARD : UNLICENSED_VIEW_CARD);
		return editorPanel;
	}

	private JComponent createLicenseTrialPanel(StartTrialAction startTrialAction) {
		JPanel panel = new SBPanel(new MigLayout("", "[]0[]"));
		StartTrialAction.Parameters trialParameters = new StartTrialAction.Parameters(
				Collections.singletonList(LicensedModule.ServiceV));
		panel.add(new ActivateTrialLink((AbstractSoapUIAction<?>) startTrialAction,
				ApplicationEnvironment.getWorkspace(), trialParameters));

		panel.add(new JLabel(" to access Parameter Dispatching"));
		JPanel container = new SBPanel(new MigLayout("fillx"));
		container.add(panel, "center");
		return container;
	}

	/**
	 * Fallback order is matching rule name, default name, lookup by name, then routed response. A
	 * name with no matching response also drops through to the routed response.
	 */
	public GenericMockResponse selectMockResponse(GenericMockRequest mockRequest, MockResult result)
			throws DispatchException {
		// Only an AbstractMockRequest carries the HttpServletRequest that the rules evaluate.
		if (!(mockRequest instanceof AbstractMockRequest)) {
			throw new DispatchException("Parameter dispatcher not supported.");
		}

		var httpRequest = ((AbstractMockRequest) mockRequest).getHttpRequest();
		return (GenericMockResponse) matchRequestResponseName(httpRequest)
				.or(() -> getDefaultResponseName((AbstractMockRequest) mockRequest))
				.map(name -> (RestMockResponse) getMockOperation().getMockResponseByName(name))
				.or(() -> Optional.ofNullable((RestMockResponse) getRoutedResponse((RestMockRequest) mockRequest)))
				.orElse(null);
	}

	@Override
	public boolean hasDefaultResponse() {
		return true;
	}

	private Optional<String> matchRequestResponseName(HttpServletRequest request) {
		// Without access, rules are skipped entirely and dispatch relies on the default or routed
		// response.
		if (!hasServiceVAccess()) {
			return Optional.empty();
		}

		return ruleEngine.getRuleList().stream()
				.filter(rule -> rule.evaluateRule(request))
				.map(ParameterRule::getReturnResponseName)
				.findFirst();
	}

	private Optional<String> getDefaultResponseName(AbstractMockRequest mockRequest) {
		// With route-to-live on, the default name is skipped so the routed response is used.
		// ofNullable covers operations that have no default response.
		if (!isRouteToLive()) {
			return Optional.ofNullable(getMockOperation().getDefaultResponse());
		}

		return Optional.empty();
	}

	private void openRuleEditor(ParameterRule rule) {
		showRuleEditor(rule, false);
	}

	private void showRuleEditor(ParameterRule rule, boolean isNewRule) {

		// The dialog offers the names of the operation's current mock responses as possible rule
		// targets.
		ModelItemNames<?> modelItemNames = new ModelItemNames<>(getMockOperation().getMockResponses());
		ParameterDispatchRulesCreatorPopupView ruleEditor = new ParameterDispatchRulesCreatorPopupView(ruleEngine, rule, isNewRule, Arrays.asList(modelItemNames.getNames()));
		// The dialog is modal, so setVisible blocks until it closes. The listener is attached only
		// for that time, and deletions made inside the dialog reach propertyChange meanwhile.
		ruleEditor.setModalityType( Dialog.ModalityType.APPLICATION_MODAL);
		ruleEditor.addPropertyChangeListener("ruleDeleted",this);
		ruleEditor.setVisible(true);
		ruleEditor.removePropertyChangeListener("ruleDeleted",this);

	}

	/**
	 * Returns false for service types other than AbstractHttpMockService.
	 */
	private boolean isRouteToLive() {
		GenericMockService mockService = getMockOperation().getMockService();
		if (mockService instanceof AbstractHttpMockService) {
			return ((AbstractHttpMockService) mockService).isRouteToLiveOperation();
		}
		return false;
	}

	protected boolean hasServiceVAccess() {
		return LicenseCheckUtils.userHasAccessToServiceV();
	}

	public void deleteRule(ParameterDispatcherRule rule) {
		// The index is taken before removal so the model event names the right row.
		int rowCount = ruleEngine.getRuleList().indexOf(rule);
		ruleEngine.removeRule(rule);
		if (ruleListModel != null) {
			ruleListModel.fireRemoved(rowCount);
		}
		if (getRuleCount() > 0 && ruleList != null) {
			// Selects the row above the deleted one, or the new first row. For example, deleting
			// index 2 of 4 selects index 1, and deleting index 0 selects the rule now at index 0.
			ruleList.setSelectedValue(ruleList.getModel().getElementAt(rowCount > 0 ? rowCount - 1 : rowCount), true);
		}
		refreshRuleList();
	}

	@Override
	public synchronized void updateWith(RestMockRequest request, RestMockResponse response) {
		ruleEngine.createRuleFor(request, response);
		SwingUtilities.invokeLater(this::refreshRuleList);
	}

	@Override
	public boolean shouldAddRuleFor(RestMockRequest request) {
		Map<String, String[]> params = request.getRequest().getParameterMap();

		// A rule is suggested only when the request has parameters and the engine has no rule for
		// that parameter map.
		return !params.isEmpty() && !ruleEngine.hasRuleFor(params);
	}

	public ParameterRule addRule(String ruleName) {
		return ruleEngine.addRule(ruleName);
	}

	private class RuleListModel extends AbstractListModel {
		public int getSize() {
			return getRuleCount();
		}

		public Object getElementAt(int index) {
			return getRuleAt(index);
		}

		public void refresh() {
			// Reports the whole list as changed so the JList re-reads every row after reordering
			// or edits.
			fireContentsChanged(this, 0, getRuleCount());
		}

		/**
		 * Called after the rule has been added, so the count already includes it.
		 */
		public void fireAdded() {
			int rowCount = getRuleCount();
			fireIntervalAdded(this, rowCount, rowCount);
		}

		/**
		 * The argument is the index of the removed row.
		 */
		public void fireRemoved(int rowCount) {
			fireIntervalRemoved(this, rowCount, rowCount);
		}
	}

	private final class AddAction extends AbstractAction {
		public AddAction() {
			putValue(SHORT_DESCRIPTION, "Add a new Rule");
			putValue(SMALL_ICON, ImagePath.themed("/add.svg"));
		}

		public void actionPerformed(ActionEvent e) {
			// Collects the existing names so the generated name is unique. The rule is added to
			// the engine before the editor opens with isNewRule true.
			StringList ruleNames = new StringList();
			for (ParameterRule rule : ruleEngine.getRuleList()) {
				ruleNames.add(rule.getRuleName());
			}
			String name = ModelItemNamer.createName(RULE_NAME_PREFIX, ruleNames);
			ParameterRule newRule = addRule(name);
			if (ruleListModel != null) {
				ruleListModel.fireAdded();
			}
			if (ruleList != null) {
				ruleList.setSelectedValue(newRule, true);
			}
			showRuleEditor(newRule, true);
		}
	}

	private final class DeleteAction extends AbstractAction {
		public DeleteAction() {
			putValue(SMALL_ICON, ImagePath.themed("/delete.svg"));
			putValue(SHORT_DESCRIPTION, "Delete selected Rule");
		}

		public void actionPerformed(ActionEvent e) {
			// A null selection does nothing; deletion happens only after the user confirms.
			ParameterDispatcherRule ruleItem = (ParameterDispatcherRule) ruleList.getSelectedValue();
			if (ruleItem == null) {
				return;
			}

			if (UISupport.confirm("Delete selected Rule", "Delete Rule")) {
				deleteRule(ruleItem);
			}
		}
	}

	private final class MoveUp extends AbstractAction {
		public MoveUp() {
			putValue(SMALL_ICON, ImagePath.themed("/move_up.svg"));
			putValue(SHORT_DESCRIPTION, "Moves selected rule up one row");
		}

		public void actionPerformed(ActionEvent e) {
			int selectedIndex = ruleList.getSelectedIndex();
			// The button is disabled on the first row, so only a missing selection is checked
			// here. The selection moves with the rule.
			if (selectedIndex < 0) {
				return;
			}

			ruleEngine.reorderRulePosition(selectedIndex, selectedIndex - 1);
			ruleList.setSelectedIndex(selectedIndex - 1);
			refreshRuleList();
		}
	}

	private final class MoveDown extends AbstractAction {
		public MoveDown() {
			putValue(SMALL_ICON, ImagePath.themed("/move_down.svg"));
			putValue(SHORT_DESCRIPTION, "Moves selected rule down one row");
		}

		public void actionPerformed(ActionEvent e) {
			int selectedIndex = ruleList.getSelectedIndex();
			// The button is disabled on the last row, so only a missing selection is checked here.
			// The selection moves with the rule.
			if (selectedIndex < 0) {
				return;
			}

			ruleEngine.reorderRulePosition(selectedIndex, selectedIndex + 1);
			ruleList.setSelectedIndex(selectedIndex + 1);
			refreshRuleList();
		}
	}

	private final class EditAction extends AbstractAction {
		public EditAction() {
			putValue(SMALL_ICON, ImagePath.themed("/edit.svg"));
			putValue(SHORT_DESCRIPTION, "Edit selected Rule");
		}

		public void actionPerformed(ActionEvent e) {
			// The edit button is enabled only while a rule is selected.
			ParameterDispatcherRule ruleItem = (ParameterDispatcherRule) ruleList.getSelectedValue();
			openRuleEditor(ruleItem);
		}
	}

	/**
	 * Supplies the shared route-to-live pool and response builder to each new dispatcher, and
	 * "Parameter" as the dispatcher's display name.
	 */
	public static class Factory implements MockOperationDispatchFactory {

		@Override
		public RestParameterDispatcher build(MockOperation mockOperation) {
			return new RestParameterDispatcher(mockOperation, RouteToLiveClientPoolImpl.singleton(),
					RouteToLiveRestResponseBuilder.singleton());
		}

		@Override
		public String getDisplayName() {
			return "Parameter";
		}
	}

	private class RuleItemListCellRenderer extends DefaultListCellRenderer {
		/**
		 * Captured at construction and reapplied to every cell, so selected rows keep the normal
		 * text color instead of the selection foreground.
		 */
		private Color foregroundColor;

		public RuleItemListCellRenderer() {
			foregroundColor = getForeground();
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			JLabel rendererComponent = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);

			ParameterDispatcherRule ruleItem = (ParameterDispatcherRule) value;
			// Shows the rule name instead of the default toString text.
			rendererComponent.setText(ruleItem.getRuleName());
			rendererComponent.setForeground(foregroundColor);
			return rendererComponent;
		}
	}
}
