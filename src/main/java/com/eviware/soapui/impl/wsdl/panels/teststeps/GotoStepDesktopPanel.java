/*
 * Edits the ordered conditions of a goto step and keeps a Swing list that mirrors them. The
 * toolbar actions call into the step rather than the list model. The list is rebuilt only when the
 * step reports a conditions property change, and propertyChange then reloads it on the event
 * thread and reselects a condition. Selecting an entry makes it currentCondition, loads its XPath
 * and target into the right-hand editors under the updating flag, and enables the edit buttons to
 * fit its position. A test run listener disables the registered components while the test case
 * runs and restores them afterwards.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlGotoTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGotoTestStep.GotoCondition;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Editor of a conditional goto step: the list of its conditions on the left; on the right the
 * target step and the XPath of the selected condition. The conditions can be added, removed,
 * renamed, moved and tried on the response of the previous request step. The editing components
 * are disabled while no condition is selected and while the test case runs.
 */
public class GotoStepDesktopPanel extends ModelItemDesktopPanel<WsdlGotoTestStep> implements PropertyChangeListener
{
	private final WsdlGotoTestStep gotoStep;
	/**
	 * Records each added component's enabled state, so a run can disable them and afterwards give
	 * back exactly the states they had.
	 */
	private final GroovyScriptStepDesktopPanel.RunComponentEnabler componentEnabler = new GroovyScriptStepDesktopPanel.RunComponentEnabler();
	/**
	 * Kept in a field so release can unregister the same instance from the test case.
	 */
	private final TestRunListenerAdapter testRunListener = new InternalTestRunListener();

	private DefaultListModel<GotoCondition> conditionListModel;
	private JList<GotoCondition> conditionList;
	private JUndoableTextArea expressionArea;
	private JComboBox<String> targetStepCombo;
	private DefaultComboBoxModel<String> targetStepModel;
	private JButton removeButton;
	private JButton renameButton;
	private JButton moveUpButton;
	private JButton moveDownButton;
	private JButton testConditionButton;
	/**
	 * The condition whose XPath and target are shown; null when the list has no selection.
	 */
	private GotoCondition currentCondition;
	/**
	 * Set while the panel itself fills the XPath area and target combo, so their listeners do not
	 * write those programmatic values back into the condition.
	 */
	private boolean updating;

	public GotoStepDesktopPanel( WsdlGotoTestStep gotoStep )
	{
		super( gotoStep );
		this.gotoStep = gotoStep;
		// buildUI must run first, because the selection below and enableEditComponents use the
		// list model and components it creates.
		buildUI();
		gotoStep.addPropertyChangeListener( this );
		gotoStep.getTestCase().addTestRunListener( testRunListener );
		if( conditionListModel.getSize() > 0 )
		{
			// Selecting index 0 fires the list selection listener, which loads that condition
			// through setCurrentCondition.
			conditionList.setSelectedIndex( 0 );
		}
		else
		{
			// With no conditions nothing gets selected and the listener never runs, so the edit
			// components have to be disabled here.
			enableEditComponents( false );
		}
	}

	private void buildUI()
	{
		setLayout( new BorderLayout() );
		add( buildConditionsToolbar(), BorderLayout.NORTH );

		// A snapshot of the step's conditions in the step's order; later changes reach it only
		// through reloadConditions.
		conditionListModel = new DefaultListModel<GotoCondition>();
		for( GotoCondition condition : gotoStep.getConditionList() )
		{
			conditionListModel.addElement( condition );
		}
		conditionList = new JList<GotoCondition>( conditionListModel );
		conditionList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		conditionList.setCellRenderer( new javax.swing.DefaultListCellRenderer()
		{
			@Override
			public java.awt.Component getListCellRendererComponent( JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus )
			{
				// Shows the condition's name instead of its toString; any other value is rendered
				// as given.
				Object text = value instanceof GotoCondition condition ? condition.getName() : value;
				return super.getListCellRendererComponent( list, text, index, isSelected, cellHasFocus );
			}
		} );
		conditionList.addListSelectionListener( e -> {
			// Skips the intermediate events of a drag, so the editors are reloaded once per final
			// selection.
			if( !e.getValueIsAdjusting() )
			{
				setCurrentCondition( conditionList.getSelectedValue() );
			}
		} );

		JPanel conditionPanel = new JPanel( new BorderLayout() );
		conditionPanel.add( buildTargetToolbar(), BorderLayout.NORTH );
		expressionArea = new JUndoableTextArea();
		expressionArea.getDocument().addDocumentListener( new ExpressionDocumentListener() );
		JScrollPane expressionScrollPane = new JScrollPane( expressionArea );
		expressionScrollPane.setBorder( BorderFactory.createTitledBorder( "XPath Condition" ) );
		conditionPanel.add( expressionScrollPane, BorderLayout.CENTER );

		JScrollPane listScrollPane = new JScrollPane( conditionList );
		listScrollPane.setBorder( BorderFactory.createTitledBorder( "Conditions" ) );
		JSplitPane splitPane = UISupport.createHorizontalSplit( listScrollPane, conditionPanel );
		splitPane.setDividerLocation( 200 );
		add( splitPane, BorderLayout.CENTER );

		// The combo already exists here, because buildTargetToolbar ran earlier in this method.
		componentEnabler.add( conditionList );
		componentEnabler.add( expressionArea );
		componentEnabler.add( targetStepCombo );
	}

