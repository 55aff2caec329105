/*
 * Shows a project's environments as a list beside a tabbed editor for the environment picked in
 * it, and gives the environment actions the current selection through
 * EnvironmentsPanelSelectionProvider. Row 0 of the list is the "No Environment" entry, and row n
 * is project environment n-1, so every move between list rows and project indices adds or takes
 * away one. Each change of list selection resolves selectedEnvironment and rebuilds all editor
 * tabs for it. The toolbar and the right-click menu hold separate action instances, and each is
 * enabled from the selection in its own way. A project listener keeps the list model in step with
 * environments that are added, removed or switched, and release() must be called to detach it and
 * the service tables.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.environment.AddNewEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.CloneEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.CopyEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.EnvironmentsListModel;
import com.eviware.soapui.impl.wsdl.actions.environment.ImportEnvironmentFactory;
import com.eviware.soapui.impl.wsdl.actions.environment.MoveEnvironmentDownAction;
import com.eviware.soapui.impl.wsdl.actions.environment.MoveEnvironmentUpAction;
import com.eviware.soapui.impl.wsdl.actions.environment.RemoveEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.RenameEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.SortEnvironmentsAction;
import com.eviware.soapui.impl.wsdl.monitor.swingxfixes.HighlighterPipeline;
import com.eviware.soapui.impl.wsdl.panels.DataConnectionTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.CustomPropertiesTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.EndpointDataTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.EndpointsTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.EnvironmentJdbcConnectionPanel;
import com.eviware.soapui.impl.wsdl.panels.environment.EnvironmentJmsServerPanel;
import com.eviware.soapui.impl.wsdl.panels.environment.EnvironmentPropertyHolderTable;
import com.eviware.soapui.impl.wsdl.panels.environment.ServicesTableModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTableWithEmptyState;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.model.environment.ConfigurableEnvironment;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.ProjectDefaultEnvironment;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionSupport;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.PanelUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.decorator.RolloverHighlighter;

/**
 * The selection-provider methods at the end report list rows, so callers must take one away from a
 * row to get a project environment index.
 */
public class EnvironmentsPanel extends SBPanel implements EnvironmentsPanelSelectionProvider {

	/**
	 * Names of the two cards in cardPanel; the editor card is shown only while exactly one row is
	 * selected.
	 */
	private static final String NOT_EMPTY_CARD = "NOT_EMPTY";
	private static final String EMPTY_CARD = "EMPTY";

	/**
	 * Tab title used in place of the Message-Driven service type's own name.
	 */
	private static final String KAFKA_LABEL = "Kafka";
	/**
	 * The five type names below are compared with ServiceConfig.Type values' toString() in
	 * createServicesTable to pick the table class.
	 */
	private static final String REST_TYPE = "REST";
	private static final String GRAPHQL_TYPE = "GraphQL";
	private static final String MESSAGE_DRIVEN_TYPE = "Message-Driven";
	private static final String SOAP_TYPE = "SOAP";
	private static final String GRPC_TYPE = "gRPC";
	private static final String SERVICES_TOOLTIP_FORMAT = "Show %s Services for the Selected Environment";
	private static final String JDBC_TITLE = "JDBC";
	private static final String JDBC_TOOLTIP = "Show Selected Environment JDBC Connections";
	private static final String JMS_TITLE = "JMS";
	private static final String JMS_TOOLTIP = "Show Selected Environment JMS Servers";
	private static final String CUSTOM_PROPERTIES_TITLE = "Custom Project Properties";
	private static final String CUSTOM_PROPERTIES_TOOLTIP = "Show Selected Environment Custom Properties";
	/**
	 * List row of the "No Environment" entry; real environments start one row below it.
	 */
	private static final int DEFAULT_ENVIRONMENT_INDEX = 0;

	final WsdlProjectPro project;
	private EnvironmentsListModel listModel;
	private CustomPropertiesTableModel customPropertiesModel;
	private JXList environmentList;
	private PropertyHolderTableWithEmptyState customPropertiesTable;
	private RemoveEnvironmentAction removeAction;
	private CloneEnvironmentAction cloneAction;
	private SortEnvironmentsAction sortAction;
	private MoveEnvironmentDownAction moveDownAction;
	private MoveEnvironmentUpAction moveUpAction;
	private CopyEnvironmentAction copyAction;
	/**
	 * Resolved by selectEnvironmentAt from the selected row's label; it is null while no single
	 * row is selected.
	 */
	@CheckForNull
	private ConfigurableEnvironment selectedEnvironment;
	private SBTabbedPane environmentTabs;
	private DataConnectionTableModel jdbcConnectionModel;
	private EnvironmentJdbcConnectionPanel jdbcConnectionPanel;
	private EnvironmentJmsServerPanel jmsServerPanel;
	private DefaultDatabaseConnectionContainer databaseConnectionContainer;
	private DefaultJmsServerContainer jmsServerContainer;
	/**
	 * Suffix that may end an environment label in the list; removeEnvironmentSuffix strips it
	 * before a name is looked up in the project.
	 */
	public static final String ACTIVE_ENVIRONMENT_POSTFIX = " (active)";

