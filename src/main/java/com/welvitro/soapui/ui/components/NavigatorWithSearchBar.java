/*
 * Builds a bordered panel that shows a searchable navigator tree of one project's model items.
 * When the tree has nothing to show and no search is active, it shows a message and a primary
 * button for adding an element instead. Subclasses decide which items appear, what is selected
 * first, which popup a right click opens and what the add button does. Every tree model event goes
 * through updateView, which switches between the two cards of a CardLayout on the event thread.
 * The tree selection is copied into an observable list, and once something has been selected the
 * selection is never left empty.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.nodes.support.ProjectTopModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.NavigatorModelItemFilter;
import com.eviware.soapui.ui.SearchModelItemTreeModel;
import com.eviware.soapui.ui.SearchableNavigatorTree;
import com.welvitro.analytics.Analytics;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.search.ComponentMarker;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;

import jakarta.validation.constraints.NotNull;

import java.awt.CardLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public abstract class NavigatorWithSearchBar extends SBPanel
{

	/**
	 * Names of the two cards in treeOrAddElementPanel; their toString values are the CardLayout
	 * keys used both when the cards are added and when they are shown.
	 */
	protected enum NavigatorLayout
	{
		TREE, ADD_BUTTON
	}

	protected final static MessageSupport messages = MessageSupport.getMessages( NavigatorWithSearchBar.class );
	/**
	 * One pixel line on all four sides of the area holding the title and the tree.
	 */
	private static final Border TREE_BORDER = BorderFactory.createMatteBorder( 1, 1, 1, 1, GlobalStyles
			.defaultBorderColor() );

	/**
	 * Shared by buildTreeOrAddElementPanel, which registers the cards, and updateView, which
	 * switches between them.
	 */
	private final CardLayout cardLayout = new CardLayout();

	private JPanel treeOrAddElementPanel;
	protected final ModelItem calledModelItem;
	protected final Project project;

	/**
	 * getTitle runs during field initialization, before any subclass constructor body, so
	 * implementations must not rely on subclass instance fields.
	 */
	protected final JLabel title = SBLabelFactory.createDefaultLabelNoUppercase( getTitle() )
			.labelSize( LabelSize.B2 ).build();
	protected final ComponentMarker componentMarker = new ComponentMarker();
	protected final SearchableNavigatorTree navigatorTree;
	protected final SearchField searchField;

	/**
	 * Replaced in one setAll on every tree selection change, so observers get one update per
	 * change.
	 */
	private ObservableList<ModelItem> selectedModelItems = FXCollections.observableArrayList();
	/**
	 * Last known lead selection path, used to restore the selection when it is cleared; null until
	 * the first selection.
	 */
	private TreePath selected = null;

	protected NavigatorWithSearchBar( @NotNull ModelItem calledModelItem, String searchFieldPlaceHolderText )
	{
		// Default layout is one column with 20 pixel side gaps that grows to fill, a zero-gap top
		// row and a growing second row with a 10 pixel bottom gap.
		this( calledModelItem, searchFieldPlaceHolderText, new MigLayout( "wrap",
				"20[grow, fill]20",
				"0[]0[grow, fill]10" ) );
	}

	protected NavigatorWithSearchBar( @NotNull ModelItem calledModelItem, String searchFieldPlaceHolderText,
			LayoutManager layout )
	{
		super( layout );

		this.calledModelItem = calledModelItem;
		// project must be set before the tree is built, because the tree filter compares every
		// item with it.
		this.project = ModelSupport.getModelItemProject( calledModelItem );

		if( calledModelItem == null )
			throw new IllegalArgumentException( messages.get( "NavigatorWithSearchBar.Called.model.item.is.null" ) );

		this.setOpaque( false );

		// The tree is built before the search field because the field is given the tree to search.
		// Both must exist before buildTreeOrAddElementPanel places them.
		this.navigatorTree = buildNavigatorTree();
		this.searchField = buildSearchField( searchFieldPlaceHolderText );

		buildTreeOrAddElementPanel();

		JPanel titleAndTreePanel = new SBPanel( new MigLayout( "wrap", "0[grow, fill]0",
				"0[grow, fill]0" ) );
		titleAndTreePanel.setOpaque( false );
		titleAndTreePanel.setBorder( TREE_BORDER );

		titleAndTreePanel.add( title, "span, gapbottom 5" );
		titleAndTreePanel.add( treeOrAddElementPanel );

		add( titleAndTreePanel );

		// Chooses the first card; the switch itself happens later on the event thread.
		updateView();
	}

	private SearchableNavigatorTree buildNavigatorTree()
	{
		final SearchableNavigatorTree tree = getSearchableNavigatorTree();

		// Any model change, including a change from filtering, can change whether there is
		// anything to show, so every kind of event re-evaluates the view.
		tree.getModel().addTreeModelListener( new TreeModelListener()
		{
			@Override
			public void treeNodesChanged( TreeModelEvent e )
			{
				updateView();
			}

			@Override
			public void treeNodesInserted( TreeModelEvent e )
			{
				updateView();
			}

			@Override
			public void treeNodesRemoved( TreeModelEvent e )
			{
				updateView();
			}

			@Override
			public void treeStructureChanged( TreeModelEvent e )
			{
				updateView();
			}
		} );

		tree.addMouseListener( new MouseAdapter()
		{
			public void mousePressed( MouseEvent e )
			{
				// Ignores presses that another listener has already handled.
				if( e.isConsumed() )
				{
					return;
				}

				if( SwingUtilities.isRightMouseButton( e ) )
				{
					// The menu is built for the item under the pointer, not for the selected item;
					// a null menu means nothing is shown.
					JPopupMenu popup = getPopupMenu( tree.getHoveredModelItem() );
					if( popup != null )
					{
						popup.show( tree, e.getX(), e.getY() );
					}
				}
			}
		} );

		// Copies the tree's current selection into the observable list on every selection change.
		tree.getSelectionModel().addTreeSelectionListener( e -> selectedModelItems.setAll( getSelectedModelItems() ) );

		// keep a selection in the tree: restore the last selected path when the selection is cleared
		tree.getSelectionModel().addTreeSelectionListener( e -> {
			// A non-null new lead path is only remembered. When the selection is cleared, the old
			// lead path becomes the path to restore. If neither path is set but one was
			// remembered, that one is restored. Restoring fires this listener again with a
			// non-null new path, which ends the cycle.
			if( e.getNewLeadSelectionPath() != null )
			{
				selected = e.getNewLeadSelectionPath();
			}
			else if( e.getOldLeadSelectionPath() != null )
			{
				selected = e.getOldLeadSelectionPath();
				selectLastSelected();
			}
			else if( selected != null )
			{
				selectLastSelected();
			}
		} );

		return tree;
	}

	private SearchableNavigatorTree getSearchableNavigatorTree()
	{
		// The filter keeps only items from the called item's project and leaves out the Project
		// and ProjectTopModelItem nodes themselves. It then defers to acceptsNode.
		final SearchableNavigatorTree tree = new SearchableNavigatorTree( ApplicationEnvironment.getWorkspace(),
				new NavigatorModelItemFilter()
				{
					@Override
					public boolean canExclude( Class<? extends ModelItem> modelItemClass )
					{
						return false;
					}

					@Override
					public boolean accepts( ModelItem modelItem )
					{
						if( !ModelSupport.isOneOf( modelItem, Project.class, ProjectTopModelItem.class ) && ModelSupport
								.sameProject( project, modelItem ) && acceptsNode( modelItem ) )
						{
							return true;
						}
						else
						{
							return false;
						}
					}
				}, new SearchableNavigatorTree.SearchTreeModelFactory()
		{

			@Override
			public SearchModelItemTreeModel createTreeModel( Workspace workspace, NavigatorModelItemFilter modelItemFilter )
			{
				return new SearchModelItemTreeModel( workspace, modelItemFilter )
				{
					@Override
					protected boolean isTextFound( SoapUITreeNode node )
					{
						// A node matches when its own text matches, or when searchByParent accepts
						// its item and its parent matches. The recursive call can climb several
						// levels, so children are shown under a matching ancestor.
						if( !super.isTextFound( node ) && !( searchByParent( node.getModelItem() ) && isTextFound(
								node.getParentTreeNode() ) ) )
						{
							return false;
						}
						return true;
					}
				};
			}
		}, componentMarker );
		// The workspace root stays hidden while its children get expand handles.
		tree.setRootVisible( false );
		tree.setShowsRootHandles( true );
		return tree;
	}

	private SearchField buildSearchField( String searchFieldPlaceHolderText )
	{
		return new SearchField( searchFieldPlaceHolderText, TextFieldSize.NORMAL,
				navigatorTree, componentMarker, new SearchStateListener()
		{
			@Override
			public void setFilterText( String text )
			{
				// getRowCount is read on every pass, so rows revealed by expanding an earlier row
				// are visited too, and the whole tree ends up expanded.
				for( int i = 0; i < navigatorTree.getRowCount(); i++ )
				{
					navigatorTree.expandRow( i );
				}
			}

			@Override
			public void clearFilterText()
			{
				// Returns the tree to the expansion state it had before the search.
				navigatorTree.restoreNodeExpansion();
			}
		} );
	}

	private void buildTreeOrAddElementPanel()
	{
		CommonJScrollPane treeScrollPane = new CommonJScrollPane( navigatorTree );
		treeScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		treeScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		treeScrollPane.setBorder( null );

		JPanel searchAndTreePanel = new SBPanel( new MigLayout( "wrap", "5[grow, fill]5",
				"0[]8[grow, fill]5" ) );
		searchAndTreePanel.setOpaque( false );
		// Gives the search field a fixed 28 pixel height above the scrolling tree.
		searchAndTreePanel.add( searchField, "height 28!" );
		searchAndTreePanel.add( treeScrollPane );

		treeOrAddElementPanel = new SBPanel( cardLayout );
		treeOrAddElementPanel.add( searchAndTreePanel, NavigatorLayout.TREE.toString() );
		treeOrAddElementPanel.add( buildNoElementsPanel(), NavigatorLayout.ADD_BUTTON.toString() );

	}

	private void selectLastSelected()
	{
		// Deferred so the selection is not changed while the tree is still sending the selection
		// event that cleared it.
		SwingUtilities.invokeLater( () -> {
			navigatorTree.setSelectionPath( selected );
			navigatorTree.scrollPathToVisible( selected );
		} );
	}

	JLabel buildNoElementsLabel()
	{
		JLabel label = new JLabel( getNoElementsLabel() );
		label.setFont( GlobalStyles.Fonts.createRegular( 11 ) );
		label.setForeground( GlobalStyles.Fonts.LIGHT_COLOR );
		return label;
	}

	JPanel buildNoElementsPanel()
	{
		// A centered single column split into two equal rows places the label just above the
		// middle and the button just below it.
		JPanel panel = new SBPanel( new MigLayout( "wrap", "push[center]push",
				"0[50%,bottom]0[50%,top]0" ) );

		panel.add( buildNoElementsLabel() );
		panel.add( SBButtonBuilder.createPrimaryButton()
				.setAction( getAddElementAction() )
				.setText( getAddButtonLabel() ).build() );

		return panel;
	}

	private void updateView()
	{
		// Queued on the event thread, so model listeners and the constructor can call it at any
		// point; the checks read the tree state at the moment the task runs.
		SwingUtilities.invokeLater( () -> {
			int nodeCount = navigatorTree.getNodeCount();
			boolean filtered = navigatorTree.isFiltered();

			// An empty tree while a filter is active means the search found nothing, so the tree
			// card stays and the search can still be edited. Only an empty tree with no filter
			// shows the add button, with search disabled.
			if( nodeCount == 0 && !filtered )
			{
				cardLayout.show( treeOrAddElementPanel, NavigatorLayout.ADD_BUTTON.toString() );
				searchField.setVisible( true );
				searchField.setEnabled( false );
				navigatorTree.setEnabled( true );
				navigatorTree.setShowsRootHandles( true );
			}
			else
			{
				cardLayout.show( treeOrAddElementPanel, NavigatorLayout.TREE.toString() );
				searchField.setVisible( true );
				searchField.setEnabled( true );
				navigatorTree.setEnabled( true );
				navigatorTree.setShowsRootHandles( true );
				TreeModel model = navigatorTree.getModel();
				// When the root has exactly one child, that child is expanded so its contents show
				// at once.
				if( model.getChildCount( model.getRoot() ) == 1 )
				{
					navigatorTree.expandRow( 0 );
				}
				// The default item is selected only while nothing has been selected yet, so later
				// refreshes keep the user's choice.
				if( selected == null )
				{
					navigatorTree.select( getModelItemToSelect() );
				}
			}
			invalidate();
			updateUI();
			repaint();
		} );
	}

	protected abstract String getTitle();

	protected abstract String getTitleSingleElement();

	protected abstract boolean acceptsNode( ModelItem modelItem );

	/**
	 * Read-only view of the live list, which follows the tree selection.
	 */
	public ObservableList<ModelItem> selectedModelItems()
	{
		return FXCollections.unmodifiableObservableList( selectedModelItems );
	}

	/**
	 * Returns the backing list itself, so changes made through it reach every observer of
	 * selectedModelItems until the next selection change overwrites them.
	 */
	public ObservableList<ModelItem> getSelectedModelItemsObservableList()
	{
		return selectedModelItems;
	}

	private List<ModelItem> getSelectedModelItems()
	{
		// getSelectionPaths returns null when nothing is selected, which gives an empty list here.
		TreePath[] selectionPaths = navigatorTree.getSelectionPaths();
		List<ModelItem> result = new ArrayList<>();
		if( selectionPaths != null )
		{
			for( TreePath selectionPath : selectionPaths )
			{
				result.add( ( ( SoapUITreeNode )selectionPath.getLastPathComponent() ).getModelItem() );
			}
		}
		return result;
	}

	protected abstract String getAddButtonLabel();

	protected abstract String getNoElementsLabel();

	protected Action getAddElementAction()
	{
		// Tracks the analytics event only when a subclass supplies one, and calls onAddElement
		// either way.
		return new AbstractAction()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				com.welvitro.analytics.api.ActionEvent event = getEventOnAddElement();
				if( event != null )
				{
					Analytics.getAnalyticsManager().trackEvent( event );
				}
				onAddElement();
			}
		};
	}

	protected abstract void onAddElement();

	/**
	 * The default null means the add button sends no analytics event.
	 */
	protected @Nullable com.welvitro.analytics.api.ActionEvent getEventOnAddElement()
	{
		return null;
	}

	/**
	 * The default null means a right click shows no menu.
	 */
	protected @Nullable JPopupMenu getPopupMenu( ModelItem modelItem )
	{
		return null;
	}

	protected abstract @Nullable ModelItem getModelItemToSelect();

	protected abstract boolean searchByParent( ModelItem modelItem );

}