	private JXToolBar buildConditionsToolbar()
	{
		JXToolBar toolbar = UISupport.createSmallToolbar();
		JButton addButton = UISupport.createToolbarButton( new AddConditionAction() );
		toolbar.addFixed( addButton );
		// The remove, rename and move buttons are kept in fields so that enableEditComponents can
		// switch them with the selection.
		removeButton = toolbar.addFixed( UISupport.createToolbarButton( new RemoveConditionAction() ) );
		renameButton = toolbar.addFixed( UISupport.createToolbarButton( new RenameConditionAction() ) );
		moveUpButton = toolbar.addFixed( UISupport.createToolbarButton( new MoveConditionAction( -1 ) ) );
		moveDownButton = toolbar.addFixed( UISupport.createToolbarButton( new MoveConditionAction( 1 ) ) );
		componentEnabler.add( addButton );
		componentEnabler.add( removeButton );
		componentEnabler.add( renameButton );
		componentEnabler.add( moveUpButton );
		componentEnabler.add( moveDownButton );
		return toolbar;
	}

	/**
	 * The toolbar above the condition's XPath: the target step and the button that tries the
	 * condition.
	 */
	protected JXToolBar buildTargetToolbar()
	{
		JXToolBar toolbar = UISupport.createSmallToolbar();
		targetStepModel = new DefaultComboBoxModel<String>();
		targetStepCombo = new JComboBox<String>( targetStepModel );
		// The prototype sets the combo's width from a sample string rather than from the longest
		// step name.
		targetStepCombo.setPrototypeDisplayValue( "XXXXXXXXXXXXXXXXXXXXXXXXX" );
		targetStepCombo.getAccessibleContext().setAccessibleName( "Target Step" );
		targetStepCombo.setToolTipText( "The step to go to when the condition holds" );
		targetStepCombo.addActionListener( e -> {
			// Ignores the selection changes that setCurrentCondition makes while it refills the
			// model; these would otherwise overwrite the condition's target.
			if( !updating && currentCondition != null )
			{
				currentCondition.setTargetStep( ( String )targetStepCombo.getSelectedItem() );
			}
		} );
		toolbar.addLabeledFixed( "Target Step:", targetStepCombo );
		toolbar.addRelatedGap();
		testConditionButton = UISupport.createToolbarButton( new TestConditionAction() );
		toolbar.addFixed( testConditionButton );
		return toolbar;
	}

	/**
	 * The components that are disabled while the test case runs; subclasses add theirs.
	 */
	protected GroovyScriptStepDesktopPanel.RunComponentEnabler getComponentEnabler()
	{
		return componentEnabler;
	}

	/**
	 * The condition being edited, or null when none is selected.
	 */
	public GotoCondition getCurrentCondition()
	{
		return currentCondition;
	}

	public JUndoableTextArea getExpressionArea()
	{
		return expressionArea;
	}

	/**
	 * Enables the components that edit the selected condition.
	 */
	protected void enableEditComponents( boolean enabled )
	{
		expressionArea.setEnabled( enabled );
		targetStepCombo.setEnabled( enabled );
		testConditionButton.setEnabled( enabled );
		removeButton.setEnabled( enabled );
		renameButton.setEnabled( enabled );
		// The move buttons depend on position. With three conditions, index 0 allows only down,
		// index 2 only up and index 1 both; index -1 leaves both off.
		int index = conditionList.getSelectedIndex();
		moveUpButton.setEnabled( enabled && index > 0 );
		moveDownButton.setEnabled( enabled && index >= 0 && index < conditionListModel.getSize() - 1 );
	}

