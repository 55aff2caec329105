package com.eviware.soapui.impl.multiconfiguration.kafka;

/**
 * Settings shared by Kafka publish and subscribe connections: the schema registry to use and
 * which of the two kinds of settings a holder carries.
 */
public interface KafkaCommonConnectionSettings {
    enum SettingsType {
        PUBLISH,
        SUBSCRIBE,
        BOTH
    }

    SettingsType getSettingsType();

    String getSchemaRegistryUrl();

    void setSchemaRegistryUrl(String schemaRegistryUrl);

    String getSchemaRegistryAuthProfile();

    void setSchemaRegistryAuthProfile(String schemaRegistryAuthProfile);

    /**
     * Whether the schema registry settings are offered for editing.
     */
    boolean showConfluentSettings();
}