	private SoapServicesEnvironmentTable soapServicesTable;
	private InternalTableSelectionListener soapSelectionListener;
	private RestServicesEnvironmentTable restServicesTable;
	private InternalTableSelectionListener restSelectionListener;
	private GraphQLServicesEnvironmentTable graphQLServicesTable;
	private InternalTableSelectionListener graphQLSelectionListener;
	private MessageDrivenServiceEnvironmentTable messageDrivenServicesTable;
	private InternalTableSelectionListener messageDrivenSelectionListener;
	private GrpcServicesEnvironmentTable grpcServicesTable;
	private InternalTableSelectionListener grpcSelectionListener;
	private RenameEnvironmentAction renameAction;
	private InternalProjectListener projectListener;
	private AddNewEnvironmentAction addAction;
	private JSplitPane splitPane;
	private CardLayout cardLayout;
	private JPanel cardPanel;
	private JPopupMenu popupMenu;
	/**
	 * One entry per ImportEnvironmentFactory found in the registry; createToolbar turns each into
	 * a toolbar button.
	 */
	private List<EnvironmentImporter> importers;
	private ActionList actionList;
	/**
	 * Row picked by a right-click. It takes precedence over the list selection in
	 * getSelectedIndex, and it is reset on each selection change and on a cancelled popup.
	 */
	private static final int NONE_INDEX = -1;
	private int contextIndex = NONE_INDEX;
	/**
	 * Row under the mouse pointer, or NONE_INDEX once the pointer leaves the list; each change
	 * triggers a repaint.
	 */
	private int hoveredIndex = NONE_INDEX;

	private static final MessageSupport messages = MessageSupport.getMessages(ProWsdlProjectTestSuitesTabPanel.class);
	/**
	 * Same value as NONE_INDEX; the two activation methods compare against this one.
	 */
	private static final int UNSET_INDEX = -1;

	/**
	 * The importers must be loaded before buildLayout, because createToolbar iterates over them.
	 * cardLayout only exists after buildLayout, so updateCardVisibility can only run last.
	 */
	public EnvironmentsPanel(WsdlProjectPro project) {
		super(new BorderLayout());
		this.project = project;
		this.addAction = new AddNewEnvironmentAction(project);
		loadImporters();
		buildLayout();
		this.projectListener = new InternalProjectListener();
		this.project.addProjectListener(projectListener);
		updateCardVisibility();
	}

	/**
	 * Each factory is wrapped lazily: every getAction() call builds a new Action carrying the
	 * factory's label, themed icon and description. When performed, it delegates to the factory's
	 * import action for this project with a null event.
	 */
	private void loadImporters() {
		this.importers = ApplicationEnvironment.getSoapUICore().getFactoryRegistry()
				.getFactories(ImportEnvironmentFactory.class).stream().map(ImportEnvironmentFactory::createNewEnvironmentImportMethod)
				.map(environment -> (EnvironmentImporter) () -> {
					Action action = new AbstractAction() {
						@Override
						public void actionPerformed(ActionEvent e) {
							environment.getImportEnvironmentAction(project).actionPerformed(null);
						}
					};
					action.putValue(Action.NAME, environment.getLabel());
					action.putValue(Action.SMALL_ICON, ImagePath.themed(environment.getButtonIconPath()));
					action.putValue(Action.SHORT_DESCRIPTION, environment.getShortDescription());
					return action;
				}).toList();

	}

