package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources of one kind that a project or an environment keeps, each backed by an entry of
 * the container's config. Resources are known by name; in lists they are shown qualified with
 * the environment, "Orders DB (Test)", and the list starts with "&lt;None&gt;" and
 * "&lt;Create New&gt;".
 */
public abstract class AbstractResourceContainer<R extends ExternalResource> implements PropertyExpansionContainer
{
	public static final String NONE_ITEM = "<None>";
	public static final String CREATE_NEW_ITEM = "<Create New>";

	private final ModelItem modelItem;
	private final List<R> resources = new ArrayList<R>();
	private final List<ResourceContainerListener<R>> listeners = new ArrayList<ResourceContainerListener<R>>();

	protected AbstractResourceContainer( ModelItem modelItem )
	{
		this.modelItem = modelItem;
	}

	/**
	 * Builds the resources of the config entries; called once by the subclass constructor.
	 */
	protected void loadResources( List<R> loaded )
	{
		resources.addAll( loaded );
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	/**
	 * What a resource is called in messages, such as "JDBC Connection".
	 */
	public abstract String getResourceLabel();

	/**
	 * Adds a config entry with the given name and builds its resource.
	 */
	protected abstract R createResource( String name );

	protected abstract void removeResourceConfig( int index );

	/**
	 * Tries the resource's connection and tells the user the outcome.
	 */
	protected abstract void testResource( ModelItem modelItem, R resource ) throws Exception;

	/**
	 * A name qualified with an environment: "name (environment)". The two list entries
	 * "&lt;None&gt;" and "&lt;Create New&gt;" and blank names are kept as they are.
	 */
	public static String createEnvironmentResourceName( String name, String environmentName )
	{
		if( StringUtils.isNullOrEmpty( name ) || StringUtils.isNullOrEmpty( environmentName ) || NONE_ITEM.equals( name )
				|| CREATE_NEW_ITEM.equals( name ) )
		{
			return name;
		}
		return name + " (" + environmentName + ")";
	}

	/**
	 * The bare name of a name qualified by createEnvironmentResourceName.
	 */
	public static String removeEnvironmentFromResourceName( String name )
	{
		if( name == null || !name.endsWith( ")" ) )
		{
			return name;
		}
		int index = name.lastIndexOf( " (" );
		return index > 0 ? name.substring( 0, index ) : name;
	}

	public int getResourceCount()
	{
		return resources.size();
	}

	public R getResourceAt( int index )
	{
		return resources.get( index );
	}

	/**
	 * The resource of the given name, which may be qualified with an environment; null if none.
	 */
	public R getResourceByName( String name )
	{
		String bareName = removeEnvironmentFromResourceName( name );
		for( R resource : resources )
		{
			if( resource.getName().equals( name ) || resource.getName().equals( bareName ) )
			{
				return resource;
			}
		}
		return null;
	}

	public List<R> getResourceList()
	{
		return new ArrayList<R>( resources );
	}

	/**
	 * The entries of a selection list: "&lt;None&gt;", "&lt;Create New&gt;" and the resource names
	 * qualified with the environment.
	 */
	public String[] getResourceNames( Environment environment )
	{
		List<String> names = new ArrayList<String>();
		names.add( NONE_ITEM );
		names.add( CREATE_NEW_ITEM );
		for( R resource : resources )
		{
			names.add( createEnvironmentResourceName( resource.getName(), environment == null ? null : environment.getName() ) );
		}
		return names.toArray( new String[names.size()] );
	}

	/**
	 * Adds a resource of the given name, appended to the list; shows an error and returns null
	 * when the name is taken.
	 */
	public R addResource( String name )
	{
		if( getResourceByName( name ) != null )
		{
			showResourceAlreadyExistsError( name );
			return null;
		}
		R resource = createResource( name );
		resources.add( resource );
		for( ResourceContainerListener<R> listener : listeners() )
		{
			listener.resourceAdded( resource );
		}
		return resource;
	}

	/**
	 * Asks for a name and the settings of a new resource; null when the user cancels either.
	 */
	public R createNewResource()
	{
		String name = UISupport.prompt( "Specify unique name for " + getResourceLabel(), "New " + getResourceLabel(), "" );
		if( StringUtils.isNullOrEmpty( name ) )
		{
			return null;
		}
		R resource = addResource( name.trim() );
		if( resource == null )
		{
			return null;
		}
		resource.setNotYetConfigured( true );
		configureResource( resource );
		if( resource.isCreateNewWizardCanceled() )
		{
			removeResourceAt( resources.indexOf( resource ) );
			return null;
		}
		return resource;
	}

	public void configureResource( R resource )
	{
		resource.configureDetails();
		resource.setNotYetConfigured( false );
		for( ResourceContainerListener<R> listener : listeners() )
		{
			listener.resourceUpdated( resource );
		}
	}

	public void configureResourceAt( int index )
	{
		configureResource( resources.get( index ) );
	}

	public void testResourceAt( ModelItem modelItem, int index )
	{
		R resource = resources.get( index );
		try
		{
			testResource( modelItem, resource );
		}
		catch( Exception e )
		{
			UISupport.showErrorMessage( "Failed to connect to " + getResourceLabel() + " [" + resource.getName() + "]: "
					+ e.getMessage() );
		}
	}

	public void removeResourceAt( int index )
	{
		R resource = resources.remove( index );
		removeResourceConfig( index );
		for( ResourceContainerListener<R> listener : listeners() )
		{
			listener.resourceRemoved( resource );
		}
	}

	public void removeResourceByName( String name )
	{
		R resource = getResourceByName( name );
		if( resource != null )
		{
			removeResourceAt( resources.indexOf( resource ) );
		}
	}

	public void showResourceAlreadyExistsError( String name )
	{
		UISupport.showErrorMessage( "A " + getResourceLabel() + " named [" + name + "] already exists" );
	}

	public void addResourceContainerListener( ResourceContainerListener<R> listener )
	{
		listeners.add( listener );
	}

	public void removeResourceContainerListener( ResourceContainerListener<R> listener )
	{
		listeners.remove( listener );
	}

	private List<ResourceContainerListener<R>> listeners()
	{
		return new ArrayList<ResourceContainerListener<R>>( listeners );
	}

	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
		for( R resource : resources )
		{
			result.addAll( List.of( resource.getPropertyExpansions() ) );
		}
		return result.toArray( new PropertyExpansion[result.size()] );
	}
}
