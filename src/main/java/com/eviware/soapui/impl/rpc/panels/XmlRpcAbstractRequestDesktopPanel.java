/*
 * Base of the XML-RPC request editors. init registers the panel as submit and property listener on
 * the request and builds the UI. The endpoint field and the request text area write each edit back
 * to the request through TextChange, and endpoint property changes are written back into the
 * field; the shared updating flag stops either direction from echoing into the other. The send
 * button starts a submit or cancels the running one, and afterSubmit shows the response or error
 * on the Swing event thread. release marks the panel closed and removes both listeners.
 */
package com.eviware.soapui.impl.rpc.panels;

import com.eviware.soapui.impl.rpc.XmlRpcRequest;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.impl.wsdl.teststeps.AbstractTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.support.IncorrectEndpointException;
import com.eviware.soapui.support.MissedEndpointException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

/**
 * Base of the XML-RPC request editors: a toolbar with the endpoint and the send button, the
 * methodCall document of the request over the methodResponse it got, and a footer with the
 * outcome of the last call. The panel listens to the request for its submits and changes.
 */
public abstract class XmlRpcAbstractRequestDesktopPanel<T extends ModelItem, T2 extends XmlRpcRequest>
		extends ModelItemHeaderDesktopPanel<T> implements SubmitListener
{
	private T2 request;
	private JPanel contentHolder;
	private JTextArea requestArea;
	private JTextArea responseArea;
	private JTextField endpointField;
	private JButton runButton;
	private JLabel statusLabel;
	/**
	 * The running or last submit: set by the send button and again by beforeSubmit, and read to
	 * decide whether a click cancels.
	 */
	private Submit submit;
	/**
	 * Set by release; afterSubmit then ignores submits that finish later.
	 */
	private boolean hasClosed;
	/**
	 * True while the panel is writing to a field or to the request, so the document or property
	 * event that write causes is not copied back.
	 */
	private boolean updating;

	protected XmlRpcAbstractRequestDesktopPanel( T modelItem, T2 request )
	{
		super( modelItem );
		// init runs inside this constructor, before the body of any subclass constructor.
		init( request );
	}

	/**
	 * Starts listening to the request and builds the panel.
	 */
	protected void init( T2 request )
	{
		this.request = request;
		request.addSubmitListener( this );
		request.addPropertyChangeListener( this );
		buildDesktopPanelUI();
		// The footer, and with it statusLabel, is created only after the main UI; a subclass
		// returning null from buildFooter adds nothing.
		JComponent footer = buildFooter();
		if( footer != null )
		{
			add( footer );
		}
	}

	public T2 getRequest()
	{
		return request;
	}

	protected abstract String getHelpUrl();

	public Submit getSubmit()
	{
		return submit;
	}

	public boolean isHasClosed()
	{
		return hasClosed;
	}

	/**
	 * The name the inspector panel keeps its layout under.
	 */
	protected String getModelItemSimpleName()
	{
		return getModelItem().getClass().getSimpleName();
	}

	/* TOOLBAR */

	@Override
	protected Component buildToolbar()
	{
		JPanel toolbar = new JPanel( new MigLayout( "", "0[grow, fill]8[]0", "0[]0" ) );
		// A null endpoint is shown as an empty field, 40 columns wide.
		endpointField = new JTextField( request.getEndpoint() == null ? "" : request.getEndpoint(), 40 );
		// Every keystroke or deletion is written to the request's endpoint at once.
		endpointField.getDocument().addDocumentListener( new TextChange( () -> request.setEndpoint( endpointField.getText() ) ) );
		toolbar.add( endpointField );
		toolbar.add( createButtonsPanel() );
		return toolbar;
	}

	/**
	 * The send button; subclasses add their buttons after it.
	 */
	protected JPanel createButtonsPanel()
	{
		JPanel buttonsPanel = new JPanel( new MigLayout( "ins 0", "", "" ) );
		runButton = new JButton( new AbstractAction( "Send" )
		{
			public void actionPerformed( ActionEvent e )
			{
				// A click while the submit is running cancels it instead of starting another; in
				// any other state, including a finished or failed submit, a new one starts.
				if( submit != null && submit.getStatus() == Submit.Status.RUNNING )
				{
					submit.cancel();
					return;
				}
				try
				{
					submit = doSubmit( true );
				}
				catch( Exception ex )
				{
					// Errors such as a missing endpoint are shown as a message, and submit keeps
					// its previous value since the assignment never happens.
					UISupport.showErrorMessage( ex.getMessage() );
				}
			}
		} );
		buttonsPanel.add( runButton );
		return buttonsPanel;
	}

	protected Submit doSubmit( boolean runFromToolbar )
			throws Request.SubmitException, MissedEndpointException, IncorrectEndpointException
	{
		// A null, empty or whitespace-only endpoint, such as "  ", is refused before anything is
		// sent.
		if( request.getEndpoint() == null || request.getEndpoint().isBlank() )
		{
			throw new MissedEndpointException( "Missing endpoint for request [" + request.getName() + "]" );
		}
		return request.submit( new WsdlSubmitContext( getModelItem() ), true );
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		super.setEnabled( enabled );
		// Until the toolbar has been built the endpoint field is null and only the base panel is
		// enabled or disabled.
		if( endpointField != null )
		{
			endpointField.setEnabled( enabled );
			requestArea.setEnabled( enabled );
		}
	}

	/* CONTENT */

	@Override
	protected Component buildViewContainer()
	{
		contentHolder = new JPanel( new BorderLayout() );
		// setContent needs contentHolder, which is assigned just before.
		setContent( buildContent() );
		return contentHolder;
	}

	/**
	 * The methodCall document of the request over the methodResponse document it got.
	 */
	protected JComponent buildContent()
	{
		requestArea = new JTextArea( request.getRequestContent() );
		requestArea.getDocument().addDocumentListener( new TextChange( () -> request.setRequestContent( requestArea.getText() ) ) );
		responseArea = new JTextArea();
		responseArea.setEditable( false );
		showResponse();
		JSplitPane splitPane = UISupport.createVerticalSplit( new JScrollPane( requestArea ), new JScrollPane( responseArea ) );
		splitPane.setResizeWeight( 0.5 );
		return splitPane;
	}

	public void setContent( JComponent content )
	{
		// Any previous content is removed, so the holder shows just the new component.
		contentHolder.removeAll();
		contentHolder.add( content, BorderLayout.CENTER );
		contentHolder.revalidate();
	}

	public void removeContent( JComponent content )
	{
		contentHolder.remove( content );
		contentHolder.revalidate();
	}

	/**
	 * A footer with the outcome of the last call.
	 */
	protected JComponent buildFooter()
	{
		JPanel footer = new JPanel( new BorderLayout() );
		statusLabel = new JLabel( " " );
		footer.add( statusLabel, BorderLayout.WEST );
		return footer;
	}

	private void showResponse()
	{
		Response response = request.getResponse();
		responseArea.setText( response == null ? "" : response.getContentAsString() );
		// Before the footer exists only the response area is updated. With a time of 120 and a
		// length of 512 the label reads "response time: 120ms (512 bytes)".
		if( statusLabel != null )
		{
			statusLabel.setText( response == null ? " " : "response time: " + response.getTimeTaken() + "ms ("
					+ response.getContentLength() + " bytes)" );
		}
	}

	/* ASSERTIONS */

	/**
	 * The assertions of the request, or of the test request of a request step.
	 */
	protected AssertionsPanel buildAssertionsPanel( ModelItem modelItem )
	{
		// A request step's assertions belong to its test request; for any other model item the
		// panel's request itself is cast to Assertable.
		Assertable assertable = modelItem instanceof AbstractTestRequestStep<?> step ? step.getTestRequest()
				: ( Assertable )request;
		return new RequestAssertionsPanel( assertable );
	}

	protected JComponentInspector<JComponent> buildAssertionsInspector( AssertionsPanel assertionsPanel, ModelItem modelItem )
	{
		return new JComponentInspector<JComponent>( assertionsPanel, "Assertions", "Assertions for this request", true );
	}

	/**
	 * Shows the assertion status on the inspector's tab.
	 */
	protected void updateStatusIcon( AssertionStatus status, JComponentInspector<?> inspector, JInspectorPanel inspectorPanel )
	{
		if( inspector == null )
		{
			return;
		}
		// Any status other than VALID, FAILED and WARNINGS gets the unknown icon.
		String icon = switch( status )
		{
			case VALID -> "/valid_assertion.svg";
			case FAILED -> "/failed_assertion.svg";
			case WARNINGS -> "/warning_assertion.svg";
			default -> "/unknown_assertion.svg";
		};
		inspector.setIcon( UISupport.createImageIcon( icon ) );
		inspectorPanel.getComponent().repaint();
	}

	/* LISTENERS */

	public boolean beforeSubmit( Submit submit, SubmitContext context )
	{
		// Called for every submit of the request, including ones not started from this panel, and
		// the button change is posted to the Swing event thread.
		this.submit = submit;
		SwingUtilities.invokeLater( () -> runButton.setText( "Cancel" ) );
		return true;
	}

	public void afterSubmit( Submit submit, SubmitContext context )
	{
		// Submits of another request, or ones ending after the panel was released, leave the panel
		// untouched.
		if( submit.getRequest() != request || hasClosed )
		{
			return;
		}
		SwingUtilities.invokeLater( () -> {
			runButton.setText( "Send" );
			// An error status without an error object falls through to showing the response.
			if( submit.getStatus() == Submit.Status.ERROR && submit.getError() != null )
			{
				statusLabel.setText( "Error: " + submit.getError().getMessage() );
			}
			else
			{
				showResponse();
			}
		} );
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		super.propertyChange( evt );
		// Events are ignored while the panel is updating itself or before the content has been
		// built.
		if( updating || requestArea == null )
		{
			return;
		}
		// Only an endpoint that differs from the field's text is copied in, so typing, which is
		// already written to the request, is not rewritten.
		if( Request.ENDPOINT_PROPERTY.equals( evt.getPropertyName() ) && !endpointField.getText().equals( request.getEndpoint() ) )
		{
			updating = true;
			endpointField.setText( request.getEndpoint() == null ? "" : request.getEndpoint() );
			updating = false;
		}
	}

	@Override
	protected boolean release()
	{
		// Set before the listeners are removed, so an afterSubmit arriving meanwhile returns
		// early.
		hasClosed = true;
		request.removeSubmitListener( this );
		request.removePropertyChangeListener( this );
		return super.release();
	}

	/**
	 * Writes a field's text back to the request unless the panel itself is updating the field.
	 */
	private class TextChange implements DocumentListener
	{
		private final Runnable update;

		TextChange( Runnable update )
		{
			this.update = update;
		}

		private void changed()
		{
			// When updating is already set, the change came from the panel writing the field
			// itself and is not written back to the request.
			if( !updating )
			{
				updating = true;
				update.run();
				updating = false;
			}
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
}
