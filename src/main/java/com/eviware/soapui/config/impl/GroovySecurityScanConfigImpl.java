/*
 * Exposes the single executeScript child of a Groovy security scan config element, read and
 * written directly in the XML store under the soapui config namespace. getExecuteScript returns
 * null when the child is absent, setExecuteScript overwrites the existing child or creates one,
 * and addNewExecuteScript appends a fresh empty child. The getter and addNewExecuteScript lock
 * monitor() and check that the object is still attached before touching the store.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.GroovySecurityScanConfig;
import com.eviware.soapui.config.ScriptConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GroovySecurityScanConfigImpl extends XmlComplexContentImpl implements GroovySecurityScanConfig {
    private static final long serialVersionUID = 1L;

    public GroovySecurityScanConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName[] PROPERTY_QNAME = {
        new QName("http://eviware.com/soapui/config", "executeScript"),
    };


    /**
     * Gets the "executeScript" element
     */
    @Override
    public ScriptConfig getExecuteScript() {
        synchronized (monitor()) {
            check_orphaned();
            ScriptConfig target = null;
            target = (ScriptConfig)get_store().find_element_user(PROPERTY_QNAME[0], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "executeScript" element
     */
    @Override
    public void setExecuteScript(ScriptConfig executeScript) {
        generatedSetterHelperImpl(executeScript, PROPERTY_QNAME[0], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "executeScript" element
     */
    @Override
    public ScriptConfig addNewExecuteScript() {
        synchronized (monitor()) {
            check_orphaned();
            ScriptConfig target = null;
            // Appends without checking for an existing child; getExecuteScript and the setter only
            // ever act on the first one, so call this only when none exists.
            target = (ScriptConfig)get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }
}
