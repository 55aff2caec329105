/*
 * Shows an assertable's assertions and offers toolbar actions that change them. The constructor
 * builds the actions, the list and two cards, and registers a selection listener and an assertions
 * listener. It then sets the card and the enabled states once. After that, each selection change
 * re-enables the actions, and each add, remove, move or insert event from the assertable queues a
 * card switch and a re-enable on the Swing event thread. Actions work on the list's current
 * selection, and most report their analytics action only after a change goes through. release
 * unregisters the listener from the assertable.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.panels.assertions.AddAssertionPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.assertions.AssertionList;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.AssertionGroup;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.welvitro.ready.ui.components.designkit.utils.ToolbarUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The assertions of an assertable: a toolbar to add, configure, move, group and remove them over
 * the list of them, or a note when there are none. The analytics actions given are reported when
 * an assertion is added, configured, removed or all are removed.
 */
public class AssertionsPanel extends JPanel implements AssertionFilterStateProvider
{
	/**
	 * Names of the two cards in cardPanel; showCorrectCard picks one of them by the assertion
	 * count.
	 */
	private static final String LIST_CARD = "list";
	private static final String EMPTY_CARD = "empty";

	private final Assertable assertable;
	/**
	 * Passed on to the AssertionList; unlike filtered, it is fixed for the panel's lifetime.
	 */
	private final boolean filterable;
	/**
	 * May be null; the add action checks for null before tracking.
	 */
	private final ReadyApiActions applyAction;
	private final ReadyApiActions configureAction;
	private final ReadyApiActions removeAction;
	private final ReadyApiActions removeAllAction;
	/**
	 * One instance per panel, so release removes exactly the listener the constructor added.
	 */
	private final AssertionsListener assertionsListener = new InternalAssertionsListener();

	/**
	 * Protected so that subclasses overriding initListAndModel or addToolbarButtons can use or
	 * replace these.
	 */
	protected AssertionList assertionList;
	protected AddAssertionAction addAssertionAction;
	protected ConfigureAssertionAction configureAssertionAction;
	protected RemoveAssertionAction removeAssertionAction;
	protected RemoveAllAssertionsAction removeAllAssertionsAction;
	protected MoveAssertionAction moveAssertionUpAction;
	protected MoveAssertionAction moveAssertionDownAction;
	protected AddAssertionGroupAction addAssertionGroupAction;
	protected RemoveAssertionGroupAction removeAssertionGroupAction;

	private final CardLayout cards = new CardLayout();
	private final JPanel cardPanel = new JPanel( cards );
	/**
	 * Only changed through setFiltered, which fires a "filtered" property change for listeners.
	 */
	private boolean filtered;

	public AssertionsPanel( Assertable assertable, boolean filterable, ReadyApiActions applyAction,
			ReadyApiActions configureAction, ReadyApiActions removeAction, ReadyApiActions removeAllAction )
	{
		super( new BorderLayout() );
		this.assertable = assertable;
		this.filterable = filterable;
		this.applyAction = applyAction;
		this.configureAction = configureAction;
		this.removeAction = removeAction;
		this.removeAllAction = removeAllAction;

		// The actions are created before initListAndModel and addToolbarButtons, which may use
		// them, and before updateActions sets their enabled states.
		addAssertionAction = new AddAssertionAction();
		configureAssertionAction = new ConfigureAssertionAction();
		removeAssertionAction = new RemoveAssertionAction();
		removeAllAssertionsAction = new RemoveAllAssertionsAction();
		moveAssertionUpAction = new MoveAssertionAction( "Move Up", "/up_arrow.svg", -1 );
		moveAssertionDownAction = new MoveAssertionAction( "Move Down", "/down_arrow.svg", 1 );
		addAssertionGroupAction = new AddAssertionGroupAction();
		removeAssertionGroupAction = new RemoveAssertionGroupAction();

		// Overridable and called during construction, so a subclass override runs before that
		// subclass's own field initializers.
		initListAndModel();
		// Every selection change re-evaluates which buttons are enabled.
		assertionList.addAssertionListSelectionListener( this::updateActions );
		// Removed again in release.
		assertable.addAssertionsListener( assertionsListener );

		JXToolBar toolbar = new JXToolBar();
		addToolbarButtons( toolbar );
		add( toolbar, BorderLayout.NORTH );

		// The list scrolls inside its own card; the label card replaces it when the count is zero.
		cardPanel.add( new JScrollPane( assertionList ), LIST_CARD );
		JLabel emptyLabel = new JLabel( "No Assertions. Add one with the button above.", SwingConstants.CENTER );
		cardPanel.add( emptyLabel, EMPTY_CARD );
		add( cardPanel, BorderLayout.CENTER );

		// Sets the starting card and enabled states, since the listeners only react to later
		// changes.
		showCorrectCard();
		updateActions();
	}

