/*
 * Shows an assertion test step as an editable tree-table with a toolbar, keyboard shortcuts and a
 * right-click menu for adding, removing, grouping, ungrouping, renaming and configuring its
 * assertion entries. The constructor builds the UI, and buildViewContainer creates the tree and
 * the add and remove actions that buildToolbar then puts on buttons. Selecting rows in the tree
 * updates the enabled state of the remove button and the group and ungroup actions, which the
 * toolbar and the popup menu share. Key presses, Tab bindings and mouse releases all act on the
 * tree's currently selected row, and release tears down the add action, the tree model and the
 * tree.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.panels.assertions.SourceAndPropertyDialog;
import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionTestStepTree;
import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionTestStepTreeModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddToGroupAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.ChangeAssertionSourceAndPropertyAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.CloneAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.ConfigureAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.DisableAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.MoveAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.RemoveAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.RenameAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.actions.RenameAssertionAction;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.ReadyTools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;

public class AssertionTestStepDesktopPanel extends ModelItemHeaderDesktopPanel<AssertionTestStep>
{
	private static final long serialVersionUID = 6489726950338501881L;
	/**
	 * Enabled only while exactly one row is selected; the Delete key checks it before removing, so
	 * it also gates keyboard removal.
	 */
	private JButton removeButton;
	private AssertionTestStep testStep;
	private AddAssertionEntryAction addAction;
	private AssertionTestStepTree assertionTree;
	/**
	 * Package-visible and kept as a field so the listener attached to the tree stays reachable
	 * from the panel.
	 */
	AssertionEntryMouseAdapter mouseAdapter;
	private GroupAssertionsAction groupAction;
	private UngroupAssertionsAction ungroupAction;
	private RemoveAssertionEntryAction removeAction;
	private static final MessageSupport messages = MessageSupport.getMessages( AssertionTestStepDesktopPanel.class );
	private static final String MOVE_TO_PREVIOUS_COLUMN = "moveToPreviousColumn";
	private static final String MOVE_TO_NEXT_COLUMN = "moveToNextColumn";

	public AssertionTestStepDesktopPanel( AssertionTestStep modelItem )
	{
		super( modelItem );

		// Must be set before buildDesktopPanelUI, because buildViewContainer passes testStep to
		// the add action and the tree.
		testStep = modelItem;

		buildDesktopPanelUI();
	}

	@Override
	protected Component buildToolbar()
	{
		JXToolBar toolbar = UISupport.createSmallToolbar();

		JButton addToPanelButton = UISupport.createToolbarButton( addAction );
		toolbar.add( addToPanelButton );
		UISupport.setFocusOnBorderLessButton( addToPanelButton );
		removeButton = UISupport.createToolbarButton( removeAction );
		toolbar.add( removeButton );
		UISupport.setFocusOnBorderLessButton( removeButton );
		groupAction = new GroupAssertionsAction();
		JButton groupButton = UISupport.createToolbarButton( groupAction );
		toolbar.add( groupButton );
		UISupport.setFocusOnBorderLessButton( groupButton );
		ungroupAction = new UngroupAssertionsAction();
		JButton ungroupButton = UISupport.createToolbarButton( ungroupAction );
		toolbar.add( ungroupButton );
		UISupport.setFocusOnBorderLessButton( ungroupButton );

		// Glue pushes the help button to the far end of the toolbar, away from the editing
		// buttons.
		toolbar.addGlue();
		JButton helpButton = UISupport.createToolbarButton( new ShowOnlineHelpAction( "/soapui/steps/assertion.html" ) );
		UISupport.setFocusOnBorderLessButton( helpButton );
		toolbar.add( helpButton );

		return toolbar;
	}

	@Override
	protected Component buildViewContainer()
	{
		// Both actions are created here, not in buildToolbar, because the remove action needs the
		// tree.
		addAction = new AddAssertionEntryAction( testStep );

		assertionTree = new AssertionTestStepTree( testStep );
		assertionTree.setFocusable( true );

		removeAction = new RemoveAssertionEntryAction( assertionTree );

		initKeyBindings();

		assertionTree.addKeyListener( new KeyAdapter()
		{
			public void keyPressed( KeyEvent e )
			{
				// Matches the DEL character rather than a key code, and only removes when the
				// remove button is enabled, that is when a single row is selected.
				if( e.getKeyChar() == '\u007F' ) // delete key
				{
					if( removeButton.isEnabled() )
					{
						removeAction.actionPerformed( null );
						e.consume();
					}
				}

				if( e.getKeyCode() == KeyEvent.VK_F2 )
				{
					WsdlMessageAssertion assertion = getSelectedAssertion();
					if( assertion != null )
					{
						new RenameAssertionAction().perform( assertion, null );
						// Repaints the tree so a new name entered in the rename dialog shows at
						// once.
						assertionTree.updateUI();
					}
				}

				if( e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE )
				{
					editSelectedAssertion();
				}
			}
		} );

		assertionTree.addTreeSelectionListener( new TreeSelectionListener()
		{

			@Override
			public void valueChanged( TreeSelectionEvent e )
			{
				// All three enabled states are recomputed from the selection count on every
				// change: 1 row enables remove, 2 or more enable group, and 1 group row enables
				// ungroup.
				updateRemoveButtonState();

				groupAction.setEnabled( hasMultipleRowsSelected() );
				ungroupAction.setEnabled( isSelectedEntryGroup() );

			}
		} );
		mouseAdapter = new AssertionEntryMouseAdapter( assertionTree );
		assertionTree.addMouseListener( mouseAdapter );
		assertionTree.setFocusTraversalPolicyProvider( true );

		CommonJScrollPane assertionPanel = new CommonJScrollPane( assertionTree );
		assertionPanel.setBorder( BorderFactory.createLineBorder( GlobalStyles.FormDialog.BORDER_COLOR ) );
		assertionPanel.setBackground( GlobalStyles.Common.BACKGROUND_COLOR );
		assertionPanel.setBorder( BorderFactory.createCompoundBorder( createViewContainerBorder(),
				assertionPanel.getBorder() ) );
		return assertionPanel;
	}

	private void editSelectedAssertion()
	{
		int selRow = assertionTree.getSelectedRow();
		if( selRow != -1 )
		{
			TreePath path = assertionTree.getPathForRow( selRow );
			AssertionTestStepTreeModel.AssertionEntryTreeNode node = ( AssertionTestStepTreeModel.AssertionEntryTreeNode )path
					.getLastPathComponent();
			AssertionEntry assertionEntry = node.getAssertionEntry();
			WsdlMessageAssertion assertion = assertionEntry.getAssertion();
			if( !assertionEntry.isGroup() && ( assertionEntry.getSource() == null || StringUtils.isBlank( assertionEntry.getPropertyName() ) ) )
			{
				new SourceAndPropertyDialog( assertionEntry ).setVisible( true );
			}
			else
			{
				if( assertion != null && assertion.isConfigurable() )
				{
					assertion.configure();
					assertionEntry.reevalute();
				}
			}
		}
	}

	private void initKeyBindings()
	{
		InputMap inputMap = assertionTree.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
		ActionMap actionMap = assertionTree.getActionMap();
		bindNextColumnKey( inputMap, actionMap );
		bindPreviousColumnKey( inputMap, actionMap );
	}

	private void bindPreviousColumnKey( InputMap inputMap, ActionMap actionMap )
	{
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK ), MOVE_TO_PREVIOUS_COLUMN );
		actionMap.put( MOVE_TO_PREVIOUS_COLUMN, new AbstractAction()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				int row = assertionTree.getSelectedRow();
				int col = assertionTree.getSelectedColumn();
				if( col > 0 )
				{
					assertionTree.changeSelection( row, col - 1, false, false );
				}
				else
				{
					if( row > 0 )
					{
						assertionTree.changeSelection( row - 1, assertionTree.getColumnCount() - 1, false, false );
					}
				}
			}
		} );
	}

	private void bindNextColumnKey( InputMap inputMap, ActionMap actionMap )
	{
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0 ), MOVE_TO_NEXT_COLUMN );
		actionMap.put( MOVE_TO_NEXT_COLUMN, new AbstractAction()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				int row = assertionTree.getSelectedRow();
				int col = assertionTree.getSelectedColumn();

				int numberOfColumns = assertionTree.getColumnCount();
				int numberOfRows = assertionTree.getRowCount();

				if( col < numberOfColumns - 1 )
				{
					assertionTree.changeSelection( row, col + 1, false, false );
				}
				else
				{
					if( row < numberOfRows - 1 )
					{
						assertionTree.changeSelection( row + 1, 0, false, false );
					}
				}
			}
		} );
	}

	public class GroupAssertionsAction extends AbstractAction
	{
		public GroupAssertionsAction()
		{
			putValue( Action.SHORT_DESCRIPTION, "Groups selected assertions " );
			putValue( Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load( "/group_assertions.png" ) );
			putValue( Action.NAME, "Group assertions" );
			setEnabled( false );
		}

		@Override
		public void actionPerformed( ActionEvent arg0 )
		{
			group();
		}

		protected boolean group()
		{
			int[] rows = assertionTree.getSelectedRows();
			List<AssertionEntry> entries = new ArrayList<AssertionEntry>();

			AssertionEntry tmpEntry = assertionTree.getAssertionEntryByTreeRow( rows[0] );
			for( int i = 0; i < rows.length; i++ )
			{
				AssertionEntry currentEntry = assertionTree.getAssertionEntryByTreeRow( rows[i] );
				if( isSameParent( tmpEntry, currentEntry ) )
				{
					entries.add( currentEntry );
				}
				else
				{
					UISupport.showInfoMessage( "Entries you've selected don't have the same parent and can't be grouped!" );
					assertionTree.clearSelection();
					return false;
				}
			}

			// The step performs the grouping under the tree's parent entry, and its boolean result
			// becomes the result here.
			return testStep.groupAssertions( entries, assertionTree.getParentAssertionEntry() );

		}

		protected boolean isSameParent( AssertionEntry left, AssertionEntry right )
		{
			if( left.getParent() == null && right.getParent() == null )
			{
				return true;
			}
			else if( left.getParent() != null && right.getParent() != null
					&& left.getParent().getId().equals( right.getParent().getId() ) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	public class UngroupAssertionsAction extends AbstractAction
	{
		public UngroupAssertionsAction()
		{
			putValue( Action.SHORT_DESCRIPTION, "Ungroups selected assertions " );
			putValue( Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load( "/ungroup_assertions.png" ) );
			putValue( Action.NAME, "Ungroup Assertions" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			int row = assertionTree.getSelectedRow();
			assertionTree.getAssertionEntryByTreeRow( row ).ungroup();
		}
	}

	private void updateRemoveButtonState()
	{
		if( assertionTree.getSelectedRowCount() == 1 )
		{
			removeButton.setEnabled( true );
		}
		else
		{
			removeButton.setEnabled( false );
		}
	}

	private boolean hasMultipleRowsSelected()
	{
		if( assertionTree.getSelectedRowCount() > 1 )
		{
			return true;
		}
		return false;
	}

	private boolean isSelectedEntryGroup()
	{
		if( assertionTree.getSelectedRowCount() == 1 )
		{
			int row = assertionTree.getSelectedRow();
			return assertionTree.getAssertionEntryByTreeRow( row ).isGroup();
		}
		return false;
	}

	protected boolean release()
	{
		super.release();
		addAction.release();
		( ( AssertionTestStepTreeModel )assertionTree.getTreeTableModel() ).release();
		assertionTree.release();
		return true;
	}

	private List<AssertionEntry> getAssertionEntries( Integer[] selectedRows )
	{
		List<AssertionEntry> assertionEntries = new ArrayList<AssertionEntry>();
		for( Integer selectedRow : selectedRows )
		{
			TreePath selectedPath = assertionTree.getPathForRow( selectedRow );
			AssertionTestStepTreeModel.AssertionEntryTreeNode selectedNode = ( AssertionTestStepTreeModel.AssertionEntryTreeNode )selectedPath
					.getLastPathComponent();
			AssertionEntry assertionEntry = selectedNode.getAssertionEntry();
			assertionEntries.add( assertionEntry );
		}
		return assertionEntries;
	}

	private WsdlMessageAssertion getSelectedAssertion()
	{
		int selRow = assertionTree.getSelectedRow();
		if( selRow == -1 )
		{
			return null;
		}
		TreePath path = assertionTree.getPathForRow( selRow );
		AssertionTestStepTreeModel.AssertionEntryTreeNode node = ( AssertionTestStepTreeModel.AssertionEntryTreeNode )path
				.getLastPathComponent();
		return node.getAssertionEntry().getAssertion();
	}

	private class AssertionEntryMouseAdapter extends MouseAdapter
	{
		private AssertionTestStepTree tree;
		/**
		 * Carries the trigger flag from mousePressed to the following mouseReleased.
		 */
		private boolean popupTrigger;

		public AssertionEntryMouseAdapter( AssertionTestStepTree tree )
		{
			this.tree = tree;
		}

		public void mousePressed( MouseEvent e )
		{
			if( !ReadyTools.isWindows() )
			{
				popupTrigger = e.isPopupTrigger();
			}
		}

		public void mouseReleased( MouseEvent e )
		{
			if( ReadyTools.isWindows() )
			{
				popupTrigger = e.isPopupTrigger();
			}
			handleMouseEvent( e );
		}

		private void handleMouseEvent( MouseEvent e )
		{
			int selRow = tree.getSelectedRow();
			if( selRow == -1 )
			{
				return;
			}
			TreePath path = tree.getPathForRow( selRow );
			AssertionTestStepTreeModel.AssertionEntryTreeNode node = ( AssertionTestStepTreeModel.AssertionEntryTreeNode )path
					.getLastPathComponent();
			AssertionEntry assertionEntry = node.getAssertionEntry();
			WsdlMessageAssertion assertion = assertionEntry.getAssertion();
			// An incomplete entry opens the source and property dialog on any release, single
			// click or right click, before other handling is considered.
			if( !assertionEntry.isGroup() && ( assertionEntry.getSource() == null || StringUtils.isBlank( assertionEntry.getPropertyName() ) ) )
			{
				new SourceAndPropertyDialog( assertionEntry ).setVisible( true );
			}
			else
			{
				// A plain double-click configures the assertion and re-evaluates the entry; a
				// popup trigger builds the context menu instead.
				if( !popupTrigger && e.getClickCount() == 2 )
				{
					if( assertion.isConfigurable() )
					{
						assertion.configure();
						assertionEntry.reevalute();
					}

				}
				else if( popupTrigger )
				{
					JPopupMenu popup = new JPopupMenu();

					// Group entries offer adding into that group; other entries offer adding a new
					// assertion to the step.
					if( assertionEntry.isGroup() )
					{
						popup.add( new AddToGroupAssertionAction( tree.getAssertionTestStep(), assertionEntry ) );
					}
					else
					{
						popup.add( new AddAssertionEntryAction( tree.getAssertionTestStep() ) );
					}
					popup.add( new MoveAssertionEntryAction( tree.getAssertionTestStep(), assertionEntry,
							tree.getParentAssertionEntry() ) );
					if( hasMultipleRowsSelected() )
					{
						// The shared toolbar actions are reused here, so their enabled state stays
						// in step with the toolbar.
						popup.add( groupAction );
					}
					if( isSelectedEntryGroup() )
					{
						popup.add( ungroupAction );
					}
					popup.addSeparator();
					popup.add( new DisableAssertionEntryAction( tree ) );

					popup.addSeparator();
					popup.add( new RenameAssertionEntryAction( tree, assertionEntry, assertion ) );

					RemoveAssertionEntryAction removeAction = new RemoveAssertionEntryAction( tree );
					// A fresh remove action is forced enabled for the menu, independent of the
					// toolbar button's selection-count rule.
					removeAction.setEnabled( true );
					popup.add( removeAction );

					if( !assertionEntry.isGroup() )
					{
						CloneAssertionEntryAction cloneAction = new CloneAssertionEntryAction( assertionEntry );
						cloneAction.setEnabled( true );
						popup.add( cloneAction );

						popup.add( new ChangeAssertionSourceAndPropertyAction( assertionEntry ) );
					}

					if( assertion.isConfigurable() )
					{
						Action configureAction = new ConfigureAssertionEntryAction( assertionEntry );

						popup.add( configureAction );
					}

					popup.add( new ShowOnlineHelpAction( messages.get(
							"AssertionTestStepDesktopPanel.AssertionEntryMouseAdapter.OnlineHelpAction.Name" ),
							"/soapui/steps/assertion.html", UISupport.getKeyStroke( "F1" ) ) );

					// Shown at the click position on the component that received the event.
					popup.show( e.getComponent(), e.getX(), e.getY() );
				}
			}
		}
	}
}
