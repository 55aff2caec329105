/*
 * Wraps a location body element whose single "Command" child lives in the XmlBeans store, with
 * read, replace and append access to it. Reads and appends take the shared monitor and call
 * check_orphaned before touching the store.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.TestOnDemandCommandConfig;
import com.eviware.soapui.config.TestOnDemandLocationBodyConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class TestOnDemandLocationBodyConfigImpl extends XmlComplexContentImpl implements TestOnDemandLocationBodyConfig {
    private static final long serialVersionUID = 1L;

    public TestOnDemandLocationBodyConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName[] PROPERTY_QNAME = {new QName("http://eviware.com/soapui/config", "Command"),};


    /**
     * Gets the "Command" element
     */
    @Override
    public TestOnDemandCommandConfig getCommand() {
        synchronized (monitor()) {
            check_orphaned();
            TestOnDemandCommandConfig target = null;
            target = (TestOnDemandCommandConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            // Null means no Command child is present, so callers must handle that case, for
            // example by calling addNewCommand.
            return (target == null) ? null : target;
        }
    }

    /**
     * Sets the "Command" element
     */
    @Override
    public void setCommand(TestOnDemandCommandConfig command) {
        generatedSetterHelperImpl(command, PROPERTY_QNAME[0], 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "Command" element
     */
    @Override
    public TestOnDemandCommandConfig addNewCommand() {
        synchronized (monitor()) {
            check_orphaned();
            TestOnDemandCommandConfig target = null;
            // This appends without checking for an existing Command, so it adds a new element even
            // when getCommand would return one.
            target = (TestOnDemandCommandConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }
}
