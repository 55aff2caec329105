/*
 * Exposes the optional single environmentSpec child of a gRPC operation config element, read and
 * written directly in the XML store under the soapui config namespace. Each accessor except the
 * setter locks monitor() and calls check_orphaned() before touching the store.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.GrpcOperationConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

public class GrpcOperationConfigImpl extends ModelItemConfigImpl implements GrpcOperationConfig {
    private static final long serialVersionUID = 1L;

    public GrpcOperationConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName[] PROPERTY_QNAME = {
        new QName("http://eviware.com/soapui/config", "environmentSpec"),
    };


    /**
     * Gets the "environmentSpec" element
     */
    @Override
    public AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            AuthProfileHolderEnvironmentSpecConfig target = null;
            // Only the first environmentSpec child is read; null means it is absent.
            target = (AuthProfileHolderEnvironmentSpecConfig)get_store().find_element_user(PROPERTY_QNAME[0], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "environmentSpec" element
     */
    @Override
    public boolean isSetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[0]) != 0;
        }
    }

    /**
     * Sets the "environmentSpec" element
     */
    @Override
    public void setEnvironmentSpec(AuthProfileHolderEnvironmentSpecConfig environmentSpec) {
        // Singleton mode overwrites the existing environmentSpec or creates one, so repeated calls
        // keep a single child.
        generatedSetterHelperImpl(environmentSpec, PROPERTY_QNAME[0], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "environmentSpec" element
     */
    @Override
    public AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            AuthProfileHolderEnvironmentSpecConfig target = null;
            // Appends even if one exists, and only the first child is ever read, so check
            // isSetEnvironmentSpec first.
            target = (AuthProfileHolderEnvironmentSpecConfig)get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Unsets the "environmentSpec" element
     */
    @Override
    public void unsetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the first child; afterwards isSetEnvironmentSpec is false if it was the only
            // one.
            get_store().remove_element(PROPERTY_QNAME[0], 0);
        }
    }
}
