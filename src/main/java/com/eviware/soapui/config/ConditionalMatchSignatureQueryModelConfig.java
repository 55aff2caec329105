/*
 * Describes one query entry of a conditional-match signature: an optional name and an optional
 * item type drawn from ConditionalMatchSignatureItemTypeConfig. Each property has plain and
 * x-prefixed accessors plus isSet and unset, so callers can test whether a value is present before
 * reading it.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML ConditionalMatchSignatureQueryModel.
 * <p/>
 * This is a complex type.
 */
public interface ConditionalMatchSignatureQueryModelConfig extends XmlObject {
    DocumentFactory<ConditionalMatchSignatureQueryModelConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "conditionalmatchsignaturequerymodel8988type");
    SchemaType type = Factory.getType();

    String getName();

    XmlString xgetName();

    boolean isSetName();

    void setName(String name);

    void xsetName(XmlString name);

    void unsetName();

    ConditionalMatchSignatureItemTypeConfig.Enum getType();

    ConditionalMatchSignatureItemTypeConfig xgetType();

    boolean isSetType();

    void setType(ConditionalMatchSignatureItemTypeConfig.Enum type);

    void xsetType(ConditionalMatchSignatureItemTypeConfig type);

    void unsetType();
}
