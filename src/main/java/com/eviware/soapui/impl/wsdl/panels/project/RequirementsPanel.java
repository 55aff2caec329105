/*
 * Shows a project's requirements in an editable table, with inspector tabs for the selected
 * requirement's linked test cases, links and description. When a test case is passed in, the table
 * lists only requirements linked to that test case, and every row index goes through
 * getFilteredRequirement to find its requirement. The panel listens for property changes on the
 * requirements container and on each requirement, and refreshes table rows and the detail views
 * when they fire. Selecting a table row refreshes the details and enables or disables the actions.
 * The detail list models read the selected requirement each time through getCurrentRequirement.
 * release() must be called when the panel is discarded, to unregister the listeners and release
 * the lazily built dialogs.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.project.WsdlProjectRequirements;
import com.eviware.soapui.impl.wsdl.project.WsdlRequirement;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.dnd.AbstractSoapUIDropTarget;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.swing.ModelItemListMouseListener;
import com.eviware.soapui.support.types.StringList;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AField.AFieldType;
import com.eviware.x.form.support.AForm;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Document;

/**
 * Requirements Panel
 */
public class RequirementsPanel extends SBPanel implements PropertyChangeListener
{
	private AddLinkAction addLinkAction;
	private AddTestCasesAction addTestCasesAction;
	private CloneRequirementAction cloneRequirementAction;
	private RemoveTestCaseAction removeTestCaseAction;
	private LinkTestCaseAction linkTestCaseAction;
	private RemoveRequirementAction removeRequirementAction;
	private WsdlProjectRequirements requirements;
	private SBXTable requirementsTable;
	private RequirementsTableModel requirementsTableModel;
	private RequirementLinksListModel linksListModel;
	private JList linksList;
	private JUndoableTextArea descriptionArea;
	private RequirementTestCasesListModel testCasesListModel;
	private JList testCasesList;
	private JComponentInspector<?> testCasesInspector;
	private JComponentInspector<?> linksInspector;
	private RunTestCasesAction runTestCasesAction;
	private JInspectorPanel inspectorPanel;
	/**
	 * When non-null, the table shows only requirements linked to this test case and the toolbar
	 * offers linking instead of import and export. When null, every requirement of the project is
	 * shown.
	 */
	private final WsdlTestCase testCase;
	private RemoveLinkAction removeLinkAction;
	private EditLinkAction editLinkAction;
	/**
	 * Set while description edits are written into the requirement. It makes propertyChange skip
	 * updateDetails, which would otherwise reset the text area in the middle of typing. It also
	 * stops the document listener from running again inside its own write.
	 */
	private boolean updatingDetails;
	private final WsdlProjectPro project;

	public RequirementsPanel( WsdlProjectPro project, WsdlTestCase testCase )
	{
		super( new BorderLayout() );
		this.project = project;
		this.testCase = testCase;
		// Without a valid Pro license, nothing below is built and the panel only shows the
		// enter-license button. The requirements field stays null, which release() checks for.
		if( StaticLicenseFacade.isValidLicensePresent( LicensedModule.SoapUIPro ) )
		{
			requirements = this.project.getRequirements();

			// The toolbar is built first because it creates cloneRequirementAction and
			// removeRequirementAction. The table's selection listener, registered inside
			// buildInspectorPanel, enables and disables them.
			Component toolbar = createMainToolbar();
			add( toolbar, BorderLayout.NORTH );
			add( buildInspectorPanel(), BorderLayout.CENTER );

			// The container reports added and removed requirements, while each requirement reports
			// its own field changes. Requirements added later are registered in propertyChange.
			requirements.addPropertyChangeListener( this );
			for( WsdlRequirement requirement : requirements.getRequirementsList() )
			{
				requirement.addPropertyChangeListener( this );
			}
		}
		else
		{
			add( SBButtonBuilder.createSecondaryButton().setAction( EnterMissingLicenseAction.getInstance() ).build() );
		}
	}

	/**
	 * Undoes what the constructor registered and releases any dialogs the actions have built so
	 * far. Each dialog is created only on first use, and linkTestCaseAction exists only in
	 * test-case mode, hence the null checks.
	 */
	public void release()
	{
		if( requirements != null )
		{
			requirements.removePropertyChangeListener( this );
			for( WsdlRequirement requirement : requirements.getRequirementsList() )
			{
				requirement.removePropertyChangeListener( this );
			}
		}

		if( addLinkAction != null && addLinkAction.dialog != null )
		{
			addLinkAction.dialog.release();
			addLinkAction.dialog = null;
		}
		if( addTestCasesAction != null && addTestCasesAction.dialog != null )
		{
			addTestCasesAction.dialog.release();
			addTestCasesAction.dialog = null;
		}

		if( editLinkAction != null && editLinkAction.dialog != null )
		{
			editLinkAction.dialog.release();
			editLinkAction.dialog = null;
		}

		if( linkTestCaseAction != null && linkTestCaseAction.dialog != null )
		{
			linkTestCaseAction.dialog.release();
			linkTestCaseAction.dialog = null;
		}
	}

	private JComponent buildInspectorPanel()
	{
		// The requirements table is the main component. The three inspectors below show details
		// for whichever row is selected.
		inspectorPanel = JInspectorPanelFactory.build( createRequirementsTable() );

		testCasesInspector = new JComponentInspector<>( getTestCasesPanel(), "Test Cases", "Shows details for the selected requirement", true );
		inspectorPanel.addInspector( testCasesInspector );

		linksInspector = new JComponentInspector<>( getLinksPanel(), "Links", "Shows details for the selected requirement", true );
		inspectorPanel.addInspector( linksInspector );

		inspectorPanel
				.addInspector( new JComponentInspector<>( getDescriptionPanel(), "Description", "Shows details for the selected requirement", true ) );

		return inspectorPanel.getComponent();
	}

