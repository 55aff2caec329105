/*
 * Edits the transfers of a Property Transfer step: a list of the step's transfers on the left, and
 * on the right a source editor and a target editor over a log. Picking a list entry calls
 * setSelectedTransfer, which fills every editing control while the updating flag is set. The
 * listeners added in bindSide then write each later user edit straight into currentTransfer. A
 * "transfers" change reported by the step rebuilds the list through reloadTransfers, and release
 * removes that listener again.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfer;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Editor of a Property Transfer step: the list of its transfers on the left, and for the
 * selected one the source and target step, property, path language and path, plus a log of the
 * transfers run from here. Subclasses add buttons to the source and target toolbars.
 */
public class PropertyTransfersDesktopPanel extends ModelItemDesktopPanel<PropertyTransfersTestStep>
{
	/**
	 * The side of a transfer that a control belongs to.
	 */
	protected enum Context
	{
		/**
		 * buildSidePanel and bindSide use these values to pick which set of controls and which
		 * toolbar hook belong to a side.
		 */
		SOURCE, TARGET
	}

	private final PropertyTransfersTestStep transferStep;
	/**
	 * Holds the step's transfers in the step's order; RemoveTransferAction depends on this,
	 * because it passes the list index on as the step's index.
	 */
	private final DefaultListModel<PropertyTransfer> transferListModel = new DefaultListModel<PropertyTransfer>();
	private JList<PropertyTransfer> transferList;
	private JComboBox<String> sourceStepCombo;
	private JComboBox<String> sourcePropertyCombo;
	private JComboBox<PathLanguage> sourceLanguageCombo;
	private JComboBox<String> targetStepCombo;
	private JComboBox<String> targetPropertyCombo;
	private JComboBox<PathLanguage> targetLanguageCombo;
	private JTextArea sourceArea;
	private JTextArea targetArea;
	private JTextArea logArea;
	/**
	 * The transfer that the control listeners write into; while it is null the controls are
	 * disabled and every listener returns at once.
	 */
	private PropertyTransfer currentTransfer;
	/**
	 * True only while setSelectedTransfer fills the controls. removeAllItems, setSelectedItem and
	 * setText fire action and document events, and without this flag those events would write the
	 * shown, or empty, values back into the transfer.
	 */
	private boolean updating;
	private final PropertyChangeListener stepListener = new PropertyChangeListener()
	{
		public void propertyChange( PropertyChangeEvent evt )
		{
			// Only changes to the step's list of transfers cause the list to be rebuilt; other
			// property changes are ignored.
			if( "transfers".equals( evt.getPropertyName() ) )
				reloadTransfers();
		}
	};

	public PropertyTransfersDesktopPanel( PropertyTransfersTestStep step )
	{
		super( step );
		this.transferStep = step;
		// Builds the controls first, so that a change reported by the step never finds the list or
		// the combos missing.
		buildDesktopPanelUI();
		step.addPropertyChangeListener( stepListener );
	}

	protected void buildDesktopPanelUI()
	{
		setLayout( new BorderLayout() );

		JPanel toolbar = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		toolbar.add( UISupport.createToolbarButton( new AddTransferAction() ) );
		toolbar.add( UISupport.createToolbarButton( new RemoveTransferAction() ) );
		toolbar.add( UISupport.createToolbarButton( new RunTransfersAction() ) );
		add( toolbar, BorderLayout.NORTH );

		transferList = new JList<PropertyTransfer>( transferListModel );
		transferList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// Adjusting events are skipped, so a drag through several entries shows only the entry it
		// ends on.
		transferList.addListSelectionListener( e -> {
			if( !e.getValueIsAdjusting() )
				setSelectedTransfer( transferList.getSelectedValue() );
		} );

		sourceStepCombo = new JComboBox<String>();
		sourcePropertyCombo = new JComboBox<String>();
		sourceLanguageCombo = new JComboBox<PathLanguage>( PathLanguage.values() );
		sourceArea = new JTextArea( 5, 40 );
		JPanel sourcePanel = buildSidePanel( "Source", sourceStepCombo, sourcePropertyCombo, sourceLanguageCombo,
				sourceArea, Context.SOURCE );

		targetStepCombo = new JComboBox<String>();
		targetPropertyCombo = new JComboBox<String>();
		targetLanguageCombo = new JComboBox<PathLanguage>( PathLanguage.values() );
		targetArea = new JTextArea( 5, 40 );
		JPanel targetPanel = buildSidePanel( "Target", targetStepCombo, targetPropertyCombo, targetLanguageCombo,
				targetArea, Context.TARGET );

		JPanel editPanel = new JPanel( new GridLayout( 2, 1 ) );
		editPanel.add( sourcePanel );
		editPanel.add( targetPanel );

		logArea = new JTextArea( 4, 40 );
		logArea.setEditable( false );
		JSplitPane editAndLog = new JSplitPane( JSplitPane.VERTICAL_SPLIT, editPanel, new JScrollPane( logArea ) );
		editAndLog.setResizeWeight( 0.8 );

		JSplitPane split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( transferList ), editAndLog );
		split.setDividerLocation( 200 );
		add( split, BorderLayout.CENTER );

