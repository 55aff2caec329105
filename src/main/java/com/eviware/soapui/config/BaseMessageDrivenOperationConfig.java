/*
 * Binds the base message-driven operation type. It adds to ModelItemConfig an optional environment
 * spec made of auth-profile entries, optional schema and key schema ids, and an optional flag
 * recording whether the schema was loaded from the definition. Each of these fields can be tested
 * with isSet and removed with unset.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface BaseMessageDrivenOperationConfig extends ModelItemConfig
{
   public static final DocumentFactory<BaseMessageDrivenOperationConfig> Factory = new DocumentFactory<>(
         TypeSystemHolder.typeSystem, "basemessagedrivenoperation9ba3type");
   public static final SchemaType type = Factory.getType();

   /**
    * The environment spec is a complex child. addNewEnvironmentSpec creates an empty one to fill,
    * while setEnvironmentSpec takes an existing spec.
    */
   public AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec();

   public boolean isSetEnvironmentSpec();

   public void setEnvironmentSpec(AuthProfileHolderEnvironmentSpecConfig environmentSpec);

   public AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec();

   public void unsetEnvironmentSpec();

   public String getSchemaId();

   public XmlString xgetSchemaId();

   public boolean isSetSchemaId();

   public void setSchemaId(String schemaId);

   public void xsetSchemaId(XmlString schemaId);

   public void unsetSchemaId();

   /**
    * The key schema id is held apart from schemaId, and each can be set or unset independently.
    */
   public String getKeySchemaId();

   public XmlString xgetKeySchemaId();

   public boolean isSetKeySchemaId();

   public void setKeySchemaId(String keySchemaId);

   public void xsetKeySchemaId(XmlString keySchemaId);

   public void unsetKeySchemaId();

   /**
    * getSchemaWasLoadedFromDefinition returns a primitive boolean, so
    * isSetSchemaWasLoadedFromDefinition is the way to tell an absent flag apart from false.
    */
   public boolean getSchemaWasLoadedFromDefinition();

   public XmlBoolean xgetSchemaWasLoadedFromDefinition();

   public boolean isSetSchemaWasLoadedFromDefinition();

   public void setSchemaWasLoadedFromDefinition(boolean schemaWasLoadedFromDefinition);

   public void xsetSchemaWasLoadedFromDefinition(XmlBoolean schemaWasLoadedFromDefinition);

   public void unsetSchemaWasLoadedFromDefinition();
}
