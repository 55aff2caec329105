/*
 * Builds a Swing editor for a mock response step whose text fields and areas write each edit
 * straight into the step through FieldListener, while step events for status, query and match flow
 * back into the view on the event thread. The two directions share the updating flag: setText
 * raises it while the panel fills an area itself, and FieldListener skips its write while it is
 * raised, so text the panel puts in is not written back. The constructor builds every component
 * before it registers for property changes, and release unregisters before it frees the assertion
 * and inspector panels.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Editor of a SOAP mock response step: where the step listens (path, port) and how long it waits,
 * the query and match that pick the request it answers, the last request it received beside the
 * response it sends, and the assertions on the received request below.
 */
public class WsdlMockResponseStepDesktopPanel extends ModelItemDesktopPanel<WsdlMockResponseTestStep> implements PropertyChangeListener
{
	private final WsdlMockResponseTestStep mockResponseStep;
	private JTextField pathField;
	private JTextField portField;
	private JTextField timeoutField;
	private JTextArea queryArea;
	private JTextArea matchArea;
	private JTextArea requestArea;
	private JUndoableTextArea responseArea;
	private JInspectorPanel inspectorPanel;
	private RequestAssertionsPanel assertionsPanel;
	/**
	 * Raised only inside setText, and lowered in its finally block, so an exception from setText
	 * cannot leave every later edit unsaved.
	 */
	private boolean updating;

	public WsdlMockResponseStepDesktopPanel( WsdlMockResponseTestStep mockResponseStep )
	{
		super( mockResponseStep );
		this.mockResponseStep = mockResponseStep;
		buildUI();
		// Registered after buildUI, so any property change handled here finds the query, match and
		// request areas already built.
		mockResponseStep.addPropertyChangeListener( this );
	}

	private void buildUI()
	{
		setLayout( new BorderLayout() );
		add( buildSettingsToolbar(), BorderLayout.NORTH );

		JPanel queryMatchPanel = new JPanel( new BorderLayout() );
		queryMatchPanel.add( buildQueryMatchToolbar(), BorderLayout.NORTH );
		// A null query shows as an empty area of 3 rows by 40 columns rather than failing.
		queryArea = new JTextArea( mockResponseStep.getQuery() == null ? "" : mockResponseStep.getQuery(), 3, 40 );
		// Each insert or removal writes the whole current text to the step, so the step's query
		// follows the area character by character while the user types.
		queryArea.getDocument().addDocumentListener( new FieldListener( () -> mockResponseStep.setQuery( queryArea.getText() ) ) );
		matchArea = new JTextArea( mockResponseStep.getMatch() == null ? "" : mockResponseStep.getMatch(), 3, 40 );
		matchArea.getDocument().addDocumentListener( new FieldListener( () -> mockResponseStep.setMatch( matchArea.getText() ) ) );
		JScrollPane queryScrollPane = new JScrollPane( queryArea );
		queryScrollPane.setBorder( BorderFactory.createTitledBorder( "Query (XPath on the request)" ) );
		JScrollPane matchScrollPane = new JScrollPane( matchArea );
		matchScrollPane.setBorder( BorderFactory.createTitledBorder( "Match (expected value)" ) );
		queryMatchPanel.add( UISupport.createHorizontalSplit( queryScrollPane, matchScrollPane ), BorderLayout.CENTER );

		requestArea = new JTextArea();
		requestArea.setEditable( false );
		updateRequest();
		JScrollPane requestScrollPane = new JScrollPane( requestArea );
		requestScrollPane.setBorder( BorderFactory.createTitledBorder( "Last Request" ) );

		WsdlMockResponse mockResponse = mockResponseStep.getMockResponse();
		responseArea = new JUndoableTextArea( mockResponse == null || mockResponse.getResponseContent() == null ? ""
				: mockResponse.getResponseContent() );
		// With no mock response the area stays empty and disabled. The listener below reads the
		// mock response from the step on each edit instead of reusing this local, and checks it
		// for null again.
		responseArea.setEnabled( mockResponse != null );
		responseArea.getDocument().addDocumentListener( new FieldListener( () -> {
			if( mockResponseStep.getMockResponse() != null )
			{
				mockResponseStep.getMockResponse().setResponseContent( responseArea.getText() );
			}
		} ) );
		JScrollPane responseScrollPane = new JScrollPane( responseArea );
		responseScrollPane.setBorder( BorderFactory.createTitledBorder( "Response" ) );

		JSplitPane messageSplit = UISupport.createHorizontalSplit( requestScrollPane, responseScrollPane );
		// Extra width is split equally between the last request and the response.
		messageSplit.setResizeWeight( 0.5 );
		JSplitPane contentSplit = UISupport.createVerticalSplit( queryMatchPanel, messageSplit );
		// The query and match part gets 20% of any extra height and the two messages get the other
		// 80%.
		contentSplit.setResizeWeight( 0.2 );

		inspectorPanel = JInspectorPanelFactory.build( contentSplit );
		assertionsPanel = new RequestAssertionsPanel( mockResponseStep );
		inspectorPanel.addInspector( new JComponentInspector<JComponent>( assertionsPanel, "Assertions",
				"Assertions on the received request", true ) );
		// The divider starts at 70% of the height, so the assertions inspector opens on the lower
		// part.
		inspectorPanel.setDefaultDividerLocation( 0.7F );
		add( inspectorPanel.getComponent(), BorderLayout.CENTER );
	}

