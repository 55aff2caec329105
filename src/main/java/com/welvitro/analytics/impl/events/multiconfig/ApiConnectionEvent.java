/*
 * Action event that describes one use of an API connection through eight parameters: the protocol,
 * operation and source strings, four flags for the custom environment and for changed auth, Kafka
 * connection and settings, and the definition type.
 */
package com.welvitro.analytics.impl.events.multiconfig;

import com.welvitro.analytics.api.ActionEvent;

public class ApiConnectionEvent extends ActionEvent {

    /**
     * definitionType is added as the enum constant itself, not as a string;
     * ApiConnectionDefinitionType documents NONE for a step with no definition.
     */
    public ApiConnectionEvent(String protocol, String operation, String source, boolean customEnvironment, boolean authChanged, boolean kafkaConnectionChanged, boolean settingsChanged, ApiConnectionDefinitionType definitionType) {
        addParameter("Protocol", protocol);
        addParameter("Operation", operation);
        addParameter("Source", source);
        addParameter("CustomEnvironment", customEnvironment);
        addParameter("AuthChanged", authChanged);
        addParameter("KafkaConnectionChanged", kafkaConnectionChanged);
        addParameter("SettingsChanged", settingsChanged);
        addParameter("DefinitionType", definitionType);
    }
}
