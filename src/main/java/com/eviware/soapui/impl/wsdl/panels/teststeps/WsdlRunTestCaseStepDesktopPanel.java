/*
 * Edits a Run TestCase step through a toolbar that holds run and cancel buttons, the target test
 * case combo, the run mode combo and a return-properties button, with the step's property table
 * below. The combos write a user's choice to the step from their action listeners, and the step's
 * property events refresh them on the event thread. The shared updating flag marks changes the
 * panel makes itself, so those listeners do not write them back. A run executes on a daemon thread
 * and reports its messages in a dialog when it returns, and release unregisters the panel before
 * it frees the table model.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.testcase.StandaloneTestStepRun;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Editor of a Run TestCase step: the test case to run and the run mode in the toolbar, and the
 * properties that are passed to the test case (and, for the return properties, read back from it)
 * in a table below. The step can be run from here.
 */
public class WsdlRunTestCaseStepDesktopPanel extends ModelItemDesktopPanel<WsdlRunTestCaseTestStep> implements PropertyChangeListener
{
	private final WsdlRunTestCaseTestStep testStep;
	private DefaultComboBoxModel<TestCaseItem> testCaseModel;
	private JComboBox<TestCaseItem> testCaseCombo;
	private JComboBox<WsdlRunTestCaseTestStep.RunMode> runModeCombo;
	private PropertyHolderTable propertiesTable;
	private JButton runButton;
	private JButton cancelButton;
	/**
	 * Raised while refreshTestCases or a run mode event changes a combo's selection, because
	 * setting the selection fires the combo's action listeners.
	 */
	private boolean updating;

	public WsdlRunTestCaseStepDesktopPanel( WsdlRunTestCaseTestStep testStep )
	{
		super( testStep );
		this.testStep = testStep;
		buildUI();
		testStep.addPropertyChangeListener( this );
	}

	private void buildUI()
	{
		setLayout( new BorderLayout() );
		add( buildToolbar(), BorderLayout.NORTH );
		propertiesTable = createPropertiesTable();
		add( propertiesTable, BorderLayout.CENTER );
	}

	/**
	 * The table of the step's properties: the values passed to the target test case.
	 */
	protected PropertyHolderTable createPropertiesTable()
	{
		return new PropertyHolderTable( getModelItem() );
	}

	private JPanel buildToolbar()
	{
		JXToolBar toolbar = UISupport.createToolbar();
		runButton = UISupport.createToolbarButton( new RunAction() );
		toolbar.addFixed( runButton );
		cancelButton = UISupport.createToolbarButton( new CancelAction(), false );
		toolbar.addFixed( cancelButton );
		toolbar.addUnrelatedGap();

		testCaseModel = new DefaultComboBoxModel<TestCaseItem>();
		testCaseCombo = new JComboBox<TestCaseItem>( testCaseModel );
		testCaseCombo.getAccessibleContext().setAccessibleName( "Target TestCase" );
		testCaseCombo.setToolTipText( "The TestCase to run" );
		// The list is filled before the listener is added. refreshTestCases also raises updating,
		// so later refreshes do not write back either.
		refreshTestCases();
		testCaseCombo.addActionListener( e -> {
			// A null selection fails the instanceof check, so a combo with nothing selected never
			// clears the step's target.
			if( !updating && testCaseCombo.getSelectedItem() instanceof TestCaseItem item )
			{
				testStep.setTargetTestCase( item.testCase );
			}
		} );
		toolbar.addLabeledFixed( "Target TestCase:", testCaseCombo );
		toolbar.addUnrelatedGap();

		// Offers every RunMode constant in declaration order, with the step's current mode
		// selected.
		runModeCombo = new JComboBox<WsdlRunTestCaseTestStep.RunMode>( WsdlRunTestCaseTestStep.RunMode.values() );
		runModeCombo.getAccessibleContext().setAccessibleName( "Run Mode" );
		runModeCombo.setSelectedItem( testStep.getRunMode() );
		runModeCombo.setRenderer( new javax.swing.DefaultListCellRenderer()
		{
			@Override
			public java.awt.Component getListCellRendererComponent( JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus )
			{
				// The list shows each mode's description instead of its toString, and any non-mode
				// value such as null passes through unchanged.
				Object text = value instanceof WsdlRunTestCaseTestStep.RunMode mode ? mode.getDescription() : value;
				return super.getListCellRendererComponent( list, text, index, isSelected, cellHasFocus );
			}
		} );
		runModeCombo.addActionListener( e -> {
			if( !updating )
			{
				testStep.setRunMode( ( WsdlRunTestCaseTestStep.RunMode )runModeCombo.getSelectedItem() );
			}
		} );
		toolbar.addLabeledFixed( "Run Mode:", runModeCombo );
		toolbar.addUnrelatedGap();
		toolbar.addFixed( UISupport.createToolbarButton( new ReturnPropertiesAction() ) );

		JPanel panel = new JPanel( new BorderLayout() );
		panel.add( toolbar, BorderLayout.CENTER );
		return panel;
	}

