/*
 * Keeps a list of Query wrappers that mirrors the query list in the operation's config one-to-one
 * by index, and every add, remove and move changes both at the same position. selectMockResponse
 * reads the request content once and tries the wrappers in list order, then falls back to a routed
 * live response and then to the default response. The editor is built lazily by getEditorComponent
 * and shows the selected query in a form. refreshForm sets updatingForm while it fills the fields,
 * and the field listeners write back into the selected query only while that flag is clear.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.config.BaseMockOperationConfig;
import com.eviware.soapui.config.MockOperationQueryMatchDispatchConfig;
import com.eviware.soapui.config.MockOperationQueryMatchQueryConfig;
import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.config.PropertyTransferTypesConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.support.AbstractMockRequest;
import com.eviware.soapui.impl.support.AbstractMockResponse;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.RouteToLiveDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.RouteToLiveClientPool;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveHttpResponseBuilder;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.types.StringList;
import com.jayway.jsonpath.JsonPath;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

/**
 * Chooses the response of a virtual operation by a list of queries on the request: each enabled
 * query (an XPath, or for REST actions also a JSONPath) is evaluated on the request content in
 * turn, and the first one whose value equals its expected value names the response. When none
 * matches, the operation's default response is sent, or, with route-to-live on, the answer of the
 * live service. The queries are kept in the operation's config ("queryMatchDispatch").
 */
