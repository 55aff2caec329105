/*
 * Binds the base auth entry type, which adds to BaseDataEntryConfig's name and description a type
 * field drawn from AuthEntryTypeConfig's values.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface BaseAuthEntryConfig extends BaseDataEntryConfig
{
   public static final DocumentFactory<BaseAuthEntryConfig> Factory = new DocumentFactory<>(
         TypeSystemHolder.typeSystem, "baseauthentry9309type");
   public static final SchemaType type = Factory.getType();

   /**
    * getType returns one of AuthEntryTypeConfig's Enum values, whose intValue() matches the INT_
    * codes there; xgetType gives the schema-typed node.
    */
   public AuthEntryTypeConfig.Enum getType();

   public AuthEntryTypeConfig xgetType();

   public void setType(AuthEntryTypeConfig.Enum type);

   public void xsetType(AuthEntryTypeConfig type);
}
