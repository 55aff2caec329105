/*
 * Shows a security scan's checked parameters as a table with a toolbar of add, remove and copy
 * actions; while the model has no rows, a call to action takes the table's place. Adding and
 * copying both go through showParameterDialog, which fills one reused dialog and passes its label,
 * property name and path to the model. After each change to the rows, the call-to-action state is
 * worked out again. The remove and copy actions register themselves on the panel when they are
 * built, and table selection events enable or disable them through updateActionStates. release
 * detaches the selection listener and releases the dialog.
 */
package com.eviware.soapui.security.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.security.SecurityParametersTableModel;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.ui.CallToActionPanelHelper;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;
import com.eviware.x.impl.swing.AbstractSwingXFormField;
import com.eviware.x.impl.swing.SBTextFieldFormField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The parameters of a security scan: a toolbar to add, remove and copy them over a table of the
 * scan's checked parameters. Adding or copying opens a dialog that asks for the label, the test
 * step property and the path inside the property value. An empty table shows a call to action to
 * add the first parameter.
 */
public class SecurityCheckedParametersTablePanel extends SBPanel implements ListSelectionListener
{
	/**
	 * Texts come from the message bundle keyed by this class, such as the call-to-action text and
	 * link.
	 */
	protected static final MessageSupport messages = MessageSupport.getMessages( SecurityCheckedParametersTablePanel.class );

	/**
	 * These names identify the dialog's form fields for setValue and getValue, so each must match
	 * the name used when the field is added in getDialog.
	 */
	static final String LABEL_FIELD = "Label";
	static final String PARAMETER_FIELD = "Parameter";
	static final String PATH_FIELD = "Path";

	protected SecurityParametersTableModel model;
	/**
	 * Keyed by property name; the keys become the choices of the dialog's property combo box.
	 */
	protected Map<String, TestProperty> properties;
	protected AbstractSecurityScanWithProperties securityScan;
	protected JXToolBar toolbar;
	protected JTable table;
	protected CallToActionPanelHelper callToActionPanelHelper;
	protected SBTextArea pathPane;

	/**
	 * Built on the first call to getDialog and reused after that; release sets it back to null so
	 * that the next use builds it again.
	 */
	private XFormDialog dialog;
	/**
	 * Set by the action's own constructor during init; the null checks in updateActionStates cover
	 * the time before that.
	 */
	private RemoveParameterAction removeParameterAction;
	private CopyParameterAction copyParameterAction;

	public SecurityCheckedParametersTablePanel( SecurityParametersTableModel model, Map<String, TestProperty> properties,
			AbstractSecurityScanWithProperties securityScan )
	{
		this.model = model;
		this.properties = properties;
		this.securityScan = securityScan;
		init();
		// Runs after init so that the registered remove and copy actions start out matching the
		// table's current selection.
		updateActionStates();
	}

	protected void init()
	{
		setLayout( new BorderLayout() );

		toolbar = UISupport.createToolbar();
		toolbar.add( UISupport.createToolbarButton( new AddNewParameterAction( this ) ) );
		toolbar.addSpace( 4 );
		toolbar.add( UISupport.createToolbarButton( new RemoveParameterAction( this ) ) );
		toolbar.addSpace( 4 );
		toolbar.add( UISupport.createToolbarButton( new CopyParameterAction( this ) ) );
		toolbar.addGlue();
		add( toolbar, BorderLayout.NORTH );

		// The model is shared, not copied, so rows the dialog adds through the model show up in
		// this table.
		table = JTableFactory.getInstance().makeJXTable( model );
		table.getSelectionModel().addListSelectionListener( this );

		// The table goes in through its scroll pane, so the helper switches between the scroll
		// pane and the call-to-action message.
		callToActionPanelHelper = initCallToActionPanelHelper( new CommonJScrollPane( table ) );
		updateCallToActionState();
		add( callToActionPanelHelper.getComponent(), BorderLayout.CENTER );

		// Created after the table, but only read when the dialog is built on first use, so the
		// dialog always gets this pane.
		pathPane = SBTextAreaFactory.createTextArea().build();
	}

