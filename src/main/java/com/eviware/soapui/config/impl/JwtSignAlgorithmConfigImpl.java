/*
 * Holds one value of the JwtSignAlgorithm string enumeration and adds no members beyond its
 * constructors, so storing and looking up the value is left entirely to
 * JavaStringEnumerationHolderEx.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.JwtSignAlgorithmConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML JwtSignAlgorithm(@http://eviware.com/soapui/config).
 *
 * This is an atomic string enumeration type.
 */
public class JwtSignAlgorithmConfigImpl extends JavaStringEnumerationHolderEx implements JwtSignAlgorithmConfig {
    private static final long serialVersionUID = 1L;

    public JwtSignAlgorithmConfigImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * The public constructor always passes false as the second argument; this protected one lets a
     * subclass pass either value.
     */
    protected JwtSignAlgorithmConfigImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
