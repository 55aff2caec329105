/*
 * XMLBeans binding for a requestEnvironmentSpec element that adds a repeated "entry" child to what
 * BaseEnvironmentSpecConfigImpl already handles. Every entry accessor works on the backing store
 * through the single QName held in PROPERTY_QNAME. Most accessors lock the shared monitor and call
 * check_orphaned before touching the store. getEntryList exposes the same entries as a
 * java.util.List built from those accessors.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.RequestEnvironmentSpecConfig;
import com.eviware.soapui.config.RequestEnvironmentSpecEntryConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;

/**
 * An XML requestEnvironmentSpec.
 *
 * This is a complex type.
 */
public class RequestEnvironmentSpecConfigImpl extends BaseEnvironmentSpecConfigImpl
         implements RequestEnvironmentSpecConfig {

     private static final long serialVersionUID = 1L;

     public RequestEnvironmentSpecConfigImpl(SchemaType sType) {
          super(sType);
     }

     /**
      * Every entry accessor passes PROPERTY_QNAME[0], so changing this name or namespace changes
      * which child elements are read and written.
      */
     private static final QName[] PROPERTY_QNAME = { new QName(
               "http://eviware.com/soapui/config", "entry"), };

     @Override
     public List<RequestEnvironmentSpecEntryConfig> getEntryList() {
          synchronized (monitor()) {
               check_orphaned();
               // The list keeps no entries of its own; it hands each read, set, insert, remove and
               // size request to the matching method below.
               return new JavaListXmlObject<>(this::getEntryArray, this::setEntryArray,
                         this::insertNewEntry, this::removeEntry,
                         this::sizeOfEntryArray);
          }
     }

     /**
      * Gets array of all "entry" elements
      */
     @Override
     public RequestEnvironmentSpecEntryConfig[] getEntryArray() {
          // Runs without taking the monitor itself; the zero-length typed array only supplies the
          // element type of the returned array.
          return getXmlObjectArray(PROPERTY_QNAME[0],
                    new RequestEnvironmentSpecEntryConfig[0]);
     }

     /**
      * Gets ith "entry" element
      */
     @Override
     public RequestEnvironmentSpecEntryConfig getEntryArray(int i) {
          synchronized (monitor()) {
               check_orphaned();
               RequestEnvironmentSpecEntryConfig target = null;
               target = (RequestEnvironmentSpecEntryConfig) get_store()
                         .find_element_user(PROPERTY_QNAME[0], i);
               // A null from the store means nothing sits at index i, for example i == 3 when
               // three entries exist, and it is reported as IndexOutOfBoundsException rather than
               // returned.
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
     public void setEntryArray(RequestEnvironmentSpecEntryConfig[] entryArray) {
          check_orphaned();
          arraySetterHelper(entryArray, PROPERTY_QNAME[0]);
     }

     /**
      * Sets ith "entry" element
      */
     @Override
     public void setEntryArray(int i, RequestEnvironmentSpecEntryConfig entry) {
          // KIND_SETTERHELPER_ARRAYITEM makes the helper write into the existing entry at index i
          // instead of appending a new one.
          generatedSetterHelperImpl(entry, PROPERTY_QNAME[0], i,
                    org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
     }

     /**
      * Inserts and returns a new empty value (as xml) as the ith "entry" element
      */
     @Override
     public RequestEnvironmentSpecEntryConfig insertNewEntry(int i) {
          synchronized (monitor()) {
               check_orphaned();
               RequestEnvironmentSpecEntryConfig target = null;
               // Inserting at i shifts the entry that was at i and all later ones up by one;
               // inserting at 0 into two entries moves the old ones to indexes 1 and 2.
               target = (RequestEnvironmentSpecEntryConfig) get_store()
                         .insert_element_user(PROPERTY_QNAME[0], i);
               return target;
          }
     }

     /**
      * Appends and returns a new empty value (as xml) as the last "entry" element
      */
     @Override
     public RequestEnvironmentSpecEntryConfig addNewEntry() {
          synchronized (monitor()) {
               check_orphaned();
               RequestEnvironmentSpecEntryConfig target = null;
               target = (RequestEnvironmentSpecEntryConfig) get_store()
                         .add_element_user(PROPERTY_QNAME[0]);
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
               // Later entries shift down by one, so indexes a caller held from before the removal
               // point one entry further along.
               get_store().remove_element(PROPERTY_QNAME[0], i);
          }
     }
}
