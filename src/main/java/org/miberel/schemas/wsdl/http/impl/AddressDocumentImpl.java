/*
 * Backs an address document with the XMLBeans element store held by the base class, where every
 * accessor works on the child element named in PROPERTY_QNAME. The getter and the appender lock
 * the instance monitor and check that the object is still attached before they touch the store.
 */
package org.miberel.schemas.wsdl.http.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.miberel.schemas.wsdl.http.AddressDocument;
import org.miberel.schemas.wsdl.http.AddressType;

/**
 * An XML document type.
 * Localname: address
 * Namespace: http://schemas.miberel.org/wsdl/http/
 * Java type: org.miberel.schemas.wsdl.http.AddressDocument
 */
public class AddressDocumentImpl extends XmlComplexContentImpl implements AddressDocument {
    private final static long serialVersionUID = 1L;

    public AddressDocumentImpl(SchemaType sType) {
        super(sType);
    }


    /**
     * This is the qualified name the store matches children against, and entry 0 is the only one.
     */
    private final static QName[] PROPERTY_QNAME = { new QName("http://schemas.miberel.org/wsdl/http/", "address"), };


    /**
     * Gets
     * the "address" element
     */
    public AddressType getAddress() {
        synchronized (monitor()) {
            check_orphaned();
            AddressType target = null;
            // Index 0 picks the first matching child, and the store yields null when there is
            // none.
            target = (AddressType) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            return target == null ? null : target;
        }
    }

    /**
     * Sets the "address" element
     */
    public void setAddress(AddressType address) {
        // The singleton kind makes the helper overwrite the element at index 0, creating it if
        // absent, instead of appending.
        generatedSetterHelperImpl(address, PROPERTY_QNAME[0], 0,
                org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and
     * returns a new empty "address" element
     */
    public AddressType addNewAddress() {
        synchronized (monitor()) {
            check_orphaned();
            AddressType target = null;
            // This appends even when an address child already exists.
            target = (AddressType) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }
}
