/*
 * Reads and writes the single optional "type" child of an auth entry, either as an enum constant
 * or as its typed XML object. Each accessor locks the monitor, calls check_orphaned, and works
 * only on the first "type" element, at index 0. The setters create that element when it is
 * missing, while the getters return null in that case.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.BaseAuthEntryConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;

public class BaseAuthEntryConfigImpl extends BaseDataEntryConfigImpl implements BaseAuthEntryConfig {
    private static final long serialVersionUID = 1L;

    public BaseAuthEntryConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName[] PROPERTY_QNAME =
            {new QName("http://eviware.com/soapui/config", "type"),};


    /**
     * Gets the "type" element
     */
    public AuthEntryTypeConfig.Enum getType() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            // A missing element yields null, not a default enum constant.
            return target == null ? null : (AuthEntryTypeConfig.Enum) target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "type" element
     */
    public AuthEntryTypeConfig xgetType() {
        synchronized (monitor()) {
            check_orphaned();
            AuthEntryTypeConfig target = null;
            target = (AuthEntryTypeConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            // Returns the stored element itself, so changes made through it write into the
            // document; null when absent.
            return target;
        }
    }

    /**
     * Sets the "type" element
     */
    public void setType(AuthEntryTypeConfig.Enum type) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Looking the element up before adding keeps repeated calls on one element instead of
            // appending a second "type".
            target = (SimpleValue) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(PROPERTY_QNAME[0]);
            }
            target.setEnumValue(type);
        }
    }

    /**
     * Sets (as xml) the "type" element
     */
    public void xsetType(AuthEntryTypeConfig type) {
        synchronized (monitor()) {
            check_orphaned();
            AuthEntryTypeConfig target = null;
            target = (AuthEntryTypeConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            if (target == null) {
                target = (AuthEntryTypeConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            }
            // set copies the argument's content into the stored element, so later changes to the
            // argument do not reach the document.
            target.set(type);
        }
    }
}
