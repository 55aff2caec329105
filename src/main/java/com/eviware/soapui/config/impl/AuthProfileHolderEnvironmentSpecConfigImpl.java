/*
 * Exposes the repeated "entry" children of an environment spec in the soapui config namespace as
 * an array, by index, and as a List view. Every accessor addresses the same element name,
 * PROPERTY_QNAME[0], in the underlying XmlBeans store, so they all share one index space: the ith
 * entry is the same one for get, set, insert and remove. The List from getEntryList holds no copy,
 * because its reads and writes call back into the indexed accessors below and so stay in step with
 * the document. Most accessors lock the object's monitor and call check_orphaned before touching
 * the store.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecEntryConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;

public class AuthProfileHolderEnvironmentSpecConfigImpl extends BaseEnvironmentSpecConfigImpl implements AuthProfileHolderEnvironmentSpecConfig
{
   private static final long serialVersionUID = 1L;
   
   public AuthProfileHolderEnvironmentSpecConfigImpl(SchemaType sType)
   {
      super(sType);
   }
   
   /**
    * The single element name shared by every entry accessor; only slot 0 is ever read.
    */
   private static final QName[] PROPERTY_QNAME = 
       { new QName("http://eviware.com/soapui/config", "entry"),};
   

   /**
    * Gets a List of "entry" elements
    */
   public List<AuthProfileHolderEnvironmentSpecEntryConfig> getEntryList()
   {
       // The view is created under the lock, but each later list operation locks on its own
       // through the accessor it calls, so a sequence of list calls is not atomic as a whole.
       synchronized (monitor())
       {
           check_orphaned();
           // The method references resolve to the indexed overloads: getEntryArray(int) for get,
           // setEntryArray(int, entry) for set, insertNewEntry for adding at an index, then
           // removeEntry and sizeOfEntryArray.
           return new JavaListXmlObject<AuthProfileHolderEnvironmentSpecEntryConfig>(
               this::getEntryArray,
               this::setEntryArray,
               this::insertNewEntry,
               this::removeEntry,
               this::sizeOfEntryArray
           );
       }
   }
   
   /**
    * Gets array of all "entry" elements
    */
   public AuthProfileHolderEnvironmentSpecEntryConfig[] getEntryArray()
   {
       return (AuthProfileHolderEnvironmentSpecEntryConfig[])getXmlObjectArray(PROPERTY_QNAME[0], new AuthProfileHolderEnvironmentSpecEntryConfig[0]);
   }
   
   /**
    * Gets ith "entry" element
    */
   public AuthProfileHolderEnvironmentSpecEntryConfig getEntryArray(int i)
   {
       synchronized (monitor())
       {
           check_orphaned();
           AuthProfileHolderEnvironmentSpecEntryConfig target = null;
           // find_element_user gives null when no entry exists at i, for example when i equals
           // sizeOfEntryArray(), and that is turned into IndexOutOfBoundsException rather than a
           // null result.
           target = (AuthProfileHolderEnvironmentSpecEntryConfig)get_store().find_element_user(PROPERTY_QNAME[0], i);
           if (target == null)
           {
               throw new IndexOutOfBoundsException();
           }
           return target;
       }
   }
   
   /**
    * Returns number of "entry" element
    */
   public int sizeOfEntryArray()
   {
       synchronized (monitor())
       {
           check_orphaned();
           return get_store().count_elements(PROPERTY_QNAME[0]);
       }
   }
   
   /**
    * Sets array of all "entry" element  WARNING: This method is not atomicaly synchronized.
    */
   public void setEntryArray(AuthProfileHolderEnvironmentSpecEntryConfig[] entryArray)
   {
       check_orphaned();
       arraySetterHelper(entryArray, PROPERTY_QNAME[0]);
   }
   
   /**
    * Sets ith "entry" element
    */
   public void setEntryArray(int i, AuthProfileHolderEnvironmentSpecEntryConfig entry)
   {
       // Delegates entirely to the inherited helper; this method itself takes no lock and makes no
       // orphan check.
       generatedSetterHelperImpl(entry, PROPERTY_QNAME[0], i, (short) 2);
   }
   
   /**
    * Inserts and returns a new empty value (as xml) as the ith "entry" element
    */
   public AuthProfileHolderEnvironmentSpecEntryConfig insertNewEntry(int i)
   {
       synchronized (monitor())
       {
           check_orphaned();
           AuthProfileHolderEnvironmentSpecEntryConfig target = null;
           // The entry previously at i and all later ones shift up by one: with three entries,
           // insertNewEntry(1) puts a new empty entry at 1 and moves the old entry 1 to 2.
           target = (AuthProfileHolderEnvironmentSpecEntryConfig)get_store().insert_element_user(PROPERTY_QNAME[0], i);
           return target;
       }
   }
   
   /**
    * Appends and returns a new empty value (as xml) as the last "entry" element
    */
   public AuthProfileHolderEnvironmentSpecEntryConfig addNewEntry()
   {
       synchronized (monitor())
       {
           check_orphaned();
           AuthProfileHolderEnvironmentSpecEntryConfig target = null;
           // The new entry lands at the index equal to the size before the call, e.g. at 3 when
           // three entries already exist.
           target = (AuthProfileHolderEnvironmentSpecEntryConfig)get_store().add_element_user(PROPERTY_QNAME[0]);
           return target;
       }
   }
   
   /**
    * Removes the ith "entry" element
    */
   public void removeEntry(int i)
   {
       synchronized (monitor())
       {
           check_orphaned();
           // Later entries shift down by one, so any index held above i points to a different
           // entry after this call.
           get_store().remove_element(PROPERTY_QNAME[0], i);
       }
   }
}
