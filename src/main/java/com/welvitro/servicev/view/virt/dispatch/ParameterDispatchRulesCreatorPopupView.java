/*
 * The constructor copies the rule's name, response and conditions into the fields and into
 * ConditionTableModel, which is the working copy during editing; nothing reaches the rule until
 * save. save, cancel and the confirmed delete each end in dispose. Closing the window goes through
 * cancel, so it behaves exactly like the Cancel button. stopEditing runs before every action that
 * reads or changes rows, so a half-typed cell is committed first.
 */
package com.welvitro.servicev.view.virt.dispatch;

import com.eviware.soapui.config.ParameterDispatcherConditionConfig;
import com.eviware.soapui.config.ParameterOperationTypeConfig;
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterDispatcherRule;
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterRule;
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterRuleEngine;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Edits one rule of parameter dispatching: its name, the response it sends and its conditions on
 * the request parameters (parameter name, comparison, value). The edits are written to the rule on
 * OK. Deleting the rule, or cancelling the dialog of a rule that was just added, removes it from
 * the rule engine and fires "ruleDeleted" with the rule's former position as old value.
 */
public class ParameterDispatchRulesCreatorPopupView extends JDialog
{
	/**
	 * In the event the new value is always null and the old value is an Integer index.
	 */
	public static final String RULE_DELETED_PROPERTY = "ruleDeleted";

	/**
	 * The choices of the operation column's editor, in this order.
	 */
	private static final ParameterOperationTypeConfig.Enum[] OPERATIONS = { ParameterOperationTypeConfig.EQUALS,
			ParameterOperationTypeConfig.NOT_EQUALS, ParameterOperationTypeConfig.EXISTS, ParameterOperationTypeConfig.STARTSWITH,
			ParameterOperationTypeConfig.CONTAINS, ParameterOperationTypeConfig.REGEXP, ParameterOperationTypeConfig.LESS_THAN,
			ParameterOperationTypeConfig.LESS_OR_EQUAL_THAN, ParameterOperationTypeConfig.GREATER_THAN,
			ParameterOperationTypeConfig.GREATER_OR_EQUAL_THAN, ParameterOperationTypeConfig.IS_DATA_TYPE };

	private final ParameterRuleEngine ruleEngine;
	private final ParameterDispatcherRule rule;
	/**
	 * When true, cancelling or closing the window removes the rule from the engine; an existing
	 * rule is left untouched.
	 */
	private final boolean isNewRule;
	private final JTextField nameField;
	private final JComboBox<String> responseCombo;
	/**
	 * Conditions are edited here, not on the rule; save rebuilds the rule's conditions from this
	 * list.
	 */
	private final ConditionTableModel conditionTableModel = new ConditionTableModel();
	private final JTable conditionTable;

