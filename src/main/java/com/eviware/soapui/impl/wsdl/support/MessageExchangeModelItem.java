package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.event.ReadyApiMessage;

import javax.swing.Icon;

/**
 * Stands for one message exchange (a request and its response, from a test step result, a mock
 * result or the test history) as a model item, so that editors and their views can show it. It
 * takes its name, icon and parent from the item that made the exchange.
 */
public class MessageExchangeModelItem extends AbstractModelItem
{
	private final MessageExchange messageExchange;

	public MessageExchangeModelItem( MessageExchange messageExchange )
	{
		this.messageExchange = messageExchange;
	}

	public MessageExchange getMessageExchange()
	{
		return messageExchange;
	}

	private ModelItem getSourceItem()
	{
		return messageExchange == null ? null : messageExchange.getModelItem();
	}

	@Override
	public String getName()
	{
		ModelItem source = getSourceItem();
		return source == null ? "Message Exchange" : source.getName();
	}

	@Override
	public String getId()
	{
		ModelItem source = getSourceItem();
		return ( source == null ? "" : source.getId() ) + "@" + ( messageExchange == null ? 0 : messageExchange.getTimestamp() );
	}

	@Override
	public Icon getIcon()
	{
		ModelItem source = getSourceItem();
		return source == null ? null : source.getIcon();
	}

	@Override
	public String getDescription()
	{
		return messageExchange == null ? getName() : getName() + " at " + messageExchange.getEndpoint();
	}

	@Override
	public Settings getSettings()
	{
		ModelItem source = getSourceItem();
		return source == null ? ApplicationEnvironment.getSettings() : source.getSettings();
	}

	@Override
	public ModelItem getParent()
	{
		return getSourceItem();
	}

	@Override
	protected ReadyApiMessage createEventBusMessage( String propertyName, Object oldValue, Object newValue )
	{
		// an exchange is a record of what happened; its changes concern no one else
		return null;
	}
}
