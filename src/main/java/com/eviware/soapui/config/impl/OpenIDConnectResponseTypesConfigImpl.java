/*
 * Holds one value of a schema string enumeration type, and all of its behaviour is inherited from
 * the XmlBeans enumeration holder. The public constructor fixes the holder's boolean flag to
 * false; the protected one passes any value through for subclasses.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.OpenIDConnectResponseTypesConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML OpenIDConnectResponseTypesConfig(@http://eviware.com/soapui/config).
 * <p>
 * This is an atomic string enumeration type.
 */

public class OpenIDConnectResponseTypesConfigImpl extends JavaStringEnumerationHolderEx
        implements OpenIDConnectResponseTypesConfig {
    private static final long serialVersionUID = 1L;

    public OpenIDConnectResponseTypesConfigImpl(SchemaType sType) {
        super(sType, false);
    }

    protected OpenIDConnectResponseTypesConfigImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
