/*
 * Binds the publish operation element type to its Java interface. All its content and accessors
 * come from BaseMessageDrivenOperationConfigImpl, and this class adds nothing else.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.MessageDrivenPublishOperationConfig;

import org.apache.xmlbeans.SchemaType;

/**
 * This is a complex type.
 */
public class MessageDrivenPublishOperationConfigImpl extends BaseMessageDrivenOperationConfigImpl implements MessageDrivenPublishOperationConfig {
    private static final long serialVersionUID = 1L;

    public MessageDrivenPublishOperationConfigImpl(SchemaType sType) {
        super(sType);
    }

}
