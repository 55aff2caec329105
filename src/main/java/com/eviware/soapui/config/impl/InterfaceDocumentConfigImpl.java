/*
 * Wraps the optional single "interface" child of an interface document configuration, typed as a
 * TestAssertionConfig. The getter returns null when the child is missing, the setter goes through
 * the inherited setter helper at index 0, and addNewInterface appends an empty child. Reads and
 * the add hold the store's monitor and call check_orphaned first.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.InterfaceDocumentConfig;
import com.eviware.soapui.config.TestAssertionConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class InterfaceDocumentConfigImpl extends XmlComplexContentImpl implements InterfaceDocumentConfig {
    private static final long serialVersionUID = 1L;

    public InterfaceDocumentConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName[] PROPERTY_QNAME = {new QName("http://eviware.com/soapui/config", "interface")};


    /**
     * Gets the "interface" element
     */
    @Override
    public TestAssertionConfig getInterface() {
        synchronized (monitor()) {
            check_orphaned();
            TestAssertionConfig target = null;
            // Only the first "interface" child, at index 0, is looked up; a null result is passed
            // back to the caller as null.
            target = (TestAssertionConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "interface" element
     */
    @Override
    public void setInterface(TestAssertionConfig xinterface) {
        // The SINGLETON kind makes the helper act on the one "interface" child at index 0 rather
        // than on an indexed list item.
        generatedSetterHelperImpl(xinterface, PROPERTY_QNAME[0], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "interface" element
     */
    @Override
    public TestAssertionConfig addNewInterface() {
        synchronized (monitor()) {
            check_orphaned();
            TestAssertionConfig target = null;
            // Adds a child even when one already exists, so a second call leaves two "interface"
            // elements; getInterface() still reads only the first.
            target = (TestAssertionConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }
}
