package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Publish-side operation config with no members of its own; all accessors come from
 * BaseMessageDrivenOperationConfig, and Factory and type bind it to its own schema type.
 */
public interface MessageDrivenPublishOperationConfig extends BaseMessageDrivenOperationConfig {
    public static final DocumentFactory<MessageDrivenPublishOperationConfig> Factory = new DocumentFactory<MessageDrivenPublishOperationConfig>(
            TypeSystemHolder.typeSystem, "messagedrivenpublishoperation83dftype");
    public static final SchemaType type = Factory.getType();
}
