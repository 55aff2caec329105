package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.BaseMessageDrivenOperationConfig;
import com.eviware.soapui.config.MessageDrivenOperationTypeConfig;
import com.eviware.soapui.config.SchemaConfig;
import com.eviware.soapui.impl.asyncapi.support.AsyncApiMessageRefs;
import com.eviware.soapui.impl.support.schema.SchemasCache;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;

import java.util.Collections;
import java.util.List;

/**
 * An operation of a message-driven channel: sending to it or receiving from it, with the ids of
 * the schemas of the message value and key (held in the project's schema cache). Like its channel,
 * it holds no requests: the test steps made for it do the sending and receiving.
 */
public abstract class BaseMessageDrivenOperation<T extends BaseMessageDrivenOperationConfig> extends AbstractWsdlModelItem<T>
		implements Operation
{
	private final MessageDrivenChannel channel;

	protected BaseMessageDrivenOperation( MessageDrivenChannel channel, T config, String icon )
	{
		super( config, channel, icon );
		this.channel = channel;
		// steps made for the operation store its id from the config, so it has one from the start
		getId();
	}

	public MessageDrivenChannel getChannel()
	{
		return channel;
	}

	public MessageDrivenService getInterface()
	{
		return channel.getInterface();
	}

	public String getSchemaId()
	{
		return getConfig().getSchemaId();
	}

	public void setSchemaId( String schemaId )
	{
		String old = getSchemaId();
		getConfig().setSchemaId( schemaId );
		notifyPropertyChanged( "schemaId", old, schemaId );
	}

	public String getKeySchemaId()
	{
		return getConfig().getKeySchemaId();
	}

	public void setKeySchemaId( String keySchemaId )
	{
		String old = getKeySchemaId();
		getConfig().setKeySchemaId( keySchemaId );
		notifyPropertyChanged( "keySchemaId", old, keySchemaId );
	}

	public void setSchemaWasLoadedFromDefinition( boolean loadedFromDefinition )
	{
		getConfig().setSchemaWasLoadedFromDefinition( loadedFromDefinition );
	}

	/**
	 * Whether the operation publishes or subscribes.
	 */
	public abstract MessageDrivenOperationTypeConfig.Enum getOperationType();

	/**
	 * The schema of the message value from the project's schema cache, or null when none is set.
	 */
	public SchemaConfig getSchemaConfig()
	{
		return new SchemasCache( getProject() ).getSchemaConfig( getSchemaId() );
	}

	/**
	 * The schema of the message key from the project's schema cache, or null when none is set.
	 */
	public SchemaConfig getKeySchemaConfig()
	{
		return new SchemasCache( getProject() ).getSchemaConfig( getKeySchemaId() );
	}

	/* OPERATION: no requests of its own */

	public Request getRequestAt( int index )
	{
		return getRequestList().get( index );
	}

	public Request getRequestByName( String name )
	{
		return null;
	}

	public int getRequestCount()
	{
		return 0;
	}

	public List<Request> getRequestList()
	{
		return Collections.emptyList();
	}

	public boolean isUnidirectional()
	{
		return true;
	}

	public boolean isBidirectional()
	{
		return false;
	}

	public MessagePart[] getDefaultRequestParts()
	{
		return new MessagePart[0];
	}

	public MessagePart[] getDefaultResponseParts()
	{
		return new MessagePart[0];
	}

	public String createRequest( boolean buildOptional )
	{
		return "";
	}

	public String createResponse( boolean buildOptional )
	{
		return "";
	}

	/**
	 * The messages this operation sends or receives in the service's AsyncAPI definition, as
	 * references ("#/components/messages/..."); none for a service without a definition.
	 */
	public List<String> getMessageRefs()
	{
		return AsyncApiMessageRefs.ofOperation( getInterface(), getChannel().getName(), getOperationType() );
	}
}
