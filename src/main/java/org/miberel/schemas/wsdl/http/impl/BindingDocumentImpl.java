/*
 * Gives typed access to the single binding child of a binding document, kept in the XMLBeans store
 * inherited from XmlComplexContentImpl. The read and append paths both run under monitor() and
 * call check_orphaned first, and setting goes through the shared setter helper.
 */
package org.miberel.schemas.wsdl.http.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.miberel.schemas.wsdl.http.BindingDocument;
import org.miberel.schemas.wsdl.http.BindingType;

/**
 * An XML document type.
 * Localname: binding
 * Namespace: http://schemas.miberel.org/wsdl/http/
 * Java type: org.miberel.schemas.wsdl.http.BindingDocument
 */
public class BindingDocumentImpl extends XmlComplexContentImpl implements BindingDocument {
    private final static long serialVersionUID = 1L;

    public BindingDocumentImpl(SchemaType sType) {
        super(sType);
    }


    /**
     * Each of the three accessors looks the element up by entry 0 of this array.
     */
    private final static QName[] PROPERTY_QNAME = { new QName("http://schemas.miberel.org/wsdl/http/", "binding"), };


    /**
     * Gets
     * the "binding" element
     */
    public BindingType getBinding() {
        synchronized (monitor()) {
            check_orphaned();
            BindingType target = null;
            // This returns the first binding child, or null if the document has none yet.
            target = (BindingType) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            return target == null ? null : target;
        }
    }

    /**
     * Sets the "binding" element
     */
    public void setBinding(BindingType binding) {
        // Because the element is a singleton, this replaces an existing binding in place rather
        // than adding another.
        generatedSetterHelperImpl(binding, PROPERTY_QNAME[0], 0,
                org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and
     * returns a new empty "binding" element
     */
    public BindingType addNewBinding() {
        synchronized (monitor()) {
            check_orphaned();
            BindingType target = null;
            // The new child is added after any existing binding element and comes back empty.
            target = (BindingType) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }
}
