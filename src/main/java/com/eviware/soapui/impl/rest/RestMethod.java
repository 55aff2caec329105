/*
 * Builds the live model of one HTTP method from its config when constructed: a parameter holder
 * over the config's parameters element, plus lists of representations and requests whose order
 * matches the config's element lists. Additions write a new config element first and then append
 * the wrapper, so a list index always names the same config element, and removals rely on that to
 * drop both. New and removed requests are announced to the service's interface listeners, while
 * representation changes fire a property change on this method. Saving and releasing cascade to
 * the requests only.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.config.RestResourceRepresentationConfig;
import com.eviware.soapui.config.RestResourceRepresentationTypeConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.rest.support.XmlBeansRestParamsTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTTP method of a REST resource: the parameters it adds to those of its resources, the
 * bodies it sends and receives, and the requests made for it.
 */
public class RestMethod extends AbstractWsdlModelItem<RestMethodConfig>
{
	public static final String METHOD_PROPERTY = "method";

	private final RestResource resource;
	private final XmlBeansRestParamsTestPropertyHolder params;
	private final List<RestRepresentation> representations = new ArrayList<RestRepresentation>();
	private final List<RestRequest> requests = new ArrayList<RestRequest>();

	public RestMethod( RestResource resource, RestMethodConfig config )
	{
		// The icon is chosen from the raw config string because no field is set yet; a null method
		// gives the GET icon.
		super( config, resource, getIconName( config.getMethod() ) );
		this.resource = resource;
		// A config without a parameters element gets an empty one, so the holder below always has
		// an element to work on.
		if( !config.isSetParameters() )
		{
			config.addNewParameters();
		}
		params = new XmlBeansRestParamsTestPropertyHolder( this, config.getParameters() );
		for( RestResourceRepresentationConfig representationConfig : config.getRepresentationList() )
		{
			representations.add( new RestRepresentation( this, representationConfig ) );
		}
		for( RestRequestConfig requestConfig : config.getRequestList() )
		{
			// False is passed as the request's forLoadTest flag, so these are the ordinary
			// requests of the method.
			requests.add( new RestRequest( this, requestConfig, false ) );
		}
	}

	/**
	 * The icon of a method, by its HTTP method name: "GET" gives "/get_method.svg".
	 */
	public static String getIconName( String method )
	{
		return "/" + ( method == null ? HttpMethod.GET.name() : method ).toLowerCase() + "_method.svg";
	}

	public RestResource getResource()
	{
		return resource;
	}

	public AbstractRestService getInterface()
	{
		return resource.getService();
	}

	@Override
	public WsdlProject getProject()
	{
		return getInterface().getProject();
	}

	public HttpMethod getMethod()
	{
		// The stored name must match a constant exactly, case included, for valueOf to find it; a
		// missing method counts as GET, as in the icon name.
		return getConfig().getMethod() == null ? HttpMethod.GET : HttpMethod.valueOf( getConfig().getMethod() );
	}

