/*
 * Holds the enumerated string value of a conditional match value type as an XmlBeans enumeration
 * holder tied to the given schema type.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class ConditionalMatchValueTypeConfigImpl extends JavaStringEnumerationHolderEx
    implements ConditionalMatchValueTypeConfig {
    private static final long serialVersionUID = 1L;

    public ConditionalMatchValueTypeConfigImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Lets subclasses set the flag forwarded to the base holder, which the public constructor
     * always leaves false.
     */
    protected ConditionalMatchValueTypeConfigImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