	private void setCurrentCondition( GotoCondition condition )
	{
		currentCondition = condition;
		// While updating is set, the document and combo listeners skip their writes, so loading a
		// condition cannot change it. The finally block clears the flag even if loading throws.
		updating = true;
		try
		{
			// The target choices are rebuilt on every selection, so they list the test case's
			// steps as they are now.
			refreshTargetSteps();
			// A null condition or a null expression clears the area.
			expressionArea.setText( condition == null || condition.getExpression() == null ? "" : condition.getExpression() );
			targetStepModel.setSelectedItem( condition == null ? null : condition.getTargetStep() );
		}
		finally
		{
			updating = false;
		}
		// Runs after the flag is cleared; the move buttons read the list's selected index.
		enableEditComponents( condition != null );
	}

	/**
	 * Lists every other step of the test case as a possible target.
	 */
	private void refreshTargetSteps()
	{
		targetStepModel.removeAllElements();
		for( TestStep testStep : gotoStep.getTestCase().getTestStepList() )
		{
			// Compares by identity so the goto step is never offered as its own target. Targets
			// are stored by name.
			if( testStep != gotoStep )
			{
				targetStepModel.addElement( testStep.getName() );
			}
		}
	}

	private void reloadConditions( GotoCondition selected )
	{
		// Rebuilds the whole model from the step, because move and remove change the step's order
		// and count without touching this model.
		conditionListModel.clear();
		for( GotoCondition condition : gotoStep.getConditionList() )
		{
			conditionListModel.addElement( condition );
		}
		// Keeps the given condition selected if it is still in the step (contains compares with
		// equals). Otherwise it falls back to the first condition, or to none when the list is
		// empty.
		if( selected != null && conditionListModel.contains( selected ) )
		{
			conditionList.setSelectedValue( selected, true );
		}
		else if( conditionListModel.getSize() > 0 )
		{
			conditionList.setSelectedIndex( 0 );
		}
		else
		{
			// An empty list brings no new selection, so the editors are cleared and disabled
			// directly.
			setCurrentCondition( null );
		}
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		if( WsdlGotoTestStep.CONDITIONS_PROPERTY.equals( evt.getPropertyName() ) )
		{
			// A condition sent as the new value is selected after the reload; otherwise the
			// current one is. The choice is captured now because currentCondition may change
			// before the deferred reload runs.
			GotoCondition selected = evt.getNewValue() instanceof GotoCondition condition ? condition : currentCondition;
			// The list model is changed only on the event thread, whichever thread the step fires
			// from.
			SwingUtilities.invokeLater( () -> reloadConditions( selected ) );
		}
	}

	@Override
	protected boolean release()
	{
		// Unregisters both listeners so the closed panel no longer reacts to the step or the test
		// case.
		gotoStep.removePropertyChangeListener( this );
		gotoStep.getTestCase().removeTestRunListener( testRunListener );
		return super.release();
	}

	private class ExpressionDocumentListener implements DocumentListener
	{
		@Override
		public void insertUpdate( DocumentEvent e )
		{
			update();
		}

		@Override
		public void removeUpdate( DocumentEvent e )
		{
			update();
		}

		@Override
		public void changedUpdate( DocumentEvent e )
		{
			update();
		}

		private void update()
		{
			// Skips text set by setCurrentCondition and edits made while nothing is selected.
			if( !updating && currentCondition != null )
			{
				// Each change stores the whole text of the area.
				currentCondition.setExpression( expressionArea.getText() );
			}
		}
	}

	private class AddConditionAction extends AbstractAction
	{
		AddConditionAction()
		{
			putValue( SMALL_ICON, ImagePath.themed( "/add.svg" ) );
			putValue( SHORT_DESCRIPTION, "Adds a new condition" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			// The suggested name counts the existing conditions: with two, it proposes "Condition
			// 3". A renamed condition may already use that name, and the duplicate check below
			// catches it.
			String name = UISupport.prompt( "Specify name for the condition", "Add Condition", "Condition "
					+ ( gotoStep.getConditionCount() + 1 ) );
			// Cancel returns null; a blank name is dropped without a message.
			if( name == null || name.isBlank() )
			{
				return;
			}
			if( gotoStep.getConditionByName( name ) != null )
			{
				UISupport.showErrorMessage( "A condition named [" + name + "] already exists" );
				return;
			}
			// The list model is not changed here; it is rebuilt only when the step reports a
			// conditions change.
			gotoStep.addCondition( name );
		}
	}

