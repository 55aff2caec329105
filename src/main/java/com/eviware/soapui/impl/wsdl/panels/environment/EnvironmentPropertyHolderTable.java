/*
 * Shows a project environment's custom properties in a table with an extra checkbox column, and
 * adds Copy and Move toolbar actions that transfer property values from this table's environment
 * to another one chosen in a modal dialog. The constructor registers a model listener so that
 * ticking a checkbox re-runs updateActionsToolbar, which recomputes which toolbar actions are
 * enabled. Each transfer action gathers the checked property names, or the highlighted row when
 * none are checked, asks SelectEnvironmentDialog for a target, then writes each value into that
 * target. For Move it also clears the source value. release removes the listener before delegating
 * to the superclass.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTableWithEmptyState;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.environment.ConfigurableEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.FontFactory;
import com.welvitro.soapui.ui.components.PropertiesTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class EnvironmentPropertyHolderTable
		extends PropertyHolderTableWithEmptyState
{
	private static final String copyActionName = "Copy Properties";
	private static final String copyActionDescription = "Copy selected custom project properties to...";
	private static final String copyButtonLabel = "Copy";
	private static final String copyActionTooltip = "Copy the selected property to another environment";
	private static final String moveActionName = "Move Properties";
	private static final String moveActionDescription = "Move selected custom project properties to...";
	private static final String moveButtonLabel = "Move";
	private static final String moveActionTooltip = "Move the selected property to another environment";

	private static final String environmentLabel = "Environment";
	private static final int checkBoxColumnWidth = 24;
	/**
	 * Column layout is checkbox at 0, name at 1, value at 2. The overridden index getters return
	 * these, and the listener compares event columns against checkBoxColumnNumber.
	 */
	private static final int nameColumnNumber = 1;
	private static final int valueColumnNumber = 2;
	private static final int checkBoxColumnNumber = 0;
	private static final String helpPathCopy = "/testing/environments/index.html";
	private static final String helpPathMove = "/testing/environments/index.html";
	private static final String helpPathDefault = "/testing/environments/index.html";
	private static final String comboBoxAccessibleName = "targetEnvironmentCombobox";

	/**
	 * Both actions are created only in buildToolbar, and updateActionsToolbar dereferences them,
	 * so the toolbar must be built before any toolbar update runs.
	 */
	private CopyCustomPropertiesAction copyAction;
	private MoveCustomPropertiesAction moveAction;

	/**
	 * Reacts only to UPDATE events in the checkbox column, so checkbox toggles refresh the toolbar
	 * while inserts, deletes and name or value edits do not. The highlighted row is passed on, and
	 * it is -1 when nothing is highlighted, which disables Copy and Move.
	 */
	private TableModelListener tableModelListener = ( TableModelEvent event ) -> {
		if( event.getType() == TableModelEvent.UPDATE && event.getColumn() == checkBoxColumnNumber ) {
			updateActionsToolbar( getPropertiesTable().getSelectedRow() );
		}
	};

	/**
	 * Lets the user pick the target environment. It lists the project's environments minus the
	 * source, prepends a "No Environment" entry unless the source is "Default environment", and
	 * maps that entry back to "Default environment" when read.
	 */
	public class SelectEnvironmentDialog extends ReadyApiBaseDialog {
		private static final Dimension dialogSize = new Dimension( 500, 260 );
		private static final Dimension buttonSize = new Dimension( 78, 28 );
		private static final int fontSize = 13;
		private static final int alignmentNone = 0;

		private final String labelText;
		private final String okActionName;
		private final String helpPath;
		/**
		 * actionPerformed sets this right after construction and before setVisible.
		 * createEnvironmentModel calls equals on it, so it must not be null when the content is
		 * built.
		 */
		private String selectedEnvironment;
		private JComboBox<String> environmentCombo;
		private WsdlProjectPro project;

		public SelectEnvironmentDialog( WsdlProjectPro project, String title, String labelText, String okActionName, String helpPath ) {
			super( title, null );
			this.project = project;
			this.labelText = labelText;
			this.okActionName = okActionName;
			this.helpPath = helpPath;
		}

		public void setSelectedEnvironment( String selectedEnvironment ) {
			this.selectedEnvironment = selectedEnvironment;
		}

		@Override
		protected Border getDefaultBottomPanelBorder() {
			return defaultEmptyBorder;
		}

		@Override
		public JComponent buildContent() {
			// Two columns, where the first grows and the second holds the help button, and three
			// rows: description with help, the environment label, and the combo.
			JPanel panel = new SBPanel( new MigLayout( "wrap 2", "20[grow, fill]push[]12", "13[]17[]4[grow]60" ) );
			panel.setBorder( BorderFactory.createMatteBorder( 1, 0, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR ) );
			panel.setPreferredSize( dialogSize );

			JLabel descriptionLabel = new JLabel( labelText );
			descriptionLabel.setFont( FontFactory.createRegular( fontSize ) );
			descriptionLabel.setForeground( GlobalStyles.Common.ENABLED_TEXT_COLOR );
			panel.add( descriptionLabel );
			panel.add( UISupport.createFormButton( new ShowOnlineHelpAction( helpPath ) ) );

			JLabel environmentLabel = new JLabel( EnvironmentPropertyHolderTable.environmentLabel );
			environmentLabel.setFont( FontFactory.createRegular() );
			environmentLabel.setForeground( GlobalStyles.Common.ENABLED_TEXT_COLOR );
			panel.add( environmentLabel, "span 2, gapright 8, wrap" );

			environmentCombo = SBComboBoxFactory
					.<String>medium()
					.model( createEnvironmentModel() )
					.accessibleName( comboBoxAccessibleName )
					.build();
			panel.add( environmentCombo, "span 2, gapright 8, aligny top" );

			addButton( SBButtonBuilder
					.createPrimaryButton()
					.setAction( new DefaultOkButtonAction( this, okActionName ) )
					.build() );
			addButton( SBButtonBuilder
					.createSecondaryButton()
					.setAction( new DefaultCancelButtonAction( this ) )
					.build() );

			// Gives the combo initial focus so the target can be chosen from the keyboard straight
			// away.
			setFocusTraversalPolicy( new LayoutFocusTraversalPolicy() {
				@Override
				public Component getDefaultComponent( final Container aContainer ) {
					return environmentCombo;
				}
			} );

			return panel;
		}

		/**
		 * Example: environments Dev and Test with source Dev give ["No Environment", "Test"]. With
		 * source "Default environment", no sentinel entry is added and every environment name not
		 * equal to the source is listed.
		 */
		private ComboBoxModel<String> createEnvironmentModel() {
			Stream<Environment> environments = project.getEnvironmentList().stream();
			List<String> environmentNames = environments
					.map( Environment::getName )
					.filter( name -> !name.equals( selectedEnvironment ) )
					.collect( Collectors.toList() );
			// getTargetEnvironment turns "No Environment" into "Default environment", so offering
			// it when the source is already the default would make the source its own target.
			if( !selectedEnvironment.equals( "Default environment" ) ) {
				environmentNames.add( 0, "No Environment" );
			}

			return new DefaultComboBoxModel<>( environmentNames.toArray( String[]::new ) );
		}

		public String getTargetEnvironment() {
			String selectedItem = ( String )environmentCombo.getSelectedItem();
			return selectedItem.equals( "No Environment" ) ?
					"Default environment" :
					selectedItem;
		}
	}

	/**
	 * The listener added here is removed in release.
	 */
	public EnvironmentPropertyHolderTable( TestPropertyHolder holder, CustomPropertiesTableModel model, String buildDescription ) {
		super( holder, model, buildDescription );
		model.addTableModelListener( tableModelListener );
	}

	@Override
	protected JXToolBar buildToolbar() {
		JXToolBar buttons = super.buildToolbar();

		buttons.addRelatedGap();

		// Copy button
		CustomPropertiesTableModel tableModel = ( CustomPropertiesTableModel )getPropertiesModel();
		// The initial enabled state looks only at the highlighted row count. updateActionsToolbar
		// refines it once rows or checkboxes change.
		copyAction = new CopyCustomPropertiesAction( tableModel );
		copyAction.setEnabled( propertiesTable.getSelectedRowCount() <= 1 );
		JButton button = UISupport.createToolbarButton( copyAction );
		UISupport.setFocusOnBorderLessButton( button );
		buttons.add( button );

		// Move button
		moveAction = new MoveCustomPropertiesAction( tableModel );
		moveAction.setEnabled( propertiesTable.getSelectedRowCount() <= 1 );
		button = UISupport.createToolbarButton( moveAction );
		UISupport.setFocusOnBorderLessButton( button );
		buttons.add( button );

		return buttons;
	}

	@Override
	protected void updateActionsToolbar( int selectedRow ) {
		super.updateActionsToolbar( selectedRow );

		int selectedPropertiesCount = propertiesTable.getSelectedRowCount();
		// Casts the holder, so this table must be built over a WsdlProjectPro.
		int environmentCount = (( WsdlProjectPro )holder).getEnvironmentCount();
		// Set to 1 when any checkbox is ticked and 0 otherwise. For example, with two rows ticked
		// and one highlighted, encryption, up, down and remove all become disabled, while Copy and
		// Move can stay enabled.
		int hasChangedProperties = (( CustomPropertiesTableModel )
				getPropertiesModel()
		).getSelectedProperties()
		 .isEmpty() ? 0 : 1;

		// Example: highlighted row 3, two environments and one highlighted row enable both
		// actions. Highlighting a second row disables them, and so does a project with zero
		// environments.
		copyAction.setEnabled( selectedRow != -1 && environmentCount > 0 && selectedPropertiesCount <= 1 );
		moveAction.setEnabled( selectedRow != -1 && environmentCount > 0 && selectedPropertiesCount <= 1 );
		// Each of these checks only narrows an action the superclass left enabled. It never
		// re-enables one that the superclass turned off.
		if( togglePropertyEncryptionAction != null && togglePropertyEncryptionAction.isEnabled() ) {
			togglePropertyEncryptionAction.setEnabled( hasChangedProperties == 0 && selectedPropertiesCount == 1 );
		}
		if( movePropertyUpAction != null && movePropertyUpAction.isEnabled() ) {
			movePropertyUpAction.setEnabled( hasChangedProperties == 0 && selectedPropertiesCount == 1 );
		}
		if( movePropertyDownAction != null && movePropertyDownAction.isEnabled() ) {
			movePropertyDownAction.setEnabled( hasChangedProperties == 0 && selectedPropertiesCount == 1 );
		}
		if( removePropertyAction != null && removePropertyAction.isEnabled() ) {
			removePropertyAction.setEnabled(
					hasChangedProperties == 0 && selectedPropertiesCount >= 1 && !propertiesTable.isEditing() );
		}
	}

	@Override
	protected void initCheckBoxColumn() {
		// Caps the checkbox column's width and draws each cell as a centered checkbox inside a
		// panel that carries the environment table border.
		TableColumn column = propertiesTable.getColumnModel().getColumn( getCheckBoxColumnIndex() );
		column.setMaxWidth( checkBoxColumnWidth );

		column.setCellRenderer( new PropertiesTable.PropertiesTableCellRenderer( propertiesTable.getDefaultRenderer( Object.class ) ) {
			public static final String CHECKBOX = "Checkbox";

			@Override
			public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
					int column ) {
				JPanel panel = new SBPanel( new BorderLayout() );
				JCheckBox checkBox = ButtonFactory.createCheckBox( null );
				checkBox.setHorizontalAlignment( SwingConstants.CENTER );
				checkBox.setVerticalAlignment( SwingConstants.CENTER );
				checkBox.setSelected( ( Boolean )value );
				checkBox.getAccessibleContext().setAccessibleName( CHECKBOX );

				panel.add( checkBox, BorderLayout.CENTER );

				EnvironmentTableUIUtils.setAdditionalBorder( panel );

				boolean isSelectedCheckBox = checkBox.isSelected();
				// Gives screen readers the state, for example "Checkbox Checked ", because the
				// panel rather than the checkbox is the rendered component.
				panel.getAccessibleContext().setAccessibleName( CHECKBOX + ( (
						isSelectedCheckBox ) ? " Checked " : " Unchecked " ) );
				return panel;
			}
		} );
	}

	@Override
	protected boolean isPropertyTableWithCheckBoxes() {
		return true;
	}

	@Override
	protected int getNameColumnIndex() {
		return nameColumnNumber;
	}

	@Override
	protected int getValueColumnIndex() {
		return valueColumnNumber;
	}

	@Override
	protected int getCheckBoxColumnIndex() {
		return checkBoxColumnNumber;
	}

	@Override
	public void release() {
		// Detaches the listener first so the model no longer calls back into this table once the
		// superclass has released it.
		getPropertiesModel().removeTableModelListener( tableModelListener );
		super.release();
	}

	@Override
	public TableCellRenderer createEnvCustomPropertyTableValueColumnRenderer() {
		return new EnvCustomPropertyTableRenderer( propertiesTable.getDefaultRenderer( Object.class ) );
	}

	/**
	 * Shared copy and move flow. Subclasses differ only in their labels, icon and whether
	 * clearSourcePropertyValue asks for the source to be emptied.
	 */
	private abstract class AbstractMovePropertiesAction extends AbstractAction {
		protected CustomPropertiesTableModel tableModel;
		private final String title;
		private final String description;
		private final String buttonLabel;
		private final String helpPath;
		/**
		 * Set on every actionPerformed from the table's environment, then used by
		 * moveOrCopyProperty for the lookups.
		 */
		private WsdlProjectPro project;

		public AbstractMovePropertiesAction( CustomPropertiesTableModel tableModel, String title, String description, String buttonLabel,
				String helpPath ) {
			this.tableModel = tableModel;
			this.title = title;
			this.description = description;
			this.buttonLabel = buttonLabel;
			this.helpPath = helpPath;
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			// Checked properties take precedence. When none are checked, the highlighted row's
			// property name is used instead.
			List<String> selectedProperties = tableModel.getSelectedProperties();
			if( selectedProperties.isEmpty() ) {
				int selectedRow = propertiesTable.getSelectedRow();
				selectedProperties.add( getPropertyNameAtRow( selectedRow ) );
			}
			ConfigurableEnvironment environment = tableModel.getEnvironment();
			// A null environment name stands for the default environment, using the same string
			// the dialog returns for "No Environment".
			final String sourceEnvironment = environment.getName() == null ?
					"Default environment" :
					environment.getName();

			project = ( WsdlProjectPro )environment.getProject();
			SelectEnvironmentDialog dialog = new SelectEnvironmentDialog( project, title, description, buttonLabel, helpPath );
			dialog.setSelectedEnvironment( sourceEnvironment );
			dialog.setVisible( true );
			// Cancelling returns before any change and leaves the checkboxes as they were.
			if( !dialog.isApproved() ) {
				return;
			}

			String targetEnvironment = dialog.getTargetEnvironment();

			selectedProperties.forEach( propertyName -> moveOrCopyProperty( propertyName, sourceEnvironment, targetEnvironment ) );

			// Unticks all checkboxes once every property has been transferred.
			tableModel.clearSelection();
		}

		/**
		 * Looks up the same property name in both environments and writes the source value into
		 * the target only when the two differ; StringUtils.equals treats two nulls as equal.
		 * Example: Dev has url "a" and Test has url "b"; Move sets Test to "a" and Dev to null.
		 * Any exception is swallowed, so a failing property is skipped and the forEach carries on
		 * with the rest.
		 */
		private void moveOrCopyProperty( String propertyName, String sourceEnvironment, String targetEnvironment ) {
			try {
				RenameableTestProperty sourceProperty = project.getProperty( propertyName, sourceEnvironment );
				RenameableTestProperty targetProperty = project.getProperty( propertyName, targetEnvironment );

				if( !StringUtils.equals( sourceProperty.getValue(), targetProperty.getValue() ) ) {
					targetProperty.setValue( sourceProperty.getValue() );
				}

				if( clearSourcePropertyValue() ) {
					sourceProperty.setValue( null );
				}
			}
			catch( Exception ignored ) {
			}
		}

		/**
		 * Copy returns false and Move returns true.
		 */
		protected abstract boolean clearSourcePropertyValue();
	}

	private class CopyCustomPropertiesAction extends AbstractMovePropertiesAction {
		public CopyCustomPropertiesAction( CustomPropertiesTableModel tableModel ) {
			super( tableModel, copyActionName, copyActionDescription, copyButtonLabel, helpPathCopy );
			// The icon and tooltip shown on the toolbar button.
			putValue( SMALL_ICON, ImagePath.themed( "/copy-icon.svg" ) );
			putValue( SHORT_DESCRIPTION, copyActionTooltip );
		}

		@Override
		protected boolean clearSourcePropertyValue() {
			return false;
		}
	}

	private class MoveCustomPropertiesAction extends AbstractMovePropertiesAction {
		public MoveCustomPropertiesAction( CustomPropertiesTableModel tableModel ) {
			super( tableModel, moveActionName, moveActionDescription, moveButtonLabel, helpPathMove );
			putValue( SMALL_ICON, ImagePath.themed( "/move_properties_default.svg" ) );
			putValue( SHORT_DESCRIPTION, moveActionTooltip );
		}

		@Override
		protected boolean clearSourcePropertyValue() {
			return true;
		}
	}

	/**
	 * Renders the value column for environment tables by adding the shared additional border to
	 * the superclass renderer's output.
	 */
	public class EnvCustomPropertyTableRenderer
			extends PropertyHolderTable.PropertiesTableCellRenderer {
		public EnvCustomPropertyTableRenderer( TableCellRenderer renderer ) {
			super( EnvironmentPropertyHolderTable.this, renderer );
		}

		@Override
		public Component getTableCellRendererComponent( JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column ) {
			// Sets the inherited needHideValue flag to true for the value column and false for
			// every other column before delegating, so the flag always matches the column being
			// painted.
			needHideValue = column == valueColumnNumber;
			JComponent jComponent = ( JComponent )super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row,
					column );
			EnvironmentTableUIUtils.setAdditionalBorder( jComponent );
			return jComponent;
		}
	}
}