	/**
	 * The split pane is built first, so the list and tab fields exist before the toolbar actions
	 * are created.
	 */
	private void buildLayout() {
		createSplitPane();
		add(createToolbar(), BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * The tab area is created before the list panel because the list's selection listener works on
	 * environmentTabs and cardLayout, which createTabArea assigns.
	 */
	private void createSplitPane() {
		this.splitPane = UISupport.createVerticalSplit();
		splitPane.setBorder(null);
		splitPane.setRightComponent(createTabArea());
		splitPane.setLeftComponent(createEnvironmentListPanel());
		// The left pane gets 200 pixels for the environment list.
		splitPane.setDividerLocation(200);
	}

	/**
	 * Multi-selection counts as no selection here, so selecting two or more rows shows the
	 * empty-state message instead of the editor.
	 */
	private void updateCardVisibility() {
		this.cardLayout.show(cardPanel, singleSelectedIndex() == NONE_INDEX ? EMPTY_CARD : NOT_EMPTY_CARD);
	}


	/**
	 * Builds the right-click menu. The add action goes straight into the menu, and the rest go
	 * through actionList so that updateMenuEnablement can reach them.
	 */
	private void createPopupActions() {
		actionList = new DefaultActionList();

		// These locals shadow the toolbar action fields of the same names, so the menu items are
		// separate instances and updateToolbarState never changes them.
		Action addAction = new AddNewEnvironmentAction(project);
		addAction.putValue(Action.NAME, messages.get("EnvironmentsPanel.AddAction.Name"));
		popupMenu.add(addAction);

		popupMenu.addSeparator();

		Action setActiveAction = new SetActiveEnvironmentPopUpMenuAction();
		setActiveAction.putValue(Action.SHORT_DESCRIPTION, messages.get("EnvironmentsPanel.SetActive.Description"));
		// Starts disabled; updateMenuEnablement enables it just before the menu is shown.
		setActiveAction.setEnabled(false);

		Action cloneAction = new CloneEnvironmentAction(project, this);
		cloneAction.putValue(Action.NAME, messages.get("EnvironmentsPanel.CloneAction.Name"));


		Action renameAction = new RenameEnvironmentAction(project, this);
		renameAction.putValue(Action.NAME, messages.get("EnvironmentsPanel.RenameAction.Name"));

		Action removeAction = new RemoveEnvironmentAction(project, this);
		removeAction.putValue(Action.NAME, messages.get("EnvironmentsPanel.RemoveAction.Name"));

		Action sortAction = new SortEnvironmentsAction(project, this);
		sortAction.putValue(Action.NAME, messages.get("EnvironmentsPanel.SortAction.Name"));

		Action moveUpAction = new MoveEnvironmentUpAction(project, this);
		moveUpAction.putValue(Action.NAME, messages.get("EnvironmentsPanel.MoveUp.Name"));

		Action moveDownAction = new MoveEnvironmentDownAction(project, this);
		moveDownAction.putValue(Action.NAME, messages.get("EnvironmentsPanel.MoveDown.Name"));


		// Insertion order sets the menu order; addActions copies actionList into popupMenu,
		// separators included.
		actionList.addAction(setActiveAction);
		actionList.addAction(sortAction);
		actionList.addSeparator();
		actionList.addAction(cloneAction);
		actionList.addAction(renameAction);
		actionList.addAction(removeAction);
		actionList.addSeparator();
		actionList.addAction(moveUpAction);
		actionList.addAction(moveDownAction);
		// Drops icons only from the actions in actionList; the add entry keeps its icon.
		clearActionIcons();

		ActionSupport.addActions(actionList, popupMenu);
	}

	/**
	 * Sets SMALL_ICON to null on each action, so the menu shows text only.
	 */
	private void clearActionIcons() {
		for (Iterator iterator = actionList.iterator(); iterator.hasNext();) {
			Action action = (Action) iterator.next();
			action.putValue(Action.SMALL_ICON, null);
		}
	}

	/**
	 * Runs on a double-click. It reads the list selection directly, unlike setActiveFromSelection,
	 * which honours the right-clicked row.
	 */
	private void activateSelectedEnvironment() {
		int selectedIndex = UNSET_INDEX;
		if (environmentList != null) {
			selectedIndex = environmentList.getSelectedIndex();
		}

		if (selectedIndex != UNSET_INDEX) {
			// Re-resolves selectedEnvironment from the current selection before it is used.
			selectEnvironmentAt(selectedIndex);

			if (null != selectedEnvironment) {
				// The project's default environment is activated as the shared DefaultEnvironment
				// instance, not as the object that selectEnvironmentAt resolved.
				if (selectedEnvironment.isDefault()) {
					project.setActiveEnvironment(DefaultEnvironment.getInstance());
				} else {
					project.setActiveEnvironment(selectedEnvironment);
				}
			}

		}
	}

	/**
	 * Backs the "Set Active" menu item. It uses getSelectedIndex, so the right-clicked row wins
	 * over the list selection.
	 */
	private void setActiveFromSelection() {
		int selectedIndex = UNSET_INDEX;
		if (environmentList != null) {
			selectedIndex = getSelectedIndex();
		}

		if (selectedIndex != UNSET_INDEX && project != null) {
			// Row 0 is the "No Environment" entry. Other rows are matched by label with the active
			// suffix stripped, and an unknown name is ignored.
			if (selectedIndex == 0) {
				project.setActiveEnvironment(DefaultEnvironment.getInstance());
			} else {
				final Environment environment = project
						.getEnvironmentByName(removeEnvironmentSuffix(environmentList.getElementAt(selectedIndex).toString()));
				if (environment != null) {
					project.setActiveEnvironment(environment);
				}
			}
		}
	}


	/**
	 * Builds the list, its drag-and-drop, popup, selection, click and hover handling, and finally
	 * the popup actions, which need popupMenu to exist.
	 */
	private Component createEnvironmentListPanel() {
		final JPanel panel = new SBPanel(new BorderLayout());
		listModel = new EnvironmentsListModel(project);
		environmentList = new JXList(listModel);
		environmentList.setRolloverEnabled(true);
		HighlighterPipeline highlighterPipeline = new HighlighterPipeline();
		highlighterPipeline.addHighlighter(
				new RolloverHighlighter(GlobalStyles.EnvironmentList.HOVERED_ROW_BACKGROUND_COLOR, GlobalStyles.Common.ENABLED_TEXT_COLOR));
		environmentList.setHighlighters(highlighterPipeline.getHighlighters());
		environmentList.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
		// Multi-selection is allowed, but most actions and the editor card need a single row.
		environmentList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		environmentList.setCellRenderer(createListCellRenderer());
		environmentList.setFixedCellHeight(25);
		environmentList.setDragEnabled(true);
		// Drag-and-drop reorders environments. Only the dragged row index travels, as a string,
		// and importData turns it back into a project move.
		environmentList.setTransferHandler(new TransferHandler() {
			@Override
			public int getSourceActions(JComponent c) {
				return MOVE;
			}

			@Override
			public Transferable createTransferable(JComponent c) {
				// Carries only the lead selected row, even when several rows are selected.
				return new StringSelection(String.valueOf(environmentList.getSelectedIndex()));
			}

			@Override
			public boolean canImport(TransferSupport support) {
				// Refuses any drag of row 0 and any drop onto row 0, so "No Environment" always
				// stays first.
				if (!support.isDataFlavorSupported(DataFlavor.stringFlavor) ||
						environmentList.getSelectedIndex() == 0 ||
						((JList.DropLocation) support.getDropLocation()).getIndex() == 0) {
					return false;
				}
				return true;
			}

			@Override
			public boolean importData(TransferSupport support) {
				try {
					// fromIndex is a list row; one is taken away below to get the project
					// environment index.
					int fromIndex = Integer.parseInt((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor));
					JList.DropLocation dropLocation = (JList.DropLocation) support.getDropLocation();
					Environment environment = project.getEnvironmentAt(fromIndex - 1);
					if (environment == null) {
						return false;
					}
					int toIndex = dropLocation.getIndex();
					// -1 means the drop landed where the list reports no insertion index.
					if (toIndex == -1) {
						return false;
					}
					// Converts the drop row to a project index. For example, a drop at row 3 asks
					// the project to place the environment at index 2.
					toIndex = toIndex - 1;
					// A refused move still reports the drop as handled but skips the list refresh
					// and the analytics event.
					if (!project.setEnvironmentIndex(environment, toIndex)) {
						return true;
					}
					// updateList takes a project index and selects row toIndex + 1, so the moved
					// environment stays selected.
					updateList(toIndex);
					// The reported direction comes only from the sign of toIndex - fromIndex.
					Analytics.trackAction(ReadyApiActions.REORDER_ENVIRONMENTS, "usedDragAndDrop", Boolean.TRUE.toString(), "moveEnvironment",
							(toIndex - fromIndex) > 0 ? "down" : "up");
					return true;
				} catch (UnsupportedFlavorException | IOException e) {
					return false;
				}
			}
		});

		popupMenu = new JPopupMenu();
		// Repaints on show and hide so that row highlights follow the menu state.
		popupMenu.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				environmentList.repaint();
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				environmentList.repaint();
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
				// A cancelled menu drops the right-clicked row, so later actions fall back to the
				// list selection.
				contextIndex = NONE_INDEX;
				environmentList.repaint();
			}
		});
		environmentList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Any selection change ends right-click context before the new selection is read.
				contextIndex = NONE_INDEX;
				int selectedIndex = singleSelectedIndex();
				updateCardVisibility();
				selectEnvironmentAt(selectedIndex);
				// The third argument flags multi-selection, which disables the single-environment
				// toolbar actions.
				updateToolbarState(selectedIndex, selectedEnvironment != null && selectedEnvironment.isDefault(),
						environmentList.getSelectedValuesList().size() > 1);
				// The current tab's title is kept so that the same kind of tab can be reselected
				// after the rebuild. A first-tab selection (index 0) passes null, and no title is
				// restored.
				int selectedTabIndex = environmentTabs.getSelectedIndex();
				String previousSelection = selectedTabIndex > 0 ? environmentTabs.getTitleAt(selectedTabIndex) : null;

