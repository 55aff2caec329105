/*
 * Binds the base environment-spec schema type. It declares no fields of its own and is extended by
 * AuthProfileHolderEnvironmentSpecConfig.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface BaseEnvironmentSpecConfig extends XmlObject
{
   /**
    * Factory and type connect this interface to its schema type in TypeSystemHolder.
    */
   public static final DocumentFactory<BaseEnvironmentSpecConfig> Factory = new DocumentFactory<>(
         TypeSystemHolder.typeSystem, "baseenvironmentspec1f45type");
   public static final SchemaType type = Factory.getType();
}
