/*
 * Binds the base environment-spec entry type, which carries only an optional environment id and is
 * extended by AuthProfileHolderEnvironmentSpecEntryConfig.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface BaseEnvironmentSpecEntryConfig extends XmlObject
{
   public static final DocumentFactory<BaseEnvironmentSpecEntryConfig> Factory = new DocumentFactory<>(
         TypeSystemHolder.typeSystem, "baseenvironmentspecentry741btype");
   public static final SchemaType type = Factory.getType();

   /**
    * The environment id may be absent. isSetEnvironmentId reports whether it is present, and
    * unsetEnvironmentId removes it instead of storing an empty string.
    */
   public String getEnvironmentId();

   public XmlString xgetEnvironmentId();

   public boolean isSetEnvironmentId();

   public void setEnvironmentId(String environmentId);

   public void xsetEnvironmentId(XmlString environmentId);

   public void unsetEnvironmentId();
}
