/*
 * Typed XMLBeans view over one entry of a Kafka step's environment spec, adding optional
 * connection settings to the auth-profile entry it extends.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface KafkaStepEnvironmentSpecEntryConfig extends AuthProfileHolderEnvironmentSpecEntryConfig {
    DocumentFactory<KafkaStepEnvironmentSpecEntryConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "kafkastepenvironmentspecentryf5actype");
    SchemaType type = Factory.getType();

    /**
     * Connection settings are optional. Check isSetConnectionSettings before relying on them,
     * create them with addNewConnectionSettings and drop them with unsetConnectionSettings.
     */
    KafkaConnectionSettingsConfig getConnectionSettings();

    boolean isSetConnectionSettings();

    void setConnectionSettings(KafkaConnectionSettingsConfig connectionSettings);

    KafkaConnectionSettingsConfig addNewConnectionSettings();

    void unsetConnectionSettings();
}
