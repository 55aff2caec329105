/*
 * Exposes the repeated "sensitiveFile" child elements of an XMLBeans-backed config element as
 * typed SensitiveFileGroupConfig objects, in whole-array, indexed and live-List forms. Each
 * accessor takes the shared document monitor, confirms the object is still attached to its tree,
 * then reads or edits the underlying store by the one qualified name in PROPERTY_QNAME. The List
 * view keeps no elements of its own and sends every read and edit back through this class's array,
 * insert, remove and size methods.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.SensitiveFileGroupConfig;
import com.eviware.soapui.config.SensitiveFileGroupsConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SensitiveFileGroupsConfigImpl extends XmlComplexContentImpl implements SensitiveFileGroupsConfig {
    private static final long serialVersionUID = 1L;

    public SensitiveFileGroupsConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Namespace plus local name of the repeated child; entry 0 is the only one, and every accessor
     * matches children against it, so changing it retargets them all together.
     */
    private static final QName[] PROPERTY_QNAME =
            {new QName("http://eviware.com/soapui/config", "sensitiveFile")};

    /**
     * Gets a List of "sensitiveFile" elements
     */
    @Override
    public List<SensitiveFileGroupConfig> getSensitiveFileList() {
        synchronized (monitor()) {
            check_orphaned();
            // Every call builds a new list over the five method references; indexed get and set,
            // add, remove and size each run through those methods, so the list shows the XML as it
            // is at each call.
            return new JavaListXmlObject<>(this::getSensitiveFileArray, this::setSensitiveFileArray, this::insertNewSensitiveFile, this::removeSensitiveFile, this::sizeOfSensitiveFileArray);
        }
    }

    /**
     * Gets array of all "sensitiveFile" elements
     */
    @Override
    public SensitiveFileGroupConfig[] getSensitiveFileArray() {
        // The zero-length array only fixes the element type of the returned array.
        return (SensitiveFileGroupConfig[]) getXmlObjectArray(PROPERTY_QNAME[0], new SensitiveFileGroupConfig[0]);
    }

    /**
     * Gets ith "sensitiveFile" element
     */
    @Override
    public SensitiveFileGroupConfig getSensitiveFileArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            SensitiveFileGroupConfig target = null;
            target = (SensitiveFileGroupConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);
            // find_element_user gives null when fewer than i+1 children exist; with two elements,
            // i = 2 ends here as an IndexOutOfBoundsException rather than a null result.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return (SensitiveFileGroupConfig) target;
        }
    }

    /**
     * Returns number of "sensitiveFile" element
     */
    @Override
    public int sizeOfSensitiveFileArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[0]);
        }
    }

    /**
     * Sets array of all "sensitiveFile" element
     */
    @Override
    public void setSensitiveFileArray(SensitiveFileGroupConfig[] sensitiveFileArray) {
        check_orphaned();
        arraySetterHelper(sensitiveFileArray, PROPERTY_QNAME[0]);
    }

    /**
     * Sets ith "sensitiveFile" element
     */
    @Override
    public void setSensitiveFileArray(int i, SensitiveFileGroupConfig sensitiveFile) {
        // ARRAYITEM mode overwrites the ith existing child in place, so the child count stays the
        // same.
        generatedSetterHelperImpl(sensitiveFile, PROPERTY_QNAME[0], i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "sensitiveFile" element
     */
    @Override
    public SensitiveFileGroupConfig insertNewSensitiveFile(int i) {
        synchronized (monitor()) {
            check_orphaned();
            SensitiveFileGroupConfig target = null;
            // The new empty element takes position i and later siblings move up one: inserting at
            // 1 among three children leaves four, with the old index 1 now at index 2.
            target = (SensitiveFileGroupConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "sensitiveFile" element
     */
    @Override
    public SensitiveFileGroupConfig addNewSensitiveFile() {
        synchronized (monitor()) {
            check_orphaned();
            SensitiveFileGroupConfig target = null;
            target = (SensitiveFileGroupConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Removes the ith "sensitiveFile" element
     */
    @Override
    public void removeSensitiveFile(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later siblings move down one, so indexes saved before the removal no longer point at
            // the same elements.
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }
}
