package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Collects the property expressions that the bean properties of one object hold.
 */
public class PropertyExpansionsResult
{
	private final List<PropertyExpansion> expansions = new ArrayList<>();
	private final ModelItem modelItem;
	private final Object target;

	public PropertyExpansionsResult( ModelItem modelItem, Object target )
	{
		this.modelItem = modelItem;
		this.target = target;
	}

	public PropertyExpansionsResult( ModelItem modelItem )
	{
		this( modelItem, modelItem );
	}

	/**
	 * Adds the expressions held by the named bean properties of the target.
	 */
	public void extractAndAddAll( String... propertyNames )
	{
		for( String propertyName : propertyNames )
			expansions.addAll( PropertyExpansionUtils.extractPropertyExpansions( modelItem, target, propertyName ) );
	}

	/**
	 * Adds the expressions held by the named bean property of another object that belongs to the
	 * target, such as one of its parameters; they are reported for this result's model item.
	 */
	public void extractAndAddAll( Object holder, String propertyName )
	{
		expansions.addAll( PropertyExpansionUtils.extractPropertyExpansions( modelItem, holder, propertyName ) );
	}

	/**
	 * Adds the expressions held by a custom value of the target, which must be a
	 * {@link CustomPropertyExpansion}.
	 */
	public void extractCustomPropertyByIndexAndAdd( int index )
	{
		Object value = ( ( CustomPropertyExpansion )target ).getCustomPropertyValue( index );
		if( value != null )
			expansions.addAll( PropertyExpansionUtils.extractPropertyExpansions( modelItem, value.toString() ) );
	}

	public void addAll( Collection<? extends PropertyExpansion> propertyExpansions )
	{
		expansions.addAll( propertyExpansions );
	}

	public void addAll( PropertyExpansion[] propertyExpansions )
	{
		expansions.addAll( Arrays.asList( propertyExpansions ) );
	}

	public int size()
	{
		return expansions.size();
	}

	public PropertyExpansion[] toArray()
	{
		return expansions.toArray( new PropertyExpansion[0] );
	}
}
