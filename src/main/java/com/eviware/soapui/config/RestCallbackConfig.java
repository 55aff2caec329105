/*
 * Makes a callback a kind of REST resource that adds no members of its own, only its own schema
 * type and factory on top of RestResourceConfig.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RestCallbackConfig extends RestResourceConfig {
    public static final DocumentFactory<RestCallbackConfig> Factory =
            new DocumentFactory(TypeSystemHolder.typeSystem, "restcallbackfff7type");
    public static final SchemaType type = Factory.getType();
}
