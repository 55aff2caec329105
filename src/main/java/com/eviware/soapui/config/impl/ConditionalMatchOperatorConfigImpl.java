/*
 * Holds the enumerated string value of a conditional match operator as an XmlBeans enumeration
 * holder bound to the given schema type.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class ConditionalMatchOperatorConfigImpl extends JavaStringEnumerationHolderEx
    implements ConditionalMatchOperatorConfig {
    private static final long serialVersionUID = 1L;

    public ConditionalMatchOperatorConfigImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Protected so that subclasses can pick the flag forwarded to the base holder; the public
     * constructor always passes false.
     */
    protected ConditionalMatchOperatorConfigImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