	private class RemoveConditionAction extends AbstractAction
	{
		RemoveConditionAction()
		{
			putValue( SMALL_ICON, ImagePath.themed( "/delete.svg" ) );
			putValue( SHORT_DESCRIPTION, "Removes the selected condition" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			int index = conditionList.getSelectedIndex();
			// Short-circuiting keeps currentCondition from being read when nothing is selected.
			// The list index serves as the step index because the list is built in the step's
			// order.
			if( index == -1 || !UISupport.confirm( "Remove condition [" + currentCondition.getName() + "]?",
					"Remove Condition" ) )
			{
				return;
			}
			gotoStep.removeConditionAt( index );
		}
	}

	private class RenameConditionAction extends AbstractAction
	{
		RenameConditionAction()
		{
			putValue( SMALL_ICON, ImagePath.themed( "/rename.svg" ) );
			putValue( SHORT_DESCRIPTION, "Renames the selected condition" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			GotoCondition condition = currentCondition;
			if( condition == null )
			{
				return;
			}
			String name = UISupport.prompt( "Specify new name for the condition", "Rename Condition", condition.getName() );
			// Keeping the same name counts as a cancel, so the condition is not rejected as a
			// duplicate of itself.
			if( name == null || name.isBlank() || name.equals( condition.getName() ) )
			{
				return;
			}
			if( gotoStep.getConditionByName( name ) != null )
			{
				UISupport.showErrorMessage( "A condition named [" + name + "] already exists" );
				return;
			}
			// The name changes on the condition object in place. No list model event fires, so
			// repaint is what makes the renderer show the new name.
			condition.setName( name );
			conditionList.repaint();
		}
	}

	private class MoveConditionAction extends AbstractAction
	{
		private final int offset;

		MoveConditionAction( int offset )
		{
			this.offset = offset;
			// A negative offset means up. The toolbar builds only the -1 and 1 actions.
			putValue( SMALL_ICON, ImagePath.themed( offset < 0 ? "/move_up.svg" : "/move_down.svg" ) );
			putValue( SHORT_DESCRIPTION, offset < 0 ? "Moves the selected condition up" : "Moves the selected condition down" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			int index = conditionList.getSelectedIndex();
			if( index != -1 )
			{
				// The step performs the move. The toolbar buttons are disabled at the ends of the
				// list, so from them the offset stays in range.
				gotoStep.moveCondition( index, offset );
			}
		}
	}

	/**
	 * Evaluates the selected condition on the response of the previous request step and tells
	 * whether it holds.
	 */
	private class TestConditionAction extends AbstractAction
	{
		TestConditionAction()
		{
			putValue( SMALL_ICON, ImagePath.themed( "/run.svg" ) );
			putValue( SHORT_DESCRIPTION, "Tests the selected condition on the response of the previous request step" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			GotoCondition condition = currentCondition;
			if( condition == null )
			{
				return;
			}
			Response response = gotoStep.getPreviousResponse();
			// Without a response there is nothing to evaluate against, so an error is shown
			// instead.
			if( response == null )
			{
				UISupport.showErrorMessage( "Missing response in previous request step" );
				return;
			}
			try
			{
				// Any exception from evaluation is caught and shown rather than escaping the
				// action.
				boolean holds = condition.evaluate( response.getContentAsXml() );
				// For example, a condition that holds with target Login reports "true" and that
				// the run would go to Login; one that fails reports only "false".
				UISupport.showInfoMessage( "Condition [" + condition.getName() + "] is " + holds
						+ ( holds ? ", the run would go to [" + condition.getTargetStep() + "]" : "" ) );
			}
			catch( Exception ex )
			{
				UISupport.showErrorMessage( "The condition could not be evaluated: " + ex.getMessage() );
			}
		}
	}

	private class InternalTestRunListener extends TestRunListenerAdapter
	{
		@Override
		public void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
		{
			// Listener calls may come from the runner's thread, so the Swing changes are queued
			// onto the event thread.
			SwingUtilities.invokeLater( componentEnabler::disable );
		}

		@Override
		public void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
		{
			// restore gives back the states that disable recorded, so buttons that were off before
			// the run stay off.
			SwingUtilities.invokeLater( componentEnabler::restore );
		}
	}
}
