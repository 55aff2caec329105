/*
 * Keeps a step's test properties in one insertion-ordered map keyed by name, so index-based calls
 * such as getPropertyAt and moveProperty follow the order of adding. Subclasses change the map
 * through addProperty, deleteProperty and propertyRenamed, choosing whether listeners hear of
 * additions and removals. Every event goes to the registered TestPropertyListeners, and
 * firePropertyValueChanged drops changes that leave the value equal.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A test step that shows some of its values as test properties, kept in the order they were
 * added, and tells its property listeners of changes to them.
 */
public abstract class WsdlTestStepWithProperties extends WsdlTestStep
{
	/**
	 * Insertion-ordered, so indices stay stable; putting an existing name again replaces the
	 * property but keeps its old place.
	 */
	private final Map<String, TestProperty> properties = new LinkedHashMap<String, TestProperty>();
	/**
	 * A listener is held at most once, and a listener may add or remove listeners while an event
	 * is delivered, since each loop runs over a snapshot.
	 */
	private final Set<TestPropertyListener> listeners = new CopyOnWriteArraySet<TestPropertyListener>();

	protected WsdlTestStepWithProperties( WsdlTestCase testCase, TestStepConfig config, boolean hasEditor,
			boolean forLoadTest )
	{
		super( testCase, config, hasEditor, forLoadTest );
	}

	public String[] getPropertyNames()
	{
		return properties.keySet().toArray( new String[properties.size()] );
	}

	public TestProperty getProperty( String name )
	{
		return name == null ? null : properties.get( name );
	}

	public Map<String, TestProperty> getProperties()
	{
		// A copy: changing it adds or removes no properties of the step, though the TestProperty
		// objects are shared.
		return new LinkedHashMap<String, TestProperty>( properties );
	}

	public List<TestProperty> getPropertyList()
	{
		return new ArrayList<TestProperty>( properties.values() );
	}

	public TestProperty getPropertyAt( int index )
	{
		// Builds the whole list on each call; an index outside 0..count-1 throws
		// IndexOutOfBoundsException.
		return getPropertyList().get( index );
	}

	public int getPropertyCount()
	{
		return properties.size();
	}

	public boolean hasProperty( String name )
	{
		return properties.containsKey( name );
	}

	public String getPropertyValue( String name )
	{
		TestProperty property = getProperty( name );
		return property == null ? null : property.getValue();
	}

	/**
	 * Sets the value of an existing property; the property itself tells of the change.
	 */
	public void setPropertyValue( String name, String value )
	{
		TestProperty property = getProperty( name );
		if( property != null )
			property.setValue( value );
	}

	protected void addProperty( TestProperty property )
	{
		addProperty( property, false );
	}

	protected void addProperty( TestProperty property, boolean notify )
	{
		properties.put( property.getName(), property );
		if( notify )
			firePropertyAdded( property.getName() );
	}

	protected TestProperty deleteProperty( String name, boolean notify )
	{
		// Listeners hear only of a real removal with notify set; the removed property, or null, is
		// returned either way.
		TestProperty property = properties.remove( name );
		if( property != null && notify )
			firePropertyRemoved( name );
		return property;
	}

	/**
	 * Called after the property known as oldName was given a new name: it is keyed by that name
	 * from now on, in the same place of the order.
	 */
	protected void propertyRenamed( String oldName )
	{
		// Here the property is still keyed by oldName while its getName already gives the new
		// name.
		TestProperty property = properties.get( oldName );
		if( property == null )
			return;

		// Rebuilt because a LinkedHashMap cannot change a key in place; for keys a, b, c with b
		// renamed to x the order becomes a, x, c.
		Map<String, TestProperty> renamed = new LinkedHashMap<String, TestProperty>();
		for( Map.Entry<String, TestProperty> entry : properties.entrySet() )
			renamed.put( entry.getKey().equals( oldName ) ? property.getName() : entry.getKey(), entry.getValue() );
		properties.clear();
		properties.putAll( renamed );
		firePropertyRenamed( oldName, property.getName() );
	}

	/**
	 * Moves the property to the given place in the order and tells the listeners.
	 */
	public void moveProperty( String propertyName, int targetIndex )
	{
		List<String> names = new ArrayList<String>( properties.keySet() );
		int oldIndex = names.indexOf( propertyName );
		if( oldIndex < 0 )
			return;

		names.remove( oldIndex );
		// Clamped to the list without the moved name: with a, b, c, d, moving a to 9 removes it,
		// clamps 9 to 3 and gives b, c, d, a, reported as (a, 0, 3); a negative target gives 0.
		int newIndex = Math.max( 0, Math.min( targetIndex, names.size() ) );
		names.add( newIndex, propertyName );

		Map<String, TestProperty> moved = new LinkedHashMap<String, TestProperty>();
		for( String name : names )
			moved.put( name, properties.get( name ) );
		properties.clear();
		properties.putAll( moved );

		for( TestPropertyListener listener : listeners )
			listener.propertyMoved( propertyName, oldIndex, newIndex );
	}

	public void moveProperty( int oldIndex, int newIndex )
	{
		// The old index is turned into a name first, so it must be a valid index.
		moveProperty( getPropertyAt( oldIndex ).getName(), newIndex );
	}

	public void addTestPropertyListener( TestPropertyListener listener )
	{
		listeners.add( listener );
	}

	public void removeTestPropertyListener( TestPropertyListener listener )
	{
		listeners.remove( listener );
	}

	protected void firePropertyAdded( String name )
	{
		for( TestPropertyListener listener : listeners )
			listener.propertyAdded( name );
	}

	protected void firePropertiesAdded( List<String> names )
	{
		for( String name : names )
			firePropertyAdded( name );
	}

	protected void firePropertyRemoved( String name )
	{
		for( TestPropertyListener listener : listeners )
			listener.propertyRemoved( name );
	}

	protected void firePropertiesRemoved( List<String> names )
	{
		for( String name : names )
			firePropertyRemoved( name );
	}

	protected void firePropertyRenamed( String oldName, String newName )
	{
		for( TestPropertyListener listener : listeners )
			listener.propertyRenamed( oldName, newName );
	}

	public void firePropertyValueChanged( String name, String oldValue, String newValue )
	{
		// Equal values, both null included, give no event; "5" set again to "5" tells nobody.
		if( oldValue == null ? newValue == null : oldValue.equals( newValue ) )
			return;

		for( TestPropertyListener listener : listeners )
			listener.propertyValueChanged( name, oldValue, newValue );
	}
}
