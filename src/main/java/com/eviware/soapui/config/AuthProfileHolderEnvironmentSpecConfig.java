/*
 * Binds the environment-spec schema type, which holds a repeating list of entries that each name
 * an auth profile for an environment. The list can be read as a List, as an array or by index. It
 * is changed through indexed set, insert, add and remove.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface AuthProfileHolderEnvironmentSpecConfig extends BaseEnvironmentSpecConfig
{
   /**
    * Factory and type link this interface to its schema type in TypeSystemHolder.
    */
   public static final DocumentFactory<AuthProfileHolderEnvironmentSpecConfig> Factory = new DocumentFactory<>(
         TypeSystemHolder.typeSystem, "authprofileholderenvironmentspecd2eftype");
   public static final SchemaType type = Factory.getType();

   public List<AuthProfileHolderEnvironmentSpecEntryConfig> getEntryList();

   public AuthProfileHolderEnvironmentSpecEntryConfig[] getEntryArray();

   /**
    * i is a position within the current entry list, whose length sizeOfEntryArray gives.
    */
   public AuthProfileHolderEnvironmentSpecEntryConfig getEntryArray(int i);

   public int sizeOfEntryArray();

   public void setEntryArray(AuthProfileHolderEnvironmentSpecEntryConfig[] authProfileHolderEnvironmentSpecEntry);

   public void setEntryArray(int i, AuthProfileHolderEnvironmentSpecEntryConfig authProfileHolderEnvironmentSpecEntry);

   /**
    * insertNewEntry creates an empty entry at position i for the caller to fill; addNewEntry
    * appends one at the end.
    */
   public AuthProfileHolderEnvironmentSpecEntryConfig insertNewEntry(int i);

   public AuthProfileHolderEnvironmentSpecEntryConfig addNewEntry();

   public void removeEntry(int i);
}
