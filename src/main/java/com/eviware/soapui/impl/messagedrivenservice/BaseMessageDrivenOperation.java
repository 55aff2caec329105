package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.BaseMessageDrivenOperationConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;

/**
 * An operation of a message-driven channel: sending to it or receiving from it, with the ids of
 * the schemas of the message value and key (held in the project's schema cache).
 */
public abstract class BaseMessageDrivenOperation<T extends BaseMessageDrivenOperationConfig> extends AbstractWsdlModelItem<T>
{
	private final MessageDrivenChannel channel;

	protected BaseMessageDrivenOperation( MessageDrivenChannel channel, T config, String icon )
	{
		super( config, channel, icon );
		this.channel = channel;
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
}
