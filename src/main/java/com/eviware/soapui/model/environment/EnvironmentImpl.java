/*
 * Wraps an environment's stored config: the constructor builds one ServiceImpl per service element
 * and one PropertyImpl per property element, and each add, remove or move edits the config and
 * these lists together so their positions match. Service additions and removals and property moves
 * fire events from the inherited support; addNewProperty and removePropertyByName fire none.
 * copyTo copies each element into a new environment of a target project and then tells that
 * project.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An environment of a project, kept in the project's config: its services with their endpoints, its
 * values for the project properties, and the database connections and JMS servers it uses.
 */
public class EnvironmentImpl extends EnvironmentEventSupport implements ConfigurableEnvironment
{
	/**
	 * Services and properties hold wrappers over this config's elements in the same order, which
	 * removePropertyByName and moveProperty rely on by using one index for both.
	 */
	private final EnvironmentConfig config;
	private final EnvironmentServiceList services = new EnvironmentServiceList();
	private final List<PropertyImpl> properties = new ArrayList<>();
	private final DefaultDatabaseConnectionContainer databaseConnectionContainer;
	private final DefaultJmsServerContainer jmsServerContainer;
	private WsdlProjectPro project;

	public EnvironmentImpl( EnvironmentConfig config, WsdlProjectPro project,
			DefaultDatabaseConnectionContainer databaseConnectionContainer, DefaultJmsServerContainer jmsServerContainer )
	{
		this.config = config;
		this.project = project;
		this.databaseConnectionContainer = databaseConnectionContainer;
		this.jmsServerContainer = jmsServerContainer;
		// An environment stored without an id gets a new one written into the config, so later
		// getId calls return it.
		if( config.getId() == null )
			config.setId( ModelSupport.generateModelItemID() );
		for( ServiceConfig serviceConfig : config.getServiceList() )
			services.addService( new ServiceImpl( serviceConfig, this ) );
		for( PropertyConfig propertyConfig : config.getPropertyList() )
			properties.add( new PropertyImpl( propertyConfig, this ) );
	}

	public EnvironmentConfig getConfig()
	{
		return config;
	}

	@Override
	public String getId()
	{
		return config.getId();
	}

	@Override
	public String getName()
	{
		return config.getName();
	}

	@Override
	public void setName( String name )
	{
		config.setName( name );
	}

	public int getIndex()
	{
		return config.getIndex();
	}

	public void setIndex( int index )
	{
		config.setIndex( index );
	}

	@Override
	public WsdlProjectPro getProject()
	{
		return project;
	}

	public void setProject( WsdlProjectPro project )
	{
		this.project = project;
	}

	@Override
	public boolean isDefault()
	{
		// EnvironmentUtils recognizes the default environment by the DefaultEnvironment type, so
		// this class always answers false.
		return false;
	}

	@Override
	public ServiceImpl getService( String name, ServiceConfig.Type.Enum type )
	{
		return services.getServiceByName( type, name );
	}

	public ServiceImpl getServiceByName( String name )
	{
		return services.getServiceByName( name );
	}

	@Override
	public int getServiceCount( ServiceConfig.Type.Enum type )
	{
		return services.getServiceCount( type );
	}

	@Override
	public Service getServiceAt( ServiceConfig.Type.Enum type, int index )
	{
		return services.getServiceAt( type, index );
	}

	@Override
	public boolean isServiceTypePresent( ServiceConfig.Type.Enum type )
	{
		return services.getServiceCount( type ) > 0;
	}

	/**
	 * Adds a service without endpoint, or gives the one of that name and type already there.
	 */
	@Override
	public ServiceImpl addNewService( String name, ServiceConfig.Type.Enum type )
	{
		// An existing service of the same name and type is returned with no config change and no
		// event.
		ServiceImpl service = getService( name, type );
		if( service != null )
			return service;
		ServiceConfig serviceConfig = config.addNewService();
		serviceConfig.setName( name );
		serviceConfig.setType( type );
		service = new ServiceImpl( serviceConfig, this );
		services.addService( service );
		fireServiceAdded();
		return service;
	}

	@Override
	public void removeService( Service service )
	{
		List<ServiceConfig> serviceConfigs = config.getServiceList();
		// The service is found by its config's position in the stored list; a config not in this
		// environment returns with no change or event, and a Service that is not a ServiceImpl
		// fails the cast.
		int index = serviceConfigs.indexOf( ( ( ServiceImpl )service ).getConfig() );
		if( index < 0 )
			return;
		services.removeService( service );
		config.removeService( index );
		fireServiceRemoved();
	}

	public void removeServiceByName( String name, ServiceConfig.Type.Enum type )
	{
		ServiceImpl service = getService( name, type );
		if( service != null )
			removeService( service );
	}

