/*
 * Gives typed access to the "sensitiveFile" children of a security-scan config element, mapping
 * each one to SensitiveFileConfig even though the element name matches the one used by the group
 * list type. Reads and writes go through the XMLBeans store under the document monitor after an
 * attachment check, all keyed by the single qualified name in PROPERTY_QNAME. getSensitiveFileList
 * wraps the other accessors as method references, so edits through the list and through the array
 * methods act on the same XML children.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.SensitiveFileConfig;
import com.eviware.soapui.config.SensitiveFileSecurityScanConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SensitiveFileSecurityScanConfigImpl extends XmlComplexContentImpl
        implements SensitiveFileSecurityScanConfig {
    private static final long serialVersionUID = 1L;

    public SensitiveFileSecurityScanConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The single qualified name every accessor uses to locate children; index 0 is its only entry.
     */
    private static final QName[] PROPERTY_QNAME = {
            new QName("http://eviware.com/soapui/config", "sensitiveFile")};

    /**
     * Gets a List of "sensitiveFile" elements
     */
    @Override
    public List<SensitiveFileConfig> getSensitiveFileList() {
        synchronized (monitor()) {
            check_orphaned();
            // The returned list holds only method references; its size and contents follow the XML
            // at each call instead of a snapshot taken here.
            return new JavaListXmlObject<>(this::getSensitiveFileArray, this::setSensitiveFileArray, this::insertNewSensitiveFile, this::removeSensitiveFile, this::sizeOfSensitiveFileArray);
        }
    }

    /**
     * Gets array of all "sensitiveFile" elements
     */
    @Override
    public SensitiveFileConfig[] getSensitiveFileArray() {
        return (SensitiveFileConfig[]) getXmlObjectArray(PROPERTY_QNAME[0],
                new SensitiveFileConfig[0]);
    }

    /**
     * Gets ith "sensitiveFile" element
     */
    @Override
    public SensitiveFileConfig getSensitiveFileArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            SensitiveFileConfig target = null;
            target = (SensitiveFileConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);
            // A null from the store means index i is past the last child; with three elements, i =
            // 3 reaches this throw.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return (SensitiveFileConfig) target;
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
    public void setSensitiveFileArray(SensitiveFileConfig[] sensitiveFileArray) {
        check_orphaned();
        // Replaces all current "sensitiveFile" children with the array's entries, so the child
        // count afterwards matches the array length.
        arraySetterHelper(sensitiveFileArray, PROPERTY_QNAME[0]);
    }

    /**
     * Sets ith "sensitiveFile" element
     */
    @Override
    public void setSensitiveFileArray(int i, SensitiveFileConfig sensitiveFile) {
        // ARRAYITEM mode replaces the existing ith child and never appends, so the count is
        // unchanged.
        generatedSetterHelperImpl(sensitiveFile, PROPERTY_QNAME[0], i,
                org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "sensitiveFile" element
     */
    @Override
    public SensitiveFileConfig insertNewSensitiveFile(int i) {
        synchronized (monitor()) {
            check_orphaned();
            SensitiveFileConfig target = null;
            // Inserted before the current ith child; with children at 0 and 1, inserting at 0
            // moves both up to 1 and 2.
            target = (SensitiveFileConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "sensitiveFile" element
     */
    @Override
    public SensitiveFileConfig addNewSensitiveFile() {
        synchronized (monitor()) {
            check_orphaned();
            SensitiveFileConfig target = null;
            // Appends after the last child, so the new element's index equals the count before the
            // call.
            target = (SensitiveFileConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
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
            // Siblings after i move down one index, and sizeOfSensitiveFileArray drops by one.
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }
}
