/*
 * Typed XMLBeans view of an element that holds an ordered list of Kafka message parameters.
 * Entries can be read as a list, as an array or by index, and changed by whole-array replacement,
 * per-slot replacement, insertion, appending or removal.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface KafkaMessageParametersConfig extends XmlObject
{
    public static final DocumentFactory<KafkaMessageParametersConfig> Factory = new DocumentFactory<KafkaMessageParametersConfig>(
            TypeSystemHolder.typeSystem, "kafkamessageparametersbae5type");
    public static final SchemaType type = Factory.getType();

    List<KafkaMessageParameterConfig> getParameterList();

    KafkaMessageParameterConfig[] getParameterArray();

    KafkaMessageParameterConfig getParameterArray(int index);

    int sizeOfParameterArray();

    void setParameterArray(KafkaMessageParameterConfig[] parameterArray);

    void setParameterArray(int index, KafkaMessageParameterConfig parameter);

    /**
     * Creates an empty parameter at the given index and returns it for the caller to fill in,
     * while addNewParameter appends one at the end.
     */
    KafkaMessageParameterConfig insertNewParameter(int index);

    KafkaMessageParameterConfig addNewParameter();

    void removeParameter(int index);

}
