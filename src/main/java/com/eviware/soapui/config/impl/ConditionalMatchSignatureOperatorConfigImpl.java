/*
 * Holds the enumerated string value of a conditional match signature operator, using the XmlBeans
 * string enumeration holder for the given schema type.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class ConditionalMatchSignatureOperatorConfigImpl extends JavaStringEnumerationHolderEx
    implements ConditionalMatchSignatureOperatorConfig {
    private static final long serialVersionUID = 1L;

    public ConditionalMatchSignatureOperatorConfigImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Subclasses reach the base holder's flag through this constructor; the public one above
     * hard-codes false for it.
     */
    protected ConditionalMatchSignatureOperatorConfigImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
