/*
 * Exposes the one operation element of an operation document through the XMLBeans store that the
 * base class manages. Reads and appends synchronize on the instance monitor and reject an orphaned
 * object before they use the store, while setting is delegated to the base setter helper.
 */
package org.miberel.schemas.wsdl.http.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.miberel.schemas.wsdl.http.OperationDocument;
import org.miberel.schemas.wsdl.http.OperationType;

/**
 * An XML document type.
 * Localname: operation
 * Namespace: http://schemas.miberel.org/wsdl/http/
 * Java type: org.miberel.schemas.wsdl.http.OperationDocument
 */
public class OperationDocumentImpl extends XmlComplexContentImpl implements OperationDocument {
    private final static long serialVersionUID = 1L;

    public OperationDocumentImpl(SchemaType sType) {
        super(sType);
    }


    /**
     * This is the namespace-qualified element name, and its single entry drives every lookup and
     * insertion below.
     */
    private final static QName[] PROPERTY_QNAME = { new QName("http://schemas.miberel.org/wsdl/http/", "operation"), };


    /**
     * Gets
     * the "operation" element
     */
    public OperationType getOperation() {
        synchronized (monitor()) {
            check_orphaned();
            OperationType target = null;
            target = (OperationType) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            // A document without an operation child gives null here, so callers must handle its
            // absence.
            return target == null ? null : target;
        }
    }

    /**
     * Sets the "operation" element
     */
    public void setOperation(OperationType operation) {
        // Passing index 0 with the singleton kind updates the existing operation element, or
        // creates one when it is missing.
        generatedSetterHelperImpl(operation, PROPERTY_QNAME[0], 0,
                org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and
     * returns a new empty "operation" element
     */
    public OperationType addNewOperation() {
        synchronized (monitor()) {
            check_orphaned();
            OperationType target = null;
            // The store creates a fresh empty operation element and appends it without checking
            // for an existing one.
            target = (OperationType) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }
}