	/**
	 * Lists every test case of the project except the step's own, and selects the target.
	 */
	private void refreshTestCases()
	{
		updating = true;
		try
		{
			testCaseModel.removeAllElements();
			WsdlTestCase target = testStep.getTargetTestCase();
			TestCaseItem selected = null;
			// Walks every suite of the project the step belongs to. For suites A with t1 and t2
			// and B with t3, a step in t1 aimed at t3 gets the items "A: t2" and "B: t3", with the
			// second selected.
			for( WsdlTestSuite testSuite : testStep.getTestCase().getTestSuite().getProject().getTestSuiteList() )
			{
				for( WsdlTestCase testCase : testSuite.getTestCaseList() )
				{
					// The step's own test case is compared by identity and skipped, so it can
					// never be offered as a target.
					if( testCase == testStep.getTestCase() )
					{
						continue;
					}
					TestCaseItem item = new TestCaseItem( testCase );
					testCaseModel.addElement( item );
					if( testCase == target )
					{
						selected = item;
					}
				}
			}
			// Stays null when the step has no target or its target is not in the list, and the
			// combo then shows no selection.
			testCaseModel.setSelectedItem( selected );
		}
		finally
		{
			updating = false;
		}
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		if( WsdlRunTestCaseTestStep.TARGET_TESTCASE_PROPERTY.equals( evt.getPropertyName() ) )
		{
			// A change of target rebuilds the whole list before it selects the new target.
			SwingUtilities.invokeLater( this::refreshTestCases );
		}
		else if( WsdlRunTestCaseTestStep.RUN_MODE_PROPERTY.equals( evt.getPropertyName() ) )
		{
			SwingUtilities.invokeLater( () -> {
				updating = true;
				try
				{
					runModeCombo.setSelectedItem( testStep.getRunMode() );
				}
				finally
				{
					updating = false;
				}
			} );
		}
	}

	@Override
	protected boolean release()
	{
		testStep.removePropertyChangeListener( this );
		// Only the table's properties model is released here; the superclass release runs last.
		propertiesTable.getPropertiesModel().release();
		return super.release();
	}

	private static class TestCaseItem
	{
		private final WsdlTestCase testCase;

		TestCaseItem( WsdlTestCase testCase )
		{
			this.testCase = testCase;
		}

		@Override
		public String toString()
		{
			// The suite name comes first, so test cases with the same name in different suites can
			// be told apart.
			return testCase.getTestSuite().getName() + ": " + testCase.getName();
		}
	}

	/**
	 * Runs the step, and so its target test case, in the background.
	 */
	private class RunAction extends AbstractAction
	{
		RunAction()
		{
			putValue( Action.SMALL_ICON, ImagePath.themed( "/run.svg" ) );
			putValue( Action.SHORT_DESCRIPTION, "Runs the target TestCase with the properties of this step" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			if( testStep.getTargetTestCase() == null )
			{
				UISupport.showErrorMessage( "Select the TestCase to run first" );
				return;
			}
			// The buttons swap before the thread starts, so a second run cannot begin while one is
			// in progress. They swap back on the event thread once the run returns.
			runButton.setEnabled( false );
			cancelButton.setEnabled( true );
			Thread thread = new Thread( () -> {
				// The step's run blocks this worker thread rather than the event thread, and its
				// messages are joined one per line: ["ok", "done"] is shown as two lines.
				TestStepResult result = StandaloneTestStepRun.run( testStep, () -> testStep.run( null, null ) );
				SwingUtilities.invokeLater( () -> {
					runButton.setEnabled( true );
					cancelButton.setEnabled( false );
					UISupport.showInfoMessage( String.join( "\n", result.getMessages() ), "Run TestCase" );
				} );
			}, "Run TestCase step [" + testStep.getName() + "]" );
			// As a daemon, the run thread does not keep the JVM alive if the application exits
			// during a run.
			thread.setDaemon( true );
			thread.start();
		}
	}

	private class CancelAction extends AbstractAction
	{
		CancelAction()
		{
			putValue( Action.SMALL_ICON, ImagePath.themed( "/stop.svg" ) );
			putValue( Action.SHORT_DESCRIPTION, "Cancels the run of the target TestCase" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			WsdlTestCaseRunner runner = testStep.getTestCaseRunner();
			// Cancelling is a no-op unless the step reports a test case runner.
			if( runner != null )
			{
				testStep.cancel();
			}
		}
	}

	/**
	 * Lets the user choose which properties get the target's values back after a run.
	 */
	private class ReturnPropertiesAction extends AbstractAction
	{
		ReturnPropertiesAction()
		{
			putValue( Action.NAME, "Return Properties..." );
			putValue( Action.SHORT_DESCRIPTION, "Selects the properties that are read back from the TestCase after its run" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			String[] names = testStep.getPropertyNames();
			if( names.length == 0 )
			{
				UISupport.showInfoMessage( "The target TestCase has no properties" );
				return;
			}
			JList<String> list = new JList<String>( names );
			list.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
			// The step's current return properties start out selected, so confirming without
			// changes keeps them.
			for( int i = 0; i < names.length; i++ )
			{
				if( testStep.isReturnProperty( names[i] ) )
				{
					list.addSelectionInterval( i, i );
				}
			}
			int answer = JOptionPane.showConfirmDialog( UISupport.getMainFrame(), new JScrollPane( list ),
					"Return Properties", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE );
			if( answer == JOptionPane.OK_OPTION )
			{
				List<String> selected = list.getSelectedValuesList();
				// Only OK applies the choice, and it replaces the whole set. An empty selection
				// passes an empty array.
				testStep.setReturnProperties( selected.toArray( new String[0] ) );
			}
		}
	}
}
