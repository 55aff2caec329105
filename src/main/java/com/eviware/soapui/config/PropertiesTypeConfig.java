/*
 * Holds an ordered, repeatable list of property entries and offers XmlBeans list, array and index
 * accessors; Factory and type keep the same initialization order as the other config types.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface PropertiesTypeConfig extends XmlObject {
	public static final DocumentFactory<PropertiesTypeConfig> Factory = new DocumentFactory<PropertiesTypeConfig>(
			TypeSystemHolder.typeSystem, "propertiestype0de3type");
	public static final SchemaType type = Factory.getType();

	public java.util.List<com.eviware.soapui.config.PropertyConfig> getPropertyList();

	public com.eviware.soapui.config.PropertyConfig[] getPropertyArray();

	public com.eviware.soapui.config.PropertyConfig getPropertyArray(int i);

	public int sizeOfPropertyArray();

	public void setPropertyArray(com.eviware.soapui.config.PropertyConfig[] property);

	public void setPropertyArray(int i, com.eviware.soapui.config.PropertyConfig property);

	/**
	 * Indices run from 0 to sizeOfPropertyArray()-1; in a list of three, inserting at 1 moves the
	 * old entries at 1 and 2 to 2 and 3, while addNewProperty appends at index 3.
	 */
	public com.eviware.soapui.config.PropertyConfig insertNewProperty(int i);

	public com.eviware.soapui.config.PropertyConfig addNewProperty();

	public void removeProperty(int i);
}
