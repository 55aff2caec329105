package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.MessageDrivenChannelConfig;
import com.eviware.soapui.impl.asyncapi.support.AsyncApiMessageRefs;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A channel (topic) of a message-driven service, with at most one operation that sends
 * (publishes) to it and one that receives (subscribes) from it. A channel holds no requests; the
 * test steps made for its operations do the sending and receiving.
 */
public class MessageDrivenChannel extends AbstractWsdlModelItem<MessageDrivenChannelConfig> implements Operation
{
	private final MessageDrivenService service;
	private MessageDrivenSendOperation sendOperation;
	private MessageDrivenReceiveOperation receiveOperation;

	public MessageDrivenChannel( MessageDrivenService service, MessageDrivenChannelConfig config )
	{
		super( config, service, "/message_driven_channel.svg" );
		this.service = service;
		if( config.getPublishOperation() != null )
		{
			sendOperation = new MessageDrivenSendOperation( this, config.getPublishOperation() );
		}
		if( config.getSubscribeOperation() != null )
		{
			receiveOperation = new MessageDrivenReceiveOperation( this, config.getSubscribeOperation() );
		}
	}

	public MessageDrivenService getInterface()
	{
		return service;
	}

	/**
	 * The address (topic) the channel's messages go to. Channels are imported from the keys of an
	 * AsyncAPI definition's channels, which are their addresses, so the address is the name the
	 * channel is stored under.
	 */
	public String getChannelAddress()
	{
		return getName();
	}

	/* OPERATIONS */

	@SuppressWarnings( "rawtypes" )
	public List<BaseMessageDrivenOperation> getOperationList()
	{
		List<BaseMessageDrivenOperation> result = new ArrayList<BaseMessageDrivenOperation>();
		if( sendOperation != null )
		{
			result.add( sendOperation );
		}
		if( receiveOperation != null )
		{
			result.add( receiveOperation );
		}
		return result;
	}

	public BaseMessageDrivenOperation<?> getOperationByName( String name )
	{
		return ModelSupport.findModelItemByName( getOperationList(), name );
	}

	/**
	 * Adds the operation that publishes to the channel, or returns the one it has.
	 */
	public MessageDrivenSendOperation addNewPublishOperation()
	{
		if( sendOperation == null )
		{
			getConfig().addNewPublishOperation().setName( MessageDrivenSendOperation.DEFAULT_NAME );
			sendOperation = new MessageDrivenSendOperation( this, getConfig().getPublishOperation() );
			service.fireChannelUpdated( this );
		}
		return sendOperation;
	}

	/**
	 * Adds the operation that subscribes to the channel, or returns the one it has.
	 */
	public MessageDrivenReceiveOperation addNewSubscribeOperation()
	{
		if( receiveOperation == null )
		{
			getConfig().addNewSubscribeOperation().setName( MessageDrivenReceiveOperation.DEFAULT_NAME );
			receiveOperation = new MessageDrivenReceiveOperation( this, getConfig().getSubscribeOperation() );
			service.fireChannelUpdated( this );
		}
		return receiveOperation;
	}

	public void deleteProducerOperation()
	{
		if( sendOperation != null )
		{
			sendOperation.release();
			sendOperation = null;
			getConfig().unsetPublishOperation();
			service.fireChannelUpdated( this );
		}
	}

	public void deleteConsumerOperation()
	{
		if( receiveOperation != null )
		{
			receiveOperation.release();
			receiveOperation = null;
			getConfig().unsetSubscribeOperation();
			service.fireChannelUpdated( this );
		}
	}

	/* OPERATION: a channel has no requests of its own */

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

	@Override
	public List<? extends ModelItem> getChildren()
	{
		return getOperationList();
	}

	@Override
	public void beforeSave()
	{
		super.beforeSave();
		for( BaseMessageDrivenOperation<?> operation : getOperationList() )
		{
			operation.beforeSave();
		}
	}

	@Override
	public void release()
	{
		super.release();
		for( BaseMessageDrivenOperation<?> operation : getOperationList() )
		{
			operation.release();
		}
	}

	/**
	 * The messages the channel carries in the service's AsyncAPI definition, as references
	 * ("#/components/messages/..."); none for a service without a definition.
	 */
	public List<String> getMessageRefs()
	{
		return AsyncApiMessageRefs.ofChannel( getInterface(), getName() );
	}
}
