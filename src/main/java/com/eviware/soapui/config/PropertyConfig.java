/*
 * Describes one property entry: a name, optional value, description and default-value strings,
 * optional byte content held as base64, and three optional boolean flags. Each optional part has
 * get, xget, isSet, set, xset and unset, giving both plain Java and typed XML access. Instances
 * come from Factory, and a list of them sits inside PropertiesTypeConfig.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface PropertyConfig extends XmlObject {
	public static final DocumentFactory<PropertyConfig> Factory = new DocumentFactory<PropertyConfig>(
			TypeSystemHolder.typeSystem, "property355btype");
	/**
	 * Read from Factory, so it must stay after it in textual order.
	 */
	public static final SchemaType type = Factory.getType();

	/**
	 * Name has no isSet or unset pair, unlike every other part here, so it cannot be removed and
	 * its presence cannot be tested through this interface.
	 */
	public java.lang.String getName();

	public org.apache.xmlbeans.XmlString xgetName();

	public void setName(java.lang.String name);

	public void xsetName(org.apache.xmlbeans.XmlString name);

	public java.lang.String getValue();

	public org.apache.xmlbeans.XmlString xgetValue();

	public boolean isSetValue();

	public void setValue(java.lang.String value);

	public void xsetValue(org.apache.xmlbeans.XmlString value);

	public void unsetValue();

	public java.lang.String getDescription();

	public org.apache.xmlbeans.XmlString xgetDescription();

	public boolean isSetDescription();

	public void setDescription(java.lang.String description);

	public void xsetDescription(org.apache.xmlbeans.XmlString description);

	public void unsetDescription();

	public java.lang.String getDefaultValue();

	public org.apache.xmlbeans.XmlString xgetDefaultValue();

	public boolean isSetDefaultValue();

	public void setDefaultValue(java.lang.String defaultValue);

	public void xsetDefaultValue(org.apache.xmlbeans.XmlString defaultValue);

	public void unsetDefaultValue();

	/**
	 * The bytes travel in the XML as base64 text, as the XmlBase64Binary view returned by
	 * xgetEncryptedContent shows.
	 */
	public byte[] getEncryptedContent();

	public org.apache.xmlbeans.XmlBase64Binary xgetEncryptedContent();

	public boolean isSetEncryptedContent();

	public void setEncryptedContent(byte[] encryptedContent);

	public void xsetEncryptedContent(org.apache.xmlbeans.XmlBase64Binary encryptedContent);

	public void unsetEncryptedContent();

	/**
	 * Like the other two flags, the getter returns a plain boolean, so isSetTransient is the only
	 * way to tell an explicit false from an absent flag.
	 */
	public boolean getTransient();

	public org.apache.xmlbeans.XmlBoolean xgetTransient();

	public boolean isSetTransient();

	public void setTransient(boolean value);

	public void xsetTransient(org.apache.xmlbeans.XmlBoolean value);

	public void unsetTransient();

	public boolean getEncrypted();

	public org.apache.xmlbeans.XmlBoolean xgetEncrypted();

	public boolean isSetEncrypted();

	public void setEncrypted(boolean value);

	public void xsetEncrypted(org.apache.xmlbeans.XmlBoolean value);

	public void unsetEncrypted();

	public boolean getUserSpecific();

	public org.apache.xmlbeans.XmlBoolean xgetUserSpecific();

	public boolean isSetUserSpecific();

	public void setUserSpecific(boolean value);

	public void xsetUserSpecific(org.apache.xmlbeans.XmlBoolean value);

	public void unsetUserSpecific();
}
