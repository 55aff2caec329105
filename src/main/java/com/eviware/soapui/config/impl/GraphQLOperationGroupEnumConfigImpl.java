/*
 * Holds the value of the group type attribute as a string-backed enumeration, with conversion
 * between strings and enumeration constants supplied by JavaStringEnumerationHolderEx.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.GraphQLOperationGroupEnumConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML type.
 */
public class GraphQLOperationGroupEnumConfigImpl extends JavaStringEnumerationHolderEx implements GraphQLOperationGroupEnumConfig {
    private static final long serialVersionUID = 1L;

    public GraphQLOperationGroupEnumConfigImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Lets subclasses choose the boolean passed to the superclass; the public constructor fixes it
     * to false.
     */
    protected GraphQLOperationGroupEnumConfigImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