	/**
	 * The table, or in its place while the scan has no parameters, a message with a link that adds
	 * the first one.
	 */
	protected CallToActionPanelHelper initCallToActionPanelHelper( JComponent content )
	{
		return new CallToActionPanelHelper( messages.get( "SecurityCheckedParametersTablePanel.CTA.Text" ),
				new AddNewParameterAction( this ), messages.get( "SecurityCheckedParametersTablePanel.CTA.Action" ),
				content );
	}

	protected void updateCallToActionState()
	{
		if( callToActionPanelHelper != null )
		{
			// For example, after removing the last row the count is 0, so the call to action
			// replaces the table.
			callToActionPanelHelper.showContentPanel( model.getRowCount() > 0 );
		}
	}

	public SecurityParametersTableModel getModel()
	{
		return model;
	}

	public SBTextArea getPathPane()
	{
		return pathPane;
	}

	/**
	 * The test step whose properties the parameters name.
	 */
	protected ModelItem getSourceTestStep()
	{
		TestStep testStep = securityScan.getTestStep();
		return testStep;
	}

	/**
	 * The parameter dialog, built on first use: a label field, a choice of the test step's
	 * properties and the path selector.
	 */
	protected XFormDialog getDialog()
	{
		if( dialog == null )
		{
			XFormDialogBuilder builder = XFormFactory.createDialogBuilder( "Security Scan Parameter" );
			XForm form = builder.createForm( "Parameter" );
			form.addTextField( LABEL_FIELD, "Label of the parameter, shown in the scan results",
					XForm.FieldType.SINGLE_LINE_TEXT );
			// The choices are read from the map only when the dialog is first built; keys added to
			// the map later do not appear until release forces a rebuild.
			form.addComboBox( PARAMETER_FIELD, properties.keySet().toArray(), "Property of the test step to scan" );
			form.addComponent( PATH_FIELD, new PathFormField( buildPathSelector() ) );
			dialog = builder.buildDialog( builder.buildOkCancelActions(), "Choose the property and the path to scan",
					null );
		}
		return dialog;
	}

	/**
	 * The text field of the label in the parameter dialog.
	 */
	protected SBTextField getLabel()
	{
		// Casts the form field, so getText fails with a ClassCastException if addTextField returns
		// another field type.
		return ( ( SBTextFieldFormField )getDialog().getFormField( LABEL_FIELD ) ).getComponent();
	}

	protected JPanel buildPathSelector()
	{
		JPanel panel = new SBPanel( new BorderLayout() );
		CommonJScrollPane pathScrollPane = new CommonJScrollPane( getPathPane() );
		pathScrollPane.setBorder( BorderFactory.createEmptyBorder() );
		panel.add( pathScrollPane, BorderLayout.CENTER );
		panel.setBorder( BorderFactory.createEmptyBorder( 0, 3, 3, 3 ) );
		return panel;
	}

	protected void enablePathField( boolean enable )
	{
		getPathPane().setEnabled( enable );
	}

	/**
	 * Shows the dialog with the given values; on OK the parameter is added, unless its label is
	 * blank or taken, which is reported and the dialog shown again.
	 */
	private void showParameterDialog( String label, String name, String path )
	{
		XFormDialog parameterDialog = getDialog();
		parameterDialog.setValue( LABEL_FIELD, label );
		// With a null name the combo box keeps the property chosen the last time the dialog was
		// used.
		if( name != null )
		{
			parameterDialog.setValue( PARAMETER_FIELD, name );
		}
		getPathPane().setText( path == null ? "" : path );
		// With no properties to choose from, the path cannot be edited.
		enablePathField( !properties.isEmpty() );

		// The fields are not reset inside the loop, so after a refused label the dialog opens
		// again with what the user typed; Cancel ends the loop without adding.
		while( parameterDialog.show() )
		{
			String newLabel = getLabel().getText();
			if( model.addParameter( newLabel, parameterDialog.getValue( PARAMETER_FIELD ), getPathPane().getText() ) )
			{
				updateCallToActionState();
				return;
			}
			UISupport.showErrorMessage( "Label [" + newLabel + "] is empty or already used" );
		}
	}

	@Override
	public void valueChanged( ListSelectionEvent e )
	{
		// Adjusting events come while a drag selection is still changing; only the final selection
		// updates the actions.
		if( !e.getValueIsAdjusting() )
		{
			updateActionStates();
		}
	}

