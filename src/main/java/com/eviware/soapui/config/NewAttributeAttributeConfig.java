/*
 * Carries one optional string attribute, newAttribute, that can be read, set, tested and removed
 * as a Java string or a typed XML string.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface NewAttributeAttributeConfig extends XmlObject {
    public static final DocumentFactory<NewAttributeAttributeConfig> Factory = new DocumentFactory(
            TypeSystemHolder.typeSystem,
            "newattribute6b32attrtypetype");
    public static final SchemaType type = Factory.getType();

    String getNewAttribute();

    XmlString xgetNewAttribute();

    boolean isSetNewAttribute();

    void setNewAttribute(String newAttribute);

    void xsetNewAttribute(XmlString newAttribute);

    /**
     * Removes the attribute, after which isSetNewAttribute reports false.
     */
    void unsetNewAttribute();
}
