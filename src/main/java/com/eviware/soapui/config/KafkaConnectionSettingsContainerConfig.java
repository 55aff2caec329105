/*
 * Typed XMLBeans view of an element that holds an ordered list of Kafka connection settings
 * entries. Entries can be read as a list, as an array or by index, and changed by whole-array
 * replacement, per-slot replacement, insertion, appending or removal. Factory binds the interface
 * to its schema type.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface KafkaConnectionSettingsContainerConfig extends XmlObject
{
    public static final DocumentFactory<KafkaConnectionSettingsContainerConfig> Factory = new DocumentFactory<KafkaConnectionSettingsContainerConfig>(
            TypeSystemHolder.typeSystem, "kafkaconnectionsettingscontainer5976type");
    public static final SchemaType type = Factory.getType();

    List<KafkaConnectionSettingsConfig> getConnectionSettingsList();

    KafkaConnectionSettingsConfig[] getConnectionSettingsArray();

    KafkaConnectionSettingsConfig getConnectionSettingsArray(int index);

    int sizeOfConnectionSettingsArray();

    void setConnectionSettingsArray(KafkaConnectionSettingsConfig[] connectionSettingsArray);

    void setConnectionSettingsArray(int index, KafkaConnectionSettingsConfig connectionSettings);

    /**
     * A new empty entry is created at the given position, while addNewConnectionSettings appends
     * one after the last entry.
     */
    KafkaConnectionSettingsConfig insertNewConnectionSettings(int index);

    KafkaConnectionSettingsConfig addNewConnectionSettings();

    /**
     * Removes the entry at the given index, so later entries move down by one position.
     */
    void removeConnectionSettings(int index);

}
