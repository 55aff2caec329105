/*
 * Describes one action mapping element as a typed XmlBeans view, with string fields for group id,
 * action id, key stroke, icon path, name, description, param and position reference, plus an
 * enumerated position. Each field has the same six calls: get and set move plain Java values, xget
 * and xset move the schema-typed wrapper, isSet reports whether the field is present, and unset
 * removes it.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SoapUIActionMappingConfig extends XmlObject {
	/**
	 * Factory is bound to the shared type system under a schema type name; type is read from it
	 * next, and static interface fields initialise in textual order, so Factory exists first.
	 */
	public static final DocumentFactory<SoapUIActionMappingConfig> Factory = new DocumentFactory<SoapUIActionMappingConfig>(
			TypeSystemHolder.typeSystem, "soapuiactionmappinge389type");
	public static final SchemaType type = Factory.getType();

	String getGroupId();

	XmlString xgetGroupId();

	boolean isSetGroupId();

	void setGroupId(String targetNamespace);

	void xsetGroupId(XmlString targetNamespace);

	void unsetGroupId();

	String getActionId();

	XmlString xgetActionId();

	boolean isSetActionId();

	void setActionId(String targetNamespace);

	void xsetActionId(XmlString targetNamespace);

	void unsetActionId();

	String getKeyStroke();

	XmlString xgetKeyStroke();

	boolean isSetKeyStroke();

	void setKeyStroke(String targetNamespace);

	void xsetKeyStroke(XmlString targetNamespace);

	void unsetKeyStroke();

	String getIconPath();

	XmlString xgetIconPath();

	boolean isSetIconPath();

	void setIconPath(String targetNamespace);

	void xsetIconPath(XmlString targetNamespace);

	void unsetIconPath();

	String getName();

	XmlString xgetName();

	boolean isSetName();

	void setName(String targetNamespace);

	void xsetName(XmlString targetNamespace);

	void unsetName();

	String getDescription();

	XmlString xgetDescription();

	boolean isSetDescription();

	void setDescription(String targetNamespace);

	void xsetDescription(XmlString targetNamespace);

	void unsetDescription();

	String getParam();

	XmlString xgetParam();

	boolean isSetParam();

	void setParam(String targetNamespace);

	void xsetParam(XmlString targetNamespace);

	void unsetParam();

	/**
	 * Position is the one field typed by an enumeration, so getPosition yields an Enum constant
	 * while xgetPosition yields the schema-typed wrapper that can be validated.
	 */
	ActionMappingPositionTypeConfig.Enum getPosition();

	ActionMappingPositionTypeConfig xgetPosition();

	boolean isSetPosition();

	void setPosition(ActionMappingPositionTypeConfig.Enum position);

	void xsetPosition(ActionMappingPositionTypeConfig position);

	void unsetPosition();

	String getPositionRef();

	XmlString xgetPositionRef();

	boolean isSetPositionRef();

	void setPositionRef(String targetNamespace);

	void xsetPositionRef(XmlString targetNamespace);

	void unsetPositionRef();

}
