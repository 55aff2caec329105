/*
 * Declares the XMLBeans accessor contract for one settings element, whose optional properties are
 * strings, booleans and two enumerated types; an XMLBeans implementation bound through Factory
 * keeps every value in the underlying XML. Each property has the same six methods: get and set
 * work on the Java value, xget and xset on the schema-typed XmlObject, isSet reports whether the
 * item is present, and unset removes it. WsdlRequestConfig reaches an instance through
 * getWsaConfig or addNewWsaConfig.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface WsaConfigConfig extends XmlObject {
	/**
	 * Factory looks up the schema type by its key string in the shared TypeSystemHolder type
	 * system, and creates or parses instances of this interface; type holds that resolved
	 * SchemaType.
	 */
	DocumentFactory<WsaConfigConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "wsaconfigc47btype");
	SchemaType type = Factory.getType();

	/**
	 * After unsetReplyTo, isSetReplyTo reports false until a set or xset call adds the item again,
	 * so presence is tested with isSet rather than inferred from get.
	 */
	String getReplyTo();

	/**
	 * The xget variants return the schema-typed XmlString instead of plain text, for callers that
	 * need the XML type.
	 */
	XmlString xgetReplyTo();

	boolean isSetReplyTo();

	void setReplyTo(String replyTo);

	void xsetReplyTo(XmlString replyTo);

	void unsetReplyTo();

	String getFaultTo();

	XmlString xgetFaultTo();

	boolean isSetFaultTo();

	void setFaultTo(String faultTo);

	void xsetFaultTo(XmlString faultTo);

	void unsetFaultTo();

	String getAction();

	XmlString xgetAction();

	boolean isSetAction();

	void setAction(String action);

	void xsetAction(XmlString action);

	void unsetAction();

	String getFrom();

	XmlString xgetFrom();

	boolean isSetFrom();

	void setFrom(String from);

	void xsetFrom(XmlString from);

	void unsetFrom();

	String getMessageID();

	XmlString xgetMessageID();

	boolean isSetMessageID();

	void setMessageID(String messageID);

	void xsetMessageID(XmlString messageID);

	void unsetMessageID();

	String getTo();

	XmlString xgetTo();

	boolean isSetTo();

	void setTo(String to);

	void xsetTo(XmlString to);

	void unsetTo();

	String getRelationshipType();

	XmlString xgetRelationshipType();

	boolean isSetRelationshipType();

	void setRelationshipType(String relationshipType);

	void xsetRelationshipType(XmlString relationshipType);

	void unsetRelationshipType();

	String getRelatesTo();

	XmlString xgetRelatesTo();

	boolean isSetRelatesTo();

	void setRelatesTo(String relatesTo);

	void xsetRelatesTo(XmlString relatesTo);

	void unsetRelatesTo();

	/**
	 * getVersion returns a WsaVersionTypeConfig.Enum constant, which can be compared by identity
	 * with X_200508, X_200408 or NONE.
	 */
	WsaVersionTypeConfig.Enum getVersion();

	WsaVersionTypeConfig xgetVersion();

	boolean isSetVersion();

	void setVersion(WsaVersionTypeConfig.Enum version);

	void xsetVersion(WsaVersionTypeConfig version);

	void unsetVersion();

	MustUnderstandTypeConfig.Enum getMustUnderstand();

	MustUnderstandTypeConfig xgetMustUnderstand();

	boolean isSetMustUnderstand();

	void setMustUnderstand(MustUnderstandTypeConfig.Enum mustUnderstand);

	void xsetMustUnderstand(MustUnderstandTypeConfig mustUnderstand);

	void unsetMustUnderstand();

	/**
	 * Boolean getters return a primitive, so get alone cannot show whether the item is present;
	 * check isSetGenerateMessageId first when absence and false must be told apart.
	 */
	boolean getGenerateMessageId();

	XmlBoolean xgetGenerateMessageId();

	boolean isSetGenerateMessageId();

	void setGenerateMessageId(boolean generateMessageId);

	void xsetGenerateMessageId(XmlBoolean generateMessageId);

	void unsetGenerateMessageId();

	boolean getAddDefaultTo();

	XmlBoolean xgetAddDefaultTo();

	boolean isSetAddDefaultTo();

	void setAddDefaultTo(boolean addDefaultTo);

	void xsetAddDefaultTo(XmlBoolean addDefaultTo);

	void unsetAddDefaultTo();

	boolean getAddDefaultAction();

	XmlBoolean xgetAddDefaultAction();

	boolean isSetAddDefaultAction();

	void setAddDefaultAction(boolean addDefaultAction);

	void xsetAddDefaultAction(XmlBoolean addDefaultAction);

	void unsetAddDefaultAction();

	String getReplyToRefParams();

	XmlString xgetReplyToRefParams();

	boolean isSetReplyToRefParams();

	void setReplyToRefParams(String replyToRefParams);

	void xsetReplyToRefParams(XmlString replyToRefParams);

	void unsetReplyToRefParams();

	String getFaultToRefParams();

	XmlString xgetFaultToRefParams();

	boolean isSetFaultToRefParams();

	void setFaultToRefParams(String faultToRefParams);

	void xsetFaultToRefParams(XmlString faultToRefParams);

	void unsetFaultToRefParams();

	boolean getRefParamsAttributeUsed();

	XmlBoolean xgetRefParamsAttributeUsed();

	boolean isSetRefParamsAttributeUsed();

	void setRefParamsAttributeUsed(boolean refParamsAttributeUsed);

	void xsetRefParamsAttributeUsed(XmlBoolean refParamsAttributeUsed);

	void unsetRefParamsAttributeUsed();

	String getEndpointReferenceParams();

	XmlString xgetEndpointReferenceParams();

	boolean isSetEndpointReferenceParams();

	void setEndpointReferenceParams(String endpointReferenceParams);

	void xsetEndpointReferenceParams(XmlString endpointReferenceParams);

	void unsetEndpointReferenceParams();
}