	/**
	 * Builds the list of the assertable's assertions.
	 */
	protected void initListAndModel()
	{
		// this::selectError is the callback for a clicked error; configureAction is handed to the
		// list as well.
		assertionList = new AssertionList( assertable, configureAction, this::selectError, filterable, null, null );
	}

	/**
	 * Buttons appear left to right in the order added; subclasses override this to change the set.
	 */
	protected void addToolbarButtons( JXToolBar toolbar )
	{
		toolbar.addWithRelatedGap( ToolbarUtils.createSmallToolbarButton( addAssertionAction ) );
		toolbar.addWithRelatedGap( ToolbarUtils.createSmallToolbarButton( configureAssertionAction ) );
		toolbar.addWithRelatedGap( ToolbarUtils.createSmallToolbarButton( moveAssertionUpAction ) );
		toolbar.addWithRelatedGap( ToolbarUtils.createSmallToolbarButton( moveAssertionDownAction ) );
		toolbar.addWithRelatedGap( ToolbarUtils.createSmallToolbarButton( removeAssertionAction ) );
		toolbar.addWithRelatedGap( ToolbarUtils.createSmallToolbarButton( removeAllAssertionsAction ) );
	}

	/**
	 * Called when an error of an assertion is clicked; shows the error, with its line when it has
	 * one. Panels that show the message checked override this to point at the error there.
	 */
	protected void selectError( AssertionError error )
	{
		String message = error.getMessage();
		if( error.getLineNumber() >= 0 )
			message = "Line " + error.getLineNumber() + ": " + message;
		UISupport.showInfoMessage( message, "Assertion Error" );
	}

	/**
	 * Shows the list when there are assertions, else the note that there are none.
	 */
	protected void showCorrectCard()
	{
		// revalidate and repaint make the newly shown card lay out and draw.
		cards.show( cardPanel, assertable.getAssertionCount() > 0 ? LIST_CARD : EMPTY_CARD );
		revalidate();
		repaint();
	}

	public Assertable getAssertable()
	{
		return assertable;
	}

	public ReadyApiActions getConfigureAction()
	{
		return configureAction;
	}

	public boolean isFilterable()
	{
		return filterable;
	}

	public boolean isFiltered()
	{
		return filtered;
	}

	public void setFiltered( boolean filtered )
	{
		// firePropertyChange sends nothing when the old and new values are equal, so setting the
		// same value again notifies no one.
		boolean old = this.filtered;
		this.filtered = filtered;
		firePropertyChange( "filtered", old, filtered );
	}

	private List<TestAssertion> getSelectedAssertions()
	{
		List<TestAssertion> selected = assertionList.getSelectedAssertions();
		// A null from the list becomes an empty list, so callers can use size and isEmpty without
		// a check.
		return selected == null ? new ArrayList<TestAssertion>() : selected;
	}

