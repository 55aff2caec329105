/*
 * XMLBeans view of a content element whose own value is text, since it extends XmlString. It also
 * carries two optional strings, enctype and type, and each has isSet and unset calls.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface TestOnDemandContentConfig extends XmlString {
	public static final DocumentFactory<TestOnDemandContentConfig> Factory = new DocumentFactory<TestOnDemandContentConfig>(
			TypeSystemHolder.typeSystem, "testondemandcontent5f85type");
	public static final SchemaType type = Factory.getType();

	public String getEnctype();

	public XmlString xgetEnctype();

	public boolean isSetEnctype();

	public void setEnctype(String enctype);

	public void xsetEnctype(XmlString enctype);

	public void unsetEnctype();

	/**
	 * getType reads the optional type string and is separate from the static type field, which
	 * holds the SchemaType taken from Factory.
	 */
	public String getType();

	public XmlString xgetType();

	public boolean isSetType();

	public void setType(String type);

	public void xsetType(XmlString type);

	public void unsetType();

}
