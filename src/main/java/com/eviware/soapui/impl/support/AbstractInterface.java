/*
 * Base model item for a project's interfaces, whose endpoint list lives in the config and whose
 * operation events go to a set of interface listeners. The constructor makes sure the endpoints
 * element exists, so the endpoint methods can use it without checking. Each endpoint change is
 * written to the config first and then reported as an ENDPOINT_PROPERTY change with the old and
 * new value. Release runs the base release and then drops all interface listeners.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.EndpointsConfig;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.iface.Operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the interfaces of a project (WSDL bindings, REST services...): its endpoints are kept in
 * the config, and its listeners are told of added, changed and removed operations.
 */
public abstract class AbstractInterface<T extends InterfaceConfig> extends AbstractWsdlModelItem<T> implements Interface<Operation>
{
	/**
	 * Copy-on-write, so a listener may add or remove listeners while the list is being iterated
	 * without a ConcurrentModificationException.
	 */
	private final List<InterfaceListener> interfaceListeners = new CopyOnWriteArrayList<InterfaceListener>();

	protected AbstractInterface( T config, WsdlProject project, String icon )
	{
		super( config, project, icon );
		// The endpoint methods below call getEndpoints() on the config without a null check, so
		// the element must exist before any of them runs.
		if( config.getEndpoints() == null )
		{
			config.addNewEndpoints();
		}
	}

	public WsdlProject getProject()
	{
		return ( WsdlProject )getParent();
	}

	public abstract String getInterfaceType();

	public abstract String getDefinition();

	/**
	 * The interface type as stored in the config ("wsdl", "rest", ...).
	 */
	public String getType()
	{
		return getConfig().getType();
	}

	public String getTechnicalId()
	{
		return getName();
	}

	public List<Operation> getAllOperations()
	{
		// A new list each call, so callers can change it without touching the interface's own
		// operations.
		return new ArrayList<Operation>( getOperationList() );
	}

	/* ENDPOINTS */

	public String[] getEndpoints()
	{
		return getConfig().getEndpoints().getEndpointArray();
	}

	public void addEndpoint( String endpoint )
	{
		// Null and already present endpoints are ignored and fire no event, so endpoints added
		// here appear at most once.
		if( endpoint == null || Arrays.asList( getEndpoints() ).contains( endpoint ) )
		{
			return;
		}
		getConfig().getEndpoints().addEndpoint( endpoint );
		notifyPropertyChanged( ENDPOINT_PROPERTY, null, endpoint );
	}

	public void removeEndpoint( String endpoint )
	{
		EndpointsConfig endpoints = getConfig().getEndpoints();
		// Only the first match is removed; an unknown endpoint changes nothing and fires no event.
		int index = Arrays.asList( endpoints.getEndpointArray() ).indexOf( endpoint );
		if( index != -1 )
		{
			endpoints.removeEndpoint( index );
			notifyPropertyChanged( ENDPOINT_PROPERTY, endpoint, null );
		}
	}

	/**
	 * Replaces an endpoint in place, keeping its position.
	 */
	public void changeEndpoint( String oldEndpoint, String newEndpoint )
	{
		EndpointsConfig endpoints = getConfig().getEndpoints();
		int index = Arrays.asList( endpoints.getEndpointArray() ).indexOf( oldEndpoint );
		if( index != -1 )
		{
			// For endpoints [a, b, c], changing b to d gives [a, d, c].
			endpoints.setEndpointArray( index, newEndpoint );
			notifyPropertyChanged( ENDPOINT_PROPERTY, oldEndpoint, newEndpoint );
		}
	}

	public void setLastUpdated( Date date )
	{
		// The config keeps a Calendar, so the date is wrapped in one for the default time zone; a
		// null date makes setTime throw.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime( date );
		getConfig().setLastUpdated( calendar );
	}

	/* LISTENERS */

	public void addInterfaceListener( InterfaceListener listener )
	{
		interfaceListeners.add( listener );
	}

	public void removeInterfaceListener( InterfaceListener listener )
	{
		interfaceListeners.remove( listener );
	}

	public List<InterfaceListener> getInterfaceListeners()
	{
		// The live list, not a copy.
		return interfaceListeners;
	}

	@Override
	public void release()
	{
		super.release();
		// Cleared after the base release has run.
		interfaceListeners.clear();
	}
}
