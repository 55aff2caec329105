package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.JmsConnectionConfig;
import com.eviware.soapui.config.JmsConnectionContainerConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML complexType(@http://eviware.com/soapui/config).
 *
 * This is a complex type.
 */
public class JmsConnectionContainerConfigImpl extends XmlComplexContentImpl implements JmsConnectionContainerConfig {
    /**
     * Keeps the repeated "jmsConnection" elements. Each accessor checks for an orphaned object
     * first, and most do their store work while holding monitor().
     */
    private static final long serialVersionUID = 1L;

    public JmsConnectionContainerConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName[] PROPERTY_QNAME = {new QName("http://eviware.com/soapui/config", "jmsConnection")};


    /**
     * Gets a List of "jmsConnection" elements
     */
    @Override
    public List<JmsConnectionConfig> getJmsConnectionList() {
        synchronized (monitor()) {
            check_orphaned();
            // Returns a live view, not a copy: list calls route through the accessors below and
            // edit the XML directly. The lock covers only building the view.
            return new JavaListXmlObject<JmsConnectionConfig>(
                    this::getJmsConnectionArray,
                    this::setJmsConnectionArray,
                    this::insertNewJmsConnection,
                    this::removeJmsConnection,
                    this::sizeOfJmsConnectionArray
            );
        }
    }

    /**
     * Gets array of all "jmsConnection" elements
     */
    @Override
    public JmsConnectionConfig[] getJmsConnectionArray() {
        // The zero-length array only sets the result type. No connections give an empty array.
        return getXmlObjectArray(PROPERTY_QNAME[0], new JmsConnectionConfig[0]);
    }

    /**
     * Gets ith "jmsConnection" element
     */
    @Override
    public JmsConnectionConfig getJmsConnectionArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            JmsConnectionConfig target = null;
            target = (JmsConnectionConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);
            // The store returns null for an index with no element. It is raised as
            // IndexOutOfBoundsException to match list semantics.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "jmsConnection" element
     */
    @Override
    public int sizeOfJmsConnectionArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[0]);
        }
    }

    /**
     * Sets array of all "jmsConnection" element WARNING: This method is not atomicaly synchronized.
     */
    @Override
    public void setJmsConnectionArray(JmsConnectionConfig[] jmsConnectionArray) {
        // No monitor is held here, so a concurrent edit can interleave with the full replacement.
        check_orphaned();
        arraySetterHelper(jmsConnectionArray, PROPERTY_QNAME[0]);
    }

    /**
     * Sets ith "jmsConnection" element
     */
    @Override
    public void setJmsConnectionArray(int i, JmsConnectionConfig jmsConnection) {
        generatedSetterHelperImpl(jmsConnection, PROPERTY_QNAME[0], i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "jmsConnection" element
     */
    @Override
    public JmsConnectionConfig insertNewJmsConnection(int i) {
        synchronized (monitor()) {
            check_orphaned();
            JmsConnectionConfig target = null;
            // The new empty connection takes index i, and the later ones shift up by one.
            target = (JmsConnectionConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "jmsConnection" element
     */
    @Override
    public JmsConnectionConfig addNewJmsConnection() {
        synchronized (monitor()) {
            check_orphaned();
            JmsConnectionConfig target = null;
            target = (JmsConnectionConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Removes the ith "jmsConnection" element
     */
    @Override
    public void removeJmsConnection(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }
}
