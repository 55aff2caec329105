package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.resolver.ResolveContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the REST services of a project: a base path, the top-level resources stored in its
 * config, and the URL of the definition it was imported from. Its operations are all its
 * resources, child resources included.
 */
public abstract class AbstractRestService extends AbstractInterface<RestServiceConfig>
{
	public static final String REST_TYPE = "rest";

	private final List<RestResource> resources = new ArrayList<RestResource>();

	protected AbstractRestService( WsdlProject project, RestServiceConfig config )
	{
		super( config, project, "/rest_service.svg" );
		for( RestResourceConfig resourceConfig : config.getResourceList() )
		{
			resources.add( new RestResource( this, resourceConfig ) );
		}
	}

	public String getInterfaceType()
	{
		return REST_TYPE;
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
	 * Stores the definition URL; the cache of the definition's content is kept by the subclasses
	 * that load one.
	 */
	public void setDefinition( String url, boolean updateCache ) throws Exception
	{
		setDefinitionUrl( url );
	}

	/**
	 * A service built in the program rather than imported has no definition URL.
	 */
	public boolean isGenerated()
	{
		String definition = getDefinition();
		return definition == null || definition.isEmpty();
	}

	/**
	 * The context that loads and keeps the service's definition.
	 */
	@SuppressWarnings( "rawtypes" )
	public abstract AbstractDefinitionContext getDefinitionContext();

	/**
	 * Replaces the definition context, as when the service is refactored to a new definition.
	 */
	@SuppressWarnings( "rawtypes" )
	public abstract void setDefinitionContext( AbstractDefinitionContext definitionContext );

	/**
	 * Notes a definition file that is gone: a definition read from a local file (not a URL) that
	 * no longer exists, unless the project cache holds its content. The note tells the user
	 * which file to select, of the given extension.
	 */
	protected void resolve( ResolveContext<?> context, String description, String selectFileTitle, String filter, String extension )
	{
		String definition = getDefinition();
		if( definition == null || definition.isEmpty() || definition.contains( "://" ) || isCached() )
		{
			return;
		}
		File file = new File( definition );
		if( !file.exists() )
		{
			context.addUnresolved( description + " [" + definition + "]: " + selectFileTitle + " (" + filter + ", *." + extension + ")" );
		}
	}

	protected boolean isCached()
	{
		return getConfig().isSetDefinitionCache() && getConfig().getDefinitionCache().sizeOfPartArray() > 0;
	}

	/**
	 * When the service was last updated from its definition; a service never updated counts as
	 * updated at the epoch, so any update of its definition is later.
	 */
	public Date getLastUpdated()
	{
		return getConfig().isSetLastUpdated() && getConfig().getLastUpdated() != null
				? getConfig().getLastUpdated().getTime() : new Date( 0 );
	}

	public String getBasePath()
	{
		return getConfig().getBasePath() == null ? "" : getConfig().getBasePath();
	}

	/* RESOURCES */

	public List<RestResource> getResourceList()
	{
		return new ArrayList<RestResource>( resources );
	}

	public int getResourceCount()
	{
		return resources.size();
	}

	public RestResource getResourceByName( String name )
	{
		return ModelSupport.findModelItemByName( resources, name );
	}

	/**
	 * Every resource of the service, each one followed by the resources below it.
	 */
	public List<RestResource> getAllResources()
	{
		List<RestResource> result = new ArrayList<RestResource>();
		for( RestResource resource : resources )
		{
			result.add( resource );
			result.addAll( resource.getAllChildResources() );
		}
		return result;
	}

	public RestResource addNewResource( String name, String path )
	{
		RestResourceConfig resourceConfig = getConfig().addNewResource();
		resourceConfig.setName( name );
		resourceConfig.setPath( path );
		RestResource resource = new RestResource( this, resourceConfig );
		resources.add( resource );
		fireOperationAdded( resource );
		return resource;
	}

	/**
	 * Removes a top-level resource of this service, with its config, and releases it.
	 */
	public void deleteResource( RestResource resource )
	{
		int index = resources.indexOf( resource );
		resources.remove( index );
		getConfig().removeResource( index );
		fireOperationRemoved( resource );
		resource.release();
	}

	/* OPERATIONS */

	public List<RestResource> getOperationList()
	{
		return getAllResources();
	}

	public int getOperationCount()
	{
		return getAllResources().size();
	}

	public RestResource getOperationAt( int index )
	{
		return getAllResources().get( index );
	}

	public RestResource getOperationByName( String name )
	{
		return ModelSupport.findModelItemByName( getAllResources(), name );
	}

	public void fireOperationAdded( Operation operation )
	{
		for( InterfaceListener listener : getInterfaceListeners() )
		{
			listener.operationAdded( operation );
		}
	}

	public void fireOperationUpdated( Operation operation )
	{
		for( InterfaceListener listener : getInterfaceListeners() )
		{
			listener.operationUpdated( operation );
		}
	}

	public void fireOperationRemoved( Operation operation )
	{
		for( InterfaceListener listener : getInterfaceListeners() )
		{
			listener.operationRemoved( operation );
		}
	}

	public void fireRequestAdded( Request request )
	{
		for( InterfaceListener listener : getInterfaceListeners() )
		{
			listener.requestAdded( request );
		}
	}

	public void fireRequestRemoved( Request request )
	{
		for( InterfaceListener listener : getInterfaceListeners() )
		{
			listener.requestRemoved( request );
		}
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		return getResourceList();
	}

	@Override
	public void beforeSave()
	{
		super.beforeSave();
		for( RestResource resource : resources )
		{
			resource.beforeSave();
		}
	}

	@Override
	public void release()
	{
		super.release();
		for( RestResource resource : resources )
		{
			resource.release();
		}
	}
}