	/**
	 * Enables each action for what is selected.
	 */
	private void updateActions()
	{
		List<TestAssertion> selected = getSelectedAssertions();
		// Configure and move need exactly one selection; with two selected, single is null and
		// index is -1, which disables both.
		TestAssertion single = selected.size() == 1 ? selected.get( 0 ) : null;
		int index = single == null ? -1 : assertable.getAssertionList().indexOf( single );
		configureAssertionAction.setEnabled( single != null && single.isConfigurable() );
		removeAssertionAction.setEnabled( !selected.isEmpty() );
		removeAllAssertionsAction.setEnabled( assertable.getAssertionCount() > 0 );
		// Example with three assertions: index 0 enables only down, index 2 only up, and index 1
		// both.
		moveAssertionUpAction.setEnabled( index > 0 );
		moveAssertionDownAction.setEnabled( index >= 0 && index < assertable.getAssertionCount() - 1 );
		// instanceof is false for null, so no selection or a multiple selection disables
		// ungrouping.
		removeAssertionGroupAction.setEnabled( single instanceof AssertionGroup );
	}

	public void release()
	{
		// Without this the assertable keeps a reference to this panel's listener.
		assertable.removeAssertionsListener( assertionsListener );
		assertionList.release();
	}

	private class InternalAssertionsListener implements AssertionsListener
	{
		private void changed()
		{
			// Deferred to the Swing event thread, where Swing components must be changed; the
			// count and selection are read when the task runs, not when the event fired.
			SwingUtilities.invokeLater( () -> {
				showCorrectCard();
				updateActions();
			} );
		}

		public void assertionAdded( TestAssertion assertion )
		{
			changed();
		}

		public void assertionRemoved( TestAssertion assertion )
		{
			changed();
		}

		public void assertionMoved( TestAssertion assertion, int ix )
		{
			changed();
		}

		public void assertionInserted( TestAssertion assertion, int ix )
		{
			changed();
		}
	}

	/**
	 * Adds an assertion of a type chosen in the add-assertion dialog.
	 */
	public class AddAssertionAction extends AbstractAction
	{
		public AddAssertionAction()
		{
			super( "Add Assertion", UISupport.createImageIcon( "/add.svg" ) );
			putValue( Action.SHORT_DESCRIPTION, "Adds an assertion" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// With a null applyAction the dialog still opens, but nothing is tracked.
			if( applyAction != null )
				Analytics.trackAction( applyAction );
			AddAssertionPanel panel = new AddAssertionPanel( assertable );
			try
			{
				// The dialog is modal: the assertion has been added (and configured) when it closes.
				panel.setVisible( true );
			}
			finally
			{
				// In finally so the dialog panel is released even if showing it throws.
				panel.release();
			}
		}
	}

	public class ConfigureAssertionAction extends AbstractAction
	{
		public ConfigureAssertionAction()
		{
			super( "Configure", UISupport.createImageIcon( "/configure.svg" ) );
			putValue( Action.SHORT_DESCRIPTION, "Configures the selected assertion" );
		}

		public void actionPerformed( ActionEvent e )
		{
			List<TestAssertion> selected = getSelectedAssertions();
			// Short-circuiting means configure is never called on a non-configurable assertion;
			// tracking happens only when configure returns true.
			if( selected.size() == 1 && selected.get( 0 ).isConfigurable() && selected.get( 0 ).configure() )
				Analytics.trackAction( configureAction );
		}
	}

	public class RemoveAssertionAction extends AbstractAction
	{
		public RemoveAssertionAction()
		{
			super( "Remove", UISupport.createImageIcon( "/delete.svg" ) );
			putValue( Action.SHORT_DESCRIPTION, "Removes the selected assertions" );
		}

		public void actionPerformed( ActionEvent e )
		{
			List<TestAssertion> selected = getSelectedAssertions();
			// With nothing selected, or if the user declines, it returns without removing or
			// tracking; with two selected the prompt reads "Remove 2 selected assertion(s)?".
			if( selected.isEmpty() || !UISupport.confirm( "Remove " + selected.size() + " selected assertion(s)?",
					"Remove Assertions" ) )
				return;
			// Each removal fires assertionRemoved, which queues one UI update per assertion.
			for( TestAssertion assertion : selected )
				assertable.removeAssertion( assertion );
			Analytics.trackAction( removeAction );
		}
	}

