/*
 * Exposes the repeated "entry" children of a gRPC step environment spec XML element as
 * GrpcStepEnvironmentSpecEntryConfig objects, on top of the XMLBeans store inherited through
 * BaseEnvironmentSpecConfigImpl. Each store call uses the one qualified name in PROPERTY_QNAME, so
 * an index always counts only "entry" children and skips any other child elements. Most methods
 * take the store's monitor and call check_orphaned before touching the store. The list view from
 * getEntryList sends its reads and writes back through the array, insert, remove and size methods
 * here.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.GrpcStepEnvironmentSpecConfig;
import com.eviware.soapui.config.GrpcStepEnvironmentSpecEntryConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;

public class GrpcStepEnvironmentSpecConfigImpl extends BaseEnvironmentSpecConfigImpl implements GrpcStepEnvironmentSpecConfig {
    private static final long serialVersionUID = 1L;

    public GrpcStepEnvironmentSpecConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Namespace-qualified element name; index 0 is its only slot, and it is the name every
     * accessor below looks up.
     */
    private static final QName[] PROPERTY_QNAME = {new QName("http://eviware.com/soapui/config", "entry")};


    /**
     * Gets a List of "entry" elements
     */
    @Override
    public List<GrpcStepEnvironmentSpecEntryConfig> getEntryList() {
        synchronized (monitor()) {
            check_orphaned();
            // The list holds no snapshot: each of its operations calls one of the methods passed
            // here, so it follows later changes to the underlying XML.
            return new JavaListXmlObject<GrpcStepEnvironmentSpecEntryConfig>(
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
    @Override
    public GrpcStepEnvironmentSpecEntryConfig[] getEntryArray() {
        // The zero-length array only supplies the runtime element type for the array that comes
        // back.
        return getXmlObjectArray(PROPERTY_QNAME[0], new GrpcStepEnvironmentSpecEntryConfig[0]);
    }

    /**
     * Gets ith "entry" element
     */
    @Override
    public GrpcStepEnvironmentSpecEntryConfig getEntryArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            GrpcStepEnvironmentSpecEntryConfig target = null;
            // The store returns null when there are fewer than i+1 entries, for example i = 2 with
            // two entries, and that null is turned into IndexOutOfBoundsException.
            target = (GrpcStepEnvironmentSpecEntryConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);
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
     * Sets array of all "entry" element WARNING: This method is not atomicaly synchronized.
     */
    @Override
    public void setEntryArray(GrpcStepEnvironmentSpecEntryConfig[] entryArray) {
        check_orphaned();
        arraySetterHelper(entryArray, PROPERTY_QNAME[0]);
    }

    /**
     * Sets ith "entry" element
     */
    @Override
    public void setEntryArray(int i, GrpcStepEnvironmentSpecEntryConfig entry) {
        // The ARRAYITEM kind makes the helper set the single entry at index i, the per-index
        // counterpart of the whole-array setter above.
        generatedSetterHelperImpl(entry, PROPERTY_QNAME[0], i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "entry" element
     */
    @Override
    public GrpcStepEnvironmentSpecEntryConfig insertNewEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            GrpcStepEnvironmentSpecEntryConfig target = null;
            // Inserts before the current ith entry: with entries at 0 and 1, i = 1 places the new
            // one between them and the old second entry moves to index 2.
            target = (GrpcStepEnvironmentSpecEntryConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "entry" element
     */
    @Override
    public GrpcStepEnvironmentSpecEntryConfig addNewEntry() {
        synchronized (monitor()) {
            check_orphaned();
            GrpcStepEnvironmentSpecEntryConfig target = null;
            // Unlike insertNewEntry this always appends, so the new entry's index equals the
            // sizeOfEntryArray() value from just before the call.
            target = (GrpcStepEnvironmentSpecEntryConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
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
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }
}
