package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Models a channel config that extends ModelItemConfig with three optional children: a subscribe
 * operation, a publish operation and an auth-profile environment spec. Each child follows the same
 * pattern: get reads it, isSet tests presence, set replaces it, addNew creates an empty one and
 * returns it, and unset removes it.
 */
public interface MessageDrivenChannelConfig extends ModelItemConfig {
    public static final DocumentFactory<MessageDrivenChannelConfig> Factory = new DocumentFactory<MessageDrivenChannelConfig>(
            TypeSystemHolder.typeSystem, "messagedrivenchannele998type");
    public static final SchemaType type = Factory.getType();

    public MessageDrivenSubscribeOperationConfig getSubscribeOperation();

    /**
     * Call isSetSubscribeOperation before reading when the child may be absent.
     */
    public boolean isSetSubscribeOperation();

    public void setSubscribeOperation(MessageDrivenSubscribeOperationConfig subscribeOperation);

    public MessageDrivenSubscribeOperationConfig addNewSubscribeOperation();

    public void unsetSubscribeOperation();

    public MessageDrivenPublishOperationConfig getPublishOperation();

    public boolean isSetPublishOperation();

    public void setPublishOperation(MessageDrivenPublishOperationConfig publishOperation);

    public MessageDrivenPublishOperationConfig addNewPublishOperation();

    public void unsetPublishOperation();

    /**
     * The environment spec is typed AuthProfileHolderEnvironmentSpecConfig and is managed
     * independently of both operations.
     */
    public AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec();

    public boolean isSetEnvironmentSpec();

    public void setEnvironmentSpec(AuthProfileHolderEnvironmentSpecConfig environmentSpec);

    public AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec();

    public void unsetEnvironmentSpec();
}
