/*
 * Typed XMLBeans view of the connection settings for a Kafka step. It holds the subscribe and
 * publish property blocks, an optional schema registry child, and a close-condition type from the
 * KafkaSubscribeCloseConditionTypeConfig enumeration. It also holds three int limits with matching
 * string property fields, a flag for ignoring messages that arrived before connecting, and an
 * optional id. Factory binds the interface to its schema type.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface KafkaConnectionSettingsConfig extends XmlObject
{
    public static final DocumentFactory<KafkaConnectionSettingsConfig> Factory = new DocumentFactory<KafkaConnectionSettingsConfig>(
            TypeSystemHolder.typeSystem, "kafkaconnectionsettingse67btype");
    public static final SchemaType type = Factory.getType();

    /**
     * The subscribe and publish blocks have no isSet or unset accessors, unlike schemaRegistry and
     * id below. addNew creates an empty block to fill in.
     */
    PropertiesTypeConfig getSubscribeProperties();

    void setSubscribeProperties(PropertiesTypeConfig subscribeProperties);

    PropertiesTypeConfig addNewSubscribeProperties();

    PropertiesTypeConfig getPublishProperties();

    void setPublishProperties(PropertiesTypeConfig publishProperties);

    PropertiesTypeConfig addNewPublishProperties();

    /**
     * schemaRegistry is an optional child. Test isSetSchemaRegistry before relying on
     * getSchemaRegistry, and use unsetSchemaRegistry to remove it.
     */
    SchemaRegistryConfig getSchemaRegistry();

    boolean isSetSchemaRegistry();

    void setSchemaRegistry(SchemaRegistryConfig schemaRegistry);

    SchemaRegistryConfig addNewSchemaRegistry();

    void unsetSchemaRegistry();

    /**
     * Returns one of the close-condition enum constants. The x-variant returns the schema-typed
     * wrapper.
     */
    com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType();

    KafkaSubscribeCloseConditionTypeConfig xgetCloseConditionType();

    void setCloseConditionType(com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType);

    void xsetCloseConditionType(KafkaSubscribeCloseConditionTypeConfig closeConditionType);

    /**
     * The three int limits use primitive getters with XmlInt counterparts for schema-level access.
     */
    int getMaxIdleTime();

    XmlInt xgetMaxIdleTime();

    void setMaxIdleTime(int maxIdleTime);

    void xsetMaxIdleTime(XmlInt maxIdleTime);

    int getMaxMessagesReceived();

    XmlInt xgetMaxMessagesReceived();

    void setMaxMessagesReceived(int maxMessagesReceived);

    void xsetMaxMessagesReceived(XmlInt maxMessagesReceived);

    int getMaxRunTime();

    XmlInt xgetMaxRunTime();

    void setMaxRunTime(int maxRunTime);

    void xsetMaxRunTime(XmlInt maxRunTime);

    /**
     * Each int limit above has a string field of the same base name with a Property suffix, stored
     * separately from the int, and nothing in this interface links the two.
     */
    java.lang.String getMaxIdleTimeProperty();

    XmlString xgetMaxIdleTimeProperty();

    void setMaxIdleTimeProperty(java.lang.String maxIdleTimeProperty);

    void xsetMaxIdleTimeProperty(XmlString maxIdleTimeProperty);

    java.lang.String getMaxMessagesReceivedProperty();

    XmlString xgetMaxMessagesReceivedProperty();

    void setMaxMessagesReceivedProperty(java.lang.String maxMessagesReceivedProperty);

    void xsetMaxMessagesReceivedProperty(XmlString maxMessagesReceivedProperty);

    java.lang.String getMaxRunTimeProperty();

    XmlString xgetMaxRunTimeProperty();

    void setMaxRunTimeProperty(java.lang.String maxRunTimeProperty);

    void xsetMaxRunTimeProperty(XmlString maxRunTimeProperty);

    /**
     * Primitive boolean getter with an XmlBoolean counterpart.
     */
    boolean getIgnoreMessagesBeforeConnect();

    XmlBoolean xgetIgnoreMessagesBeforeConnect();

    void setIgnoreMessagesBeforeConnect(boolean ignoreMessagesBeforeConnect);

    void xsetIgnoreMessagesBeforeConnect(XmlBoolean ignoreMessagesBeforeConnect);

    /**
     * id is optional. unsetId removes it, and isSetId tells whether it is present.
     */
    java.lang.String getId();

    XmlString xgetId();

    boolean isSetId();

    void setId(java.lang.String id);

    void xsetId(XmlString id);

    void unsetId();

}
