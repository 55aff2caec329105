package com.eviware.soapui.model;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * A named value of a test item, such as a project, suite, case or step property.
 */
public interface TestProperty
{
	String getName();

	String getDescription();

	String getValue();

	void setValue( String value );

	String getDefaultValue();

	boolean isReadOnly();

	QName getType();

	String getDataType();

	ModelItem getModelItem();

	boolean isRequestPart();

	SchemaType getSchemaType();
}
