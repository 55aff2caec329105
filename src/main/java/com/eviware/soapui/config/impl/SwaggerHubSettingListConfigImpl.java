/*
 * Exposes the repeated "entry" children of a SwaggerHub settings list element, held in the
 * XmlBeans store under one namespace-qualified name, as a whole array, as indexed access and as a
 * java.util.List. Every accessor resolves the same QName against the shared store, and the
 * synchronized ones take the object's monitor and call check_orphaned before touching it. The List
 * view routes its reads, writes, inserts and removals back through the array methods below.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.SwaggerHubSettingConfig;
import com.eviware.soapui.config.SwaggerHubSettingListConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SwaggerHubSettingListConfigImpl extends XmlComplexContentImpl implements SwaggerHubSettingListConfig {
    private static final long serialVersionUID = 1L;

    public SwaggerHubSettingListConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Only one element name is tracked, and every accessor below refers to it as index 0.
     */
    private static final QName[] PROPERTY_QNAME = {new QName("http://eviware.com/soapui/config", "entry"),};


    /**
     * Gets a List of "entry" elements
     */
    @Override
    public java.util.List<SwaggerHubSettingConfig> getEntryList() {
        // Holding the monitor keeps building the view from running alongside other accessors that
        // hold the same lock.
        synchronized (monitor()) {
            check_orphaned();
            // The returned list is backed by getEntryArray, setEntryArray, insertNewEntry,
            // removeEntry and sizeOfEntryArray, so changes made through it go to the XML through
            // those methods.
            return new JavaListXmlObject<SwaggerHubSettingConfig>(this::getEntryArray, this::setEntryArray, this::insertNewEntry, this::removeEntry, this::sizeOfEntryArray);
        }
    }

    /**
     * Gets array of all "entry" elements
     */
    @Override
    public SwaggerHubSettingConfig[] getEntryArray() {
        // The zero-length array only supplies the runtime element type, so the result is a
        // SwaggerHubSettingConfig[] holding the current entries.
        return getXmlObjectArray(PROPERTY_QNAME[0], new SwaggerHubSettingConfig[0]);
    }

    /**
     * Gets ith "entry" element
     */
    @Override
    public SwaggerHubSettingConfig getEntryArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            SwaggerHubSettingConfig target = null;
            target = (SwaggerHubSettingConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);
            // A missing position, such as index 3 when only three entries exist, comes back as
            // null and is turned into an IndexOutOfBoundsException instead of a null result.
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
     * Sets array of all "entry" element
     */
    @Override
    public void setEntryArray(SwaggerHubSettingConfig[] entryArray) {
        check_orphaned();
        arraySetterHelper(entryArray, PROPERTY_QNAME[0]);
    }

    /**
     * Sets ith "entry" element
     */
    @Override
    public void setEntryArray(int i, SwaggerHubSettingConfig entry) {
        generatedSetterHelperImpl(entry, PROPERTY_QNAME[0], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "entry" element
     */
    @Override
    public SwaggerHubSettingConfig insertNewEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            SwaggerHubSettingConfig target = null;
            // Entries at index i and above move one place later, and the new empty entry is
            // returned for the caller to fill.
            target = (SwaggerHubSettingConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "entry" element
     */
    @Override
    public SwaggerHubSettingConfig addNewEntry() {
        synchronized (monitor()) {
            check_orphaned();
            SwaggerHubSettingConfig target = null;
            target = (SwaggerHubSettingConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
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
            // Later entries move down by one, so code that removes inside a loop must allow for
            // the changed indexes.
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }
}
