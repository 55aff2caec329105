/*
 * Binds the base data entry type that auth entries extend. It holds a name, which has no isSet or
 * unset accessors, and a description that can be absent.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface BaseDataEntryConfig extends XmlObject
{
   public static final DocumentFactory<BaseDataEntryConfig> Factory = new DocumentFactory<>(
         TypeSystemHolder.typeSystem, "basedataentry138btype");
   public static final SchemaType type = Factory.getType();

   public String getName();

   public XmlString xgetName();

   public void setName(String name);

   public void xsetName(XmlString name);

   /**
    * The description is optional. isSetDescription reports whether it is present, and
    * unsetDescription removes the element rather than clearing its text.
    */
   public String getDescription();

   public XmlString xgetDescription();

   public boolean isSetDescription();

   public void setDescription(String description);

   public void xsetDescription(XmlString description);

   public void unsetDescription();
}
