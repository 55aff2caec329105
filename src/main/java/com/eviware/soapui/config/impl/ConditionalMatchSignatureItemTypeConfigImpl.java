/*
 * Holds the enumerated string value naming a conditional match signature item type, built on the
 * XmlBeans string enumeration holder for the given schema type.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class ConditionalMatchSignatureItemTypeConfigImpl extends JavaStringEnumerationHolderEx
    implements ConditionalMatchSignatureItemTypeConfig {
    private static final long serialVersionUID = 1L;

    public ConditionalMatchSignatureItemTypeConfigImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Forwards a caller-chosen flag to the base holder for subclasses, whereas the public
     * constructor above always forwards false.
     */
    protected ConditionalMatchSignatureItemTypeConfigImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
