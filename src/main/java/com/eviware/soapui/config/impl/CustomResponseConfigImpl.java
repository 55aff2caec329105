package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;

import org.apache.xmlbeans.SchemaType;

public class CustomResponseConfigImpl extends GenericMockResponseConfigImpl implements CustomResponseConfig {
    private static final long serialVersionUID = 1L;

    public CustomResponseConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final javax.xml.namespace.QName RESPONSEPROPERTIES$0 =
            new javax.xml.namespace.QName("http://eviware.com/soapui/config", "responseProperties");
    private static final javax.xml.namespace.QName PROPERTIES$2 =
            new javax.xml.namespace.QName("http://eviware.com/soapui/config", "properties");

    /**
     * Gets the "responseProperties" element
     *
     * @generated
     */
    @Override
    public PropertiesTypeConfig getResponseProperties() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            target = (PropertiesTypeConfig) get_store().find_element_user(RESPONSEPROPERTIES$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "responseProperties" element
     *
     * @generated
     */
    @Override
    public boolean isSetResponseProperties() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(RESPONSEPROPERTIES$0) != 0;
        }
    }

    /**
     * Sets the "responseProperties" element
     *
     * @generated
     */
    @Override
    public void setResponseProperties(PropertiesTypeConfig responseProperties) {
        generatedSetterHelperImpl(responseProperties, RESPONSEPROPERTIES$0, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "responseProperties" element
     *
     * @generated
     */
    @Override
    public PropertiesTypeConfig addNewResponseProperties() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            target = (PropertiesTypeConfig) get_store().add_element_user(RESPONSEPROPERTIES$0);
            return target;
        }
    }

    /**
     * Unsets the "responseProperties" element
     *
     * @generated
     */
    @Override
    public void unsetResponseProperties() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(RESPONSEPROPERTIES$0, 0);
        }
    }

    /**
     * Gets the "properties" element
     *
     * @generated
     */
    @Override
    public PropertiesTypeConfig getProperties() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            target = (PropertiesTypeConfig) get_store().find_element_user(PROPERTIES$2, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "properties" element
     *
     * @generated
     */
    @Override
    public void setProperties(PropertiesTypeConfig properties) {
        generatedSetterHelperImpl(properties, PROPERTIES$2, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "properties" element
     *
     * @generated
     */
    @Override
    public PropertiesTypeConfig addNewProperties() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            target = (PropertiesTypeConfig) get_store().add_element_user(PROPERTIES$2);
            return target;
        }
    }
}
