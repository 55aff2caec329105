/*
 * Binds the subscribe operation element type to its Java interface. All its content and accessors
 * come from BaseMessageDrivenOperationConfigImpl, and this class adds nothing else.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.MessageDrivenSubscribeOperationConfig;

import org.apache.xmlbeans.SchemaType;

/**
 * This is a complex type.
 */
public class MessageDrivenSubscribeOperationConfigImpl extends BaseMessageDrivenOperationConfigImpl implements MessageDrivenSubscribeOperationConfig {
    private static final long serialVersionUID = 1L;

    public MessageDrivenSubscribeOperationConfigImpl(SchemaType sType) {
        super(sType);
    }

}
