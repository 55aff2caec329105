/*
 * Typed XMLBeans view of a Kafka publish step. It extends KafkaStepConfig with a message body and
 * a parameter list. Factory binds the interface to its schema type.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface KafkaPublishStepConfig extends com.eviware.soapui.config.KafkaStepConfig
{
    public static final DocumentFactory<KafkaPublishStepConfig> Factory = new DocumentFactory<KafkaPublishStepConfig>(
            TypeSystemHolder.typeSystem, "kafkapublishstepaabbtype");
    public static final SchemaType type = Factory.getType();

    /**
     * The message is held as a CompressedStringConfig child. addNewMessage creates an empty one,
     * and setMessage sets the child from an existing object.
     */
    CompressedStringConfig getMessage();

    void setMessage(CompressedStringConfig message);

    CompressedStringConfig addNewMessage();

    KafkaMessageParametersConfig getParameters();

    void setParameters(KafkaMessageParametersConfig parameters);

    KafkaMessageParametersConfig addNewParameters();

}
