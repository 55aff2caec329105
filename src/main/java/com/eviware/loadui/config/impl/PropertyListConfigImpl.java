package com.eviware.loadui.config.impl;

import com.eviware.loadui.config.PropertyConfig;
import com.eviware.loadui.config.PropertyListConfig;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML property-list(@http://eviware.com/loadui/config).
 *
 * This is a complex type.
 */
public class PropertyListConfigImpl extends XmlComplexContentImpl implements PropertyListConfig {
	private static final long serialVersionUID = 1L;

	public PropertyListConfigImpl(SchemaType sType) {
		super(sType);
	}

	private static final javax.xml.namespace.QName PROPERTY$0 = new javax.xml.namespace.QName(
			"http://eviware.com/loadui/config", "property");

	/**
	 * Gets a List of "property" elements
	 */
	public List<PropertyConfig> getPropertyList()
	{
		synchronized (monitor()) {
			check_orphaned();
			// The list is live: adds, removes and sets go through the property accessors into the
			// XML.
			return new JavaListXmlObject<>(this::getPropertyArray, this::setPropertyArray, this::insertNewProperty,
					this::removeProperty, this::sizeOfPropertyArray);
		}
	}

	/**
	 * Gets array of all "property" elements
	 */
	public PropertyConfig[] getPropertyArray()
	{
		// The typed empty array makes the cast to PropertyConfig[] valid, and an empty list of
		// properties gives an empty array.
		return (PropertyConfig[]) getXmlObjectArray(PROPERTY$0, new PropertyConfig[0]);
	}

	/**
	 * Gets ith "property" element
	 */
	public PropertyConfig getPropertyArray(int i)
	{
		synchronized (monitor()) {
			check_orphaned();
			PropertyConfig target = null;
			target = (PropertyConfig) get_store().find_element_user(PROPERTY$0, i);
			if (target == null) {
				// A missing index throws instead of returning null.
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	/**
	 * Returns number of "property" element
	 */
	public int sizeOfPropertyArray()
	{
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(PROPERTY$0);
		}
	}

	/**
	 * Sets array of all "property" element
	 */
	public void setPropertyArray(PropertyConfig[] propertyArray)
	{
		check_orphaned();
		arraySetterHelper(propertyArray, PROPERTY$0);
	}

	/**
	 * Sets ith "property" element
	 */
	public void setPropertyArray(int i, PropertyConfig property)
	{
		generatedSetterHelperImpl(property, PROPERTY$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
	}

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "property" element
	 */
	public PropertyConfig insertNewProperty(int i)
	{
		synchronized (monitor()) {
			check_orphaned();
			PropertyConfig target = null;
			// Properties from position i onward move up one place.
			target = (PropertyConfig) get_store().insert_element_user(PROPERTY$0, i);
			return target;
		}
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "property" element
	 */
	public PropertyConfig addNewProperty()
	{
		synchronized (monitor()) {
			check_orphaned();
			PropertyConfig target = null;
			// Appends after the last property, leaving existing indexes unchanged.
			target = (PropertyConfig) get_store().add_element_user(PROPERTY$0);
			return target;
		}
	}

	/**
	 * Removes the ith "property" element
	 */
	public void removeProperty(int i)
	{
		synchronized (monitor()) {
			check_orphaned();
			// Removal shifts later properties down one place, so stored indexes go stale.
			get_store().remove_element(PROPERTY$0, i);
		}
	}
}
