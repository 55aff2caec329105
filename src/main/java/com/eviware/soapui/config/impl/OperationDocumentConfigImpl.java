/*
 * Wraps a document whose single root child is an operation element in the config namespace.
 * getOperation reads that element, setOperation writes a value into it, and addNewOperation
 * appends a fresh empty one, each through the XmlBeans store under the document monitor.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.config.OperationDocumentConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document(@http://eviware.com/soapui/config).
 * <p>
 * This is a complex type.
 */
public class OperationDocumentConfigImpl extends XmlComplexContentImpl implements OperationDocumentConfig {
    private static final long serialVersionUID = 1L;

    public OperationDocumentConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName[] PROPERTY_QNAME = {new QName("http://eviware.com/soapui/config", "operation")};

    /**
     * Gets the "operation" element
     */
    @Override
    public OperationConfig getOperation() {
        synchronized (monitor()) {
            check_orphaned();
            OperationConfig target = null;
            // Null when the document has no operation element yet.
            target = (OperationConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            return (target == null) ? null : target;
        }
    }

    /**
     * Sets the "operation" element
     */
    @Override
    public void setOperation(OperationConfig operation) {
        // Singleton mode (kind 1) reuses the existing operation element or creates it before
        // writing the value.
        generatedSetterHelperImpl(operation, PROPERTY_QNAME[0], 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "operation" element
     */
    @Override
    public OperationConfig addNewOperation() {
        synchronized (monitor()) {
            check_orphaned();
            OperationConfig target = null;
            // Appends without removing an existing operation, so getOperation would still return
            // the first one.
            target = (OperationConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }
}
