package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Subscribe-side operation config that declares nothing beyond BaseMessageDrivenOperationConfig;
 * only Factory and type bind it to its own schema type.
 */
public interface MessageDrivenSubscribeOperationConfig extends BaseMessageDrivenOperationConfig {
    public static final DocumentFactory<MessageDrivenSubscribeOperationConfig> Factory = new DocumentFactory<MessageDrivenSubscribeOperationConfig>(
            TypeSystemHolder.typeSystem, "messagedrivensubscribeoperation02datype");
    public static final SchemaType type = Factory.getType();
}