	private JComponent getDescriptionPanel()
	{
		return createDescriptionPanel();
	}

	private JComponent getLinksPanel()
	{
		return createLinksPanel();
	}

	private JComponent getTestCasesPanel()
	{
		return createTestCasesPanel();
	}

	private JComponent createLinksPanel()
	{
		JXToolBar linksToolbar = UISupport.createToolbar();

		// The list model is replaced in updateDetails on every selection change, so this first
		// instance only serves until a row is selected.
		linksListModel = new RequirementLinksListModel();
		linksList = new JList<>( linksListModel );
		linksList.setCursor( new Cursor( Cursor.HAND_CURSOR ) );

		linksList.setCellRenderer( new LinksListCellRenderer() );
		linksList.addMouseListener( new MouseAdapter()
		{
			@Override
			public void mouseClicked( MouseEvent e )
			{
				WsdlRequirement requirement = getCurrentRequirement();
				if( requirement == null )
					return;

				// A single click only selects a link. A double click selects the link under the
				// pointer and opens its URL.
				if( e.getClickCount() > 1 )
				{
					int ix = linksList.locationToIndex( e.getPoint() );
					// locationToIndex returns -1 when the list is empty, so a double click on an
					// empty list does nothing.
					if( ix != -1 )
					{
						if( linksList.getSelectedIndex() != ix )
							linksList.setSelectedIndex( ix );

						SoapUITools.openURL( requirement.getLinkAt( ix ) );
					}
				}
			}
		} );

		linksList.addListSelectionListener( new ListSelectionListener()
		{
			@Override
			public void valueChanged( ListSelectionEvent e )
			{
				// Add depends only on a requirement being selected, while remove and edit need a
				// selected link.
				addLinkAction.setEnabled( getCurrentRequirement() != null );
				removeLinkAction.setEnabled( linksList.getSelectedIndex() != -1 );
				editLinkAction.setEnabled( linksList.getSelectedIndex() != -1 );
			}
		} );

		addLinkAction = new AddLinkAction();
		linksToolbar.add( UISupport.createToolbarButton( addLinkAction ) );

		removeLinkAction = new RemoveLinkAction();
		linksToolbar.add( UISupport.createToolbarButton( removeLinkAction ) );

		editLinkAction = new EditLinkAction();
		linksToolbar.add( UISupport.createToolbarButton( editLinkAction ) );

		CommonJScrollPane linksScrollPane = new CommonJScrollPane( linksList );

		JPanel linksPanel = new SBPanel( new BorderLayout() );
		linksPanel.add( linksToolbar, BorderLayout.NORTH );
		linksPanel.add( linksScrollPane, BorderLayout.CENTER );

		return linksPanel;
	}

