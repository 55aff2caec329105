/*
 * Typed XMLBeans view over the stored settings of a Kafka test step. It holds plain string fields
 * for the operation, channel, service and endpoint, along with nested connection properties,
 * schema registry and environment spec elements, and optional message and key types. get and set
 * work with Java values. xget and xset work with the schema-typed XmlString nodes behind them.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface KafkaStepConfig extends XmlObject {
    /**
     * Factory looks up this schema type by name in the shared TypeSystemHolder type system and
     * parses or creates documents of it. The type constant below is read from it when the
     * interface is initialized.
     */
    DocumentFactory<KafkaStepConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "kafkastepb370type");
    SchemaType type = Factory.getType();

    String getOperationId();

    XmlString xgetOperationId();

    void setOperationId(String operationId);

    void xsetOperationId(XmlString operationId);

    String getOperationName();

    XmlString xgetOperationName();

    void setOperationName(String operationName);

    void xsetOperationName(XmlString operationName);

    String getChannelName();

    XmlString xgetChannelName();

    void setChannelName(String channelName);

    void xsetChannelName(XmlString channelName);

    String getServiceName();

    XmlString xgetServiceName();

    void setServiceName(String serviceName);

    void xsetServiceName(XmlString serviceName);

    String getEndpoint();

    XmlString xgetEndpoint();

    void setEndpoint(String endpoint);

    void xsetEndpoint(XmlString endpoint);

    /**
     * This child element is optional. isSetConnectionProperties tells whether it is present,
     * addNewConnectionProperties adds an empty one to fill in, and unsetConnectionProperties
     * removes it. The schema registry and environment spec below follow the same pattern.
     */
    PropertiesTypeConfig getConnectionProperties();

    boolean isSetConnectionProperties();

    void setConnectionProperties(PropertiesTypeConfig connectionProperties);

    PropertiesTypeConfig addNewConnectionProperties();

    void unsetConnectionProperties();

    SchemaRegistryConfig getSchemaRegistry();

    boolean isSetSchemaRegistry();

    void setSchemaRegistry(SchemaRegistryConfig schemaRegistry);

    SchemaRegistryConfig addNewSchemaRegistry();

    void unsetSchemaRegistry();

    KafkaStepEnvironmentSpecConfig getEnvironmentSpec();

    boolean isSetEnvironmentSpec();

    void setEnvironmentSpec(KafkaStepEnvironmentSpecConfig environmentSpec);

    KafkaStepEnvironmentSpecConfig addNewEnvironmentSpec();

    void unsetEnvironmentSpec();

    /**
     * Message type and key type have isSet and unset, so they may be absent from the XML. The five
     * string fields above have no such presence check.
     */
    String getMessageType();

    XmlString xgetMessageType();

    boolean isSetMessageType();

    void setMessageType(String messageType);

    void xsetMessageType(XmlString messageType);

    void unsetMessageType();

    String getKeyType();

    XmlString xgetKeyType();

    boolean isSetKeyType();

    void setKeyType(String keyType);

    void xsetKeyType(XmlString keyType);

    void unsetKeyType();
}
