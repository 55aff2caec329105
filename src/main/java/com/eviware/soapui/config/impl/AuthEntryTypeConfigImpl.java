/*
 * Holds the enumerated string value of an auth entry "type" element as an XmlBeans enumeration
 * holder bound to the given schema type.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.AuthEntryTypeConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class AuthEntryTypeConfigImpl extends JavaStringEnumerationHolderEx implements AuthEntryTypeConfig {
    private static final long serialVersionUID = 1L;

    public AuthEntryTypeConfigImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Lets subclasses choose the flag passed to the base holder, which the public constructor
     * fixes to false.
     */
    protected AuthEntryTypeConfigImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
