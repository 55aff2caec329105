/*
 * Declares a schema type with no accessors of its own, so its content is reached only through the
 * inherited XmlObject methods and created through Factory.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface NewXSDComplexTypeConfig extends XmlObject {
    public static final DocumentFactory<NewXSDComplexTypeConfig> Factory = new DocumentFactory(
            TypeSystemHolder.typeSystem, "newxsdcomplextypeaa21type");
    public static final SchemaType type = Factory.getType();
}