		// Binding comes after both sides are built, because bindSide reads the combo and area
		// fields that were assigned above.
		bindSide( Context.SOURCE );
		bindSide( Context.TARGET );

		// currentTransfer is still null here, so reloadTransfers only fills the list. Selecting
		// the first entry then shows it through the selection listener, and an empty list gets an
		// explicit null so that the controls start out disabled.
		reloadTransfers();
		if( !transferListModel.isEmpty() )
			transferList.setSelectedIndex( 0 );
		else
			setSelectedTransfer( null );
	}

	private JPanel buildSidePanel( String title, JComboBox<String> stepCombo, JComboBox<String> propertyCombo,
			JComboBox<PathLanguage> languageCombo, JTextArea pathArea, Context context )
	{
		JPanel panel = new JPanel( new BorderLayout() );
		panel.setBorder( BorderFactory.createTitledBorder( title ) );

		JPanel selectors = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		selectors.add( new JLabel( "Step:" ) );
		selectors.add( stepCombo );
		selectors.add( new JLabel( "Property:" ) );
		selectors.add( propertyCombo );
		selectors.add( new JLabel( "Path language:" ) );
		selectors.add( languageCombo );
		// The hooks run during construction, so an overriding subclass method runs before that
		// subclass's own field initializers have run.
		if( context == Context.SOURCE )
			customizeSourceToolbar( selectors );
		else
			customizeTargetToolbar( selectors );

		panel.add( selectors, BorderLayout.NORTH );
		panel.add( new JScrollPane( pathArea ), BorderLayout.CENTER );
		return panel;
	}

	/**
	 * Wires the controls of one side to the current transfer.
	 */
	private void bindSide( Context context )
	{
		boolean source = context == Context.SOURCE;
		JComboBox<String> stepCombo = source ? sourceStepCombo : targetStepCombo;
		JComboBox<String> propertyCombo = source ? sourcePropertyCombo : targetPropertyCombo;
		JComboBox<PathLanguage> languageCombo = source ? sourceLanguageCombo : targetLanguageCombo;
		JTextArea pathArea = source ? sourceArea : targetArea;

		// Changing the step refills the property combo with nothing requested. The combo model
		// selects the first name that is added, and that name, or null when the combo stays empty,
		// is then stored as the property. For example, picking a step whose properties are a and b
		// leaves a as the property.
		stepCombo.addActionListener( e -> {
			if( updating || currentTransfer == null )
				return;
			String stepName = ( String )stepCombo.getSelectedItem();
			if( source )
				currentTransfer.setSourceStepName( stepName );
			else
				currentTransfer.setTargetStepName( stepName );
			fillPropertyCombo( propertyCombo, stepName, null );
			String propertyName = ( String )propertyCombo.getSelectedItem();
			if( source )
				currentTransfer.setSourcePropertyName( propertyName );
			else
				currentTransfer.setTargetPropertyName( propertyName );
		} );

		// The property combo's events also fire while the step listener above refills it, but the
		// step listener sets the property again once the refill is done.
		propertyCombo.addActionListener( e -> {
			if( updating || currentTransfer == null )
				return;
			String propertyName = ( String )propertyCombo.getSelectedItem();
			if( source )
				currentTransfer.setSourcePropertyName( propertyName );
			else
				currentTransfer.setTargetPropertyName( propertyName );
		} );

		// The language is stored before the hook runs, so a subclass that reads the transfer in
		// the hook sees the new language.
		languageCombo.addActionListener( e -> {
			if( updating || currentTransfer == null )
				return;
			PathLanguage language = ( PathLanguage )languageCombo.getSelectedItem();
			if( source )
				currentTransfer.setSourcePathLanguage( language );
			else
				currentTransfer.setTargetPathLanguage( language );
			pathLanguageSelectedHandler( context );
		} );

		// This setter does not check currentTransfer itself; PathDocumentListener checks updating
		// and currentTransfer before it calls the setter.
		pathArea.getDocument().addDocumentListener( new PathDocumentListener( path -> {
			if( source )
				currentTransfer.setSourcePath( path );
			else
				currentTransfer.setTargetPath( path );
		}, pathArea ) );
	}

	/**
	 * Called when a path language was picked on one side; subclasses refresh what depends on it.
	 */
	protected void pathLanguageSelectedHandler( Context context )
	{
		( context == Context.SOURCE ? sourceArea : targetArea ).requestFocusInWindow();
	}

	/**
	 * Adds controls to the source side, next to the step and property selectors.
	 */
	protected void customizeSourceToolbar( JPanel sourcePanel )
	{
		sourcePanel.add( new JLabel( "Path:" ) );
	}

	/**
	 * Adds controls to the target side, next to the step and property selectors.
	 */
	protected void customizeTargetToolbar( JPanel targetPanel )
	{
		targetPanel.add( new JLabel( "Path:" ) );
	}

	private void reloadTransfers()
	{
		// Clearing the model can drop the list selection and, through the selection listener,
		// reset currentTransfer, so the selection is captured first.
		PropertyTransfer selected = currentTransfer;
		transferListModel.clear();
		for( PropertyTransfer transfer : transferStep.getTransferList() )
			transferListModel.addElement( transfer );
		// A transfer that is still present is selected again, which refreshes the controls. A
		// transfer that was removed empties them, and when nothing was selected the selection is
		// left alone.
		if( selected != null && transferListModel.contains( selected ) )
			transferList.setSelectedValue( selected, true );
		else if( selected != null )
			setSelectedTransfer( null );
	}

	/**
	 * Shows the transfer in the editing controls, or clears and disables them for null.
	 */
	protected void setSelectedTransfer( PropertyTransfer propertyTransfer )
	{
		// Assigned before the controls are filled; the updating flag keeps their listeners from
		// writing during the fill.
		currentTransfer = propertyTransfer;
		updating = true;
		try
		{
			boolean enabled = propertyTransfer != null;
			for( javax.swing.JComponent component : new javax.swing.JComponent[] { sourceStepCombo,
					sourcePropertyCombo, sourceLanguageCombo, sourceArea, targetStepCombo, targetPropertyCombo,
					targetLanguageCombo, targetArea } )
				component.setEnabled( enabled );

			fillStepCombo( sourceStepCombo, enabled ? propertyTransfer.getSourceStepName() : null );
			fillStepCombo( targetStepCombo, enabled ? propertyTransfer.getTargetStepName() : null );
			fillPropertyCombo( sourcePropertyCombo, enabled ? propertyTransfer.getSourceStepName() : null,
					enabled ? propertyTransfer.getSourcePropertyName() : null );
			fillPropertyCombo( targetPropertyCombo, enabled ? propertyTransfer.getTargetStepName() : null,
					enabled ? propertyTransfer.getTargetPropertyName() : null );
			// With no transfer both sides show XPATH as a neutral default.
			sourceLanguageCombo.setSelectedItem( enabled ? propertyTransfer.getSourcePathLanguage() : PathLanguage.XPATH );
			targetLanguageCombo.setSelectedItem( enabled ? propertyTransfer.getTargetPathLanguage() : PathLanguage.XPATH );
			// A null path is shown as empty text so that setText always gets a string.
			sourceArea.setText( enabled && propertyTransfer.getSourcePath() != null ? propertyTransfer.getSourcePath() : "" );
			targetArea.setText( enabled && propertyTransfer.getTargetPath() != null ? propertyTransfer.getTargetPath() : "" );
		}
		finally
		{
			// Reset in finally so that an exception thrown by a getter cannot leave every listener
			// switched off.
			updating = false;
		}
	}

	private void fillStepCombo( JComboBox<String> combo, String selected )
	{
		combo.removeAllItems();
		// A null first entry lets "no step" be shown. The three property expansion references
		// follow, and then every step of the test case except this transfer step itself.
		combo.addItem( null );
		combo.addItem( PropertyExpansion.PROJECT_REFERENCE );
		combo.addItem( PropertyExpansion.TESTSUITE_REFERENCE );
		combo.addItem( PropertyExpansion.TESTCASE_REFERENCE );
		for( TestStep step : transferStep.getTestCase().getTestStepList() )
			if( step != transferStep )
				combo.addItem( step.getName() );
		combo.setSelectedItem( selected );
	}

	private void fillPropertyCombo( JComboBox<String> combo, String stepName, String selected )
	{
		combo.removeAllItems();
		// With no holder for the name, the combo stays empty and nothing is selected.
		TestPropertyHolder holder = PropertyTransfer.findPropertyHolder( transferStep.getTestCase(), stepName );
		if( holder == null )
			return;
		for( String name : holder.getPropertyNames() )
			combo.addItem( name );
		// When no name is requested, the model's default choice of the first added item stands.
		if( selected != null )
			combo.setSelectedItem( selected );
	}

	public PropertyTransfer getCurrentTransfer()
	{
		return currentTransfer;
	}

	/**
	 * Selects the transfer in the list, which shows it for editing.
	 */
	public void selectTransfer( PropertyTransfer transfer )
	{
		// The selection listener does the actual showing, and the list scrolls to the entry.
		transferList.setSelectedValue( transfer, true );
	}

	public JTextArea getSourceArea()
	{
		return sourceArea;
	}

	public JTextArea getTargetArea()
	{
		return targetArea;
	}

	@Override
	protected boolean release()
	{
		// Detaching the listener means the step stops calling into this panel once it is released.
		transferStep.removePropertyChangeListener( stepListener );
		return super.release();
	}

	/**
	 * Each of the three document events hands the whole text of the area to the setter, not just
	 * the changed part.
	 */
	private class PathDocumentListener implements DocumentListener
	{
		private final Consumer<String> setter;
		private final JTextArea area;

		PathDocumentListener( Consumer<String> setter, JTextArea area )
		{
			this.setter = setter;
			this.area = area;
		}

		private void changed()
		{
			if( !updating && currentTransfer != null )
				setter.accept( area.getText() );
		}

		public void insertUpdate( DocumentEvent e )
		{
			changed();
		}

		public void removeUpdate( DocumentEvent e )
		{
			changed();
		}

		public void changedUpdate( DocumentEvent e )
		{
			changed();
		}
	}

	private class AddTransferAction extends AbstractAction
	{
		AddTransferAction()
		{
			super( "Add" );
			putValue( SHORT_DESCRIPTION, "Adds a new property transfer" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// The suggested name counts on from the current number of transfers: with two
			// transfers it offers "Transfer 3". The name is trimmed, and a cancelled or blank
			// answer adds nothing.
			String name = UISupport.prompt( "Specify name for the new transfer", "Add Transfer",
					"Transfer " + ( transferStep.getTransferCount() + 1 ) );
			if( name == null || name.trim().isEmpty() )
				return;
			// Names are compared after trimming, so " A " clashes with an existing "A".
			if( transferStep.getTransferByName( name.trim() ) != null )
			{
				UISupport.showErrorMessage( "A transfer named [" + name.trim() + "] already exists" );
				return;
			}
			// The new transfer returned by the step is selected, so it opens at once for editing.
			selectTransfer( transferStep.addTransfer( name.trim() ) );
		}
	}

	private class RemoveTransferAction extends AbstractAction
	{
		RemoveTransferAction()
		{
			super( "Remove" );
			putValue( SHORT_DESCRIPTION, "Removes the selected property transfer" );
		}

		public void actionPerformed( ActionEvent e )
		{
			int index = transferList.getSelectedIndex();
			if( index < 0 )
				return;
			if( UISupport.confirm( "Remove transfer [" + transferListModel.get( index ).getName() + "]?", "Remove Transfer" ) )
				transferStep.removeTransferAt( index );
		}
	}

	private class RunTransfersAction extends AbstractAction
	{
		RunTransfersAction()
		{
			super( "Run" );
			putValue( SHORT_DESCRIPTION, "Runs the enabled property transfers" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// All the transfers in this run share one run context that is created for the step.
			WsdlTestRunContext context = new WsdlTestRunContext( transferStep );
			for( PropertyTransfer transfer : transferStep.getTransferList() )
			{
				// Disabled transfers are skipped. A failure is logged and the loop moves on, so
				// one failing transfer does not stop the ones after it.
				if( transfer.isDisabled() )
					continue;
				try
				{
					String value = transfer.transferProperties( context );
					logArea.append( "[" + transfer.getName() + "] transferred [" + value + "]\n" );
				}
				catch( Exception ex )
				{
					logArea.append( "[" + transfer.getName() + "] failed: " + ex.getMessage() + "\n" );
				}
			}
		}
	}
}