	public ParameterDispatchRulesCreatorPopupView( ParameterRuleEngine ruleEngine, ParameterRule rule, boolean isNewRule,
			List<String> responseNames )
	{
		super( UISupport.getMainFrame(), isNewRule ? "New Parameter Rule" : "Edit Parameter Rule" );
		this.ruleEngine = ruleEngine;
		// The rule must be a ParameterDispatcherRule, or construction fails with a
		// ClassCastException.
		this.rule = ( ParameterDispatcherRule )rule;
		this.isNewRule = isNewRule;

		nameField = new JTextField( rule.getRuleName(), 30 );
		responseCombo = new JComboBox<>( responseNames.toArray( new String[0] ) );
		String responseName = rule.getReturnResponseName();
		// A stored response missing from the list stays unselected, and the combo keeps its first
		// item, which save then writes. With an empty list nothing is selected and save writes
		// null.
		if( responseName != null && responseNames.contains( responseName ) )
		{
			responseCombo.setSelectedItem( responseName );
		}

		for( ParameterDispatcherConditionConfig condition : this.rule.getConditions() )
		{
			// A condition with no operation type is read as EQUALS; Condition turns a null name or
			// value into "".
			conditionTableModel.conditions.add( new Condition( condition.getParameterName(),
					condition.getParameterOperationType() == null ? ParameterOperationTypeConfig.EQUALS
							: condition.getParameterOperationType(), condition.getParameterValue() ) );
		}
		conditionTable = new JTable( conditionTableModel );
		conditionTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// Column 1 is edited with a combo of OPERATIONS; the other columns use the default text
		// editor.
		conditionTable.getColumnModel().getColumn( 1 )
				.setCellEditor( new DefaultCellEditor( new JComboBox<>( OPERATIONS ) ) );

		setContentPane( buildContent() );
		// DO_NOTHING_ON_CLOSE leaves closing to the listener below, so it always runs cancel.
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowClosing( WindowEvent e )
			{
				cancel();
			}
		} );
		setSize( 600, 400 );
		UISupport.centerDialog( this );
	}

	private SBPanel buildContent()
	{
		// Two columns per row, label then field; the second column grows with the dialog.
		SBPanel form = new SBPanel( new MigLayout( "wrap 2, fillx", "[][grow,fill]" ) );
		form.add( new JLabel( "Rule name" ) );
		form.add( nameField );
		form.add( new JLabel( "Response" ) );
		form.add( responseCombo );

		JButton addConditionButton = SBButtonBuilder.createSecondaryButton().setText( "Add Condition" ).build();
		addConditionButton.addActionListener( e -> {
			// The pending edit is committed to its own row before rows are added or removed.
			stopEditing();
			conditionTableModel.add( new Condition( "", ParameterOperationTypeConfig.EQUALS, "" ) );
		} );
		JButton removeConditionButton = SBButtonBuilder.createSecondaryButton().setText( "Remove Condition" ).build();
		removeConditionButton.addActionListener( e -> {
			stopEditing();
			// getSelectedRow returns -1 when no row is selected, which remove ignores.
			conditionTableModel.remove( conditionTable.getSelectedRow() );
		} );
		SBPanel conditionButtons = new SBPanel( new FlowLayout( FlowLayout.LEFT ) );
		conditionButtons.add( addConditionButton );
		conditionButtons.add( removeConditionButton );

		SBPanel conditions = new SBPanel( new BorderLayout() );
		conditions.add( new JLabel( "Conditions (all must hold)" ), BorderLayout.NORTH );
		conditions.add( new CommonJScrollPane( conditionTable ), BorderLayout.CENTER );
		conditions.add( conditionButtons, BorderLayout.SOUTH );

		JButton deleteButton = SBButtonBuilder.createSecondaryButton().setText( "Delete Rule" ).build();
		deleteButton.addActionListener( e -> {
			// The confirmation shows the rule's stored name, not the text currently in the name
			// field.
			if( UISupport.confirm( "Delete rule [" + rule.getRuleName() + "]?", "Delete Rule", this ) )
			{
				deleteRule();
				dispose();
			}
		} );
		JButton okButton = SBButtonBuilder.createPrimaryButton().setText( "OK" ).build();
		okButton.addActionListener( e -> save() );
		JButton cancelButton = SBButtonBuilder.createSecondaryButton().setText( "Cancel" ).build();
		cancelButton.addActionListener( e -> cancel() );
		SBPanel buttons = new SBPanel( new FlowLayout( FlowLayout.RIGHT ) );
		buttons.add( deleteButton );
		buttons.add( okButton );
		buttons.add( cancelButton );

		SBPanel content = new SBPanel( new BorderLayout() );
		content.add( form, BorderLayout.NORTH );
		content.add( conditions, BorderLayout.CENTER );
		content.add( buttons, BorderLayout.SOUTH );
		return content;
	}

	private void stopEditing()
	{
		if( conditionTable.isEditing() )
		{
			conditionTable.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Writes the name, response and conditions to the rule; conditions without a parameter name
	 * are left out. A rule needs a name.
	 */
	private void save()
	{
		// Without this, a value still being typed in a cell would be missing from the saved
		// conditions.
		stopEditing();
		String name = nameField.getText().trim();
		if( name.isEmpty() )
		{
			UISupport.showErrorMessage( "The rule needs a name" );
			return;
		}
		rule.setRuleName( name );
		rule.setReturnResponseName( ( String )responseCombo.getSelectedItem() );
		// Conditions are rebuilt in row order. Parameter names are trimmed and values are kept as
		// typed, so "  id " is stored as "id".
		rule.clearConditions();
		for( Condition condition : conditionTableModel.conditions )
		{
			if( !condition.parameterName.isBlank() )
			{
				rule.addCondition( condition.parameterName.trim(), condition.operation, condition.value );
			}
		}
		dispose();
	}

	private void cancel()
	{
		if( isNewRule )
		{
			// Only a new rule is removed. An edited existing rule keeps its earlier state, because
			// nothing was written to it.
			deleteRule();
		}
		dispose();
	}

	private void deleteRule()
	{
		// The index is read before removal so the event can report it; for example, a rule at
		// position 2 fires with old value 2. If the rule is not in the list, nothing is removed
		// and no event fires.
		int index = ruleEngine.getRuleList().indexOf( rule );
		if( index >= 0 )
		{
			ruleEngine.removeRule( rule );
			firePropertyChange( RULE_DELETED_PROPERTY, Integer.valueOf( index ), null );
		}
	}

	/**
	 * One editable table row. Name and value are never null, so save can call isBlank and trim on
	 * them.
	 */
	private static final class Condition
	{
		private String parameterName;
		private ParameterOperationTypeConfig.Enum operation;
		private String value;

		private Condition( String parameterName, ParameterOperationTypeConfig.Enum operation, String value )
		{
			this.parameterName = parameterName == null ? "" : parameterName;
			this.operation = operation;
			this.value = value == null ? "" : value;
		}
	}

	private static final class ConditionTableModel extends AbstractTableModel
	{
		private static final String[] COLUMNS = { "Parameter", "Operation", "Value" };

		private final List<Condition> conditions = new ArrayList<>();

		void add( Condition condition )
		{
			conditions.add( condition );
			// Reports only the appended last row; going from 2 rows to 3 fires rows (2, 2).
			fireTableRowsInserted( conditions.size() - 1, conditions.size() - 1 );
		}

		void remove( int row )
		{
			// Out-of-range rows, including -1, are ignored, so nothing fails and no event fires.
			if( row >= 0 && row < conditions.size() )
			{
				conditions.remove( row );
				fireTableRowsDeleted( row, row );
			}
		}

		@Override
		public int getRowCount()
		{
			return conditions.size();
		}

		@Override
		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		@Override
		public String getColumnName( int column )
		{
			return COLUMNS[column];
		}

		@Override
		public boolean isCellEditable( int rowIndex, int columnIndex )
		{
			// Every cell of every row can be edited.
			return true;
		}

		@Override
		public Object getValueAt( int rowIndex, int columnIndex )
		{
			Condition condition = conditions.get( rowIndex );
			return switch( columnIndex )
			{
				case 0 -> condition.parameterName;
				case 1 -> condition.operation;
				// Column 2, the value, falls under default.
				default -> condition.value;
			};
		}

		@Override
		public void setValueAt( Object value, int rowIndex, int columnIndex )
		{
			Condition condition = conditions.get( rowIndex );
			switch( columnIndex )
			{
				case 0 -> condition.parameterName = value == null ? "" : value.toString();
				// Anything other than an operation enum, such as null, becomes EQUALS.
				case 1 -> condition.operation = value instanceof ParameterOperationTypeConfig.Enum operation ? operation
						: ParameterOperationTypeConfig.EQUALS;
				default -> condition.value = value == null ? "" : value.toString();
			}
			// Fired after every edit, so the table repaints the cell with the stored (normalised)
			// value.
			fireTableCellUpdated( rowIndex, columnIndex );
		}
	}
}