	public void setMethod( HttpMethod method )
	{
		// The old value is read before the config is overwritten so listeners receive both values.
		HttpMethod old = getMethod();
		getConfig().setMethod( method.name() );
		notifyPropertyChanged( METHOD_PROPERTY, old, method );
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

	/**
	 * The parameters that apply to a request of this method: those of the resources from the
	 * service root down, then the method's own; a name defined further down wins.
	 */
	public Map<String, RestParamProperty> getOverlayParams()
	{
		Map<String, RestParamProperty> result = new LinkedHashMap<String, RestParamProperty>();
		List<RestResource> chain = new ArrayList<RestResource>();
		// Walks up from this method's resource to the root, inserting each at the front, so for a
		// resource b under a the chain is [a, b].
		for( RestResource r = resource; r != null; r = r.getParentResource() )
		{
			chain.add( 0, r );
		}
		for( RestResource r : chain )
		{
			addParams( result, r.getParams() );
		}
		addParams( result, params );
		return result;
	}

	private static void addParams( Map<String, RestParamProperty> result, RestParamsPropertyHolder holder )
	{
		for( int i = 0; i < holder.getPropertyCount(); i++ )
		{
			RestParamProperty property = holder.getPropertyAt( i );
			// A LinkedHashMap put on an existing name replaces the property but keeps the name's
			// first position, so a method "id" overriding a root "id" sits where the root's was.
			result.put( property.getName(), property );
		}
	}

	/* REPRESENTATIONS */

	public RestRepresentation[] getRepresentations()
	{
		// A new array is returned each time, so a caller changing it leaves this method's list
		// untouched.
		return representations.toArray( new RestRepresentation[0] );
	}

	/**
	 * The representations of the given type, and of the given media type when one is given.
	 */
	public RestRepresentation[] getRepresentations( RestRepresentation.Type type, String mediaType )
	{
		List<RestRepresentation> result = new ArrayList<RestRepresentation>();
		for( RestRepresentation representation : representations )
		{
			if( ( type == null || representation.getType() == type )
					&& ( mediaType == null || mediaType.equals( representation.getMediaType() ) ) )
			{
				result.add( representation );
			}
		}
		return result.toArray( new RestRepresentation[0] );
	}

	public RestRepresentation addNewRepresentation( RestRepresentation.Type type )
	{
		RestResourceRepresentationConfig representationConfig = getConfig().addNewRepresentation();
		representationConfig.setType( RestResourceRepresentationTypeConfig.Enum.forString( type.name() ) );
		RestRepresentation representation = new RestRepresentation( this, representationConfig );
		representations.add( representation );
		// Additions fire with a null old value and removals with a null new value, so a listener
		// can tell them apart.
		notifyPropertyChanged( "representations", null, representation );
		return representation;
	}

	public void removeRepresentation( RestRepresentation representation )
	{
		int index = representations.indexOf( representation );
		// A representation not owned by this method is ignored, leaving the config untouched.
		if( index == -1 )
		{
			return;
		}
		representations.remove( index );
		getConfig().removeRepresentation( index );
		notifyPropertyChanged( "representations", representation, null );
	}

	/* REQUESTS */

	public List<RestRequest> getRequestList()
	{
		// A copy, so callers cannot change the list that is kept in step with the config.
		return new ArrayList<RestRequest>( requests );
	}

	public int getRequestCount()
	{
		return requests.size();
	}

	public RestRequest getRequestAt( int index )
	{
		return requests.get( index );
	}

	public RestRequest getRequestByName( String name )
	{
		return ModelSupport.findModelItemByName( requests, name );
	}

	public RestRequest addNewRequest( String name )
	{
		RestRequestConfig requestConfig = getConfig().addNewRequest();
		requestConfig.setName( name );
		RestRequest request = new RestRequest( this, requestConfig, false );
		requests.add( request );
		// Listeners are told only once the request is in the list, so they can find it there.
		getInterface().fireRequestAdded( request );
		return request;
	}

	public void removeRequest( RestRequest request )
	{
		int index = requests.indexOf( request );
		if( index == -1 )
		{
			return;
		}
		// Taken out of the list before listeners are told; the finally block releases the request
		// and drops its config element at the saved index even if a listener throws.
		requests.remove( index );
		try
		{
			getInterface().fireRequestRemoved( request );
		}
		finally
		{
			request.release();
			getConfig().removeRequest( index );
		}
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		return getRequestList();
	}

	@Override
	public void beforeSave()
	{
		// Only the requests are asked to prepare for saving; representations and parameters are
		// not walked here.
		super.beforeSave();
		for( RestRequest request : requests )
		{
			request.beforeSave();
		}
	}

	@Override
	public void release()
	{
		super.release();
		for( RestRequest request : requests )
		{
			request.release();
		}
	}
}
