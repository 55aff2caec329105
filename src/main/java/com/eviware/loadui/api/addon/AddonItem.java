package com.eviware.loadui.api.addon;

import com.eviware.loadui.api.property.Property;

/**
 * An add-on of a load test project, such as a server monitor.
 */
public interface AddonItem {

	/**
	 * What an add-on is given to keep its settings in the project.
	 */
	interface Support {

		<T> Property<T> createProperty( String propertyName, Class<T> propertyType, Object defaultValue );
	}
}
