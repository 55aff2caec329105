/*
 * Adds an optional single environmentSpec child element in the soapui config namespace to the
 * request config defined by AbstractRequestConfigImpl. Each accessor addresses that element as
 * index 0 of ENVIRONMENTSPEC$0; all of them except setEnvironmentSpec lock monitor() and call
 * check_orphaned() before using the store, and setEnvironmentSpec delegates to
 * generatedSetterHelperImpl.
 */
package com.eviware.soapui.config.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML GraphQLBaseRequest(@http://eviware.com/soapui/config).
 *
 * This is a complex type.
 */
public class GraphQLBaseRequestConfigImpl extends AbstractRequestConfigImpl implements com.eviware.soapui.config.GraphQLBaseRequestConfig {
    private static final long serialVersionUID = 1L;

    public GraphQLBaseRequestConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName ENVIRONMENTSPEC$0 = new QName("http://eviware.com/soapui/config", "environmentSpec");

    /**
     * Returns null rather than throwing when no environmentSpec exists, so callers can test for
     * absence with this or with isSetEnvironmentSpec.
     */
    @Override
    public com.eviware.soapui.config.RequestEnvironmentSpecConfig getEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            com.eviware.soapui.config.RequestEnvironmentSpecConfig target = null;
            target = (com.eviware.soapui.config.RequestEnvironmentSpecConfig) get_store().find_element_user(ENVIRONMENTSPEC$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public boolean isSetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(ENVIRONMENTSPEC$0) != 0;
        }
    }

    @Override
    public void setEnvironmentSpec(com.eviware.soapui.config.RequestEnvironmentSpecConfig environmentSpec) {
        // KIND_SETTERHELPER_SINGLETON makes the helper reuse the existing environmentSpec,
        // creating it if absent, and copy the given value into it.
        generatedSetterHelperImpl(environmentSpec, ENVIRONMENTSPEC$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends a new empty environmentSpec; use it only when isSetEnvironmentSpec is false so the
     * element stays single.
     */
    @Override
    public com.eviware.soapui.config.RequestEnvironmentSpecConfig addNewEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            com.eviware.soapui.config.RequestEnvironmentSpecConfig target = null;
            target = (com.eviware.soapui.config.RequestEnvironmentSpecConfig) get_store().add_element_user(ENVIRONMENTSPEC$0);
            return target;
        }
    }

    /**
     * Removes the environmentSpec at index 0, after which isSetEnvironmentSpec returns false.
     */
    @Override
    public void unsetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(ENVIRONMENTSPEC$0, 0);
        }
    }
}