public class QueryMatchMockOperationDispatcher extends AbstractMockOperationDispatcher<MockRequest, MockResponse>
		implements RouteToLiveDispatcher<AbstractMockRequest>
{
	/**
	 * Base passed with the existing query names to ModelItemNamer.createName to suggest the name
	 * of a new query.
	 */
	private static final String QUERY_NAME_PREFIX = "Match";

	/**
	 * Used only by getRoutedResponse: the pool leases a client for the request's routing
	 * configuration, and the builder turns the live answer into a mock response.
	 */
	private final RouteToLiveClientPool clientPool;
	private final RouteToLiveHttpResponseBuilder responseBuilder;
	/**
	 * Holds the config queries in the same order as the queries list; an index in one refers to
	 * the same query in the other.
	 */
	private final MockOperationQueryMatchDispatchConfig dispatchConfig;
	private final List<Query> queries = new ArrayList<>();

	/**
	 * The editor fields stay null until getEditorComponent builds them; getSelectedQuery and
	 * refreshForm check for that.
	 */
	private JComponent editorComponent;
	private QueryListModel queryListModel;
	private JList<Query> queryList;
	private JButton deleteButton;
	private JButton moveUpButton;
	private JButton moveDownButton;
	private JTextField nameField;
	private JComboBox<PathType> queryTypeCombo;
	private JTextArea queryArea;
	private JTextField matchField;
	private JComboBox<String> responseCombo;
	/**
	 * True while refreshForm writes into the form, so that the listeners the writes fire do not
	 * copy the values back into the query.
	 */
	private boolean updatingForm;

	public QueryMatchMockOperationDispatcher( MockOperation mockOperation, RouteToLiveClientPool clientPool,
			RouteToLiveHttpResponseBuilder responseBuilder )
	{
		super( mockOperation );
		this.clientPool = clientPool;
		this.responseBuilder = responseBuilder;
		// The config is found first so that the loop wraps its existing queries in their stored
		// order.
		this.dispatchConfig = findDispatchConfig( mockOperation );
		for( MockOperationQueryMatchQueryConfig queryConfig : dispatchConfig.getQueryList() )
		{
			queries.add( new Query( queryConfig ) );
		}
	}

	/**
	 * The queries of an operation kept in a project are kept in its config; those of any other
	 * operation live as long as this dispatcher.
	 */
	@SuppressWarnings( "unchecked" )
	private static MockOperationQueryMatchDispatchConfig findDispatchConfig( MockOperation mockOperation )
	{
		// The cast reaches the operation's BaseMockOperationConfig; an existing queryMatchDispatch
		// element is reused, otherwise one is added so that new queries are stored with the
		// operation.
		if( mockOperation instanceof AbstractMockOperation<?, ?, ?> abstractMockOperation )
		{
			BaseMockOperationConfig config = ( ( AbstractMockOperation<? extends BaseMockOperationConfig, ?, ?> )abstractMockOperation )
					.getConfig();
			return config.isSetQueryMatchDispatch() ? config.getQueryMatchDispatch() : config.addNewQueryMatchDispatch();
		}
		// A detached element, not attached to any operation config.
		return MockOperationQueryMatchDispatchConfig.Factory.newInstance();
	}

	/* DISPATCHING */

	@Override
	public GenericMockResponse selectMockResponse( GenericMockRequest request, MockResult result ) throws Exception
	{
		// Read once and passed to every query, so each path is evaluated against the same text.
		String content = ( ( MockRequest )request ).getRequestContent();
		for( Query query : queries )
		{
			// matches turns any evaluation error into false, so a broken query is passed over and
			// the next one is tried.
			if( !query.isDisabled() && query.matches( content ) )
			{
				MockResponse response = getMockOperation().getMockResponseByName( query.getResponse() );
				// When the operation has no response with the query's name, the loop goes on to
				// the next query instead of stopping.
				if( response != null )
				{
					return response;
				}
			}
		}
		// Reached only when no query led to a response; getRoutedResponse needs an
		// AbstractMockRequest, hence the pattern match.
		if( isRouteToLive() && request instanceof AbstractMockRequest mockRequest )
		{
			GenericMockResponse routedResponse = getRoutedResponse( mockRequest );
			if( routedResponse != null )
			{
				// The result may be null; when given, it records the content that came from the
				// live service.
				if( result != null )
				{
					result.setRoutedResponseContent( routedResponse.getResponseContent() );
				}
				return routedResponse;
			}
		}
		String defaultResponse = getMockOperation().getDefaultResponse();
		// Null when the operation has no default response set.
		return defaultResponse == null ? null : getMockOperation().getMockResponseByName( defaultResponse );
	}

	@Override
	public boolean hasDefaultResponse()
	{
		// True because selectMockResponse ends with the operation's default response when nothing
		// else answers.
		return true;
	}

	private boolean isRouteToLive()
	{
		GenericMockService mockService = getMockOperation().getMockService();
		// False for any service that is not an AbstractHttpMockService.
		return mockService instanceof AbstractHttpMockService httpMockService && httpMockService.isRouteToLiveOperation();
	}

	/**
	 * The answer of the live service, when the request is routed to it; null otherwise.
	 */
	@Override
	public GenericMockResponse getRoutedResponse( AbstractMockRequest request )
	{
		// The empty response is made first: when the operation is neither a WSDL operation nor a
		// REST action there is nothing to fill, so no live call is made.
		AbstractMockResponse<?> target = createEmptyResponse();
		if( target == null )
		{
			return null;
		}
		// Each step yields an Optional: a missing routing configuration, no leased client, or an
		// empty answer from send gives null instead of a response.
		return request.getRoutingConfiguration().flatMap( clientPool::lease ).map( client -> client.send( request ) )
				.map( liveData -> ( GenericMockResponse )responseBuilder.build( liveData, target ) ).orElse( null );
	}

	private AbstractMockResponse<?> createEmptyResponse()
	{
		if( getMockOperation() instanceof WsdlMockOperation wsdlMockOperation )
		{
			// A new detached config gives a blank response for the builder to fill with the live
			// data.
			return new WsdlMockResponse( wsdlMockOperation, MockResponseConfig.Factory.newInstance() );
		}
		if( getMockOperation() instanceof RestMockAction restMockAction )
		{
			return new RestMockResponse( restMockAction, RESTMockResponseConfig.Factory.newInstance() );
		}
		return null;
	}

	/**
	 * What the path gives on the content: the text of an XPath's result, or a JSONPath's single
	 * value (a list of one value counts as that value). Null when there is no path or content.
	 */
	static String evaluate( PathType type, String path, String content ) throws Exception
	{
		// A blank path or blank content gives null, which Query.matches counts as no match
		// whatever the expected value is.
		if( path == null || path.isBlank() || content == null || content.isBlank() )
		{
			return null;
		}
		if( type == PathType.XPATH )
		{
			return XPathMockOperationDispatcher.evaluate( path, content );
		}
		// Exceptions from JsonPath (bad path, content that is not JSON, missing property)
		// propagate to the caller.
		Object value = JsonPath.read( content, path );
		// For example "$..id" on [{"id":5}] gives the list [5], which becomes "5"; a list of two
		// or more values stays a list and is compared in its String.valueOf form.
		if( value instanceof List<?> list && list.size() == 1 )
		{
			value = list.get( 0 );
		}
		return value == null ? null : String.valueOf( value );
	}

	/* QUERIES */

	public List<Query> getQueries()
	{
		// A copy of the list, so callers cannot change the dispatch order; the Query objects are
		// shared, and their setters write to the config.
		return new ArrayList<>( queries );
	}

	/**
	 * Adds a query of the type the operation's requests have (XPath, or JSONPath for REST
	 * actions), answering with the default response until another is chosen.
	 */
	public Query addQuery( String name )
	{
		// addNewQuery appends to the config and queries.add appends to the list, so both stay at
		// the same index.
		Query query = new Query( dispatchConfig.addNewQuery() );
		query.setName( name );
		query.setQueryType( isQueryTypesSupported( getMockOperation() ) ? PathType.JSONPATH : PathType.XPATH );
		// The default response may be null, in which case setResponse leaves the response unset.
		query.setResponse( getMockOperation().getDefaultResponse() );
		queries.add( query );
		return query;
	}

	public void removeQuery( Query query )
	{
		int index = queries.indexOf( query );
		if( index >= 0 )
		{
			queries.remove( index );
			// The same index is removed from the config, keeping the two lists aligned.
			dispatchConfig.removeQuery( index );
		}
	}

	/**
	 * Moves the query at index by offset places (-1 up, 1 down); the config keeps the same order.
	 */
	public void moveQuery( int index, int offset )
	{
		// For example index 2 with offset -1 gives target 1; moving the first query up or the last
		// one down is out of range and does nothing.
		int target = index + offset;
		if( index < 0 || index >= queries.size() || target < 0 || target >= queries.size() )
		{
			return;
		}
		Query query = queries.remove( index );
		// The copy is taken before the config element is removed, since the removed element's
		// content is no longer reachable through the document.
		MockOperationQueryMatchQueryConfig copy = ( MockOperationQueryMatchQueryConfig )query.config.copy();
		dispatchConfig.removeQuery( index );
		MockOperationQueryMatchQueryConfig moved = dispatchConfig.insertNewQuery( target );
		moved.set( copy );
		// The Query is pointed at the inserted element, because its old element is no longer in
		// the config.
		query.config = moved;
		queries.add( target, query );
	}

	/**
	 * The query selected in the editor, or null.
	 */
	public Query getSelectedQuery()
	{
		// Null before the editor is built and after it is released.
		return queryList == null ? null : queryList.getSelectedValue();
	}

	/**
	 * Whether the selected query is an XPath; true when none is selected.
	 */
	public boolean isXPathQuery()
	{
		Query query = getSelectedQuery();
		return query == null || query.getQueryType() == PathType.XPATH;
	}

	/**
	 * Whether the operation's queries may be JSONPaths as well as XPaths: only REST actions get
	 * JSON requests.
	 */
	protected boolean isQueryTypesSupported( MockOperation mockOperation )
	{
		// Protected so that a subclass can allow JSONPath for other operation types.
		return mockOperation instanceof RestMockAction;
	}

	/* EDITOR */

	@Override
	public JComponent getEditorComponent()
	{
		// Built once and reused until releaseEditorComponent clears it.
		if( editorComponent == null )
		{
			queryListModel = new QueryListModel();
			queryList = new JList<>( queryListModel );
			queryList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
			queryList.setCellRenderer( new QueryListCellRenderer() );
			queryList.addListSelectionListener( e -> {
				// Only the final selection of a change refreshes the form, not the intermediate
				// events while the selection is still adjusting.
				if( !e.getValueIsAdjusting() )
				{
					refreshForm();
					setEnabled();
				}
			} );

			JXToolBar toolbar = UISupport.createSmallToolbar();
			// The toolbar and the form must exist before the setEnabled call below, which uses the
			// buttons and all form fields.
			addQueryToolbarActions( toolbar );

			SBPanel listPanel = new SBPanel( new BorderLayout() );
			listPanel.add( toolbar, BorderLayout.NORTH );
			listPanel.add( new CommonJScrollPane( queryList ), BorderLayout.CENTER );

			JSplitPane splitPane = UISupport.createHorizontalSplit( listPanel, buildQueryForm() );
			splitPane.setDividerLocation( 200 );
			SBPanel panel = new SBPanel( new BorderLayout() );
			panel.add( splitPane, BorderLayout.CENTER );
			editorComponent = panel;

			// Nothing is selected yet, so the form is blank and disabled.
			refreshForm();
			setEnabled();
		}
		return editorComponent;
	}

	@Override
	public void releaseEditorComponent()
	{
		// Once the list is null, getSelectedQuery returns null and queryChanged stops repainting;
		// the next getEditorComponent builds a new editor.
		editorComponent = null;
		queryList = null;
		queryListModel = null;
		super.releaseEditorComponent();
	}

	/**
	 * Adds the actions on the query list: add, delete, move up and move down.
	 */
	protected void addQueryToolbarActions( JXToolBar toolbar )
	{
		// The add action has no field and setEnabled never disables it; an override must still
		// fill the three button fields, which setEnabled uses.
		toolbar.addFixed( UISupport.createToolbarButton( new AddQueryAction() ) );
		deleteButton = toolbar.addFixed( UISupport.createToolbarButton( new DeleteQueryAction() ) );
		moveUpButton = toolbar.addFixed( UISupport.createToolbarButton( new MoveQueryAction( -1 ) ) );
		moveDownButton = toolbar.addFixed( UISupport.createToolbarButton( new MoveQueryAction( 1 ) ) );
	}

	/**
	 * Enables the buttons and the form for the selected query.
	 */
	protected void setEnabled()
	{
		Query query = getSelectedQuery();
		// With three queries, index 0 enables only move down, index 2 only move up, and index -1
		// (no selection) disables both and delete.
		int index = query == null ? -1 : queries.indexOf( query );
		deleteButton.setEnabled( query != null );
		moveUpButton.setEnabled( index > 0 );
		moveDownButton.setEnabled( index >= 0 && index < queries.size() - 1 );
		nameField.setEnabled( query != null );
		// The type choice is editable only for REST actions; other operations keep XPath.
		queryTypeCombo.setEnabled( query != null && isQueryTypesSupported( getMockOperation() ) );
		queryArea.setEnabled( query != null );
		matchField.setEnabled( query != null );
		responseCombo.setEnabled( query != null );
	}

	private JComponent buildQueryForm()
	{
		nameField = new JTextField();
		queryTypeCombo = new JComboBox<>( PathType.values() );
		queryArea = new JTextArea( 5, 30 );
		matchField = new JTextField();
		responseCombo = new JComboBox<>();

		// onEdit runs these edits only when a query is selected, so the lambdas can use
		// getSelectedQuery without a null check.
		onEdit( nameField, text -> getSelectedQuery().setName( text ) );
		onEdit( queryArea, text -> getSelectedQuery().setQuery( text ) );
		onEdit( matchField, text -> getSelectedQuery().setMatch( text ) );
		// setSelectedItem in refreshForm also fires this listener, so the updatingForm check keeps
		// it from writing the shown value back.
		queryTypeCombo.addActionListener( e -> {
			if( !updatingForm && getSelectedQuery() != null )
			{
				getSelectedQuery().setQueryType( ( PathType )queryTypeCombo.getSelectedItem() );
				setEnabled();
			}
		} );
		responseCombo.addActionListener( e -> {
			if( !updatingForm && getSelectedQuery() != null )
			{
				getSelectedQuery().setResponse( ( String )responseCombo.getSelectedItem() );
			}
		} );

		// Two columns with the second growing to fill the width; the third row, the query area,
		// also grows vertically.
		SBPanel form = new SBPanel( new MigLayout( "wrap 2, fillx", "[][grow,fill]", "[][][grow,fill][][]" ) );
		form.add( new JLabel( "Name" ) );
		form.add( nameField );
		form.add( new JLabel( "Query type" ) );
		form.add( queryTypeCombo );
		form.add( new JLabel( "Query" ), "top" );
		form.add( new CommonJScrollPane( queryArea ) );
		form.add( new JLabel( "Expected value" ) );
		form.add( matchField );
		form.add( new JLabel( "Response" ) );
		form.add( responseCombo );
		return form;
	}

	private interface TextEdit
	{
		void apply( String text );
	}

	/**
	 * Applies the edit on every change of the field's document, with the field's whole text.
	 */
	private void onEdit( JTextComponent field, TextEdit edit )
	{
		field.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document document )
			{
				if( updatingForm || getSelectedQuery() == null )
				{
					return;
				}
				try
				{
					edit.apply( document.getText( 0, document.getLength() ) );
				}
				catch( BadLocationException e )
				{
					// The range 0 to the document length is the whole document, so this exception
					// is not expected here.
					throw new IllegalStateException( e );
				}
				// Repaints so that the list shows a renamed query at once.
				queryList.repaint();
			}
		} );
	}

	/**
	 * Shows the selected query in the form; the response choice lists the operation's responses.
	 */
	private void refreshForm()
	{
		// The form is not built until the editor is.
		if( nameField == null )
		{
			return;
		}
		// The finally block clears the flag even when filling the form throws, so later edits are
		// not ignored.
		updatingForm = true;
		try
		{
			Query query = getSelectedQuery();
			// The response choices are rebuilt on every refresh, so responses added or removed
			// since the last refresh show up.
			responseCombo.removeAllItems();
			for( Object response : getMockOperation().getMockResponses() )
			{
				responseCombo.addItem( ( ( MockResponse )response ).getName() );
			}
			nameField.setText( query == null ? "" : Objects.toString( query.getName(), "" ) );
			queryTypeCombo.setSelectedItem( query == null ? PathType.XPATH : query.getQueryType() );
			queryArea.setText( query == null ? "" : Objects.toString( query.getQuery(), "" ) );
			matchField.setText( query == null ? "" : Objects.toString( query.getMatch(), "" ) );
			responseCombo.setSelectedItem( query == null ? null : query.getResponse() );
		}
		finally
		{
			updatingForm = false;
		}
	}

	/**
	 * Refreshes the form when the changed query is the one shown and no refresh is already
	 * running; whenever the editor exists the list is repainted.
	 */
	private void queryChanged( Query query )
	{
		if( queryList != null && query == getSelectedQuery() && !updatingForm )
		{
			refreshForm();
		}
		if( queryList != null )
		{
			queryList.repaint();
		}
	}

	/**
	 * The languages a query can be written in.
	 */
	public enum PathType
	{
		/**
		 * configValue is what setQueryType stores; displayName is what the combo shows, through
		 * toString.
		 */
		XPATH( "XPath", PropertyTransferTypesConfig.XPATH ), JSONPATH( "JSONPath", PropertyTransferTypesConfig.JSONPATH );

		private final String displayName;
		private final PropertyTransferTypesConfig.Enum configValue;

		PathType( String displayName, PropertyTransferTypesConfig.Enum configValue )
		{
			this.displayName = displayName;
			this.configValue = configValue;
		}

		@Override
		public String toString()
		{
			return displayName;
		}
	}

	/**
	 * One query: its name, language, path, the value it must give and the response it then names.
	 * A disabled query is skipped when dispatching.
	 */
	public class Query
	{
		/**
		 * Not final because moveQuery points it at the element inserted at the new position.
		 */
		private MockOperationQueryMatchQueryConfig config;

		Query( MockOperationQueryMatchQueryConfig config )
		{
			this.config = config;
		}

		public String getName()
		{
			return config.getName();
		}

		public void setName( String name )
		{
			config.setName( name );
		}

		public PathType getQueryType()
		{
			// An unset type or any value other than JSONPATH reads as XPath.
			return config.isSetQueryType() && config.getQueryType() == PropertyTransferTypesConfig.JSONPATH ? PathType.JSONPATH
					: PathType.XPATH;
		}

		public void setQueryType( PathType queryType )
		{
			config.setQueryType( queryType.configValue );
		}

		public String getQuery()
		{
			return config.getQuery();
		}

		/**
		 * Sets the path; an open editor shows the new one.
		 */
		public void setQuery( String query )
		{
			config.setQuery( query );
			queryChanged( this );
		}

		public String getMatch()
		{
			return config.getMatch();
		}

		public void setMatch( String match )
		{
			config.setMatch( match );
		}

		public String getResponse()
		{
			return config.getResponse();
		}

		public void setResponse( String response )
		{
			// A null response removes the element rather than storing an empty value.
			if( response == null )
			{
				if( config.isSetResponse() )
				{
					config.unsetResponse();
				}
			}
			else
			{
				config.setResponse( response );
			}
		}

		public boolean isDisabled()
		{
			// An unset flag means the query is enabled.
			return config.isSetDisabled() && config.getDisabled();
		}

		public void setDisabled( boolean disabled )
		{
			config.setDisabled( disabled );
		}

		/**
		 * Whether the path gives the expected value on the content; a path that fails on it does
		 * not match.
		 */
		public boolean matches( String content )
		{
			try
			{
				String value = evaluate( getQueryType(), getQuery(), content );
				// An unset expected value compares as "", so a path that gives an empty string
				// matches it, while a null result never matches.
				return value != null && value.equals( Objects.toString( getMatch(), "" ) );
			}
			catch( Exception e )
			{
				return false;
			}
		}

		@Override
		public String toString()
		{
			return getName();
		}
	}

	private class QueryListModel extends AbstractListModel<Query>
	{
		@Override
		public int getSize()
		{
			return queries.size();
		}

		@Override
		public Query getElementAt( int index )
		{
			return queries.get( index );
		}

		void refresh()
		{
			// Math.max keeps the range at 0 to 0 when the list is empty; the event covers every
			// row because add, delete and move change more than one.
			fireContentsChanged( this, 0, Math.max( 0, queries.size() - 1 ) );
		}
	}

	private static class QueryListCellRenderer extends DefaultListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus )
		{
			JLabel label = ( JLabel )super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
			if( value instanceof QueryMatchMockOperationDispatcher.Query query )
			{
				// Disabled queries stay in the list with a marker, and the tooltip shows the path.
				label.setText( query.getName() + ( query.isDisabled() ? " (disabled)" : "" ) );
				label.setToolTipText( query.getQuery() );
			}
			return label;
		}
	}

	private class AddQueryAction extends AbstractAction
	{
		AddQueryAction()
		{
			putValue( SMALL_ICON, ImagePath.themed( "/add.svg" ) );
			putValue( SHORT_DESCRIPTION, "Adds a new match" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			StringList names = new StringList();
			for( Query query : queries )
			{
				names.add( query.getName() );
			}
			String name = UISupport.prompt( "Specify name of the match", "Add Match",
					ModelItemNamer.createName( QUERY_NAME_PREFIX, names ) );
			// The prompt gives null when cancelled; the name entered is not checked against the
			// existing ones.
			if( name == null )
			{
				return;
			}
			Query query = addQuery( name );
			// addQuery does not notify the list model, so it is refreshed before the new query is
			// selected, and the selection then fills the form through the selection listener.
			queryListModel.refresh();
			queryList.setSelectedValue( query, true );
		}
	}

	private class DeleteQueryAction extends AbstractAction
	{
		DeleteQueryAction()
		{
			putValue( SMALL_ICON, ImagePath.themed( "/delete.svg" ) );
			putValue( SHORT_DESCRIPTION, "Deletes the selected match" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			Query query = getSelectedQuery();
			if( query != null && UISupport.confirm( "Delete match [" + query.getName() + "]?", "Delete Match" ) )
			{
				removeQuery( query );
				// Clearing the selection leaves the form blank and disabled now that the deleted
				// query is gone.
				queryList.clearSelection();
				queryListModel.refresh();
			}
		}
	}

	private class MoveQueryAction extends AbstractAction
	{
		private final int offset;

		MoveQueryAction( int offset )
		{
			this.offset = offset;
			putValue( SMALL_ICON, ImagePath.themed( offset < 0 ? "/move_up.svg" : "/move_down.svg" ) );
			putValue( SHORT_DESCRIPTION, offset < 0 ? "Moves the selected match up" : "Moves the selected match down" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			int index = queryList.getSelectedIndex();
			if( index < 0 )
			{
				return;
			}
			// The query is taken before the move so that it can be selected again at its new
			// place; a move out of range leaves it where it was.
			Query query = queries.get( index );
			moveQuery( index, offset );
			queryListModel.refresh();
			queryList.setSelectedValue( query, true );
		}
	}
}
