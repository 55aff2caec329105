package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.RepositorySettingConfig;
import com.eviware.soapui.config.RepositorySettingListConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML list of "entry" elements.
 *
 * This is a complex type.
 */
public class RepositorySettingListConfigImpl extends XmlComplexContentImpl implements
         RepositorySettingListConfig {

     private static final long serialVersionUID = 1L;

     public RepositorySettingListConfigImpl(SchemaType sType) {
          super(sType);
     }

     /**
      * Every accessor picks children by this name, so index i counts only "entry" children.
      */
     private static final QName[] PROPERTY_QNAME = { new QName(
               "http://eviware.com/soapui/config", "entry"), };

     @Override
     public List<RepositorySettingConfig> getEntryList() {
          // Store access runs under the document monitor, and check_orphaned first rejects an
          // object detached from its document.
          synchronized (monitor()) {
               check_orphaned();
               // The list delegates to these accessors rather than copying, so changes made
               // through it reach the XML.
               return new JavaListXmlObject<>(this::getEntryArray, this::setEntryArray,
                         this::insertNewEntry, this::removeEntry,
                         this::sizeOfEntryArray);
          }
     }

     /**
      * Gets array of all "entry" elements
      */
     @Override
     public RepositorySettingConfig[] getEntryArray() {
          // The empty array only fixes the element type of the result, so no entries gives an
          // empty array.
          return getXmlObjectArray(PROPERTY_QNAME[0], new RepositorySettingConfig[0]);
     }

     /**
      * Gets ith "entry" element
      */
     @Override
     public RepositorySettingConfig getEntryArray(int i) {
          synchronized (monitor()) {
               check_orphaned();
               RepositorySettingConfig target = null;
               // A missing i-th entry is returned as null and turned into
               // IndexOutOfBoundsException, so callers never see null.
               target = (RepositorySettingConfig) get_store().find_element_user(
                         PROPERTY_QNAME[0], i);
               if (target == null) {
                    throw new IndexOutOfBoundsException();
               }
               return target;
          }
     }

     /**
      * Returns number of "entry" element
      */
     @Override
     public int sizeOfEntryArray() {
          synchronized (monitor()) {
               check_orphaned();
               return get_store().count_elements(PROPERTY_QNAME[0]);
          }
     }

     /**
      * Sets array of all "entry" element WARNING: This method is not atomicaly
      * synchronized.
      */
     @Override
     public void setEntryArray(RepositorySettingConfig[] entryArray) {
          check_orphaned();
          arraySetterHelper(entryArray, PROPERTY_QNAME[0]);
     }

     /**
      * Sets ith "entry" element
      */
     @Override
     public void setEntryArray(int i, RepositorySettingConfig entry) {
          // Overwrites the existing i-th entry. New entries need insertNewEntry or addNewEntry.
          generatedSetterHelperImpl(entry, PROPERTY_QNAME[0], i,
                    org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
     }

     /**
      * Inserts and returns a new empty value (as xml) as the ith "entry" element
      */
     @Override
     public RepositorySettingConfig insertNewEntry(int i) {
          synchronized (monitor()) {
               check_orphaned();
               RepositorySettingConfig target = null;
               // Entries from position i onward shift up by one.
               target = (RepositorySettingConfig) get_store().insert_element_user(
                         PROPERTY_QNAME[0], i);
               return target;
          }
     }

     /**
      * Appends and returns a new empty value (as xml) as the last "entry" element
      */
     @Override
     public RepositorySettingConfig addNewEntry() {
          synchronized (monitor()) {
               check_orphaned();
               RepositorySettingConfig target = null;
               target = (RepositorySettingConfig) get_store().add_element_user(
                         PROPERTY_QNAME[0]);
               return target;
          }
     }

     /**
      * Removes the ith "entry" element
      */
     @Override
     public void removeEntry(int i) {
          synchronized (monitor()) {
               check_orphaned();
               // Entries after position i shift down by one.
               get_store().remove_element(PROPERTY_QNAME[0], i);
          }
     }
}