	public class RemoveAllAssertionsAction extends AbstractAction
	{
		public RemoveAllAssertionsAction()
		{
			super( "Remove All", UISupport.createImageIcon( "/delete_all.svg" ) );
			putValue( Action.SHORT_DESCRIPTION, "Removes all assertions" );
		}

		public void actionPerformed( ActionEvent e )
		{
			if( assertable.getAssertionCount() == 0
					|| !UISupport.confirm( "Remove all assertions?", "Remove All Assertions" ) )
				return;
			// Walks a copy so that removals made through the assertable do not change the list
			// being iterated.
			for( TestAssertion assertion : new ArrayList<TestAssertion>( assertable.getAssertionList() ) )
				assertable.removeAssertion( assertion );
			Analytics.trackAction( removeAllAction );
		}
	}

	/**
	 * Moves the selected assertion one place up or down.
	 */
	public class MoveAssertionAction extends AbstractAction
	{
		/**
		 * -1 for up or 1 for down, added to the current index.
		 */
		private final int offset;

		public MoveAssertionAction( String name, String icon, int offset )
		{
			super( name, UISupport.createImageIcon( icon ) );
			putValue( Action.SHORT_DESCRIPTION, name + " the selected assertion" );
			this.offset = offset;
		}

		public void actionPerformed( ActionEvent e )
		{
			List<TestAssertion> selected = getSelectedAssertions();
			if( selected.size() != 1 )
				return;
			int ix = assertable.getAssertionList().indexOf( selected.get( 0 ) );
			// Example with three assertions: index 2 plus offset 1 gives 3, which is not below the
			// count, so nothing moves. updateActions disables the button in the same cases.
			if( ix < 0 || ix + offset < 0 || ix + offset >= assertable.getAssertionCount() )
				return;
			// Takes the current index and the offset, not the target index.
			assertable.moveAssertion( ix, offset );
		}
	}

	/**
	 * Adds an empty assertion group, whose assertions pass or fail together.
	 */
	public class AddAssertionGroupAction extends AbstractAction
	{
		public AddAssertionGroupAction()
		{
			super( "Add Assertion Group", UISupport.createImageIcon( "/add_group.svg" ) );
			putValue( Action.SHORT_DESCRIPTION, "Adds a group of assertions" );
		}

		public void actionPerformed( ActionEvent e )
		{
			try
			{
				// If addAssertion throws IllegalArgumentException, its message is shown and
				// tracking is skipped, because the tracking call comes after it inside the try.
				assertable.addAssertion( AssertionGroup.LABEL );
				Analytics.trackAction( applyAction, "Type", AssertionGroup.LABEL );
			}
			catch( IllegalArgumentException ex )
			{
				UISupport.showErrorMessage( ex.getMessage() );
			}
		}
	}

	/**
	 * Ungroups the selected group: its assertions are moved to the assertable and the group is
	 * removed.
	 */
	public class RemoveAssertionGroupAction extends AbstractAction
	{
		public RemoveAssertionGroupAction()
		{
			super( "Remove Assertion Group", UISupport.createImageIcon( "/remove_group.svg" ) );
			putValue( Action.SHORT_DESCRIPTION, "Ungroups the selected group of assertions" );
		}

		public void actionPerformed( ActionEvent e )
		{
			List<TestAssertion> selected = getSelectedAssertions();
			// The pattern binds group only when the single selected item is an AssertionGroup.
			if( selected.size() != 1 || !( selected.get( 0 ) instanceof AssertionGroup group ) )
				return;
			// Copies the group's getSelectedAssertions before iterating. Each one is cloned into
			// the assertable under its own name, and then the group is removed; no analytics
			// action is tracked.
			for( TestAssertion child : new ArrayList<TestAssertion>( group.getSelectedAssertions() ) )
				assertable.cloneAssertion( child, child.getName() );
			assertable.removeAssertion( group );
		}
	}
}
