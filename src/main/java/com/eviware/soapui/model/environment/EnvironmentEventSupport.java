/*
 * Keeps the service and environment listener lists and the dashboard id; each fire method passes
 * its change to every listener registered at that moment, in the order they were added, and
 * release empties both lists.
 */
package com.eviware.soapui.model.environment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of environments: keeps their service and environment listeners and tells them of changes.
 */
public abstract class EnvironmentEventSupport implements Environment
{
	/**
	 * Copy-on-write lists let a listener add or remove listeners while a fire method runs, with no
	 * ConcurrentModificationException; the running fire goes over the list as it was when it
	 * began.
	 */
	private final List<ServiceListener> serviceListeners = new CopyOnWriteArrayList<>();
	private final List<EnvironmentListener> environmentListeners = new CopyOnWriteArrayList<>();
	/**
	 * Null until setDashboardDbId is called, for example by EnvironmentDbListener after a switch.
	 */
	private Long dashboardDbId;

	public void addServiceListener( ServiceListener listener )
	{
		// Adding the same listener twice makes it get each event twice; remove takes out only its
		// first copy.
		serviceListeners.add( listener );
	}

	public void removeServiceListener( ServiceListener listener )
	{
		serviceListeners.remove( listener );
	}

	public void addEnvironmentListener( EnvironmentListener listener )
	{
		environmentListeners.add( listener );
	}

	public void removeEnvironmentListener( EnvironmentListener listener )
	{
		environmentListeners.remove( listener );
	}

	public void fireServiceAdded()
	{
		serviceListeners.forEach( ServiceListener::serviceAdded );
	}

	public void fireServiceRemoved()
	{
		serviceListeners.forEach( ServiceListener::serviceRemoved );
	}

	public void fireEndpointChanged( Endpoint oldEndpoint, Endpoint newEndpoint )
	{
		serviceListeners.forEach( listener -> listener.endpointChanged( oldEndpoint, newEndpoint ) );
	}

	public void fireEndpointDataChanged( Endpoint endpoint )
	{
		serviceListeners.forEach( listener -> listener.endpointDataChanged( endpoint ) );
	}

	public void firePropertyValueChanged( Property property )
	{
		environmentListeners.forEach( listener -> listener.propertyValueChanged( property ) );
	}

	public void firePropertyMoved( String name, int index, int offset )
	{
		environmentListeners.forEach( listener -> listener.propertyMoved( name, index, offset ) );
	}

	@Override
	public Long getDashboardDbId()
	{
		return dashboardDbId;
	}

	@Override
	public void setDashboardDbId( Long dashboardDbId )
	{
		this.dashboardDbId = dashboardDbId;
	}

	@Override
	public void release()
	{
		// After release, fire methods reach no one until listeners are added again.
		serviceListeners.clear();
		environmentListeners.clear();
	}
}