	/**
	 * The kind of service that the operation of a connection belongs to.
	 */
	public static ServiceConfig.Type.Enum getRequestServiceType( ApiConnection connection )
	{
		Operation operation = connection.getOperation();
		// Null when the connection has no operation or when its interface is none of the five
		// kinds EnvironmentUtils maps.
		return operation == null ? null : EnvironmentUtils.getInterfaceServiceType( operation.getInterface() );
	}

	public List<PropertyImpl> getProperties()
	{
		// Read-only, so every change goes through this class and the config stays in step with the
		// list.
		return Collections.unmodifiableList( properties );
	}

	public Property getPropertyByName( String name )
	{
		for( PropertyImpl property : properties )
		{
			if( property.getName().equals( name ) )
				return property;
		}
		return null;
	}

	public PropertyImpl addNewProperty( String name, String value )
	{
		// No duplicate check: a second property of the same name is appended, and
		// getPropertyByName keeps finding the first.
		PropertyConfig propertyConfig = config.addNewProperty();
		propertyConfig.setName( name );
		propertyConfig.setValue( value );
		PropertyImpl property = new PropertyImpl( propertyConfig, this );
		properties.add( property );
		return property;
	}

	public void removePropertyByName( String name )
	{
		// Only the first match is removed, at the same index in the list and in the config.
		for( int c = 0; c < properties.size(); c++ )
		{
			if( properties.get( c ).getName().equals( name ) )
			{
				properties.remove( c );
				config.removeProperty( c );
				return;
			}
		}
	}

	public void changePropertyName( String oldName, String newName )
	{
		Property property = getPropertyByName( oldName );
		if( property != null )
			( ( PropertyImpl )property ).setName( newName );
	}

	/**
	 * Moves a property by the offset, as the project moved its property of the same name.
	 */
	public void moveProperty( String name, int offset )
	{
		Property property = getPropertyByName( name );
		if( property == null )
			return;
		int index = properties.indexOf( property );
		// Example: properties a, b, c and moveProperty("a", 2) give index 0 and newIndex 2; the
		// config drops a, leaving b, c, then inserts at 2, giving b, c, a. An offset of 3 gives
		// newIndex 3, out of range, so nothing moves.
		int newIndex = index + offset;
		if( newIndex < 0 || newIndex >= properties.size() )
			return;

		// The content is copied before its element is removed and is then set into a fresh element
		// inserted at the target position.
		PropertyConfig moved = ( PropertyConfig )( ( PropertyImpl )property ).getConfig().copy();
		config.removeProperty( index );
		PropertyConfig propertyConfig = config.insertNewProperty( newIndex );
		propertyConfig.set( moved );
		properties.remove( index );
		// A new wrapper is bound to the inserted element, so the list entry after the move is not
		// the object looked up before it.
		properties.add( newIndex, new PropertyImpl( propertyConfig, this ) );
		firePropertyMoved( name, index, offset );
	}

	@Override
	public DefaultDatabaseConnectionContainer getDatabaseConnectionContainer()
	{
		return databaseConnectionContainer;
	}

	@Override
	public DefaultJmsServerContainer getJmsServerContainer()
	{
		return jmsServerContainer;
	}

	@Override
	public String toString()
	{
		return getName();
	}

	/**
	 * Whether environments hold services of the given kind (one of EnvironmentUtils.getServiceTypes()).
	 */
	public static boolean isTypeSupported( ServiceConfig.Type.Enum type )
	{
		return type != null && java.util.Arrays.asList( EnvironmentUtils.getServiceTypes() ).contains( type );
	}

	/**
	 * Adds a copy of this environment to its project under the given name: the same services with
	 * their endpoints and the same property values. The project's listeners are told of the new
	 * environment.
	 */
	public EnvironmentImpl clone( String name )
	{
		return copyTo( project, name );
	}

	/**
	 * Adds a copy of this environment, its services with their endpoints and its property values,
	 * to the given project under the given name, and tells that project's listeners.
	 */
	public EnvironmentImpl copyTo( WsdlProjectPro targetProject, String name )
	{
		EnvironmentImpl copy = targetProject.addNewEnvironment( name );
		for( PropertyImpl property : properties )
		{
			PropertyConfig propertyConfig = copy.config.addNewProperty();
			// set copies the source element's content into the new element, so the two
			// environments don't share config.
			propertyConfig.set( property.getConfig() );
			copy.properties.add( new PropertyImpl( propertyConfig, copy ) );
		}
		for( ServiceConfig serviceConfig : config.getServiceList() )
		{
			ServiceConfig serviceCopy = copy.config.addNewService();
			serviceCopy.set( serviceConfig );
			copy.services.addService( new ServiceImpl( serviceCopy, copy ) );
		}
		// Fired after every property and service is in place, so listeners see the complete copy.
		targetProject.fireEnvironmentAdded( copy );
		return copy;
	}
}
