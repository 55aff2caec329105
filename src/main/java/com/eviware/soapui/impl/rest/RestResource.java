/*
 * Models one node of a REST service's resource tree on top of its XML config. The constructor
 * builds a RestMethod for each method config and a child resource for each nested resource config,
 * so the object tree mirrors the config tree. Adding, cloning and deleting methods or child
 * resources changes the in-memory list and the config together, keeping their indexes aligned, and
 * then tells the service through its operation events. Full paths are built by walking up the
 * parent chain and joining each level with joinPaths. As an Operation, the resource exposes the
 * requests of all its methods as one flat list.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.rest.support.XmlBeansRestParamsTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A resource of a REST service: a path below the service's base path (or below its parent
 * resource), the parameters it defines, its methods and its child resources.
 */
public class RestResource extends AbstractWsdlModelItem<RestResourceConfig> implements Operation
{
	/**
	 * Property name sent with setPath's change notification, which carries the old and the new
	 * path.
	 */
	public static final String PATH_PROPERTY = "path";

	/**
	 * Child resources take their parent's service, so every node of one tree shares the same
	 * service.
	 */
	private final AbstractRestService service;
	/**
	 * Null for a resource directly under the service; getFullPath stops its upward walk there.
	 */
	private final RestResource parentResource;
	/**
	 * Kept in the same order as the config's method list, because deleteMethod uses one index for
	 * both.
	 */
	private final List<RestMethod> methods = new ArrayList<RestMethod>();
	/**
	 * Kept in the same order as the config's resource list, because deleteChildResource removes by
	 * that shared index.
	 */
	private final List<RestResource> resources = new ArrayList<RestResource>();
	private final XmlBeansRestParamsTestPropertyHolder params;

	public RestResource( AbstractRestService service, RestResourceConfig config )
	{
		this( service, null, config );
	}

	public RestResource( RestResource parentResource, RestResourceConfig config )
	{
		this( parentResource.getService(), parentResource, config );
	}

	private RestResource( AbstractRestService service, RestResource parentResource, RestResourceConfig config )
	{
		// The model parent is the parent resource when there is one, otherwise the service.
		super( config, parentResource == null ? service : parentResource, "/rest_resource.svg" );
		this.service = service;
		this.parentResource = parentResource;
		// The parameter holder is built on the config's parameters element, so one is added to
		// configs that lack it.
		if( !config.isSetParameters() )
		{
			config.addNewParameters();
		}
		params = new XmlBeansRestParamsTestPropertyHolder( this, config.getParameters() );
		for( RestMethodConfig methodConfig : config.getMethodList() )
		{
			methods.add( new RestMethod( this, methodConfig ) );
		}
		for( RestResourceConfig resourceConfig : config.getResourceList() )
		{
			// create builds a RestCallback for callback configs, so nested callbacks keep their
			// own type when loaded.
			resources.add( RestResource.create( this, resourceConfig ) );
		}
	}

	static RestResource create( RestResource parent, RestResourceConfig config )
	{
		return config instanceof com.eviware.soapui.config.RestCallbackConfig ? new RestCallback( parent, config )
				: new RestResource( parent, config );
	}

	public AbstractRestService getService()
	{
		return service;
	}

	public AbstractRestService getInterface()
	{
		return service;
	}

	@Override
	public WsdlProject getProject()
	{
		return getInterface().getProject();
	}

	public RestResource getParentResource()
	{
		return parentResource;
	}

	public boolean isCallback()
	{
		return false;
	}

	public boolean isWebhook()
	{
		return getConfig().getWebhook();
	}

	public boolean isWebhookOrCallback()
	{
		return isWebhook() || isCallback();
	}

	/* PATH */

	public String getPath()
	{
		// Never returns null: a config with no path gives "", which joinPaths treats as nothing to
		// append.
		return getConfig().getPath() == null ? "" : getConfig().getPath();
	}

