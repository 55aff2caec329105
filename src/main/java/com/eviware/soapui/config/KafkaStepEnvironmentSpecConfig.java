/*
 * Typed XMLBeans view over a Kafka step's environment spec. It adds a repeated list of entry
 * elements to what BaseEnvironmentSpecConfig provides.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface KafkaStepEnvironmentSpecConfig extends BaseEnvironmentSpecConfig {
    DocumentFactory<KafkaStepEnvironmentSpecConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "kafkastepenvironmentspec2714type");
    SchemaType type = Factory.getType();

    /**
     * getEntryList is a live list backed by the XML, while getEntryArray returns an array copy of
     * the current entries.
     */
    List<KafkaStepEnvironmentSpecEntryConfig> getEntryList();

    KafkaStepEnvironmentSpecEntryConfig[] getEntryArray();

    KafkaStepEnvironmentSpecEntryConfig getEntryArray(int index);

    int sizeOfEntryArray();

    void setEntryArray(KafkaStepEnvironmentSpecEntryConfig[] entryArray);

    void setEntryArray(int index, KafkaStepEnvironmentSpecEntryConfig entry);

    /**
     * insertNewEntry puts a new empty entry at the given position and shifts later ones along,
     * while addNewEntry appends one at the end.
     */
    KafkaStepEnvironmentSpecEntryConfig insertNewEntry(int index);

    KafkaStepEnvironmentSpecEntryConfig addNewEntry();

    void removeEntry(int index);
}