	private void updateActionStates()
	{
		// Remove works on any number of selected rows, while copy needs exactly one row, because
		// it fills a single dialog.
		boolean selected = table != null && table.getSelectedRow() >= 0;
		if( removeParameterAction != null )
		{
			removeParameterAction.setEnabled( selected );
		}
		if( copyParameterAction != null )
		{
			copyParameterAction.setEnabled( table != null && table.getSelectedRowCount() == 1 );
		}
	}

	public void release()
	{
		// Expects init to have run, since table is dereferenced without a null check.
		table.getSelectionModel().removeListSelectionListener( this );
		if( dialog != null )
		{
			dialog.release();
			dialog = null;
		}
	}

	/**
	 * The path pane inside the dialog form, read and written as text.
	 */
	private class PathFormField extends AbstractSwingXFormField<JPanel>
	{
		PathFormField( JPanel component )
		{
			super( component );
		}

		@Override
		public void setValue( String value )
		{
			// The value is kept in the shared path pane, not in the wrapped panel, so the dialog
			// and showParameterDialog see the same text.
			getPathPane().setText( value );
		}

		@Override
		public String getValue()
		{
			return getPathPane().getText();
		}
	}

	public static class AddNewParameterAction extends AbstractAction
	{
		private final SecurityCheckedParametersTablePanel panel;

		public AddNewParameterAction( SecurityCheckedParametersTablePanel panel )
		{
			this.panel = panel;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/add.svg" ) );
			putValue( Action.SHORT_DESCRIPTION, "Adds a parameter to the security scan" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			// An empty label and path, with a null name so that the last chosen property stays
			// selected.
			panel.showParameterDialog( "", null, "" );
		}
	}

	public static class RemoveParameterAction extends AbstractAction
	{
		private final SecurityCheckedParametersTablePanel panel;

		public RemoveParameterAction( SecurityCheckedParametersTablePanel panel )
		{
			this.panel = panel;
			// Registers itself so that updateActionStates can enable it when rows are selected.
			panel.removeParameterAction = this;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/delete.svg" ) );
			putValue( Action.SHORT_DESCRIPTION, "Removes the selected parameters" );
			// Disabled until a selection event or the constructor's updateActionStates enables it.
			setEnabled( false );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			int[] rows = panel.table.getSelectedRows();
			if( rows.length == 0 || !UISupport.confirm( "Remove the selected parameters?", "Remove Parameters" ) )
			{
				return;
			}
			for( int i = 0; i < rows.length; i++ )
			{
				// View indexes differ from model indexes once the table is sorted or filtered; for
				// example, view rows [0, 2] may map to model rows [5, 1].
				rows[i] = panel.table.convertRowIndexToModel( rows[i] );
			}
			// Passes the model indexes in ascending order, so [5, 1] goes to removeRows as [1, 5].
			java.util.Arrays.sort( rows );
			panel.model.removeRows( rows );
			panel.updateCallToActionState();
		}
	}

	public static class CopyParameterAction extends AbstractAction
	{
		private final SecurityCheckedParametersTablePanel panel;

		public CopyParameterAction( SecurityCheckedParametersTablePanel panel )
		{
			this.panel = panel;
			panel.copyParameterAction = this;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/copy.svg" ) );
			putValue( Action.SHORT_DESCRIPTION, "Copies the selected parameter under a new label" );
			setEnabled( false );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			// With several rows selected this returns the first, but the action is enabled only
			// for a single selection.
			int row = panel.table.getSelectedRow();
			if( row < 0 )
			{
				return;
			}
			row = panel.table.convertRowIndexToModel( row );
			String label = ( String )panel.model.getValueAt( row, SecurityParametersTableModel.LABEL_COLUMN );
			String name = ( String )panel.model.getValueAt( row, SecurityParametersTableModel.NAME_COLUMN );
			String path = ( String )panel.model.getValueAt( row, SecurityParametersTableModel.PATH_COLUMN );
			// The new label starts from the old one, so a row labelled "id" opens as "Copy of id",
			// and the copy keeps the same property and path.
			panel.showParameterDialog( "Copy of " + label, name, path );
		}
	}
}