	public void setPath( String path )
	{
		String old = getPath();
		getConfig().setPath( path );
		notifyPropertyChanged( PATH_PROPERTY, old, path );
	}

	public String getFullPath()
	{
		return getFullPath( true );
	}

	/**
	 * The path from the service root: the parent's full path (or, when asked, the service's base
	 * path) joined with this resource's path by a single slash.
	 */
	public String getFullPath( boolean includeBasePath )
	{
		// Recursion up the parent chain; only the top-level resource adds the service base path,
		// and only when includeBasePath is true. For example, base path /api, parent path v1 and
		// own path users give /api/v1/users.
		String base = parentResource != null ? parentResource.getFullPath( includeBasePath )
				: includeBasePath ? service.getBasePath() : "";
		return joinPaths( base, getPath() );
	}

	static String joinPaths( String base, String path )
	{
		// A null or empty side yields the other side unchanged, so "" joined with users gives
		// users with no slash added.
		if( base == null || base.isEmpty() )
		{
			return path;
		}
		if( path == null || path.isEmpty() )
		{
			return base;
		}
		// Both sides have the slash, so one is dropped: /api/ and /users give /api/users.
		if( base.endsWith( "/" ) && path.startsWith( "/" ) )
		{
			return base + path.substring( 1 );
		}
		// Neither side has the slash, so one is added: /api and users give /api/users.
		if( !base.endsWith( "/" ) && !path.startsWith( "/" ) )
		{
			return base + "/" + path;
		}
		// Exactly one side has the slash, as in /api/ and users, so plain concatenation gives a
		// single slash.
		return base + path;
	}

	/* PARAMETERS */

	public RestParamsPropertyHolder getParams()
	{
		return params;
	}

	public List<TestProperty> getPropertyList()
	{
		return params.getPropertyList();
	}

	/* METHODS */

	public List<RestMethod> getRestMethodList()
	{
		// Returns a copy, so changes to the returned list don't reach the list that deleteMethod
		// indexes.
		return new ArrayList<RestMethod>( methods );
	}

	public int getRestMethodCount()
	{
		return methods.size();
	}

	public RestMethod addNewMethod( String name )
	{
		// The config entry is appended at the end, as the list entry is below, so both positions
		// stay equal.
		RestMethodConfig methodConfig = getConfig().addNewMethod();
		methodConfig.setName( name );
		RestMethod method = new RestMethod( this, methodConfig );
		methods.add( method );
		service.fireOperationUpdated( this );
		return method;
	}

	/**
	 * Adds a copy of the method, its representations and requests included, under the given name.
	 */
	public RestMethod cloneMethod( RestMethod method, String name )
	{
		// Lets the source write its pending state into its config before that config is copied.
		method.beforeSave();
		// The XmlBeans copy is set into a fresh method element of this resource, so the clone
		// doesn't share the source's config.
		RestMethodConfig methodConfig = ( RestMethodConfig )getConfig().addNewMethod().set( method.getConfig().copy() );
		methodConfig.setName( name );
		RestMethod clone = new RestMethod( this, methodConfig );
		methods.add( clone );
		service.fireOperationUpdated( this );
		return clone;
	}

	public void deleteMethod( RestMethod method )
	{
		// A method that isn't in this resource is ignored; the index found here is also the config
		// index removed at the end.
		int index = methods.indexOf( method );
		if( index == -1 )
		{
			return;
		}
		methods.remove( index );
		service.fireOperationUpdated( this );
		method.release();
		getConfig().removeMethod( index );
	}

	/* CHILD RESOURCES */

	public List<RestResource> getChildResourceList()
	{
		return new ArrayList<RestResource>( resources );
	}

	public RestResource addNewChildResource( String name, String path )
	{
		RestResourceConfig resourceConfig = getConfig().addNewResource();
		resourceConfig.setName( name );
		resourceConfig.setPath( path );
		RestResource resource = new RestResource( this, resourceConfig );
		resources.add( resource );
		// A new child resource is announced as an added operation, whereas method changes fire an
		// update of this resource.
		service.fireOperationAdded( resource );
		return resource;
	}

