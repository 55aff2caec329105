/*
 * Builds the editor panel for a data generator test step: a table of the step's generated
 * properties above a configuration area that shows the selected property's own component, plus a
 * toolbar to run the step and to add, remove and reorder properties. Table edits are written
 * straight to the step through PropertyTableModel. The step's property events come back through
 * InternalTestPropertyListener, which fires table model events so the table re-reads the step. The
 * selection listener swaps the configuration component and toggles the remove and move buttons.
 * The listener is registered in the constructor and removed in onClose.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.actions.iface.AbstractSwingAction;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.testcase.StandaloneTestStepRun;
import com.eviware.soapui.impl.wsdl.teststeps.datagen.DataGeneratorProperty;
import com.eviware.soapui.impl.wsdl.teststeps.datagen.DataGeneratorPropertyRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.datagen.WsdlDataGeneratorTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.TestPropertyListenerAdapter;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.eviware.x.form.ValidationMessage;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldValidator;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.validators.RequiredValidator;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang3.StringUtils;

public class DataGeneratorDesktopPanel extends ModelItemHeaderDesktopPanel<WsdlDataGeneratorTestStep> {
	private SBXTable propertyTable;
	private JPanel configPanel;
	private Action runAction;
	private JButton runButton;
	private JButton addButton;
	private JButton removeButton;
	private JButton moveUpButton;
	private JButton moveDownButton;
	private PropertyTableModel tableModel;
	/**
	 * Kept in a field so onClose can unregister the same instance that the constructor registered.
	 */
	private InternalTestPropertyListener propertyListener;

	public DataGeneratorDesktopPanel(WsdlDataGeneratorTestStep modelItem) {
		super(modelItem);

		// The UI, and with it tableModel, is built before the listener is registered, because
		// every listener callback calls tableModel.
		buildDesktopPanelUI();
		propertyListener = new InternalTestPropertyListener();
		modelItem.addTestPropertyListener(propertyListener);
	}

	@Override
	protected Component buildViewContainer() {
		JComponent component = (JComponent) buildSplitContent();
		component.setBorder(createViewContainerBorder());
		return component;
	}

	private Component buildSplitContent() {
		return UISupport.createVerticalSplit(buildPropertiesPanel(), buildConfigurationPanel());
	}

	private Component buildConfigurationPanel() {
		// Stored in a field as well as returned, so the selection listener can replace its content
		// on each selection change.
		return configPanel = (JPanel) UISupport.addTitledBorder(new SBPanel(new BorderLayout()), "Configuration");
	}

	private Component buildPropertiesPanel() {
		tableModel = new PropertyTableModel();
		propertyTable = JTableFactory.getInstance().makeJXTable(tableModel);
		propertyTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				// Skips the intermediate events fired while a selection is still being dragged, so
				// the configuration component is swapped once per final selection.
				if (event.getValueIsAdjusting())
					return;

				// The previous property's component is cleared first, so at most one property's
				// configuration is shown at a time.
				configPanel.removeAll();

				// The view row is converted to a model row before the step is queried, since the
				// table's view order may differ from the step's order; -1 means no row is
				// selected.
				int ix = propertyTable.convertRowIndexToModel(propertyTable.getSelectedRow());
				DataGeneratorProperty selectedProperty = ix == -1 ? null : getModelItem().getPropertyAt(ix);

				if (selectedProperty != null) {
					configPanel.add(selectedProperty.getComponent(), BorderLayout.CENTER);
				}

				configPanel.revalidate();
				configPanel.repaint();

				removeButton.setEnabled(selectedProperty != null);

				// With three properties, selecting row 0 disables move up, and selecting row 2
				// (count minus one) disables move down; a middle row enables both.
				if (ix == 0) {
					moveUpButton.setEnabled(false);
				} else {
					moveUpButton.setEnabled(true);
				}

				if (ix == getModelItem().getPropertyCount() - 1) {
					moveDownButton.setEnabled(false);
				} else {
					moveDownButton.setEnabled(true);
				}
			}
		});

		// The Type column edits through a combo filled from the registry's type names, and the
		// Mode column through a combo that offers only STEP and READ.
		propertyTable.getColumn(1).setCellEditor(
				new DefaultCellEditor(SBComboBoxFactory.small().items(
						DataGeneratorPropertyRegistry.get().getTypes()).accessibleName("DataGeneratorDesktopPanel.PropertyType").build()));
		propertyTable.getColumn(2).setCellEditor(
				new DefaultCellEditor(SBComboBoxFactory.small().items(
						new Object[]{DataGeneratorProperty.GenerateMode.STEP, DataGeneratorProperty.GenerateMode.READ}).accessibleName("DataGeneratorDesktopPanel.GenerateMode").build()));

		return UISupport.addTitledBorder(new CommonJScrollPane(propertyTable), "Properties");
	}

	protected Component buildToolbar() {
		JXToolBar toolbar = UISupport.createSmallToolbar();

		runAction = new RunAction();
		runButton = UISupport.createToolbarButton(runAction);
		toolbar.addFixed(runButton);
		toolbar.addRelatedGap();

		addButton = UISupport.createToolbarButton(new AddPropertyAction());
		toolbar.addFixed(addButton);

		// Remove, move up and move down start disabled; the selection listener enables them once a
		// row is chosen.
		removeButton = UISupport.createToolbarButton(new RemovePropertyAction(), false);
		toolbar.addFixed(removeButton);

		moveUpButton = UISupport.createToolbarButton(new MovePropertyUpAction(), false);
		toolbar.addFixed(moveUpButton);

		moveDownButton = UISupport.createToolbarButton(new MovePropertyDownAction(), false);
		toolbar.addFixed(moveDownButton);

		moveUpButton.setEnabled(false);
		moveDownButton.setEnabled(false);

		toolbar.addGlue();
		toolbar.add(UISupport.createToolbarButton(new ShowOnlineHelpAction("/soapui/steps/data-gen.html")));

		return toolbar;
	}

	/**
	 * Holds no copy of the data: every count and cell is read from the step on demand, so firing a
	 * table event is enough to show step changes.
	 */
	private class PropertyTableModel extends AbstractTableModel {
		public void nameAdded() {
			// Assumes the new property was appended and announces an insert of just the last row.
			fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
		}

		public void nameRemoved() {
			refresh();
		}

		public void refresh() {
			fireTableDataChanged();
		}

		public int getColumnCount() {
			return 5;
		}

		public String getColumnName(int column) {
			switch (column) {
				case 0:
					return "Name";
				case 1:
					return "Type";
				case 2:
					return "Mode";
				case 3:
					return "Shared";
				case 4:
					return "Last value returned";
			}

			return null;
		}

		public Class<?> getColumnClass(int columnIndex) {
			// Reporting Boolean for the Shared column makes the table render and edit it as a
			// checkbox.
			if (columnIndex == 3) {
				return Boolean.class;
			}

			return String.class;
		}

		public int getRowCount() {
            final WsdlDataGeneratorTestStep modelItem = getModelItem();
            // Returns zero rows while no model item is available.
            return modelItem == null ? 0 : modelItem.getPropertyCount();
		}

		public void setValueAt(Object value, int row, int column) {
			DataGeneratorProperty property = getModelItem().getPropertyAt(row);
			String tmpValue = value.toString();

			switch (column) {
				case 0:
					// A rename happens only for a non-blank name that differs from the current one
					// and is not used by another property; a blank name is ignored, and a taken
					// name shows an error instead.
					if (StringUtils.isNotBlank(tmpValue) && !tmpValue.equals(property.getName())) {
						if (getModelItem().getProperty(tmpValue) == null)
							getModelItem().renameProperty(property.getName(), tmpValue);
						else
							UISupport.showErrorMessage("Property with name [" + tmpValue + "] already exists");
					}
					break;
				case 1:
					// A type change needs confirmation because it drops the property's
					// configuration. The selection is cleared first, so the listener removes the
					// old configuration component before the type is replaced.
					if (StringUtils.isNotBlank(tmpValue) && !tmpValue.equals(property.getTypeName())
							&& UISupport.confirm("Change type of property?\n(existing configuration will be lost",
							"Change Type")) {
						propertyTable.clearSelection();
						property.setTypeName(tmpValue);
					}
					break;
				case 2:
					property.setMode((DataGeneratorProperty.GenerateMode) value);
					break;
				case 3:
					property.setShared((Boolean) value);
					break;
			}

			// Reselects the edited row after any edit, which after a type change makes the
			// listener show the new type's configuration component.
			propertyTable.setRowSelectionInterval(row, row);
		}

		public Object getValueAt(int row, int column) {
			DataGeneratorProperty property = getModelItem().getPropertyAt(row);

			switch (column) {
				case 0:
					return property.getName();
				case 1:
					return property.getTypeName();
				case 2:
					return property.getMode();
				case 3:
					return property.isShared();
				case 4:
					// The last-value column is looked up on the step by property name rather than
					// read from the property.
					return getModelItem().getLastReturnedValue(property.getName());
			}

			return null;
		}

		public boolean isCellEditable(int row, int column) {
			return true;
		}
	}

	private class MovePropertyUpAction extends AbstractAction {
		public MovePropertyUpAction() {
			putValue(SMALL_ICON, ImagePath.themed("/move_up.svg"));
			putValue(SHORT_DESCRIPTION, "Moves selected property up one row");
		}

		public void actionPerformed(ActionEvent actionEvent) {
			int rowIndex = propertyTable.getSelectedRow();

			// No selection (-1) or the top row leaves the order unchanged.
			if (rowIndex == -1 || rowIndex <= 0) {
				return;
			}

			getModelItem().moveProperty(rowIndex, rowIndex - 1);
			// Moves the selection with the property so repeated clicks keep moving the same one.
			propertyTable.setRowSelectionInterval(rowIndex - 1, rowIndex - 1);
		}
	}

	private class MovePropertyDownAction extends AbstractAction {
		public MovePropertyDownAction() {
			putValue(SMALL_ICON, ImagePath.themed("/move_down.svg"));
			putValue(SHORT_DESCRIPTION, "Moves selected property down one row");
		}

		public void actionPerformed(ActionEvent actionEvent) {
			int rowIndex = propertyTable.getSelectedRow();
			// With four properties max is 3, so a property already on row 3 cannot move further
			// down.
			int max = getModelItem().getPropertyCount() - 1;

			if (rowIndex == -1 || rowIndex >= max) {
				return;
			}

			getModelItem().moveProperty(rowIndex, rowIndex + 1);
			propertyTable.setRowSelectionInterval(rowIndex + 1, rowIndex + 1);
		}
	}

	/**
	 * ADialogBuilder builds the dialog from this form annotation and the AField constants below,
	 * whose values are the keys used to read the fields.
	 */
	@AForm(name = "Add Generated Property", description = "Specify property name and type")
	public class AddPropertyAction extends AbstractSwingAction<WsdlDataGeneratorTestStep> {
		@AField(description = "The name of the new property", name = "Name", type = AField.AFieldType.STRING)
		public final static String NAME = "Name";

		@AField(description = "The type of the new property", name = "Type", type = AField.AFieldType.ENUMERATION)
		public final static String TYPE = "Type";

		private XFormDialog dialog;

		public AddPropertyAction() {
			super("", "Adds a new generated property", ImagePath.themed("/add.svg"));
		}

		public void actionPerformed(ActionEvent e, WsdlDataGeneratorTestStep step) {
			// The dialog is built once and reused, so its validators are attached only on the
			// first use and never stacked.
			if (dialog == null) {
				dialog = ADialogBuilder.buildDialog(getClass());
				dialog.getFormField(NAME).addFormFieldValidator(new RequiredValidator("Name is required"));
				dialog.getFormField(NAME).addFormFieldValidator(new XFormFieldValidator() {
					public ValidationMessage[] validateField(XFormField formField) {
						// Rejects a name the step already has; returning null means the field is
						// valid.
						if (DataGeneratorDesktopPanel.this.getModelItem().hasProperty(formField.getValue())) {
							return new ValidationMessage[]{new ValidationMessage(
									"Property Name [" + formField.getValue() + "] already taken", formField)};
						}

						return null;
					}
				});
			}

			// Type options are reloaded from the registry on every show, not just when the dialog
			// is built.
			dialog.setOptions(TYPE, DataGeneratorPropertyRegistry.get().getTypes());

			if (dialog.show()) {
				WsdlDataGeneratorTestStep sourcePropertyTestStep = DataGeneratorDesktopPanel.this.getModelItem();
				DataGeneratorProperty result = sourcePropertyTestStep.addProperty(dialog.getValue(NAME), dialog
						.getValue(TYPE));

				// A null result means the step refused the name as a duplicate; otherwise the last
				// row, where the new property is expected, is selected.
				if (result == null) {
					UISupport.showErrorMessage("Property with name [" + dialog.getValue(NAME) + "] already exists");
				} else {
					propertyTable.setRowSelectionInterval(sourcePropertyTestStep.getPropertyCount() - 1, sourcePropertyTestStep
							.getPropertyCount() - 1);
				}
			}
		}
	}

	/**
	 * Turns step property events into table model events; adds, removes, renames and moves redraw
	 * the rows, while value changes update a single cell.
	 */
	private class InternalTestPropertyListener extends TestPropertyListenerAdapter {

		@Override
		public void propertyAdded(String name) {
			tableModel.nameAdded();
		}

		@Override
		public void propertyRemoved(String name) {
			tableModel.nameRemoved();
		}

		@Override
		public void propertyRenamed(String oldName, String newName) {
			tableModel.refresh();
		}

		@Override
		public void propertyMoved(String name, int oldIndex, int newIndex) {
			tableModel.refresh();
		}

		@Override
		public void propertyValueChanged(String name, String oldValue, String newValue) {
			// A value change repaints only the Last value returned column of that property's row.
			tableModel.fireTableCellUpdated(getModelItem().getPropertyIndex(name), 4);
		}
	}

	public class RemovePropertyAction extends AbstractSwingAction<WsdlDataGeneratorTestStep> {
		public RemovePropertyAction() {
			super("", "Removes the selected property", ImagePath.themed("/delete.svg"));
		}

		public void actionPerformed(ActionEvent e, WsdlDataGeneratorTestStep step) {
			// Converts the view row to a model row before asking the step for the property's name.
			int ix = propertyTable.convertRowIndexToModel(propertyTable.getSelectedRow());
			if (ix != -1) {
				String pn = DataGeneratorDesktopPanel.this.getModelItem().getPropertyAt(ix).getName();
				// The property is removed only after confirmation; the step's removal event then
				// refreshes the table through the listener.
				if (UISupport.confirm("Remove property [" + pn + "]", "Remove Property"))
					DataGeneratorDesktopPanel.this.getModelItem().removeProperty(pn);
			}
		}
	}

	/**
	 * Returns true when the given item is this step, its test case, that case's test suite or the
	 * suite's project, and false otherwise.
	 */
	public boolean dependsOn(ModelItem modelItem) {
		if (modelItem == getModelItem()
				|| modelItem == getModelItem().getTestCase()
				|| modelItem == getModelItem().getTestCase().getTestSuite()
				|| modelItem == getModelItem().getTestCase().getTestSuite().getProject()) {
			return true;
		}

		return false;
	}

	public class RunAction extends AbstractSwingAction<WsdlDataGeneratorTestStep> {
		public RunAction() {
			super("", "Generate a new value for all properties", ImagePath.themed("/start.svg"));
		}

		public void actionPerformed(ActionEvent e, WsdlDataGeneratorTestStep step) {
			Analytics.trackAction(ReadyApiActions.RUN_TEST_STEP, "Type", "DataGen", "RunTestStepType", "DataGen");
			WsdlDataGeneratorTestStep dataGenTestStep = (WsdlDataGeneratorTestStep) DataGeneratorDesktopPanel.this.getModelItem();
			try {
                // Runs the step outside a real test run, using a mock runner and context; prepare
                // is called on them before the step runs.
                MockTestRunner runner = new MockTestRunner(dataGenTestStep.getTestCase());
                MockTestRunContext context = new MockTestRunContext(runner, dataGenTestStep);
				dataGenTestStep.prepare(runner,context);

				// StandaloneTestStepRun is handed the step and a callback that runs it with the
				// mock runner and context.
				StandaloneTestStepRun.run(dataGenTestStep, () -> dataGenTestStep.run(runner, context));


				// Each property's value is read and dropped; the update below then makes the table
				// re-read every cell, including the last returned values.
				for (TestProperty prop : dataGenTestStep.getPropertyList())
					prop.getValue();

				// Guarded so that with no properties no update for the empty range 0 to -1 is
				// fired.
				int rows = tableModel.getRowCount();
				if (rows > 0)
					tableModel.fireTableRowsUpdated(0, rows - 1);

			} catch (Exception e1) {
				// A failure is only printed; the panel stays open and the table is not refreshed.
				e1.printStackTrace();
			}
		}
	}

	@Override
	public boolean onClose(boolean canCancel) {
		// The listener is removed before release so the closed panel no longer reacts to step
		// events.
		getModelItem().removeTestPropertyListener(propertyListener);

		return release();
	}

	/**
	 * May return null, because runAction is only set once buildToolbar has run.
	 */
	@Nullable
    public Action getRunAction() {
		return runAction;
	}
}
