package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.MessageDrivenChannelConfig;
import com.eviware.soapui.config.MessageDrivenServiceConfig;
import com.eviware.soapui.impl.asyncapi.AsyncApiDefinitionContext;
import com.eviware.soapui.impl.asyncapi.support.AsyncApiInterfaceDefinition;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * A message-driven (Kafka) API, built in the program or imported from an AsyncAPI definition:
 * its operations are its channels, each with a send and a receive operation.
 */
public class MessageDrivenService extends AbstractInterface<MessageDrivenServiceConfig>
{
	public static final String TYPE = "messagedrivenservice";

	private final List<MessageDrivenChannel> channels = new ArrayList<MessageDrivenChannel>();

	public MessageDrivenService( WsdlProject project, MessageDrivenServiceConfig config )
	{
		super( config, project, "/message_driven_service.svg" );
		for( MessageDrivenChannelConfig channelConfig : config.getChannelList() )
		{
			channels.add( new MessageDrivenChannel( this, channelConfig ) );
		}
	}

	public String getInterfaceType()
	{
		return TYPE;
	}

	public String getDefinition()
	{
		return getConfig().getDefinitionUrl();
	}

	public void setDefinitionUrl( String url )
	{
		String old = getDefinition();
		getConfig().setDefinitionUrl( url );
		notifyPropertyChanged( DEFINITION_PROPERTY, old, url );
	}

	/**
	 * A service created in the program rather than imported has no definition URL.
	 */
	public boolean isGenerated()
	{
		String definition = getDefinition();
		return definition == null || definition.isEmpty();
	}

	/**
	 * The version of the API that the definition gives (its info.version).
	 */
	public String getDefinitionVersion()
	{
		return getConfig().getDefinitionVersion();
	}

	public void setDefinitionVersion( String version )
	{
		getConfig().setDefinitionVersion( version );
	}

	/* CHANNELS */

	public MessageDrivenChannel addNewChannel( String name )
	{
		MessageDrivenChannelConfig channelConfig = getConfig().addNewChannel();
		channelConfig.setName( name );
		MessageDrivenChannel channel = new MessageDrivenChannel( this, channelConfig );
		channels.add( channel );
		for( InterfaceListener listener : getInterfaceListeners() )
		{
			listener.operationAdded( channel );
		}
		return channel;
	}

	void fireChannelUpdated( MessageDrivenChannel channel )
	{
		for( InterfaceListener listener : getInterfaceListeners() )
		{
			listener.operationUpdated( channel );
		}
	}

	public List<MessageDrivenChannel> getOperationList()
	{
		return new ArrayList<MessageDrivenChannel>( channels );
	}

	public int getOperationCount()
	{
		return channels.size();
	}

	public MessageDrivenChannel getOperationAt( int index )
	{
		return channels.get( index );
	}

	public MessageDrivenChannel getOperationByName( String name )
	{
		return ModelSupport.findModelItemByName( channels, name );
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
		for( MessageDrivenChannel channel : channels )
		{
			channel.beforeSave();
		}
	}

	@Override
	public void release()
	{
		super.release();
		for( MessageDrivenChannel channel : channels )
		{
			channel.release();
		}
	}

	/* DEFINITION */

	private AsyncApiDefinitionContext definitionContext;
	private String definitionContextUrl;

	/**
	 * The context that loads this service's AsyncAPI definition (from the project's definition
	 * cache, or else from its URL); made anew when the definition URL has changed.
	 */
	public synchronized AsyncApiDefinitionContext getDefinitionContext()
	{
		String url = getDefinition();
		if( definitionContext == null || !java.util.Objects.equals( definitionContextUrl, url ) )
		{
			if( definitionContext != null )
			{
				definitionContext.release();
			}
			definitionContext = new AsyncApiDefinitionContext( url, this );
			definitionContextUrl = url;
		}
		return definitionContext;
	}

	/**
	 * The AsyncAPI specification version the definition states (its "asyncapi" field, such as
	 * "2.6.0" or "3.0.0"), or null for a service with no definition or one that can't be read.
	 */
	public String getAsyncApiVersion()
	{
		if( isGenerated() )
		{
			return null;
		}
		try
		{
			AsyncApiInterfaceDefinition definition = getDefinitionContext().getInterfaceDefinition();
			return definition == null ? null : definition.getVersionString();
		}
		catch( Exception e )
		{
			return null;
		}
	}

	/**
	 * Whether the definition is an AsyncAPI 3.x document (servers and channels are laid out
	 * differently from 2.x).
	 */
	public boolean isAsyncApi3()
	{
		String version = getAsyncApiVersion();
		return version != null && version.trim().startsWith( "3." );
	}
}