	private JXToolBar buildSettingsToolbar()
	{
		JXToolBar toolbar = UISupport.createToolbar();
		pathField = new JTextField( mockResponseStep.getPath(), 20 );
		pathField.getDocument().addDocumentListener( new FieldListener( () -> mockResponseStep.setPath( pathField.getText() ) ) );
		toolbar.addLabeledFixed( "Path:", pathField );
		toolbar.addUnrelatedGap();
		portField = new JTextField( String.valueOf( mockResponseStep.getPort() ), 6 );
		portField.getDocument().addDocumentListener( new FieldListener( () -> {
			// Only whole numbers from 1 to 65535 reach the step: "8080" sets the port, while "0",
			// "70000" or "80a" are ignored and the step keeps its previous port even though the
			// field shows the rejected text.
			Integer port = parseNumber( portField.getText(), 1, 65535 );
			if( port != null )
			{
				mockResponseStep.setPort( port );
			}
		} ) );
		toolbar.addLabeledFixed( "Port:", portField );
		toolbar.addUnrelatedGap();
		timeoutField = new JTextField( String.valueOf( mockResponseStep.getTimeout() ), 8 );
		timeoutField.getDocument().addDocumentListener( new FieldListener( () -> {
			// Any int of 0 or more is written. Negative or non-numeric text is ignored, and so is
			// "3000000000", which overflows int so parseInt throws.
			Integer timeout = parseNumber( timeoutField.getText(), 0, Integer.MAX_VALUE );
			if( timeout != null )
			{
				mockResponseStep.setTimeout( timeout );
			}
		} ) );
		toolbar.addLabeledFixed( "Timeout (ms):", timeoutField );
		return toolbar;
	}

	/**
	 * The toolbar above the query and match of the step; subclasses add their actions.
	 */
	protected JXToolBar buildQueryMatchToolbar()
	{
		JXToolBar toolbar = UISupport.createSmallToolbar();
		toolbar.addFixed( new javax.swing.JLabel( "Query/Match: answers only requests whose query gives the match" ) );
		return toolbar;
	}

	private static Integer parseNumber( String text, int min, int max )
	{
		try
		{
			// Surrounding blanks are trimmed before parsing, so " 25 " gives 25. Both bounds are
			// inclusive, and any rejection comes back as null instead of an exception.
			int value = Integer.parseInt( text.trim() );
			return value < min || value > max ? null : value;
		}
		catch( NumberFormatException e )
		{
			return null;
		}
	}

	private void updateRequest()
	{
		// Before the step has any result, or when its request is not a WsdlMockRequest, the area
		// is cleared to empty text.
		MockResult result = mockResponseStep.getLastResult();
		String content = result != null && result.getMockRequest() instanceof WsdlMockRequest request ? request.getRequestContent()
				: "";
		requestArea.setText( content == null ? "" : content );
		// Moving the caret to the start keeps the view at the top of each new request instead of
		// wherever the previous text left it.
		requestArea.setCaretPosition( 0 );
	}

	private void setText( JTextArea area, String text )
	{
		String value = text == null ? "" : text;
		// Equal text is left alone, so an event that repeats the current value fires no document
		// events at all. Null counts as empty text.
		if( !value.equals( area.getText() ) )
		{
			updating = true;
			try
			{
				area.setText( value );
			}
			finally
			{
				updating = false;
			}
		}
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		String name = evt.getPropertyName();
		// Each update is posted with invokeLater, so the areas change only on the event dispatch
		// thread whatever thread fires the event. Any other property name is ignored, so path,
		// port and timeout are never refreshed from the step.
		if( WsdlMockResponseTestStep.STATUS_PROPERTY.equals( name ) )
		{
			SwingUtilities.invokeLater( this::updateRequest );
		}
		else if( WsdlMockResponseTestStep.QUERY_PROPERTY.equals( name ) )
		{
			SwingUtilities.invokeLater( () -> setText( queryArea, mockResponseStep.getQuery() ) );
		}
		else if( WsdlMockResponseTestStep.MATCH_PROPERTY.equals( name ) )
		{
			SwingUtilities.invokeLater( () -> setText( matchArea, mockResponseStep.getMatch() ) );
		}
	}

	@Override
	protected boolean release()
	{
		// After this the step no longer calls back into the panel. An update posted earlier
		// through invokeLater can still run once.
		mockResponseStep.removePropertyChangeListener( this );
		assertionsPanel.release();
		inspectorPanel.release();
		return super.release();
	}

	/**
	 * Writes an edited field to the step, except while the panel itself fills the field.
	 */
	private class FieldListener implements DocumentListener
	{
		private final Runnable update;

		FieldListener( Runnable update )
		{
			this.update = update;
		}

		@Override
		public void insertUpdate( DocumentEvent e )
		{
			changed();
		}

		@Override
		public void removeUpdate( DocumentEvent e )
		{
			changed();
		}

		@Override
		public void changedUpdate( DocumentEvent e )
		{
			changed();
		}

		/**
		 * All three kinds of document event end here, so any change to a field's text writes the
		 * field unless the panel is filling it.
		 */
		private void changed()
		{
			if( !updating )
			{
				update.run();
			}
		}
	}
}