	private JComponent createDescriptionPanel()
	{
		descriptionArea = new JUndoableTextArea();
		// Stays disabled until a table row is selected, and the table's selection listener toggles
		// it.
		descriptionArea.setEnabled( false );

		descriptionArea.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			// Every document change, whether a keystroke or a paste, is written straight into the
			// selected requirement's details.
			public void update( Document document )
			{
				if( updatingDetails )
					return;

				updatingDetails = true;

				WsdlRequirement requirement = getCurrentRequirement();
				if( requirement != null )
					requirement.setDetails( descriptionArea.getText() );

				updatingDetails = false;
			}
		} );

		return UISupport.addTitledBorder( new CommonJScrollPane( descriptionArea ), "Requirement Description" );
	}

	private JComponent createTestCasesPanel()
	{
		JXToolBar testCasesToolbar = UISupport.createToolbar();

		runTestCasesAction = new RunTestCasesAction();
		removeTestCaseAction = new RemoveTestCaseAction();
		addTestCasesAction = new AddTestCasesAction();

		testCasesToolbar.add( UISupport.createToolbarButton( addTestCasesAction ) );
		testCasesToolbar.add( UISupport.createToolbarButton( removeTestCaseAction ) );

		testCasesListModel = new RequirementTestCasesListModel();
		testCasesList = new JList<>( testCasesListModel );
		testCasesList.setCellRenderer( new TestCaseListCellRenderer() );

		// Each rendered value is a WsdlTestCase from RequirementTestCasesListModel.
		testCasesList.addMouseListener( new ModelItemListMouseListener( false ) );
		testCasesList.addListSelectionListener( new ListSelectionListener()
		{
			@Override
			public void valueChanged( ListSelectionEvent e )
			{
				// Run and remove both depend only on whether a test case in the list is selected.
				boolean hasSelection = testCasesList.getSelectedIndex() != -1;
				runTestCasesAction.setEnabled( hasSelection );
				removeTestCaseAction.setEnabled( hasSelection );
			}
		} );

		// Accepts dropped test cases and test suites. TestCaseListDropTarget below decides what is
		// accepted.
		TestCaseListDropTarget.addDropTarget( testCasesList, new TestCaseListDropTarget() );
		CommonJScrollPane testCasesScrollPane = new CommonJScrollPane( testCasesList );

		JPanel testCasesPanel = new SBPanel( new BorderLayout() );
		testCasesPanel.add( testCasesToolbar, BorderLayout.NORTH );
		testCasesPanel.add( testCasesScrollPane, BorderLayout.CENTER );

		return testCasesPanel;
	}

	private JComponent createRequirementsTable()
	{
		requirementsTableModel = new RequirementsTableModel();
		// The table can be sorted, so view and model row indices can differ. The code converts
		// between them with convertRowIndexToModel and convertRowIndexToView.
		requirementsTable = JTableFactory.getInstance().makeJXTable( this.requirementsTableModel );
		requirementsTable.setColumnControlVisible( true );
		requirementsTable.setHorizontalScrollEnabled( true );

		// Dropping a test case on a row links the test case to that row's requirement.
		RequirementsTableTarget.addDropTarget( requirementsTable, new RequirementsTableTarget() );

		TableColumnModel tcm = requirementsTable.getColumnModel();
		// The column order is ID, Name, Short Description, Status and TC, matching
		// RequirementsTableModel.getColumnName.
		tcm.getColumn( 0 ).setPreferredWidth( 100 );
		tcm.getColumn( 1 ).setPreferredWidth( 150 );
		tcm.getColumn( 2 ).setPreferredWidth( 250 );
		tcm.getColumn( 3 ).setPreferredWidth( 100 );
		JComboBox comboBox = SBComboBoxFactory.small()
				.items( new String[] { "In Scope", "Out of Scope" } )
				.accessibleName( "Scope" )
				.build();
		// The combo box is editable, so a Status cell accepts free text as well as the two preset
		// values.
		comboBox.setEditable( true );

		tcm.getColumn( 3 ).setCellEditor( new DefaultCellEditor( comboBox ) );
		tcm.getColumn( 4 ).setPreferredWidth( 15 );
		// The narrow TC column shows an icon header instead of the text "TC".
		tcm.getColumn( 4 ).setHeaderRenderer( new TestCaseCountTableHeaderRenderer() );

		requirementsTable.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			@Override
			public void valueChanged( ListSelectionEvent e )
			{
				// Details are refreshed first, so the inspectors show the newly selected
				// requirement before the actions are enabled.
				updateDetails();

				boolean hasSelection = requirementsTable.getSelectedRow() != -1;

				removeRequirementAction.setEnabled( hasSelection );
				addLinkAction.setEnabled( hasSelection );
				descriptionArea.setEnabled( hasSelection );
				addTestCasesAction.setEnabled( hasSelection );
				cloneRequirementAction.setEnabled( hasSelection );
			}
		} );

		return new CommonJScrollPane( requirementsTable );
	}

	/**
	 * In test-case mode, row N is the (N+1)th requirement, in list order, for which
	 * hasTestCase(testCase) is true. Each lookup scans the whole requirements list.
	 */
	private class RequirementsTableModel extends AbstractTableModel
	{
		@Override
		public int getColumnCount()
		{
			return 5;
		}

		/**
		 * Returns a model row index. In filtered mode it counts the linked requirements before the
		 * given one. Example: for the list [A linked, B unlinked, C linked], C gives 1, because A
		 * raises the count to 1 and B leaves it unchanged. It does not check whether the given
		 * requirement is itself linked. It returns -1 when the requirement is not in the list.
		 */
		public int getIndexOfRequirement( WsdlRequirement requirement )
		{
			if( testCase == null )
				return requirements.getIndexOfRequirement( requirement );

			int ix = 0;

			for( WsdlRequirement rr : requirements.getRequirementsList() )
			{
				if( rr == requirement )
					return ix;

				if( rr.hasTestCase( testCase ) )
					ix++;
			}

			return -1;
		}

		public int getRowCount()
		{
			// Unfiltered mode returns the full requirement count directly. Filtered mode counts
			// the requirements linked to the test case.
			if( testCase == null )
			{
				return requirements.getRequirementCount();
			}
			else
			{
				int ix = 0;
				for( WsdlRequirement rr : requirements.getRequirementsList() )
				{
					if( rr.hasTestCase( testCase ) )
						ix++ ;
				}

				return ix;
			}
		}

		@Override
		public String getColumnName( int column )
		{
			switch( column )
			{
			case 0 :
				return "ID";
			case 1 :
				return "Name";
			case 2 :
				return "Short Description";
			case 3 :
				return "Status";
			case 4 :
				return "TC";
			}

			return null;
		}

		@Override
		public boolean isCellEditable( int rowIndex, int columnIndex )
		{
			// Columns 0 to 3 (ID, Name, Description, Status) are editable, while the test case
			// count is read-only.
			return columnIndex < 4;
		}

		@Override
		public Object getValueAt( int rowIndex, int columnIndex )
		{
			// Can be null for a row index beyond the filtered rows, so the switch relies on Swing
			// asking only for valid rows.
			WsdlRequirement requirement = getFilteredRequirement( rowIndex );

			switch( columnIndex )
			{
			case 0 :
				return requirement.getId();
			case 1 :
				return requirement.getName();
			case 2 :
				return requirement.getDescription();
			case 3 :
				return requirement.getStatus();
			case 4 :
				return requirement.getTestCaseCount();
			}

			return null;
		}

		@Override
		public Class<?> getColumnClass( int columnIndex )
		{
			// Every column is declared as String, so the table uses the default string renderer
			// and editor for all of them.
			return String.class;
		}

		/**
		 * Example with the list [A linked, B unlinked, C linked] and rowIndex 1: A is linked but
		 * rowIndex is not 0, so rowIndex drops to 0. B is skipped. C is linked and rowIndex is 0,
		 * so C is returned. The method returns null when the row does not exist.
		 */
		public WsdlRequirement getFilteredRequirement( int rowIndex )
		{
			if( testCase == null )
			{
				return requirements.getRequirementAt( rowIndex );
			}
			else
			{
				for( WsdlRequirement r : requirements.getRequirementsList() )
				{
					if( r.hasTestCase( testCase ) )
					{
						if( rowIndex == 0 )
							return r;

						rowIndex-- ;
					}
				}
			}

			return null;
		}

		@Override
		public void setValueAt( Object value, int rowIndex, int columnIndex )
		{
			WsdlRequirement requirement = getFilteredRequirement( rowIndex );

			switch( columnIndex )
			{
			case 0 :
				// A blank ID is ignored without a message, so the cell goes back to the stored ID.
				// A non-blank ID is applied only if no requirement already has it, and otherwise
				// an error is shown.
				String id = StringUtils.toStringOrNull( value );
				if( org.apache.commons.lang3.StringUtils.isNotBlank( id ) )
				{
					if( requirements.getRequirementById( id ) == null )
					{
						requirement.setId( id );
					}
					else
						UISupport.showErrorMessage( "Requirement [ " + id + " ] already exists..." );
				}
				break;
			case 1 :
				// The remaining columns take the converted value as it is, including null.
				requirement.setName( StringUtils.toStringOrNull( value ) );
				break;
			case 2 :
				requirement.setDescription( StringUtils.toStringOrNull( value ) );
				break;
			case 3 :
				requirement.setStatus( StringUtils.toStringOrNull( value ) );
				break;
			}
		}
	}

	private Component createMainToolbar()
	{
		JXToolBar toolbar = UISupport.createToolbar();

		toolbar.add( UISupport.createToolbarButton( new AddRequirementAction() ) );
		cloneRequirementAction = new CloneRequirementAction();
		toolbar.add( UISupport.createToolbarButton( cloneRequirementAction ) );
		removeRequirementAction = new RemoveRequirementAction();
		toolbar.add( UISupport.createToolbarButton( removeRequirementAction ) );
		toolbar.addSeparator();

		// Import and export work on the whole project, so they appear only in unfiltered mode. In
		// test-case mode, the link action takes their place.
		if( testCase == null )
		{
			toolbar.add( UISupport.createToolbarButton( new ImportRequirementsAction() ) );
			toolbar.add( UISupport.createToolbarButton( new ExportRequirementsAction() ) );
		}
		else
		{
			toolbar.add( UISupport.createToolbarButton( linkTestCaseAction = new LinkTestCaseAction() ) );
		}

		toolbar.add( Box.createHorizontalGlue() );

		toolbar.add( UISupport.createToolbarButton( new ShowOnlineHelpAction( "/soapui/requirements.html" ) ) );

		return toolbar;
	}

	private class AddRequirementAction extends AbstractAction
	{
		public AddRequirementAction()
		{
			putValue( Action.SMALL_ICON, ImagePath.themed( "/add.svg" ));
			putValue( Action.SHORT_DESCRIPTION, "Adds a requirement" );
		}

		/**
		 * A blank or cancelled prompt does nothing. The new requirement is created with the
		 * panel's test case, which may be null, so in filtered mode it is already linked and shows
		 * up as a row.
		 */
		public void actionPerformed( ActionEvent e )
		{
				String id = UISupport.prompt( "Specify ID of requirement", "Add Requirement", "" );
				if( org.apache.commons.lang3.StringUtils.isNotBlank( id ) && requirements.getRequirementById( id ) == null )
				{
					WsdlRequirement requirement = requirements.addRequirement( id, testCase );
					// The model index is converted to a view index because the table may be
					// sorted, and the new row is then selected.
					int ix = requirementsTableModel.getIndexOfRequirement( requirement );
					int viewIndex = requirementsTable.convertRowIndexToView( ix );
					requirementsTable.setRowSelectionInterval( viewIndex, viewIndex );
					Analytics.trackAction(ReadyApiActions.ADD_REQUIREMENTS);
				}
				else if( !org.apache.commons.lang3.StringUtils.isBlank( id ) )
					UISupport.showErrorMessage( "Requirement [ " + id + " ] already exists..." );
		}
	}

	private class CloneRequirementAction extends AbstractAction
	{
		public CloneRequirementAction()
		{
			putValue( Action.SMALL_ICON, ImagePath.themed( "/clone.svg" ));
			putValue( Action.SHORT_DESCRIPTION, "Clones the selected requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			// getSelectedRow returns a view index, which is converted to a model index before
			// looking up the requirement.
			int ix = requirementsTable.getSelectedRow();
			if( ix == -1 )
				return;

			WsdlRequirement requirement = requirementsTableModel.getFilteredRequirement( requirementsTable.convertRowIndexToModel( ix ) );
			// The prompt is prefilled with the source ID. The user edits the ID before the clone
			// is created.
			String id = UISupport.prompt( "Specify ID of cloned requirement", "Clone Requirement", requirement.getId() );
			// A null ID means the prompt was cancelled.
			if( id != null )
			{
				WsdlRequirement clone = requirements.cloneRequirement( requirement, id );
				int newIx = requirementsTableModel.getIndexOfRequirement( clone );
				ix = requirementsTable.convertRowIndexToView( newIx );
				requirementsTable.setRowSelectionInterval( ix, ix );
			}
		}
	}

	private class RemoveRequirementAction extends AbstractAction
	{
		public RemoveRequirementAction()
		{
			putValue( Action.SMALL_ICON, ImagePath.themed( "/delete.svg" ));
			putValue( Action.SHORT_DESCRIPTION, "Removes the selected requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			// The table refreshes through the removal event that propagates to propertyChange, not
			// here.
			WsdlRequirement requirement = getCurrentRequirement();
			if( requirement != null && UISupport.confirm( "Remove selected requirement", "Remove Requirement" ) )
			{
				requirements.removeRequirement( requirement );
				Analytics.trackAction( ReadyApiActions.REMOVE_REQUIREMENTS );
			}
		}
	}

	private class ImportRequirementsAction extends AbstractAction
	{
		public ImportRequirementsAction()
		{
			putValue( Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load( "/set_properties_source.gif" ));
			putValue( Action.SHORT_DESCRIPTION, "Imports requirements from an external source" );
		}

		public void actionPerformed( ActionEvent e )
		{
			File file = UISupport.getFileDialogs().open( this, "Import Requirements", ".csv", "Comma-separated files (*.csv)",
					null );
			if( file != null )
			{
				try
				{
					// Reads a CSV file and reports how many requirements it imported. An
					// IOException is shown to the user instead of being rethrown.
					int result = requirements.importRequirements( file );
					UISupport.showInfoMessage( "Imported " + result + " requirements" );
				}
				catch( IOException e1 )
				{
					UISupport.showErrorMessage( e1 );
				}
			}
		}
	}

	private class ExportRequirementsAction extends AbstractAction
	{
		public ExportRequirementsAction()
		{
			putValue( Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load( "/set_properties_target.gif" ));
			putValue( Action.SHORT_DESCRIPTION, "Exports requirements to an external source" );
		}

		public void actionPerformed( ActionEvent e )
		{
			File file = UISupport.getFileDialogs().saveAs( this, "Export Requirements", ".csv", "Comma-separated files (*.csv)",
					null );
			if( file != null )
			{
				try
				{
					int result = requirements.exportRequirements( file );
					UISupport.showInfoMessage( "Exported " + result + " requirements" );
				}
				catch( IOException e1 )
				{
					UISupport.showErrorMessage( e1 );
				}
			}
		}
	}

	/**
	 * Asks getCurrentRequirement on every call and fires no events itself. updateDetails installs
	 * a fresh instance whenever the selection changes, which makes the list reload.
	 */
	private class RequirementTestCasesListModel extends AbstractListModel
	{
		public Object getElementAt( int ix )
		{
			WsdlRequirement requirement = getCurrentRequirement();
			return requirement == null ? null : requirement.getTestCaseAt( ix );
		}

		public int getSize()
		{
			WsdlRequirement requirement = getCurrentRequirement();
			return requirement == null ? 0 : requirement.getTestCaseCount();
		}
	}

	/**
	 * Works like the test case model but returns link labels, and the list's renderer draws each
	 * label together with its URL.
	 */
	private class RequirementLinksListModel extends AbstractListModel
	{
		public Object getElementAt( int ix )
		{
			WsdlRequirement requirement = getCurrentRequirement();
			return requirement == null ? null : requirement.getLinkLabelAt( ix );
		}

		public int getSize()
		{
			WsdlRequirement requirement = getCurrentRequirement();
			return requirement == null ? 0 : requirement.getLinkCount();
		}
	}

	/**
	 * Converts the selected view row to a model row and then to a requirement. Returns null when
	 * no row is selected. Most actions and renderers in this panel depend on it.
	 */
	public WsdlRequirement getCurrentRequirement()
	{
		int ix = requirementsTable.getSelectedRow();
		return ix == -1 ? null : requirementsTableModel.getFilteredRequirement( requirementsTable.convertRowIndexToModel( ix ) );
	}

	public void propertyChange( PropertyChangeEvent evt )
	{
		// A new value with no old value means a requirement was added, and an old value with no
		// new value means one was removed. Any other combination is ignored.
		if( evt.getPropertyName().equals( WsdlProjectRequirements.REQUIREMENTS_PROPERTY ) )
		{
			if( evt.getOldValue() == null && evt.getNewValue() != null )
			{
				( ( WsdlRequirement )evt.getNewValue() ).addPropertyChangeListener( this );
				// The inserted row is assumed to be the last one in the full list.
				requirementsTableModel.fireTableRowsInserted( requirements.getRequirementCount() - 1,
						requirements.getRequirementCount() - 1 );
			}
			else if( evt.getOldValue() != null && evt.getNewValue() == null )
			{
				( ( WsdlRequirement )evt.getOldValue() ).removePropertyChangeListener( this );
				// The removed row's index is no longer known, so the whole table is refreshed.
				requirementsTableModel.fireTableDataChanged();
			}
		}
		else if( evt.getSource() instanceof WsdlRequirement && !updatingDetails )
		{
			// Changes to a requirement that is not selected only repaint its row, while the
			// details are rebuilt only for the selected requirement.
			if( evt.getSource() == getCurrentRequirement() )
			{
				updateDetails();
			}

			// Maps the changed requirement to its model row. The update is skipped when the lookup
			// gives -1.
			int ix = requirementsTableModel.getIndexOfRequirement( ( WsdlRequirement )evt.getSource() );
			if( ix != -1 )
				requirementsTableModel.fireTableRowsUpdated( ix, ix );
		}
	}

	private void updateDetails()
	{
		WsdlRequirement requirement = getCurrentRequirement();

		// The caret is moved to the start so that long details open at the top instead of the end.
		descriptionArea.setText( requirement == null ? "" : requirement.getDetails() );
		descriptionArea.setCaretPosition( 0 );

		// New model instances make both lists reload, because the models fire no change events of
		// their own.
		testCasesList.setModel( new RequirementTestCasesListModel() );
		linksList.setModel( new RequirementLinksListModel() );

		// The inspector titles show counts, for example "Test Cases (3)" for a requirement with
		// three linked test cases, or "(0)" when no row is selected.
		testCasesInspector.setTitle( "Test Cases (" + ( requirement == null ? "0" : requirement.getTestCaseCount() ) + ")" );
		linksInspector.setTitle( "Links (" + ( requirement == null ? "0" : requirement.getLinkCount() ) + ")" );
	}

	public final class RequirementsTableTarget extends AbstractSoapUIDropTarget
	{
		/**
		 * Links the dropped test case to the requirement under the drop point. It then selects
		 * that row, switches to the Test Cases inspector and selects the first list entry.
		 */
		protected boolean handleDrop( Object object, Point location )
		{
			int viewIx = requirementsTable.rowAtPoint( location );
			if( viewIx == -1 )
				return false;

			WsdlRequirement requirement = requirementsTableModel.getFilteredRequirement( viewIx );

			WsdlTestCase testCase = ( WsdlTestCase )object;
			requirement.addTestCase( testCase );
			requirementsTable.setRowSelectionInterval( viewIx, viewIx );

			inspectorPanel.activate( testCasesInspector );
			testCasesList.setSelectedIndex( 0 );

			return true;
		}

		/**
		 * While a test case is dragged over the table, the row under the pointer is selected, so
		 * the detail views follow the pointer. The drop is refused when no row is there, the test
		 * case is already linked, or it belongs to another project.
		 */
		public boolean isAcceptable( Object source, Point location )
		{
			if( !( source instanceof WsdlTestCase ) )
				return false;

			int viewIx = requirementsTable.rowAtPoint( location );
			if( viewIx == -1 )
				return false;

			WsdlRequirement requirement = requirementsTableModel.getFilteredRequirement( viewIx );
			if( !requirementsTable.isRowSelected( viewIx ) )
				requirementsTable.setRowSelectionInterval( viewIx, viewIx );

			return !( requirement == null || source == null || requirement.hasTestCase( ( WsdlTestCase )source ) || ( ( WsdlTestCase )source )
					.getTestSuite().getProject() != requirements.getProject() );
		}
	}

	public final class TestCaseListDropTarget extends AbstractSoapUIDropTarget
	{
		protected boolean handleDrop( Object object, Point location )
		{
			// isAcceptable has already ensured that a requirement is selected.
			WsdlRequirement requirement = getCurrentRequirement();

			if( object instanceof WsdlTestCase )
			{
				WsdlTestCase testCase = ( ( WsdlTestCase )object );
				requirement.addTestCase( testCase );
			}

			if( object instanceof WsdlTestSuite )
			{
				// Dropping a test suite opens the Add Test Cases dialog with that suite
				// preselected, so the user can choose which of its test cases to link.
				addTestCasesAction.perform( ( WsdlTestSuite )object );
			}

			return true;
		}

		public boolean isAcceptable( Object source, Point location )
		{
			// Refuses every drop while no requirement is selected.
			if( getCurrentRequirement() == null || source == null )
				return false;

			if( source instanceof WsdlTestCase )
			{
				return !( getCurrentRequirement().hasTestCase( ( WsdlTestCase )source ) || ( ( WsdlTestCase )source ).getTestSuite()
						.getProject() != requirements.getProject() );
			}
			else if( source instanceof WsdlTestSuite )
			{
				// A test suite is accepted only when it belongs to the same project as the
				// requirements.
				return !( ( ( WsdlTestSuite )source ).getProject() != requirements.getProject() );
			}

			return false;
		}
	}

	private class TestCaseListCellRenderer extends DefaultListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus )
		{
			Component c = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
			WsdlTestCase testCase = ( WsdlTestCase )value;

			// A null entry means a linked test case no longer resolves. It shows as "- removed -"
			// and the requirement is asked to sync its test cases.
			if( testCase == null )
			{
				setText( "- removed -" );
				getCurrentRequirement().syncTestCases();
			}
			else
			{
				setIcon( testCase.getIcon() );
				TestRunner.Status status = ApplicationEnvironment.getTestMonitor().getLastRunStatus( testCase );
				// Produces text such as "Suite1 - Login [- not run -]", or the last run status
				// from the test monitor once the test case has run.
				setText( testCase.getTestSuite().getName() + " - " + testCase.getName() + " ["
						+ ( status == null ? "- not run -" : status.toString() ) + "]" );
			}

			return c;
		}
	}

	@AForm( description = "Adds a Link to this Requirement", name = "Add Link" )
	private class AddLinkAction extends AbstractAction
	{
		@AField( description = "The label for the Link", name = "Label", type = AFieldType.STRING )
		public final static String LABEL = "Label";

		@AField( description = "The URL for the Link", name = "URL", type = AFieldType.STRING )
		public final static String URL = "URL";

		/**
		 * Built on first use, kept for later uses, and released by release().
		 */
		private XFormDialog dialog;

		public AddLinkAction()
		{
			putValue( Action.SMALL_ICON, ImagePath.themed( "/add.svg" ));
			putValue( Action.SHORT_DESCRIPTION, "Adds a Link to this requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			WsdlRequirement requirement = getCurrentRequirement();
			if( requirement == null )
				return;

			if( dialog == null )
				dialog = ADialogBuilder.buildDialog( getClass() );

			// show() returns true only when the dialog is confirmed. The label and URL are then
			// added to the selected requirement.
			if( dialog.show() )
			{
				requirement.addLink( dialog.getValue( LABEL ), dialog.getValue( URL ) );
			}
		}
	}

	private class RemoveLinkAction extends AbstractAction
	{
		public RemoveLinkAction()
		{
			putValue( Action.SMALL_ICON, ImagePath.themed( "/delete.svg" ));
			putValue( Action.SHORT_DESCRIPTION, "Removes the selected Link from this requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			WsdlRequirement requirement = getCurrentRequirement();
			if( requirement == null )
				return;

			int ix = linksList.getSelectedIndex();
			if( ix == -1 )
				return;

			// The index comes from the links list, whose order matches the requirement's link
			// order.
			if( UISupport.confirm( "Remove selected Link", "Remove Link" ) )
			{
				requirement.removeLinkAt( ix );
			}
		}
	}

	/**
	 * Shown only in test-case mode. It links the panel's test case to requirements chosen from a
	 * multi-select list of requirements that are not yet linked to it.
	 */
	@AForm( description = "Select Requirements that this Test Case should link to", name = "Link Test Case" )
	private class LinkTestCaseAction extends AbstractAction
	{
		@AField( description = "Select Requirements", name = "Requirements", type = AFieldType.MULTILIST )
		public final static String REQUIREMENTS = "Requirements";
		private XFormDialog dialog;

		public LinkTestCaseAction()
		{
			putValue( Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( "/link.svg" ) ));
			putValue( Action.SHORT_DESCRIPTION, "Links this Test Case to other requirements" );
		}

		public void actionPerformed( ActionEvent e )
		{
			if( requirements.getRequirementCount() == 0 )
			{
				UISupport.showErrorMessage( "No Requirements in project" );
				return;
			}

			if( dialog == null )
				dialog = ADialogBuilder.buildDialog( getClass() );

			// names holds the label of every requirement in list order, so a label's position
			// matches getRequirementAt. options holds only the labels of requirements that are not
			// yet linked, which are the choices offered.
			StringList options = new StringList();
			StringList names = new StringList();
			for( WsdlRequirement requirement : requirements.getRequirementsList() )
			{
				names.add( requirement.getId() + ": " + requirement.getName() );

				if( !requirement.hasTestCase( testCase ) )
					options.add( requirement.getId() + ": " + requirement.getName() );
			}

			if( options.isEmpty() )
			{
				UISupport.showErrorMessage( "Test Case is already linked to all requirements" );
				return;
			}

			( ( XFormOptionsField )dialog.getFormField( REQUIREMENTS ) ).setOptions( options.toStringArray() );

			if( !dialog.show() )
			{
				return;
			}

			String[] strings = StringUtils
					.toStringArray( ( ( XFormOptionsField )dialog.getFormField( REQUIREMENTS ) ).getSelectedOptions() );
			if( strings.length == 0 )
			{
				UISupport.showErrorMessage( "No Requirements Selected" );
				return;
			}

			for( String str : strings )
			{
				// Example: with names ["R1: A", "R2: B"], choosing "R2: B" gives index 1, so the
				// test case is added to getRequirementAt(1).
				requirements.getRequirementAt( names.indexOf( str ) ).addTestCase( testCase );
			}

			// Adds the plural "s" only for more than one requirement, so selecting one gives
			// "Added Test Case to 1 requirement".
			UISupport.showInfoMessage( "Added Test Case to " + strings.length + " requirement" + ( strings.length > 1 ? "s" : "" ) );
		}
	}

	@AForm( description = "Edit the Link below", name = "Edit Link" )
	private class EditLinkAction extends AbstractAction
	{
		@AField( description = "The label for the Link", name = "Label", type = AFieldType.STRING )
		public final static String LABEL = "Label";

		@AField( description = "The URL for the Link", name = "URL", type = AFieldType.STRING )
		public final static String URL = "URL";

		private XFormDialog dialog;

		public EditLinkAction()
		{
			putValue( Action.SMALL_ICON, ImagePath.themed( "/options.svg" ));
			putValue( Action.SHORT_DESCRIPTION, "Edits the selected Link in this requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			WsdlRequirement requirement = getCurrentRequirement();
			if( requirement == null )
				return;

			int ix = linksList.getSelectedIndex();
			if( ix == -1 )
				return;

			// The dialog is prefilled with the selected link's label and URL. On confirm, both
			// values are written back at the same index.
			if( dialog == null )
				dialog = ADialogBuilder.buildDialog( getClass() );

			dialog.setValue( LABEL, requirement.getLinkLabelAt( ix ) );
			dialog.setValue( URL, requirement.getLinkAt( ix ) );

			if( dialog.show() )
			{
				requirement.setLinkLabelAt( dialog.getValue( LABEL ), ix );
				requirement.setLinkAt( dialog.getValue( URL ), ix );
			}
		}
	}

	/**
	 * Ignores the value it is given and reads the label and URL by index from the selected
	 * requirement, drawing them as "label - [url]".
	 */
	private class LinksListCellRenderer extends DefaultListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus )
		{
			Component c = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
			WsdlRequirement requirement = getCurrentRequirement();

			setForeground( Color.BLUE );
			setText( requirement.getLinkLabelAt( index ) + " - [" + requirement.getLinkAt( index ) + "]" );

			return c;
		}

		@Override
		public void paint( Graphics g )
		{
			super.paint( g );

			// underline the link text
			g.setColor( getForeground() );
			// The underline is drawn along the bottom pixel row and spans the text's preferred
			// width, not the full cell width.
			g.drawLine( 0, getHeight() - 1, ( int )getPreferredSize().getWidth(), getHeight() - 1 );
		}
	}

	/**
	 * Replaces the TC header text with a test case icon and a tooltip that explains the column.
	 */
	private class TestCaseCountTableHeaderRenderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column )
		{
			Component component = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			setText( "" );
			setIcon( ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( "/test_case.svg" ) ));
			setToolTipText( "The number of Test Cases associated with the Requirement" );
			return component;
		}
	}

	private class RemoveTestCaseAction extends AbstractAction
	{
		public RemoveTestCaseAction()
		{
			putValue( Action.SMALL_ICON, ImagePath.themed( "/delete.svg" ));
			putValue( Action.SHORT_DESCRIPTION, "Removes the selected Test Case from this requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			int[] ixs = testCasesList.getSelectedIndices();

			if( ixs.length > 0 && UISupport.confirm( "Remove selected Test Cases from this requirement?", "Remove Test Case" ) )
			{
				for( int c = 0; c < ixs.length; c++ )
				{
					// Indices are removed from the highest to the lowest, so each removal leaves
					// the still-pending lower indices valid. Example: the selection [1, 3] removes
					// 3 and then 1.
					WsdlTestCase removed = getCurrentRequirement().removeTestCaseAt( ixs[ixs.length - c - 1] );
					// When the removed test case is the panel's filtering test case, the
					// requirement drops out of the filtered table, so the whole table is
					// refreshed.
					if( testCase != null && testCase.equals( removed ) )
					{
						requirementsTableModel.fireTableDataChanged();
					}
				}
			}
		}
	}

	private class RunTestCasesAction extends AbstractAction
	{
		public RunTestCasesAction()
		{
			putValue( Action.SMALL_ICON, ImagePath.themed( "/start.svg" ));
			putValue( Action.SHORT_DESCRIPTION, "Runs all test cases for this requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
		}
	}

	/**
	 * The dialog lists a project's test suites and the test cases of the chosen suite. The
	 * selected test cases are linked to the current requirement.
	 */
	@AForm( description = "Adds a number of Test Cases to the selected Requirement", name = "Add Test Cases" )
	private class AddTestCasesAction extends AbstractAction
	{
		@AField( description = "The containing Test Suite", name = "Test Suite", type = AFieldType.ENUMERATION )
		public final static String TESTSUITE = "Test Suite";

		@AField( description = "The Test Cases to add", name = "Test Cases", type = AFieldType.MULTILIST )
		public final static String TESTCASES = "Test Cases";

		private XFormDialog dialog;

		public AddTestCasesAction()
		{
			putValue( Action.SMALL_ICON, ImagePath.themed( "/add.svg" ) );
			putValue( Action.SHORT_DESCRIPTION, "Adds Test Cases to this requirement" );
			setEnabled( false );
		}

		/**
		 * The toolbar button calls this with null. A test suite dropped on the test case list
		 * calls it with that suite, which becomes the preselected suite.
		 */
		public void perform( WsdlTestSuite selectedTestSuite )
		{
			prepareDialog( selectedTestSuite );

			if( dialog.show() )
			{
				WsdlRequirement requirement = getCurrentRequirement();

				// Resolves the chosen suite by name. Nothing is added when the name does not
				// resolve.
				WsdlTestSuite testSuite = project.getTestSuiteByName( dialog.getValue( TESTSUITE ) );
				if( testSuite == null )
					return;

				for( String name : StringUtils.toStringArray( ( ( XFormOptionsField )dialog.getFormField( TESTCASES ) )
						.getSelectedOptions() ) )
				{
					WsdlTestCase testCase = testSuite.getTestCaseByName( name );
					// Names that do not resolve and test cases already linked are skipped, so
					// confirming twice creates no duplicate links.
					if( testCase != null && !requirement.hasTestCase( testCase ) )
						requirement.addTestCase( testCase );
				}
			}
		}

		public void actionPerformed( ActionEvent e )
		{
			perform( null );
		}

		private void prepareDialog( WsdlTestSuite selectedTestSuite )
		{
			// The dialog and its listener are created only once. After that, changing the Test
			// Suite field always reloads the Test Cases options.
			if( dialog == null )
			{
				dialog = ADialogBuilder.buildDialog( AddTestCasesAction.class );
				dialog.getFormField( TESTSUITE ).addFormFieldListener( new XFormFieldListener()
				{
					public void valueChanged( XFormField sourceField, String newValue, String oldValue )
					{
						WsdlTestSuite testSuite = project.getTestSuiteByName( newValue );
						dialog.setOptions( TESTCASES, ModelSupport.getNames( testSuite.getTestCaseList() ) );
					}
				} );
			}
			// The suite options are reloaded every time the dialog opens, so suites added or
			// removed since the last use are reflected.
			String[] values = ModelSupport.getNames( project.getTestSuiteList() );
			dialog.setOptions( TESTSUITE, values );

			// A dropped suite takes priority. Otherwise the suite chosen the last time the dialog
			// was used is kept, and the test case options are refilled for it.
			String selectedValue = selectedTestSuite == null ? null : selectedTestSuite.getName();
			if( selectedValue == null )
				selectedValue = dialog.getValue( TESTSUITE );

			if( selectedValue != null )
			{
				dialog.setValue( TESTSUITE, selectedValue );
				values = ModelSupport.getNames( project.getTestSuiteByName( selectedValue ).getTestCaseList() );
				dialog.setOptions( TESTCASES, values );
			}
		}
	}
}
