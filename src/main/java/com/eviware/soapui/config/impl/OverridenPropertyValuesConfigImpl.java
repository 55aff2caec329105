/*
 * Presents the repeated projectPropertyValues child elements as an indexed sequence backed by an
 * XmlBeans store. Reads come out as a typed array, a single indexed element, a count, or a live
 * List. Writes replace the whole array, overwrite one index, insert or append an empty element, or
 * remove by index. The List view does not hold elements itself; each of its operations calls back
 * into the indexed methods here, so both views always reflect the same store.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.OverridenPropertyValuesConfig;
import com.eviware.soapui.config.ProjectPropertyValuesConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML OverridenPropertyValuesConfig(@http://eviware.com/soapui/config).
 * <p>
 * This is a complex type.
 */
public class OverridenPropertyValuesConfigImpl extends XmlComplexContentImpl implements OverridenPropertyValuesConfig {
    private static final long serialVersionUID = 1L;

    public OverridenPropertyValuesConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName[] PROPERTY_QNAME = {
            new QName("http://eviware.com/soapui/config", "projectPropertyValues")};

    /**
     * Gets a List of "projectPropertyValues" elements
     */
    @Override
    public List<ProjectPropertyValuesConfig> getProjectPropertyValuesList() {
        synchronized (monitor()) {
            check_orphaned();
            // The method references bind to the int-indexed overloads, so list get, set, insert,
            // remove and size all route through the store-backed methods below rather than a
            // cached copy.
            return new JavaListXmlObject<>(this::getProjectPropertyValuesArray, this::setProjectPropertyValuesArray, this::insertNewProjectPropertyValues, this::removeProjectPropertyValues, this::sizeOfProjectPropertyValuesArray);
        }
    }

    /**
     * Gets array of all "projectPropertyValues" elements
     */
    @Override
    public ProjectPropertyValuesConfig[] getProjectPropertyValuesArray() {
        // The empty array only fixes the runtime element type of the result; with no matching
        // children an empty array comes back.
        return (ProjectPropertyValuesConfig[]) getXmlObjectArray(PROPERTY_QNAME[0], new ProjectPropertyValuesConfig[0]);
    }

    /**
     * Gets ith "projectPropertyValues" element
     */
    @Override
    public ProjectPropertyValuesConfig getProjectPropertyValuesArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ProjectPropertyValuesConfig target = null;
            target = (ProjectPropertyValuesConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);
            // find_element_user gives null past the end, which is turned into an exception; with
            // two elements, i = 2 finds nothing and throws IndexOutOfBoundsException.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "projectPropertyValues" element
     */
    @Override
    public int sizeOfProjectPropertyValuesArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[0]);
        }
    }

    /**
     * Sets array of all "projectPropertyValues" element
     */
    @Override
    public void setProjectPropertyValuesArray(ProjectPropertyValuesConfig[] projectPropertyValuesArray) {
        check_orphaned();
        // Replaces every existing projectPropertyValues child with the array contents, so an empty
        // array removes them all.
        arraySetterHelper(projectPropertyValuesArray, PROPERTY_QNAME[0]);
    }

    /**
     * Sets ith "projectPropertyValues" element
     */
    @Override
    public void setProjectPropertyValuesArray(int i, ProjectPropertyValuesConfig projectPropertyValues) {
        // Kind 2 is array-item mode: index i must already exist, so it overwrites an element but
        // never grows the sequence.
        generatedSetterHelperImpl(projectPropertyValues, PROPERTY_QNAME[0], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "projectPropertyValues" element
     */
    @Override
    public ProjectPropertyValuesConfig insertNewProjectPropertyValues(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ProjectPropertyValuesConfig target = null;
            // Inserts before the current ith match; with three elements, i = 1 puts the new one at
            // 1 and shifts the old 1 and 2 to 2 and 3.
            target = (ProjectPropertyValuesConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "projectPropertyValues" element
     */
    @Override
    public ProjectPropertyValuesConfig addNewProjectPropertyValues() {
        synchronized (monitor()) {
            check_orphaned();
            ProjectPropertyValuesConfig target = null;
            target = (ProjectPropertyValuesConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Removes the ith "projectPropertyValues" element
     */
    @Override
    public void removeProjectPropertyValues(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later elements shift down by one, so removing in a forward loop skips every other
            // element unless the index is adjusted.
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }
}
