/*
 * Edits a data-source test step. The left side lists the step's properties, the right side has a
 * type selector with that type's own editor, and a Data Log table below collects row values the
 * step publishes. Choosing a type, either directly or through the call-to-action combo box shown
 * while the selection is blank, asks the step to create that data source and swaps its editor into
 * dataSourceContainer. Listeners registered in the constructor keep the panel in step with the
 * model, and onClose removes them and releases the data source. The run button previews a bounded
 * number of rows through a mock runner.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.actions.iface.AbstractSwingAction;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.DataSourcePropertiesPanel;
import com.eviware.soapui.impl.wsdl.testcase.StandaloneTestStepRun;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.DataGeneratorDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.MultiOperationTestPropertyListener;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.monitor.support.TestMonitorListenerAdapter;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.scripting.ScriptException;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.ui.CallToActionPanelHelper;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;
import com.welvitro.ready.ui.toolbar.ToolbarStateProvider;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class DataSourceDesktopPanel extends ModelItemHeaderDesktopPanel<WsdlDataSourceTestStep> {

	/**
	 * Height in pixels given to the prepared-properties pane above a data source's own editor when
	 * that pane exists.
	 */
	private static final int dividerLocation = 120;

	private static final MessageSupport messages = MessageSupport.getMessages(DataSourceDesktopPanel.class);
	private DataSourcePropertiesPanel propertiesPanel;
	private JPanel dataSourceContainer;
	private DataSourceLogTableModel logTableModel;
	private DataSourcePropertiesListModel propertyListModel;
	private Action runAction;
	private JButton runButton;
	private JButton clearLogButton;
	/**
	 * The three listeners below are created with the panel so the same instances can be added in
	 * the constructor and removed again in onClose.
	 */
	private InternalPropertyChangeListener propertyChangeListener = new InternalPropertyChangeListener();
	private SBComboBox<String> dataSourceSelector;
	private InternalTestPropertyListener testPropertyListener = new InternalTestPropertyListener();
	private InternalTestMonitorListener testMonitorListener = new InternalTestMonitorListener();
	private CallToActionPanelHelper ctaHelper;

	/**
	 * Stacks the data source's prepared-properties component above its main component. When there
	 * are no prepared properties the divider is hidden (size 0) rather than placed, so only the
	 * main component shows.
	 */
	private JSplitPane createDataSourceSplit(DataSource dataSource) {
		JComponent preparedProperties = dataSource.getPreparedProperties();
		JSplitPane dataSourceSplit = UISupport.createVerticalSplit(preparedProperties, dataSource.getComponent());
		if (preparedProperties == null) {
			dataSourceSplit.setDividerSize(0);
		} else {
			dataSourceSplit.setDividerLocation(dividerLocation);
		}
		return dataSourceSplit;
	}

	/**
	 * The data source last created by onDataSourceSelected, kept so onClose can release it; it
	 * stays null until the user or the step triggers a selection.
	 */
	private DataSource dataSource;

	/**
	 * buildDesktopPanelUI must run first because it creates runButton, propertiesPanel,
	 * dataSourceSelector and dataSourceContainer, which the rest of the constructor uses.
	 */
	public DataSourceDesktopPanel(WsdlDataSourceTestStep modelItem) {
		super(modelItem);
		buildDesktopPanelUI();
		ToolbarStateProvider toolbarStateProvider = getModelItem();
		runButton.setEnabled(toolbarStateProvider.isRunActionEnabled());
		propertiesPanel.initPropertiesEditorState();

		DataSource dataSource = modelItem.getDataSource();
		// An existing data source is shown by selecting its type and adding its editor directly. A
		// step without one gets index 0, the first registered type.
		if (dataSource != null) {
			dataSourceSelector.setSelectedItem(dataSource.getType());
			JSplitPane dataSourceSplit = createDataSourceSplit(dataSource);
			dataSourceContainer.add(dataSourceSplit, BorderLayout.CENTER);
		} else {
			dataSourceSelector.setSelectedIndex(0);
		}
		// Listeners are registered last, after the initial selection has been made.
		modelItem.addPropertyChangeListener(propertyChangeListener);
		modelItem.addTestPropertyListener(testPropertyListener);
		ApplicationEnvironment.getTestMonitor().addTestMonitorListener(testMonitorListener);
	}

	/**
	 * Re-reads whether the step can run and refreshes the properties editor; called after
	 * properties are added or removed, since either can change both.
	 */
	private void refreshState() {
		ToolbarStateProvider toolbarStateProvider = getModelItem();
		runButton.setEnabled(toolbarStateProvider.isRunActionEnabled());
		propertiesPanel.updatePropertiesEditorState();

	}

	/**
	 * updateCtaVisibility runs after the base build so that propertiesPanel, dataSourceSelector
	 * and ctaHelper already exist.
	 */
	@Override
	protected void buildDesktopPanelUI() {
		super.buildDesktopPanelUI();
		updateCtaVisibility();
	}

	@Override
	protected MigLayout desktopPanelLayout() {
		return new MigLayout("wrap, hidemode 1",
				"8[grow, fill]8",
				"8[]8[]0[]0[grow, fill]8");
	}

	protected MigLayout headerPanelLayout() {
		return new MigLayout("wrap",
				"8[grow, fill]8",
				"0[]4[grow,center]0");
	}

	@Override
	protected JPanel buildSpacingPanel() {
		return null;
	}

	protected JPanel buildSecondHeaderPanel() {
		return null;
	}

	@Override
	protected JPanel buildHeaderToolbar() {
		JPanel toolbarPanel = super.buildHeaderToolbar();
		toolbarPanel.add(SBButtonBuilder.createIconButton(new ShowOnlineHelpAction("/soapui/steps/data-source.html"))
						.setSize(ButtonSize.SMALL)
						.setAccessibleName(messages.get("DataSourcePropertiesPanel.Panel.LearnAboutDataSources"))
						.build(),
				"cell 2 0, gapright 2");
		return toolbarPanel;
	}

	/**
	 * The upper part is the property list with configuration and the lower part is the Data Log. A
	 * resize weight of 1 gives all extra height to the upper part.
	 */
	@Override
	protected Component buildViewContainer() {
		JPanel mainPanel = new SBPanel(new BorderLayout());
		JSplitPane configurationSplit = UISupport.createVerticalSplit(createMainSplit(), createDataLogPanel());
		configurationSplit.setResizeWeight(1);
		mainPanel.add(configurationSplit, BorderLayout.CENTER);
		mainPanel.add(createLearnAboutPanel(), BorderLayout.SOUTH);

		setPreferredSize(new Dimension(600, 450));
		JPanel resultPanel = createCtaPanel(mainPanel);
		resultPanel.setBorder(createViewContainerBorder());
		// The split has no height until it is laid out, so the divider is placed later on the
		// event thread. It leaves about three log rows visible: 3 * 24 + 40 + 20 = 132 pixels, so
		// a 500-pixel split gets its divider at 368. Splits of 132 pixels or less keep the
		// default.
		SwingUtilities.invokeLater(() -> {
			int height = configurationSplit.getHeight();
			int calculatedHeight = calculateRowsHeight(3);
			if (height > calculatedHeight) {
				configurationSplit.setDividerLocation(height - calculatedHeight);
			}
		});
		return resultPanel;
	}

	private JComponent createDataLogPanel() {
		SBPanel panel = PanelFactory.createRoundedPanelWithBorders();
		panel.setLayout(new BorderLayout());
		SBLabel heading = SBLabelFactory
				.createBoldLabel("Data Log")
				.labelSize(LabelSize.SMALL)
				.build();
		heading.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
		panel.add(heading, BorderLayout.NORTH);
		panel.add(createLogTable(), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Fixed pixel estimate of the log table height: rows at 24 each, plus 40 for the footer and 20
	 * for a horizontal scrollbar.
	 */
	private int calculateRowsHeight(int visibleRowsCount) {
		int rowHeight = 24;
		int footerHeight = 40;
		int scrollbarBoxHeight = 20;
		return visibleRowsCount * rowHeight + footerHeight + scrollbarBoxHeight;
	}

	protected Component buildToolbar() {
		return null;
	}

	/**
	 * Wraps the main content in a call-to-action panel whose combo box starts with a placeholder
	 * entry followed by every registered type. Picking a real type only forwards it to
	 * dataSourceSelector, whose listener does the actual switch.
	 */
	private JPanel createCtaPanel(Component contentPanel) {
		SBLabel componentTypeLabel = SBLabelFactory
				.createDefaultLabel(messages.get("DataSourceDesktopPanel.CTA.Main.LabelText"))
				.build();

		String[] componentDescriptions = DataSourceRegistry.get().getTypes();
		StringList comboBoxValues = new StringList();
		String comboBoxDefaultText = messages.get("DataSourceDesktopPanel.CTA.Main.ComboBoxText");
		comboBoxValues.add(comboBoxDefaultText);
		comboBoxValues.addAll(componentDescriptions);
		SBComboBox<String> componentTypeSelector = SBComboBoxFactory.medium()
				.items(comboBoxValues.toStringArray())
				.selectedIndex(0)
				.accessibleName("SSL KeyStore selector")
				.actionListener(e -> {
					JComboBox source = (JComboBox) e.getSource();
					String selectedItem = (String) source.getSelectedItem();
					// The placeholder and blank entries are ignored, so reselecting the prompt
					// text leaves the current data source alone.
					if (StringUtils.isNotBlank(selectedItem) && !selectedItem.equals(comboBoxDefaultText)) {
						dataSourceSelector.setSelectedItem(selectedItem);
					}
				})
				.build();

		JPanel selectorPanel = new SBPanel();
		selectorPanel.add(componentTypeLabel);
		selectorPanel.add(componentTypeSelector);
		ctaHelper = new CallToActionPanelHelper(messages.get("DataSourceDesktopPanel.CTA.Main.Text"), selectorPanel, contentPanel);
		ctaHelper.addHelpLink("/testing/data-driven/index.html",
				messages.get("DataSourceDesktopPanel.Form.LearnAbout"));
		return ctaHelper.getComponent();
	}

	private Component createLearnAboutPanel() {
		SBLink learnAboutLink = UISupport.createExternalSBLink("/testing/data-driven/index.html",
				messages.get("DataSourceDesktopPanel.Form.LearnAbout"));
		return UISupport.createPanelWithLearnAboutLink(new SBPanel(), learnAboutLink);
	}

	/**
	 * The table model is stored in a field because the listeners and actions clear it and append
	 * rows to it.
	 */
	private JComponent createLogTable() {
		logTableModel = new DataSourceLogTableModel();
		SBXTable table = JTableFactory.getInstance().makeJXTable(logTableModel);
		table.setHorizontalScrollEnabled(true);
		table.setColumnControlVisible(true);
		return new CommonJScrollPane(table);
	}

	/**
	 * The properties list and configuration panel sit side by side. The divider position is set
	 * once from the list's needs.
	 */
	private JComponent createMainSplit() {
		final JSplitPane split = UISupport.createHorizontalSplit(createPropertiesPanel(),
				createConfigurationPanel());
		split.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// The listener removes itself on the first resize, so later resizes keep whatever
				// divider position the user chose. A minimum width of 0 or less leaves the default
				// position, otherwise the divider is set to that width plus the left and right
				// insets.
				split.removeComponentListener(this);
				int minimumRequiredWidth = propertiesPanel.getMinimumRequiredWidth();
				if (minimumRequiredWidth > 0) {
					Insets insets = propertiesPanel.getInsets();
					split.setDividerLocation(minimumRequiredWidth + insets.left + insets.right);
				}
			}
		});
		return split;
	}

	private JComponent createPropertiesPanel() {
		propertyListModel = new DataSourcePropertiesListModel();
		propertiesPanel = new DataSourcePropertiesPanel(getModelItem(), propertyListModel);
		return propertiesPanel;
	}

	/**
	 * Shows the real content only when the type selector holds a non-blank value. ctaHelper is
	 * null until buildViewContainer has created it, so early calls only update the properties
	 * panel.
	 */
	private void updateCtaVisibility() {
		propertiesPanel.updateCTAState();
		if (ctaHelper != null) {
			String currentSelectedDataSourceType = (String) dataSourceSelector.getSelectedItem();
			boolean shouldContentBeShown = StringUtils.isNotBlank(currentSelectedDataSourceType);
			ctaHelper.showContentPanel(shouldContentBeShown);
		}
	}

	private String lastSelectedType = null;

	/**
	 * Runs on every action event from dataSourceSelector. It asks the step to create the chosen
	 * data source, then replaces the editor shown in dataSourceContainer.
	 */
	private void onDataSourceSelected(ActionEvent actionEvent) {
		SBComboBox<String> comboBox = (SBComboBox<String>) actionEvent.getSource();
		String selectedItem = (String) comboBox.getSelectedItem();
		if (selectedItem != null) {
			dataSource = getModelItem().setDataSource(selectedItem);
			dataSourceContainer.removeAll();
			JSplitPane dataSourceSplit = createDataSourceSplit(dataSource);
			// A data generator needs the properties panel as its property list source and its
			// descriptors in place. It then opens on the selected property, or on the first one
			// when nothing is selected, and only when the step has at least one property.
			if (dataSource instanceof DataGeneratorDataSource) {
				DataGeneratorDataSource dataGeneratorDataSource = (DataGeneratorDataSource) dataSource;
				dataGeneratorDataSource.setPropertyListProvider(propertiesPanel);
				dataGeneratorDataSource.ensureDescriptors();
				if (getModelItem().getPropertyCount() > 0) {
					if (propertyListModel.getSelectedIndex() >= 0) {
						dataGeneratorDataSource.switchTo(getModelItem().getPropertyNameAt(propertyListModel.getSelectedIndex()));
					} else {
						dataGeneratorDataSource.switchTo(getModelItem().getPropertyNameAt(0));
					}
				}
			}
			dataSourceContainer.add(dataSourceSplit, BorderLayout.CENTER);
			// revalidate is needed because components were removed and added after the container
			// was already laid out.
			dataSourceContainer.revalidate();
			// The type comparison ignores case.
			if (!StringUtils.equalsIgnoreCase(selectedItem, lastSelectedType)) {
				Analytics.trackAction(ReadyApiActions.SELECT_DATASOURCE_TYPE, "Type", selectedItem,
						"SelectedDataSourceType", selectedItem);
			}
		}
		updateCtaVisibility();
	}

	/**
	 * Builds the right-hand side: a toolbar with the type selector, run, clear-log, options and
	 * help buttons, and below it dataSourceContainer, which onDataSourceSelected refills.
	 */
	private JComponent createConfigurationPanel() {
		SBPanel panel = new SBPanel(new BorderLayout());
		String[] descriptions = DataSourceRegistry.get().getTypes();
		dataSourceSelector = SBComboBoxFactory.small()
				.items(descriptions)
				.accessibleName("data source selector")
				.actionListener(this::onDataSourceSelected)
				.build();
		// Fixes the selector width at 180 pixels while keeping its natural height.
		dataSourceSelector.setPreferredSize(new Dimension(180, (int) dataSourceSelector.getPreferredSize().getHeight()));
		JXToolBar propertiesToolbar = UISupport.createToolbar();
		propertiesToolbar.addFixed(SBLabelFactory
				.createBoldLabel(messages.get("DataSourceDesktopPanel.Panel.Configuration"))
				.labelSize(LabelSize.SMALL)
				.build());
		propertiesToolbar.addGlue();
		propertiesToolbar.addLabeledFixed("Data Source:", dataSourceSelector);
		propertiesToolbar.addRelatedGap();
		runAction = new TestAction();
		runButton = UISupport.createToolbarButton(runAction);
		propertiesToolbar.addFixed(runButton);
		clearLogButton = UISupport.createToolbarButton(new ClearLogAction());
		// Clear-log starts disabled and is enabled by the log model once a row is added.
		clearLogButton.setEnabled(false);
		propertiesToolbar.addFixed(clearLogButton);
		propertiesToolbar.addFixed(UISupport.createToolbarButton(SwingActionDelegate.createDelegate(
				"DataSourceOptionsAction", getModelItem(), null, "/settings.svg")));
		propertiesToolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction("/testing/data-driven/types/index.html")));
		SBPanel toolbarPanel = new SBPanel(new BorderLayout());
		toolbarPanel.setBorder(PanelFactory.buildBorder(UIManager.getInt("Panel.arcRadius"), new Insets(8, 8, 8, 8)));
		toolbarPanel.add(propertiesToolbar, BorderLayout.CENTER);
		panel.add(toolbarPanel, BorderLayout.NORTH);
		dataSourceContainer = new SBPanel(new BorderLayout());
		dataSourceContainer.setBorder(new EmptyBorder(8, 0, 0, 0));
		panel.add(dataSourceContainer, BorderLayout.CENTER);
		panel.setPreferredSize(new Dimension(300, 600));
		return panel;
	}

	/**
	 * The panel depends on its step and on the test case, suite and project above it, so it is
	 * tied to any of them.
	 */
	public boolean dependsOn(ModelItem modelItem) {
		return modelItem == getModelItem()
				|| modelItem == getModelItem().getTestCase()
				|| modelItem == getModelItem().getTestCase().getTestSuite()
				|| modelItem == getModelItem().getTestCase().getTestSuite().getProject();
	}

	@Override
	public boolean onClose(boolean canCancel) {
		ApplicationEnvironment.getTestMonitor().removeTestMonitorListener(testMonitorListener);
		getModelItem().removePropertyChangeListener(propertyChangeListener);
		getModelItem().removeTestPropertyListener(testPropertyListener);
		dataSourceContainer.removeAll();
		if (dataSource != null) {
			dataSource.release();
		}
		return release();
	}

	/**
	 * Columns come from the step's current properties in order, and each row is a name-to-value
	 * map. A cell is looked up by the column's current property name, so after a rename earlier
	 * rows are searched under the new name.
	 */
	public class DataSourceLogTableModel extends AbstractTableModel {
		private List<StringToStringMap> rows = new ArrayList<>();

		public int getColumnCount() {
			return getModelItem().getPropertyCount();
		}

		public String getColumnName(int column) {
			return getModelItem().getPropertyNameAt(column);
		}

		public int getRowCount() {
			return rows.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			return rows.get(rowIndex).get(getColumnName(columnIndex));
		}

		public void clear() {
			rows.clear();
			fireTableDataChanged();
			clearLogButton.setEnabled(false);
		}

		/**
		 * Appends one row, notifies the table of just that row, and enables the clear button.
		 */
		public synchronized void addValues(StringToStringMap values) {
			rows.add(values);

			fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
			clearLogButton.setEnabled(true);
		}

		/**
		 * A full structure change makes the table rebuild its columns from the step's property
		 * list.
		 */
		public void propertyChanged() {
			fireTableStructureChanged();
		}
	}

	/**
	 * Reacts to two step events. DATASOURCE clears the log and brings the selector to the new
	 * type. VALUES appends the published row map to the log.
	 */
	private class InternalPropertyChangeListener implements PropertyChangeListener {
		private String dataSourceType;

		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals(WsdlDataSourceTestStep.DATASOURCE)) {
				logTableModel.clear();
				// A null new value leaves dataSourceType null, and the selector is then cleared.
				dataSourceType = null;
				DataSource dataSource = (DataSource) evt.getNewValue();
				if (dataSource != null) {
					dataSourceType = dataSource.getType();
				}

				// The selector is only changed when the type differs ignoring case, because
				// selecting fires onDataSourceSelected, which calls setDataSource on the step
				// again. The lambda reads the dataSourceType field when it runs, not when it is
				// queued.
				if (!StringUtils.equalsIgnoreCase((CharSequence) dataSourceSelector.getSelectedItem(), dataSourceType)) {
					SwingUtilities.invokeLater(() -> dataSourceSelector.setSelectedItem(dataSourceType));
				}

			} else if (evt.getPropertyName().equals(WsdlDataSourceTestStep.VALUES)) {
				logTableModel.addValues((StringToStringMap) evt.getNewValue());
			}
		}
	}

	private class ClearLogAction extends AbstractAction {
		public ClearLogAction() {
			putValue(Action.SMALL_ICON, ImagePath.themed("/clear_item.svg"));
			putValue(Action.SHORT_DESCRIPTION, messages.get("DataSourceDesktopPanel.Label.ClearsDataLog"));
		}

		public void actionPerformed(ActionEvent e) {
			logTableModel.clear();
		}
	}

	/**
	 * Backs the property list directly with the step's properties, so it holds no copy. Callers
	 * must notify it after each change to the step's property list.
	 */
	public class DataSourcePropertiesListModel extends AbstractListModel<String>
			implements DataSourcePropertiesPanel.PropertyListModel {

		public String getElementAt(int index) {
			return getModelItem().getPropertyNameAt(index);
		}

		public int getSize() {
			return getModelItem().getPropertyCount();
		}

		/**
		 * Assumes the new property is last, so it reports an insertion at index size - 1 before
		 * selecting the last visible entry.
		 */
		public void nameAdded() {
			fireIntervalAdded(this, getSize() - 1, getSize() - 1);
			updateCtaVisibility();
			propertiesPanel.selectLastVisibleProperty();
		}

		public int getSelectedIndex() {
			return propertiesPanel.getPropertyList().getSelectedIndex();
		}

		public void nameRemoved() {
			refresh();
		}

		public void refresh() {
			fireContentsChanged(this, 0, getSize() + 1);
			updateCtaVisibility();
		}
	}

	@Nullable
	public Action getRunAction() {
		return runAction;
	}

	/**
	 * Single and bulk adds share one path, and so do single and bulk removes. Each refreshes the
	 * list, rebuilds the log columns and rereads the run state. Renames and moves only refresh the
	 * list and the columns. Value changes are ignored.
	 */
	private class InternalTestPropertyListener implements MultiOperationTestPropertyListener {

		public void propertyAdded(String name) {
			onPropertyAdded();
		}

		public void propertiesAdded(List<String> names) {
			onPropertyAdded();
		}

		public void propertyRemoved(String name) {
			onPropertyRemoved();
		}

		public void propertiesRemoved(List<String> names) {
			onPropertyRemoved();
		}

		public void propertyRenamed(String oldName, String newName) {
			propertyListModel.refresh();
			logTableModel.propertyChanged();
		}

		public void propertyValueChanged(String name, String oldValue, String newValue) {
		}

		@Override
		public void propertyMoved(String name, int index, int offset) {
			propertyListModel.refresh();
			logTableModel.propertyChanged();
		}

		private void onPropertyAdded() {
			propertyListModel.nameAdded();
			logTableModel.propertyChanged();
			refreshState();
		}

		private void onPropertyRemoved() {
			propertyListModel.nameRemoved();
			logTableModel.propertyChanged();
			refreshState();
		}
	}

	/**
	 * Clears the log when any run of this step's test case starts, matched by id. Runners whose
	 * test case has no model item are skipped.
	 */
	private class InternalTestMonitorListener extends TestMonitorListenerAdapter {
		public void testCaseStarted(TestCaseRunner testCaseRunner) {
			if (testCaseRunner.getTestCase().getModelItem() != null &&
					testCaseRunner.getTestCase().getModelItem().getId().equals(
							getModelItem().getTestCase().getId())) {
				DataSourceDesktopPanel.this.logTableModel.clear();
			}
		}
	}

	/**
	 * Previews the data source by running its step for a number of rows the user chooses. maxRows
	 * is remembered between clicks, and 0 means no limit.
	 */
	public class TestAction extends AbstractSwingAction<WsdlDataSourceTestStep> {
		private long maxRows = 10;

		public TestAction() {
			super("", messages.get("DataSourceDesktopPanel.Dialog.GetFirstRows"),
					ImagePath.themed("/run_test_case_step.svg"));
		}

		public void actionPerformed(ActionEvent e, WsdlDataSourceTestStep modelItem) {
			Analytics.trackAction(ReadyApiActions.RUN_TEST_STEP, "Type", "DataSource", "RunTestStepType", "DataSource");
			try {
				// Unlimited is stored as Long.MAX_VALUE but shown to the user as 0, so the prompt
				// offers 0 again after an unlimited run.
				if (maxRows == Long.MAX_VALUE) {
					maxRows = 0;
				}

				String maxRowCount = UISupport.prompt(messages.get("DataSourceDesktopPanel.Dialog.SpecifyMaxNumberRows"),
						messages.get("DataSourceDesktopPanel.Dialog.TestDataSource"), String.valueOf(maxRows));

				// A cancelled prompt returns null, and the action then stops without clearing the
				// log or running.
				if (maxRowCount == null) {
					return;
				}

				// Entering 0 becomes Long.MAX_VALUE, so reading stops only when the data source
				// reports no further row.
				maxRows = Long.parseLong(maxRowCount);
				if (maxRows == 0) {
					maxRows = Long.MAX_VALUE;
				}
			} catch (NumberFormatException ex) {
			}

			// The log is cleared before the run so it shows only the rows from this preview, which
			// arrive through VALUES events.
			logTableModel.clear();
			WsdlDataSourceTestStep testStep = DataSourceDesktopPanel.this.getModelItem();
			MockTestRunner testRunner = new MockTestRunner(testStep.getTestCase());
			MockTestRunContext runContext = new MockTestRunContext(testRunner, testStep);

			// The hourglass cursor is reset in finally, so it is restored whether the run
			// completes or fails. Errors are logged and shown to the user.
			try {
				UISupport.setHourglassCursor();
				StandaloneTestStepRun.runAction(testStep, () -> {
					runSteps(testStep, testRunner, runContext, maxRows);
				});
			} catch (ScriptException ex) {
				Logging.logError(ex.getCause(), ex.getMessage());
				UISupport.showErrorMessage(ex.getMessage() + ": " + ex.getCause().getMessage());
				return;
			} catch (Exception ex) {
				Logging.logError(ex);
				UISupport.showErrorMessage(ex.getMessage());
				return;
			} finally {
				UISupport.resetCursor();
			}
		}

		/**
		 * Prepares the step, reads rows with next, then finishes it. The condition calls next
		 * before testing c, so the loop makes maxRowsLong calls. For 10, c runs from 9 down to 0,
		 * giving ten calls, and for 1 only one call is made. An earlier false from next ends
		 * reading sooner.
		 */
		private void runSteps(WsdlDataSourceTestStep dataSourceTestStep, MockTestRunner testRunner,
				MockTestRunContext runContext, long maxRowsLong)
				throws Exception {
			dataSourceTestStep.prepare(testRunner, runContext);
			for (long c = maxRowsLong - 1; dataSourceTestStep.next(testRunner, runContext) && c > 0; c--) {
			}
			dataSourceTestStep.finish(testRunner, runContext);
		}
	}

}