				// All tabs are rebuilt for each selection. Service tabs appear only for types the
				// environment contains, JDBC and JMS tabs only when they hold resources, and the
				// custom properties tab always.
				environmentTabs.removeAll();
				for (ServiceConfig.Type.Enum serviceType : EnvironmentUtils.getServiceTypes()) {
					if (hasServiceType(selectedEnvironment, serviceType)) {
						addServiceTab(serviceType);
					}
				}

				if (hasJdbcConnections(selectedEnvironment)) {
					addJdbcTab();
				}

				if (hasJmsServers(selectedEnvironment)) {
					addJmsTab();
				}

				addCustomPropertiesTab();
				// Reselects a tab by title. For example, going from one environment's "JDBC" tab
				// to another environment that also has JDBC connections keeps "JDBC" selected.
				selectTabByTitle(previousSelection);
				environmentTabs.setEnabled(true);
			}
		});
		environmentList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				// Right-click opens the popup and returns early, so it never reaches the
				// double-click activation below.
				if (e.getButton() == MouseEvent.BUTTON3) {
					int index = indexAt(e.getPoint());
					if (index != NONE_INDEX) {
						// Right-clicking inside a multi-selection keeps it. Right-clicking
						// elsewhere selects only that row and records it as contextIndex.
						boolean multiSelected =
								environmentList.getSelectedIndices().length > 1 && environmentList.isSelectedIndex(index);
						if (!multiSelected) {
							contextIndex = index;
							environmentList.setSelectedIndex(index);
						}
						updateMenuEnablement(multiSelected);
						popupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
					return;
				}

				// A left single click only selects; a double click also makes the environment
				// active.
				if (e.getClickCount() < 2) {
					return;
				}
				activateSelectedEnvironment();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				hoveredIndex = NONE_INDEX;
				environmentList.repaint();
			}
		});

		// Keeps hoveredIndex in step with the pointer and repaints only when the row under it
		// changes.
		environmentList.addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				Point location = e.getPoint();
				int index = environmentList.locationToIndex(location);
				if (index != hoveredIndex) {
					hoveredIndex = index;
					environmentList.repaint();
				}
			}
		});

		CommonJScrollPane scrollPane = new CommonJScrollPane(environmentList);
		scrollPane.setBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR));
		panel.add(scrollPane);

		// Must run after popupMenu is created above, because it adds items to it.
		createPopupActions();
		return panel;
	}

	/**
	 * A blank or null title, or a title no longer present, leaves the pane's default tab selection
	 * unchanged.
	 */
	private void selectTabByTitle(String previousSelection) {
		if (StringUtils.isNotBlank(previousSelection)) {
			for (int i = 0; i < environmentTabs.getTabCount(); i++) {
				if (previousSelection.equals(environmentTabs.getTitleAt(i))) {
					environmentTabs.setSelectedIndex(i);
					return;
				}
			}
		}
	}

	/**
	 * Reads the selected value's label rather than the row passed in; the row only decides between
	 * resolving and clearing. A null project leaves the previous value in place.
	 */
	private void selectEnvironmentAt(int selectedRow) {
		if (selectedRow != -1) {
			if (project != null) {
				String tabSelection = removeEnvironmentSuffix(environmentList.getSelectedValue().toString());
				// The "No Environment" label maps to the project's default environment; any other
				// label is looked up by name and cast to ConfigurableEnvironment.
				if ("No Environment".equals(tabSelection)) {
					selectedEnvironment = project.getDefaultEnvironment();
				} else {
					selectedEnvironment = (ConfigurableEnvironment) project.getEnvironmentByName(tabSelection);
				}
			}
		} else {
			selectedEnvironment = null;
		}
	}

	/**
	 * A null environment or type counts as absent, so no tab is added.
	 */
	private boolean hasServiceType(ConfigurableEnvironment environment, ServiceConfig.Type.Enum type) {
		if (environment == null || type == null) {
			return false;
		}
		return environment.isServiceTypePresent(type);
	}

	private boolean hasJdbcConnections(ConfigurableEnvironment environment) {
		if (environment == null || environment.getDatabaseConnectionContainer() == null) {
			return false;
		}
		return environment.getDatabaseConnectionContainer().getResourceCount() > 0;
	}

	private boolean hasJmsServers(ConfigurableEnvironment environment) {
		if (environment == null || environment.getJmsServerContainer() == null) {
			return false;
		}
		return environment.getJmsServerContainer().getResourceCount() > 0;
	}

	/**
	 * Builds a table for one service type and adds it as a tab whose title is the type name, with
	 * "Kafka" used in place of Message-Driven.
	 */
	private void addServiceTab(ServiceConfig.Type.Enum serviceType) {
		String serviceLabel = serviceType.toString();
		if (serviceLabel.equals(MESSAGE_DRIVEN_TYPE)) {
			serviceLabel = KAFKA_LABEL;
		}
		AbstractServicesEnvironmentTable table = createServicesTable(serviceType);
		// A type with no matching table class gives null from createServicesTable and adds no tab.
		if (selectedEnvironment != null && table != null) {
			JScrollPane scrollPane = (JScrollPane) table.getComponent();
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			// The tooltip keeps the raw type name even when the title reads "Kafka".
			environmentTabs.addTab(serviceLabel, null, scrollPane, String.format(SERVICES_TOOLTIP_FORMAT, serviceType));
		}
	}

	/**
	 * The project default environment is shown through EndpointsTableModel, and any other
	 * environment is cast to EnvironmentImpl for ServicesTableModel.
	 */
	private AbstractServicesEnvironmentTable createServicesTable(ServiceConfig.Type.Enum type) {
		EndpointDataTableModel modelclass =
				selectedEnvironment instanceof ProjectDefaultEnvironment ? new EndpointsTableModel(type, (ProjectDefaultEnvironment) selectedEnvironment)
						: new ServicesTableModel(type, (EnvironmentImpl) selectedEnvironment);
		// Any type name not listed among the constants returns null.
		switch (type.toString()) {
			case SOAP_TYPE:
				return createSoapTable(modelclass);
			case REST_TYPE:
				return createRestTable(modelclass);
			case GRAPHQL_TYPE:
				return createGraphQLTable(modelclass);
			case MESSAGE_DRIVEN_TYPE:
				return createMessageDrivenTable(modelclass);
			case GRPC_TYPE:
				return createGrpcTable(modelclass);
		}
		return null;
	}

	private void addJdbcTab() {
		// finish pending edits before the tab content is rebuilt
		if (jdbcConnectionPanel != null) {
			UISupport.stopCellEditing(jdbcConnectionPanel.getResourceTable());
		}
		environmentTabs.addTab(JDBC_TITLE, null, createJdbcPanel(), JDBC_TOOLTIP);
		UISupport.setFocusOnTab(environmentTabs);
		// The new model gets the selected environment's connection container again and is told to
		// reload from it.
		if (selectedEnvironment != null && jdbcConnectionModel != null) {
			databaseConnectionContainer = selectedEnvironment.getDatabaseConnectionContainer();
			jdbcConnectionModel.setResourceContainer(databaseConnectionContainer);
			jdbcConnectionModel.fireTableDataChanged();
		}
	}

	/**
	 * The JMS tab gets a new server panel for the selected environment each time it is rebuilt.
	 */
	private void addJmsTab() {
		// finish pending edits before the tab content is rebuilt
		if (jmsServerPanel != null) {
			UISupport.stopCellEditing(jmsServerPanel.getResourceTable());
		}
		environmentTabs.addTab(JMS_TITLE, null, createJmsPanel(), JMS_TOOLTIP);
	}

	private void addCustomPropertiesTab() {
		// finish pending edits before the tab content is rebuilt
		if (customPropertiesTable != null) {
			UISupport.stopCellEditing(customPropertiesTable.getPropertiesTable());
		}
		environmentTabs.addTab(CUSTOM_PROPERTIES_TITLE, null, createCustomPropertiesPanel(), CUSTOM_PROPERTIES_TOOLTIP);
		// The fresh model and table are pointed at the selected environment, and the table then
		// updates its empty-state view from the loaded rows.
		if (selectedEnvironment != null && customPropertiesModel != null) {
			customPropertiesTable.setSelectedEnvironment(selectedEnvironment);
			customPropertiesModel.setEnvironment(selectedEnvironment);
			customPropertiesModel.fireTableDataChanged();
			customPropertiesTable.switchEmptyState();
		}
	}

	/**
	 * Every row gets the environment list border; selected rows also get the shared selection
	 * colours.
	 */
	private ListCellRenderer<? super String> createListCellRenderer() {
		return new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {


				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				label.setBorder(EnvironmentsEditorStyle.ENVIRONMENT_LIST_BORDER);
				if (isSelected) {
					label.setBackground(GlobalStyles.Common.BACKGROUND_SELECTED_COLOR);
					label.setForeground(GlobalStyles.Fonts.REGULAR_COLOR);
				}
				return label;
			}

		};
	}

	/**
	 * locationToIndex returns the nearest row even for a point below the last one, so the point is
	 * checked against the bounds of rows 0 to index. For example, a click under the last row of
	 * three returns NONE_INDEX.
	 */
	private int indexAt(Point location) {
		int index = environmentList.locationToIndex(location);
		return (index <= NONE_INDEX || environmentList.getCellBounds(0, index).contains(location)) ? index : NONE_INDEX;
	}

	/**
	 * Gives the selected row only when exactly one row is selected; otherwise, including before
	 * the list exists, it gives NONE_INDEX.
	 */
	private int singleSelectedIndex() {
		return environmentList != null && environmentList.getSelectedIndices().length == 1 ? environmentList.getSelectedIndex()
				: NONE_INDEX;
	}

	/**
	 * Runs just before the popup opens. Actions that need one concrete environment are disabled
	 * for a multi-selection and for "No Environment".
	 */
	private void updateMenuEnablement(boolean multiSelected) {
		for (Iterator iterator = actionList.iterator(); iterator.hasNext();) {
			Action action = (Action) iterator.next();
			if (action instanceof RemoveEnvironmentAction || action instanceof RenameEnvironmentAction
					|| action instanceof CloneEnvironmentAction
					|| action instanceof MoveEnvironmentUpAction
					|| action instanceof MoveEnvironmentDownAction) {
				action.setEnabled(!multiSelected && !"No Environment".equals(getSelectedEnvironmentRealName()));
			} else if (action instanceof SetActiveEnvironmentPopUpMenuAction) {
				// Set Active accepts the "No Environment" row, since setActiveFromSelection maps
				// row 0 to the default environment.
				action.setEnabled(!multiSelected);
			} else {
				// Actions without a rule here, such as sort, are always enabled.
				action.setEnabled(true);
			}
		}
	}

	/**
	 * Applies to the toolbar instances only; the menu copies are handled in updateMenuEnablement.
	 */
	private void updateToolbarState(int selectedIndex, boolean isDefaultEnv, boolean isMultipleSelected) {
		boolean isValidSelection = selectedIndex != -1;
		removeAction.setEnabled(isValidSelection && !isDefaultEnv && !isMultipleSelected);
		cloneAction.setEnabled(isValidSelection && !isDefaultEnv && !isMultipleSelected);
		environmentTabs.setEnabled(isValidSelection);
		renameAction.setEnabled(isValidSelection && !isDefaultEnv && !isMultipleSelected);
		sortAction.setEnabled(isValidSelection && !isMultipleSelected);
		// Move down needs a row below the selection. With "No Environment" plus three
		// environments, row 3 gives 4 > 4, which is false.
		moveDownAction.setEnabled(
				environmentList != null && environmentList.getElementCount() > selectedIndex + 1 && !isDefaultEnv
						&& !isMultipleSelected);
		// Move up needs row 2 or lower in the list, because row 1 may not move above "No
		// Environment".
		moveUpAction.setEnabled(selectedIndex > DEFAULT_ENVIRONMENT_INDEX + 1 && !isDefaultEnv && !isMultipleSelected);
		// Copy needs some selection, single or multiple, and at least one other open project in
		// the workspace.
		copyAction.setEnabled(hasOtherOpenProjects(isValidSelection || isMultipleSelected));
	}

	/**
	 * The argument only gates the workspace scan; with no selection it returns false without
	 * looking at projects.
	 */
	private boolean hasOtherOpenProjects(boolean isValidSelection) {
		if (!isValidSelection) {
			return false;
		}

		// Any other open project in the workspace counts, compared by reference against this
		// panel's project.
		return ApplicationEnvironment.getWorkspace().getProjectList().stream()
				.anyMatch(p -> p.isOpen() && p != project);
	}

	/**
	 * Toolbar order is add, one button per importer, then remove, rename, clone, sort, move up,
	 * move down and copy. The fields assigned here are the actions updateToolbarState enables.
	 */
	private Component createToolbar() {
		JXToolBar toolbar = UISupport.createToolbar();
		JButton btnAdd = UISupport.createToolbarButton(addAction);
		UISupport.setFocusOnBorderLessButton(btnAdd);
		toolbar.addFixed(btnAdd);
		for (EnvironmentImporter importer : importers) {
			toolbar.addFixed(UISupport.createToolbarButton(importer.getAction()));
		}
		removeAction = new RemoveEnvironmentAction(project, this);
		toolbar.addFixed(UISupport.createToolbarButton(removeAction));
		renameAction = new RenameEnvironmentAction(project, this);
		toolbar.addFixed(UISupport.createToolbarButton(renameAction));
		cloneAction = new CloneEnvironmentAction(project, this);
		toolbar.addFixed(UISupport.createToolbarButton(cloneAction));
		sortAction = new SortEnvironmentsAction(project, this);
		sortAction.setEnabled(true);
		toolbar.addFixed(UISupport.createToolbarButton(sortAction));
		moveUpAction = new MoveEnvironmentUpAction(project, this);
		toolbar.addFixed(UISupport.createToolbarButton(moveUpAction));
		moveDownAction = new MoveEnvironmentDownAction(project, this);
		toolbar.addFixed(UISupport.createToolbarButton(moveDownAction));
		copyAction = new CopyEnvironmentAction(project, this);
		toolbar.addFixed(UISupport.createToolbarButton(copyAction));
		toolbar.setBorder(EnvironmentsEditorStyle.ENVIRONMENTS_PANEL_TOOLBAR_BORDER);
		return toolbar;
	}

	/**
	 * Wraps the tab pane in a card layout whose other card shows a prompt to pick an environment.
	 */
	private Component createTabArea() {
		environmentTabs = new SBTabbedPane();

		final JPanel tabAreaPanel = UISupport.createTabPanel(environmentTabs, false);
		tabAreaPanel.setBorder(EnvironmentsEditorStyle.TAB_PANE_MARGIN_BORDER);

		cardLayout = new CardLayout();
		cardPanel = new SBPanel(cardLayout);
		cardPanel.add(tabAreaPanel, NOT_EMPTY_CARD);
		cardPanel.add(PanelUtils.createEmptyMessage("Select an Environment to configure"), EMPTY_CARD);
		cardPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, GlobalStyles.Borders.DEFAULT_COLOR));
		return cardPanel;
	}

	/**
	 * Releases the previous table and model before building new ones, since this runs on every tab
	 * rebuild.
	 */
	private Component createCustomPropertiesPanel() {
		if (customPropertiesTable != null) {
			customPropertiesTable.release();
		}
		if (customPropertiesModel != null) {
			customPropertiesModel.release();
		}
		customPropertiesModel = new CustomPropertiesTableModel(project);
		customPropertiesTable = new EnvironmentPropertyHolderTable(project, customPropertiesModel, null);
		customPropertiesTable.getToolbar().setBorder(EnvironmentsEditorStyle.TOOLBAR_MARGIN_BORDER);
		customPropertiesTable.getPropertiesComponent().setBorder(BorderFactory.createEmptyBorder());
		TableColumnModel columnModel = customPropertiesTable.getPropertiesTable().getColumnModel();
		TableCellRenderer renderer =
				((EnvironmentPropertyHolderTable) customPropertiesTable).createEnvCustomPropertyTableValueColumnRenderer();
		// Starts at column 1, so column 0 keeps its default renderer and only the later columns
		// use the environment value renderer.
		for (int i = 1; i < columnModel.getColumnCount(); i++) {
			columnModel.getColumn(i).setCellRenderer(renderer);
		}
		return customPropertiesTable;
	}

	/**
	 * Each of the five table factories replaces its field and attaches a fresh
	 * InternalTableSelectionListener. release() detaches only the listener stored in the field at
	 * that time.
	 */
	private RestServicesEnvironmentTable createRestTable(EndpointDataTableModel model) {
		restServicesTable = new RestServicesEnvironmentTable(model, project, selectedEnvironment.getName());
		restSelectionListener = new InternalTableSelectionListener(restServicesTable);
		restServicesTable.addListSelectionListener(restSelectionListener);
		return restServicesTable;
	}

	private GraphQLServicesEnvironmentTable createGraphQLTable(EndpointDataTableModel model) {
		graphQLServicesTable = new GraphQLServicesEnvironmentTable(model, project, selectedEnvironment.getName());
		graphQLSelectionListener = new InternalTableSelectionListener(graphQLServicesTable);
		graphQLServicesTable.addListSelectionListener(graphQLSelectionListener);
		return graphQLServicesTable;
	}

	private MessageDrivenServiceEnvironmentTable createMessageDrivenTable(EndpointDataTableModel model) {
		messageDrivenServicesTable = new MessageDrivenServiceEnvironmentTable(model, project, selectedEnvironment.getName());
		messageDrivenSelectionListener = new InternalTableSelectionListener(messageDrivenServicesTable);
		messageDrivenServicesTable.addListSelectionListener(messageDrivenSelectionListener);
		return messageDrivenServicesTable;
	}

	private SoapServicesEnvironmentTable createSoapTable(EndpointDataTableModel model) {
		soapServicesTable = new SoapServicesEnvironmentTable(model, project, selectedEnvironment.getName());
		soapSelectionListener = new InternalTableSelectionListener(soapServicesTable);
		soapServicesTable.addListSelectionListener(soapSelectionListener);
		return soapServicesTable;
	}

	private GrpcServicesEnvironmentTable createGrpcTable(EndpointDataTableModel model) {
		grpcServicesTable = new GrpcServicesEnvironmentTable(model, project, selectedEnvironment.getName());
		grpcSelectionListener = new InternalTableSelectionListener(grpcServicesTable);
		grpcServicesTable.addListSelectionListener(grpcSelectionListener);
		return grpcServicesTable;
	}

	/**
	 * Only called after hasJdbcConnections has confirmed selectedEnvironment is non-null, so a new
	 * model and panel are built each time.
	 */
	private Component createJdbcPanel() {
		if (selectedEnvironment != null) {
			jdbcConnectionModel = new DataConnectionTableModel();
			databaseConnectionContainer = selectedEnvironment.getDatabaseConnectionContainer();
			jdbcConnectionModel.setResourceContainer(databaseConnectionContainer);
			jdbcConnectionPanel = new EnvironmentJdbcConnectionPanel(project, databaseConnectionContainer);
		}

		return jdbcConnectionPanel;
	}

	/**
	 * Only reached after hasJmsServers has confirmed a selected environment, so a new panel is
	 * built for its container.
	 */
	private Component createJmsPanel() {
		if (selectedEnvironment != null) {
			jmsServerContainer = selectedEnvironment.getJmsServerContainer();
			jmsServerPanel = new EnvironmentJmsServerPanel(project, jmsServerContainer);
		}
		return jmsServerPanel;
	}

	/**
	 * Turns project environment events, which use project indices, into list model events, which
	 * use rows one higher.
	 */
	private class InternalProjectListener extends ProjectListenerAdapter {
		public void environmentAdded(Environment environment) {
			updateCardVisibility();
			int environmentCount = project.getEnvironmentCount();
			// A new environment becomes the last row. With n project environments it sits at row
			// n, after "No Environment", and it is then selected and scrolled into view.
			listModel.fireIntervalAdded(this, environmentCount, environmentCount);
			int lastItemIndex = listModel.getSize() - 1;
			// Converts the model row to a view row, since JXList may show the model in another
			// order.
			final int newIndex = environmentList.convertIndexToView(lastItemIndex);
			environmentList.setSelectedIndex(newIndex);
			environmentList.ensureIndexIsVisible(newIndex);
		}

		public void environmentRemoved(Environment environment, int index) {
			updateCardVisibility();
			// Converts the project index to a list row; the tabs are cleared because the removed
			// environment may have been the one shown.
			index++;
			listModel.fireIntervalRemoved(this, index, index);
			environmentTabs.removeAll();
		}

		/**
		 * Switching changes which label carries the active suffix, so all rows are refreshed and
		 * the selection is put back.
		 */
		public void environmentSwitched(Environment environment) {
			int index = environmentList.getSelectedIndex();
			listModel.fireContentsChanged(this, 0, listModel.size());
			environmentList.setSelectedIndex(index);
			environmentList.ensureIndexIsVisible(index);
		}
	}

	/**
	 * Supplies the toolbar action for one import method; see loadImporters.
	 */
	private interface EnvironmentImporter {
		Action getAction();
	}

	/**
	 * Strips one trailing " (active)" from a label. For example, "Prod (active)" becomes "Prod",
	 * "Prod" is returned unchanged, and a null or blank label becomes an empty string.
	 */
	public static String removeEnvironmentSuffix(String environmentName) {
		if (StringUtils.isNotBlank(environmentName)) {
			if (environmentName.endsWith(EnvironmentsPanel.ACTIVE_ENVIRONMENT_POSTFIX)) {
				environmentName =
						environmentName.substring(0, environmentName.length() - EnvironmentsPanel.ACTIVE_ENVIRONMENT_POSTFIX.length());
			}
		} else {
			environmentName = "";
		}

		return environmentName;
	}

	/**
	 * Menu item that makes the selected or right-clicked environment active.
	 */
	private class SetActiveEnvironmentPopUpMenuAction extends AbstractAction {
		private SetActiveEnvironmentPopUpMenuAction() {
			super(messages.get("EnvironmentsPanel.SetActive.Name"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			setActiveFromSelection();
		}
	}

	/**
	 * Watches one services table and passes the service at its selected row back to that table.
	 */
	private class InternalTableSelectionListener implements ListSelectionListener {
		private AbstractServicesEnvironmentTable servicesTable;

		InternalTableSelectionListener(AbstractServicesEnvironmentTable table) {
			this.servicesTable = table;
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Does nothing while no environment is resolved or the table has no selected row.
			if (selectedEnvironment != null && servicesTable.getSelectedRow() >= 0) {
				ServiceConfig.Type.Enum type = servicesTable.getServiceType();
				if (EnvironmentImpl.isTypeSupported(type)) {
					Service service = selectedEnvironment.getServiceAt(type, servicesTable.getSelectedRow());
					servicesTable.setSelectedService(service);
				} else {
					// For a type that EnvironmentImpl does not support, the selected service is
					// cleared on all five service tables.
					soapServicesTable.setSelectedService(null);
					restServicesTable.setSelectedService(null);
					graphQLServicesTable.setSelectedService(null);
					messageDrivenServicesTable.setSelectedService(null);
					grpcServicesTable.setSelectedService(null);
				}
			}
		}
	}

	/**
	 * Detaches the stored service-table listeners, releases those tables and the custom properties
	 * model, and unregisters the project listener. It should be called when the panel is
	 * discarded.
	 */
	public void release() {
		if (soapServicesTable != null) {
			soapServicesTable.removeListSelectionListener(soapSelectionListener);
			soapServicesTable.release();
		}
		if (restServicesTable != null) {
			restServicesTable.removeListSelectionListener(restSelectionListener);
			restServicesTable.release();
		}
		if (graphQLServicesTable != null) {
			graphQLServicesTable.removeListSelectionListener(graphQLSelectionListener);
			graphQLServicesTable.release();
		}
		if (messageDrivenServicesTable != null) {
			messageDrivenServicesTable.removeListSelectionListener(messageDrivenSelectionListener);
			messageDrivenServicesTable.release();
		}

		if (grpcServicesTable != null) {
			grpcServicesTable.removeListSelectionListener(grpcSelectionListener);
			grpcServicesTable.release();
		}

		if (customPropertiesModel != null) {
			customPropertiesModel.release();
		}
		project.removeProjectListener(this.projectListener);
	}

	//Methods for working with the EnvironmentsPanelSelectionProvider interface//
	public int getSelectedIndex() {
		// With no right-click context, the single selected row is stored into contextIndex and
		// returned. It stays cached until the next selection change or cancelled popup.
		if (this.contextIndex == NONE_INDEX) {
			this.contextIndex = singleSelectedIndex();
		}
		return this.contextIndex;
	}

	@Override
	public EnvironmentImpl getEnvironmentImpl() {
		// A list row, so the project index is one lower; for example, row 2 gives project
		// environment 1.
		int index = getSelectedIndex();
		if (index == NONE_INDEX) {
			return null;
		}
		return (EnvironmentImpl) this.project.getEnvironmentAt(index - 1);
	}

	@Override
	public String getSelectedEnvironmentRealName() {
		int index = getSelectedIndex();
		if (index == NONE_INDEX) {
			return null;
		}
		// The row's label with the active suffix removed, which gives the name used for project
		// lookups.
		return removeEnvironmentSuffix((String) environmentList.getElementAt(index));
	}

	@Override
	@Nullable
	public String getSelectedEnvironment() {
		int index = getSelectedIndex();
		if (index == NONE_INDEX) {
			return null;
		}
		// Returns the label as displayed, including any " (active)" suffix.
		return (String) environmentList.getElementAt(index);
	}

	@Override
	public JXList getEnvironmentList() {
		return this.environmentList;
	}

	@Override
	public void updateList(int selectedIndex) {
		// Takes a project index. Any index from 0 up selects row index + 1; a negative index only
		// keeps an already selected row 0 in view.
		listModel.fireContentsChanged(listModel, 0, listModel.getSize() + 1);
		if (selectedIndex > DEFAULT_ENVIRONMENT_INDEX - 1) {
			environmentList.setSelectedIndex(selectedIndex + 1);
			environmentList.ensureIndexIsVisible(selectedIndex + 1);
		} else if (environmentList.getSelectedIndex() == 0) {
			environmentList.ensureIndexIsVisible(0);
		}

		environmentList.revalidate();
	}

	@Override
	public List<String> getSelectedEnvironments() {
		// Labels of all selected rows as shown, in the ascending row order that getSelectedIndices
		// returns.
		return Arrays.stream(this.environmentList.getSelectedIndices()).mapToObj(
				i -> (String) environmentList.getElementAt(i)).collect(Collectors.toList());
	}

	@Override
	public List<String> getSelectedEnvironmentsRealName() {
		// Same rows as getSelectedEnvironments, with the active suffix stripped from each label.
		return Arrays.stream(this.environmentList.getSelectedIndices()).mapToObj(
				i -> removeEnvironmentSuffix((String) environmentList.getElementAt(i))).collect(Collectors.toList());
	}
}
