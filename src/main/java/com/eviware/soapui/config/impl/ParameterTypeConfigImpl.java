/*
 * Holds a single enumeration string value with behaviour inherited from the XmlBeans holder; the
 * public constructor passes false as its flag, while subclasses may choose it.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ParameterTypeConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML ParameterTypeConfig(@http://eviware.com/soapui/config).
 * <p>
 * This is an atomic string enumeration type.
 */

public class ParameterTypeConfigImpl extends JavaStringEnumerationHolderEx implements ParameterTypeConfig {
    private static final long serialVersionUID = 1L;

    public ParameterTypeConfigImpl(SchemaType sType) {
        super(sType, false);
    }

    protected ParameterTypeConfigImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
