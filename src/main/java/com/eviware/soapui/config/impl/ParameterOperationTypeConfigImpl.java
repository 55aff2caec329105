/*
 * Wraps one value of a schema string enumeration through the inherited XmlBeans holder. The public
 * constructor sets the holder's boolean flag to false, and the protected one forwards the caller's
 * flag for subclasses.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ParameterOperationTypeConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML ParameterOperationTypeConfig(@http://eviware.com/soapui/config).
 * <p>
 * This is an atomic string enumeration type.
 */

public class ParameterOperationTypeConfigImpl extends JavaStringEnumerationHolderEx
        implements ParameterOperationTypeConfig {
    private static final long serialVersionUID = 1L;

    public ParameterOperationTypeConfigImpl(SchemaType sType) {
        super(sType, false);
    }

    protected ParameterOperationTypeConfigImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
