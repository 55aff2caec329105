/*
 * Common state of HTTP-based requests. Request content lives in the config's request element
 * through CompressedStringSupport, with carriage returns stored as the character reference &#13;.
 * The endpoint goes through the project's endpoint support when the request's operation belongs to
 * a WsdlProject, and otherwise to the config. Headers, attachments, the last response, the auth
 * profile holder and the submit listeners live in fields, not in the config. Most setters fire a
 * property change with old and new values, and release clears the listeners and the response.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.AbstractRequestConfig;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the HTTP requests (SOAP and REST): content, endpoint, encoding and timeout are kept in
 * the config; headers, attachments and the last response are held while the project is open.
 */
public abstract class AbstractHttpRequest<T extends AbstractRequestConfig> extends AbstractWsdlModelItem<T>
		implements AbstractHttpRequestInterface<T>
{
	public static final String ATTACHMENTS_PROPERTY = AbstractHttpRequestInterface.ATTACHMENTS_PROPERTY;

	private static final String ESCAPED_CARRIAGE_RETURN = "&#13;";

	/**
	 * Copy-on-write, so listeners can be added or removed while another thread iterates over or
	 * copies the list.
	 */
	private final List<SubmitListener> submitListeners = new CopyOnWriteArrayList<SubmitListener>();
	private final List<Attachment> attachments = new ArrayList<Attachment>();
	/**
	 * Never changed in place: both the getter and the setter copy the map.
	 */
	private StringToStringsMap requestHeaders = new StringToStringsMap();
	private Response response;
	private DefaultAuthProfileHolder<RequestEnvironmentSpecConfigAdapter> authProfileHolder;

	protected AbstractHttpRequest( T config, ModelItem parent, String icon, boolean forLoadTest )
	{
		super( config, parent, icon );
		// Makes sure the request element exists before getRequestContent or setRequestContent
		// reads or writes it.
		if( config.getRequest() == null )
		{
			config.addNewRequest();
		}
	}

	/**
	 * Carriage returns would be lost when the content is saved as XML text, so they are stored as
	 * a character reference.
	 */
	public static String escapeCarriageReturnsIn( String content )
	{
		// For example "a\r\nb" becomes "a&#13;\nb" and unescapeCarriageReturnsIn turns it back;
		// null stays null.
		return content == null ? null : content.replace( "\r", ESCAPED_CARRIAGE_RETURN );
	}

	public static String unescapeCarriageReturnsIn( String content )
	{
		return content == null ? null : content.replace( ESCAPED_CARRIAGE_RETURN, "\r" );
	}

	/* CONTENT */

	public String getRequestContent()
	{
		return unescapeCarriageReturnsIn( CompressedStringSupport.getString( getConfig().getRequest() ) );
	}

	public void setRequestContent( String content )
	{
		String old = getRequestContent();
		// Compares with the unescaped stored content; equal content, including both null, returns
		// without writing or notifying.
		if( content == null ? old == null : content.equals( old ) )
		{
			return;
		}
		CompressedStringSupport.setString( getConfig().getRequest(), escapeCarriageReturnsIn( content ) );
		notifyPropertyChanged( REQUEST_PROPERTY, old, content );
	}

	/**
	 * The endpoint the request is sent to, as the project's endpoint support gives it (in a project
	 * with environments, the active environment's endpoint of the request's API); without one, the
	 * endpoint kept on the request.
	 */
	public String getEndpoint()
	{
		EndpointSupport endpointSupport = getEndpointSupport();
		// Without endpoint support the endpoint stored in the config is used.
		return endpointSupport == null ? getStoredEndpoint() : endpointSupport.getEndpoint( this );
	}

	public void setEndpoint( String endpoint )
	{
		// The old value is read through the same path the new one is written to, so the event
		// shows the endpoint as callers saw it.
		String old = getEndpoint();
		EndpointSupport endpointSupport = getEndpointSupport();
		if( endpointSupport == null )
		{
			setStoredEndpoint( endpoint );
		}
		else
		{
			endpointSupport.setEndpoint( this, endpoint );
		}
		notifyPropertyChanged( ENDPOINT_PROPERTY, old, endpoint );
	}

	/**
	 * The endpoint kept on the request itself, whatever environment is active.
	 */
	public String getStoredEndpoint()
	{
		return getConfig().getEndpoint();
	}

	public void setStoredEndpoint( String endpoint )
	{
		getConfig().setEndpoint( endpoint );
	}

	private EndpointSupport getEndpointSupport()
	{
		Operation operation = getOperation();
		if( operation == null || operation.getInterface() == null )
		{
			return null;
		}
		// A missing operation, an operation without an interface, or a project that is not a
		// WsdlProject gives null, which sends get and set to the stored endpoint.
		return operation.getInterface().getProject() instanceof WsdlProject project ? project.getEndpointSupport() : null;
	}

	public String getEncoding()
	{
		return getConfig().getEncoding();
	}

	public void setEncoding( String encoding )
	{
		String old = getEncoding();
		getConfig().setEncoding( encoding );
		notifyPropertyChanged( ENCODING_PROPERTY, old, encoding );
	}

	public String getTimeout()
	{
		return getConfig().getTimeout();
	}

	public void setTimeout( String timeout )
	{
		// Unlike the encoding setter, no property change is fired.
		getConfig().setTimeout( timeout );
	}

	/* CREDENTIALS */

	public String getUsername()
	{
		// Without a credentials element the username, password and auth type are all null.
		return getConfig().isSetCredentials() ? getConfig().getCredentials().getUsername() : null;
	}

	public String getPassword()
	{
		return getConfig().isSetCredentials() ? getConfig().getCredentials().getPassword() : null;
	}

	public String getAuthType()
	{
		// Objects.toString turns the stored auth type into its string, or null when it is unset.
		return getConfig().isSetCredentials() ? Objects.toString( getConfig().getCredentials().getAuthType(), null ) : null;
	}

	/* HEADERS */

	public StringToStringsMap getRequestHeaders()
	{
		// A copy, so changing the returned map does not change the request's headers.
		return new StringToStringsMap( requestHeaders );
	}

	public void setRequestHeaders( StringToStringsMap headers )
	{
		StringToStringsMap old = requestHeaders;
		requestHeaders = new StringToStringsMap( headers );
		// The event carries the previous map and the caller's map, not the stored copy.
		notifyPropertyChanged( "requestHeaders", old, headers );
	}

	/* ATTACHMENTS */

	public Attachment[] getAttachments()
	{
		return attachments.toArray( new Attachment[0] );
	}

	public int getAttachmentCount()
	{
		return attachments.size();
	}

	public void addAttachment( Attachment attachment )
	{
		attachments.add( attachment );
		// An add fires with null as the old value and the attachment as the new one.
		notifyPropertyChanged( ATTACHMENTS_PROPERTY, null, attachment );
	}

	public void removeAttachment( Attachment attachment )
	{
		if( attachments.remove( attachment ) )
		{
			// Fires only when the attachment was actually in the list.
			notifyPropertyChanged( ATTACHMENTS_PROPERTY, attachment, null );
		}
	}

	/**
	 * The listener is told of every attachment added (new value) or removed (old value).
	 */
	public void addAttachmentsChangeListener( PropertyChangeListener listener )
	{
		addPropertyChangeListener( ATTACHMENTS_PROPERTY, listener );
	}

	public void removeAttachmentsChangeListener( PropertyChangeListener listener )
	{
		removePropertyChangeListener( ATTACHMENTS_PROPERTY, listener );
	}

	/* RESPONSE */

	public Response getResponse()
	{
		return response;
	}

	public void setResponse( Response response, SubmitContext context )
	{
		Response old = this.response;
		this.response = response;
		notifyPropertyChanged( RESPONSE_PROPERTY, old, response );
	}

	public MessagePart[] getRequestParts()
	{
		// No message parts by default, for both request and response.
		return new MessagePart[0];
	}

	public MessagePart[] getResponseParts()
	{
		return new MessagePart[0];
	}

	/**
	 * The auth profile of the request in the project's active environment.
	 */
	public synchronized AuthProfileHolder getAuthProfileHolder()
	{
		// Created on first use; synchronized so concurrent callers get the same single holder.
		if( authProfileHolder == null )
		{
			authProfileHolder = new DefaultAuthProfileHolder<RequestEnvironmentSpecConfigAdapter>( this,
					new RequestEnvironmentSpecConfigAdapter( this ) );
		}
		return authProfileHolder;
	}

	/* SUBMIT LISTENERS */

	public void addSubmitListener( SubmitListener listener )
	{
		submitListeners.add( listener );
	}

	public void removeSubmitListener( SubmitListener listener )
	{
		submitListeners.remove( listener );
	}

	public SubmitListener[] getSubmitListeners()
	{
		return submitListeners.toArray( new SubmitListener[0] );
	}

	@Override
	public void release()
	{
		// The base release runs first, then the listeners and response are dropped; the auth
		// profile holder is released only if it was ever created.
		super.release();
		submitListeners.clear();
		response = null;
		if( authProfileHolder != null )
		{
			authProfileHolder.release();
		}
	}
}