	/**
	 * This resource and all the resources below it.
	 */
	public List<RestResource> getAllChildResources()
	{
		// Depth-first pre-order: each child comes right before its own descendants, and this
		// resource itself is not put in the list.
		List<RestResource> result = new ArrayList<RestResource>();
		for( RestResource resource : resources )
		{
			result.add( resource );
			result.addAll( resource.getAllChildResources() );
		}
		return result;
	}

	/* OPERATION */

	public List<RestRequest> getRequestList()
	{
		// Built anew on each call from the methods' requests in method order, so index-based calls
		// count requests across all methods.
		List<RestRequest> result = new ArrayList<RestRequest>();
		for( RestMethod method : methods )
		{
			result.addAll( method.getRequestList() );
		}
		return result;
	}

	public RestRequest getRequestAt( int index )
	{
		return getRequestList().get( index );
	}

	public RestRequest getRequestByName( String name )
	{
		return ModelSupport.findModelItemByName( getRequestList(), name );
	}

	public int getRequestCount()
	{
		return getRequestList().size();
	}

	public boolean isUnidirectional()
	{
		return false;
	}

	public boolean isBidirectional()
	{
		return true;
	}

	public MessagePart[] getDefaultRequestParts()
	{
		return new MessagePart[0];
	}

	public MessagePart[] getDefaultResponseParts()
	{
		return new MessagePart[0];
	}

	/**
	 * The sample body of the first request representation of the resource's methods.
	 */
	public String createRequest( boolean buildOptional )
	{
		return sampleContent( RestRepresentation.Type.REQUEST );
	}

	public String createResponse( boolean buildOptional )
	{
		return sampleContent( RestRepresentation.Type.RESPONSE );
	}

	/**
	 * The first match wins: methods in list order, then their representations of the given type.
	 * Null sample content is skipped, and "" comes back when none has any.
	 */
	private String sampleContent( RestRepresentation.Type type )
	{
		for( RestMethod method : methods )
		{
			for( RestRepresentation representation : method.getRepresentations( type, null ) )
			{
				if( representation.getSampleContent() != null )
				{
					return representation.getSampleContent();
				}
			}
		}
		return "";
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		// Child resources come before methods in the returned list.
		List<ModelItem> children = new ArrayList<ModelItem>( resources );
		children.addAll( methods );
		return children;
	}

	@Override
	public void beforeSave()
	{
		super.beforeSave();
		// Methods and child resources save as well, so the config of the whole subtree is brought
		// up to date.
		for( RestMethod method : methods )
		{
			method.beforeSave();
		}
		for( RestResource resource : resources )
		{
			resource.beforeSave();
		}
	}

	@Override
	public void release()
	{
		super.release();
		for( RestMethod method : methods )
		{
			method.release();
		}
		for( RestResource resource : resources )
		{
			resource.release();
		}
	}

	/**
	 * Removes a child resource of this resource, with its config, and releases it.
	 */
	public void deleteChildResource( RestResource resource )
	{
		// Only direct children are found; a resource deeper in the tree is ignored.
		int index = resources.indexOf( resource );
		if( index == -1 )
		{
			return;
		}
		resources.remove( index );
		getConfig().removeResource( index );
		service.fireOperationRemoved( resource );
		resource.release();
	}

	/**
	 * Whether the resource has a method of the given HTTP method ("GET", "post", ...).
	 */
	public boolean containsMethod( String httpMethod )
	{
		for( RestMethod method : methods )
		{
			// Compares the enum name regardless of case, so "post" matches POST; a method with no
			// HTTP method never matches.
			if( method.getMethod() != null && method.getMethod().name().equalsIgnoreCase( httpMethod ) )
			{
				return true;
			}
		}
		return false;
	}
}
