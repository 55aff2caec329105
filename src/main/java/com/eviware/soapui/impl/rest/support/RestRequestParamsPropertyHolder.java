/*
 * Presents the parameters of one REST request as a property holder. Names, order and definitions
 * come from the method's overlay parameters on every call. Each one is wrapped in a
 * RequestParamProperty that reads its value from the request's stored map first and from the
 * definition second. Values are kept as XML in the request config, parsed afresh on each read and
 * written back whole on each change. Structural and descriptive changes (add, remove, move,
 * rename, style and the like) go to the definition on the method or resource that owns it, so
 * every request of that method sees them.
 */
package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.types.StringToStringMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * The parameters of a REST request: those its method and resources define, each with the value
 * this request gives it (kept in the request's config), or the definition's value when it gives
 * none. Adding a parameter defines it on the method.
 */
public class RestRequestParamsPropertyHolder implements RestParamsPropertyHolder
{
	private final RestRequest request;
	/**
	 * Copy-on-write, so a listener can be added or removed while a notification loop is iterating.
	 */
	private final List<TestPropertyListener> listeners = new CopyOnWriteArrayList<TestPropertyListener>();

	public RestRequestParamsPropertyHolder( RestRequest request )
	{
		this.request = request;
	}

	private RestRequestConfig config()
	{
		return request.getConfig();
	}

	private StringToStringMap values()
	{
		// Parsed fresh on each call, so changes to the returned map have no effect until they are
		// written back with setParameters. A request with no stored parameters gives an empty map.
		return config().getParameters() == null ? new StringToStringMap() : StringToStringMap.fromXml( config().getParameters() );
	}

	private void setValueOf( String name, String value )
	{
		StringToStringMap values = values();
		// The old value is read before the map changes, so it comes from the definition when the
		// request had no value of its own.
		String old = getPropertyValue( name );
		values.put( name, value );
		config().setParameters( values.toXmlConfig() );
		for( TestPropertyListener listener : listeners )
		{
			listener.propertyValueChanged( name, old, value );
		}
	}

	private List<RestParamProperty> definitions()
	{
		// A snapshot of the overlay parameters in the map's order. getPropertyAt and
		// getPropertyCount use it, so an index past the end throws IndexOutOfBoundsException.
		return new ArrayList<RestParamProperty>( request.getRestMethod().getOverlayParams().values() );
	}

	public RestParamProperty addProperty( String name )
	{
		// The new parameter is defined on the method, not only on this request, and no request
		// value is stored for it yet.
		RestParamProperty definition = request.getRestMethod().getParams().addProperty( name );
		for( TestPropertyListener listener : listeners )
		{
			listener.propertyAdded( name );
		}
		return new RequestParamProperty( definition );
	}

	public TestProperty removeProperty( String propertyName )
	{
		RestParamProperty property = get( propertyName );
		if( property == null )
		{
			return null;
		}
		StringToStringMap values = values();
		// The request's own value is dropped first, then the definition is removed from whichever
		// method or resource owns it.
		values.remove( propertyName );
		config().setParameters( values.toXmlConfig() );
		RestParamsPropertyHolder holder = holderOf( ( ( RequestParamProperty )property ).definition );
		holder.removeProperty( propertyName );
		for( TestPropertyListener listener : listeners )
		{
			listener.propertyRemoved( propertyName );
		}
		return property;
	}

	private static RestParamsPropertyHolder holderOf( RestParamProperty definition )
	{
		ModelItem owner = definition.getModelItem();
		// Any owner that is not a RestMethod is cast to RestResource, so a definition owned by
		// anything else throws ClassCastException.
		return owner instanceof com.eviware.soapui.impl.rest.RestMethod method ? method.getParams()
				: ( ( com.eviware.soapui.impl.rest.RestResource )owner ).getParams();
	}

	public boolean renameProperty( String name, String newName )
	{
		RestParamProperty property = get( name );
		// Fails when the name is unknown or the new name is already taken, so renaming never
		// merges two parameters.
		if( property == null || hasProperty( newName ) )
		{
			return false;
		}
		property.setName( newName );
		return true;
	}

	public void moveProperty( String propertyName, int targetIndex )
	{
		RestParamProperty property = get( propertyName );
		if( property != null )
		{
			holderOf( ( ( RequestParamProperty )property ).definition ).moveProperty( propertyName, targetIndex );
		}
	}

	public RestParamProperty get( String name )
	{
		RestParamProperty definition = request.getRestMethod().getOverlayParams().get( name );
		// Each call creates a new wrapper, so two lookups of the same name wrap the same
		// definition but are different objects.
		return definition == null ? null : new RequestParamProperty( definition );
	}

	public RestParamProperty getProperty( String name )
	{
		return get( name );
	}

	public RestParamProperty getPropertyAt( int index )
	{
		return new RequestParamProperty( definitions().get( index ) );
	}

	public int getPropertyCount()
	{
		return definitions().size();
	}

	public String[] getPropertyNames()
	{
		return request.getRestMethod().getOverlayParams().keySet().toArray( new String[0] );
	}

	public List<TestProperty> getPropertyList()
	{
		List<TestProperty> result = new ArrayList<TestProperty>();
		for( RestParamProperty definition : definitions() )
		{
			result.add( new RequestParamProperty( definition ) );
		}
		return result;
	}

	public Map<String, TestProperty> getProperties()
	{
		Map<String, TestProperty> result = new LinkedHashMap<String, TestProperty>();
		// The linked map keeps the order of the definitions.
		for( TestProperty property : getPropertyList() )
		{
			result.put( property.getName(), property );
		}
		return result;
	}

	public boolean hasProperty( String name )
	{
		return request.getRestMethod().getOverlayParams().containsKey( name );
	}

	public String getPropertyValue( String name )
	{
		RestParamProperty property = get( name );
		return property == null ? null : property.getValue();
	}

	public void setPropertyValue( String name, String value )
	{
		// Unknown names are ignored, so no request-only value can be created here.
		if( hasProperty( name ) )
		{
			setValueOf( name, value );
		}
	}

	public void addTestPropertyListener( TestPropertyListener listener )
	{
		listeners.add( listener );
	}

	public void removeTestPropertyListener( TestPropertyListener listener )
	{
		listeners.remove( listener );
	}

	public ModelItem getModelItem()
	{
		return request;
	}

	public String getPropertiesLabel()
	{
		return "Request Parameters";
	}

	/**
	 * A parameter as this request sees it: defined by the method or a resource, valued by the
	 * request.
	 */
	private class RequestParamProperty implements RestParamProperty
	{
		private final RestParamProperty definition;

		RequestParamProperty( RestParamProperty definition )
		{
			this.definition = definition;
		}

		public String getName()
		{
			return definition.getName();
		}

		public void setName( String name )
		{
			String old = getName();
			StringToStringMap values = values();
			// The stored value is moved to the new key before the definition is renamed. For a
			// request with no value of its own, only the definition is renamed.
			if( values.containsKey( old ) )
			{
				values.put( name, values.remove( old ) );
				config().setParameters( values.toXmlConfig() );
			}
			definition.setName( name );
			for( TestPropertyListener listener : listeners )
			{
				listener.propertyRenamed( old, name );
			}
		}

		public String getValue()
		{
			StringToStringMap values = values();
			// A stored value wins whenever its key is present; otherwise the definition's value is
			// used. For a definition value of "10", the request map {limit=5} gives "5" and an
			// empty map gives "10".
			return values.containsKey( getName() ) ? values.get( getName() ) : definition.getValue();
		}

		public void setValue( String value )
		{
			setValueOf( getName(), value );
		}

		public String getDefaultValue()
		{
			return definition.getDefaultValue();
		}

		public void setDefaultValue( String defaultValue )
		{
			definition.setDefaultValue( defaultValue );
		}

		public String getDescription()
		{
			return definition.getDescription();
		}

		public void setDescription( String description )
		{
			definition.setDescription( description );
		}

		public ParameterStyle getStyle()
		{
			return definition.getStyle();
		}

		public void setStyle( ParameterStyle style )
		{
			definition.setStyle( style );
		}

		public boolean getRequired()
		{
			return definition.getRequired();
		}

		public void setRequired( boolean required )
		{
			definition.setRequired( required );
		}

		public String[] getOptions()
		{
			return definition.getOptions();
		}

		public boolean isDisableUrlEncoding()
		{
			return definition.isDisableUrlEncoding();
		}

		public void setDisableUrlEncoding( boolean disableUrlEncoding )
		{
			definition.setDisableUrlEncoding( disableUrlEncoding );
		}

		public QName getType()
		{
			return definition.getType();
		}

		public SchemaType getSchemaType()
		{
			return definition.getSchemaType();
		}

		public String getDataType()
		{
			return definition.getDataType();
		}

		public boolean isReadOnly()
		{
			// The wrapper is always editable and never a request part, whatever the definition
			// says.
			return false;
		}

		public boolean isRequestPart()
		{
			return false;
		}

		public ModelItem getModelItem()
		{
			return request;
		}
	}
}
