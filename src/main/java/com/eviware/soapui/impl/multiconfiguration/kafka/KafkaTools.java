/*
 * Static helpers for Kafka test steps: property-name constants for producer and serializer
 * settings, a mapping from a step's active view name to a publish or subscribe operation, and two
 * ways to find a step's connection settings. One resolves the step's interface to a service in the
 * project's active environment and looks up that endpoint's settings id in the project-wide
 * container. The other reads, and on request builds, the per-environment spec stored inside the
 * step's own publish or subscribe config.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsContainerConfig;
import com.eviware.soapui.config.KafkaPublishStepConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecEntryConfig;
import com.eviware.soapui.config.KafkaSubscribeStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.messagedrivenservice.common.KafkaOperationType;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.avro.KafkaAvroSerializer;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.iface.Interface;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class KafkaTools {

    /**
     * Kafka client config keys with their fallback values; key and value both fall back to the
     * plain string serializer from the Kafka client library.
     */
    public static final String KEY_SERIALIZER_PROPERTY_NAME = "key.serializer";
    public static final String KEY_SERIALIZER_DEFAULT_PROPERTY_VALUE = "org.apache.kafka.common.serialization.StringSerializer";

    public static final String VALUE_SERIALIZER_PROPERTY_NAME = "value.serializer";
    public static final String VALUE_SERIALIZER_PROPERTY_DEFAULT_VALUE = "org.apache.kafka.common.serialization.StringSerializer";
    public static final String CONFLUENT_AVRO_SERIALIZER_NAME = "io.confluent.kafka.serializers.KafkaAvroSerializer";
    public static final String CONFLUENT_PROTOBUF_SERIALIZER_NAME = "io.confluent.kafka.serializers.protobuf.KafkaProtobufSerializer";
    public static final String PROTOBUF_SERIALIZER_NAME = "com.eviware.soapui.impl.multiconfiguration.kafka.protobuf.KafkaProtobufSerializer";
    public static final String AVRO_SERIALIZER_NAME = KafkaAvroSerializer.class.getName();
    public static final String SCHEMA_REGISTRY_URL_KEY_NAME = "schema.registry.url";
    public static final String SCHEMA_REGISTRY_BASIC_AUTH_KEY_NAME = "schema.registry.basic.auth.user.info";
    public static final String BASIC_AUTH_CREDENTIALS_SOURCE_KEY_NAME = "basic.auth.credentials.source";

    /**
     * Producer setting that bounds how long a send or metadata fetch may block; the default is ten
     * seconds, written in milliseconds as a string.
     */
    public static final String MAX_BLOCK_MS_KEY = "max.block.ms";
    public static final String MAX_BLOCK_MS_DEFAULT_VALUE_MS = "10000";
    /**
     * Config-map keys under which parsed schema objects reach the serializers;
     * KafkaAvroDeserializer reads the same two literal keys in configure.
     */
    public static final String SCHEMA_PROPERTY_NAME = "SCHEMA";
    public static final String KEY_SCHEMA_PROPERTY_NAME = "KEY_SCHEMA";


    /**
     * Compares the stored active step name with the publish and subscribe view names; any other
     * value, including null, yields null, so callers must handle a step that is neither.
     */
    public static KafkaOperationType getActiveStepType(@Nonnull MultiConfigurationStepConfig stepConfig) {
        String activeStep = stepConfig.getActiveStep();
        if (MultiConfigurationStepView.KAFKA_PUBLISH.getTestStepName().equals(activeStep)) {
            return KafkaOperationType.PUBLISH;
        } else if (MultiConfigurationStepView.KAFKA_SUBSCRIBE.getTestStepName().equals(activeStep)) {
            return KafkaOperationType.SUBSCRIBE;
        }
        return null;
    }

    /**
     * Returns null when the step has no interface, when the active environment has no matching
     * service or endpoint, when the endpoint carries no settings id, or when no container entry
     * has that id.
     */
    @Nullable
    public static KafkaConnectionSettingsConfig getConnectionSettingsConfigFromActiveEnvironment(MultiConfigurationTestStep testStep,
                                                                                                WsdlProject project) {
        Interface iface = testStep.getInterface();
        if (iface == null) {
            return null;
        }

        EnvironmentEndpointConfig serviceEndpointConfig = getServiceEndpointConfig(project, iface);

        KafkaConnectionSettingsConfig connectionSettingsConfig = null;
        if (serviceEndpointConfig != null && serviceEndpointConfig.isSetConnectionSettingsId()) {
            // Linear scan of the project-level container; the first entry whose id equals the
            // endpoint's id wins, so duplicate ids resolve to the earliest entry.
            KafkaConnectionSettingsContainerConfig container = ((ProjectConfig) project.getConfig()).getKafkaConnectionSettingsContainer();
            String connectionSettingsId = serviceEndpointConfig.getConnectionSettingsId();
            for (KafkaConnectionSettingsConfig settingsConfig : container.getConnectionSettingsList()) {
                if (StringUtils.equals(connectionSettingsId, settingsConfig.getId())) {
                    connectionSettingsConfig = settingsConfig;
                    break;
                }
            }
        }
        return connectionSettingsConfig;
    }

    /**
     * The service is looked up by the interface's name together with its environment service type;
     * a missing service or endpoint yields null rather than an exception.
     */
    @Nullable
    private static EnvironmentEndpointConfig getServiceEndpointConfig(WsdlProject project, Interface iface) {
        String interfaceName = iface.getName();
        Service service = project.getActiveEnvironment().getService(interfaceName, EnvironmentUtils.getInterfaceServiceType(iface));

        EnvironmentEndpointConfig serviceEndpointConfig = null;
        if (service != null
                && service.getEndpoint() != null) {
            serviceEndpointConfig = service.getEndpoint().getConfig();
        }
        return serviceEndpointConfig;
    }

    /**
     * With isCreateIfNegative false this only reads, returning null whenever the spec, a matching
     * entry or its settings are absent; with it true each missing level is added to the step
     * config in place, so the result is not null. Example: an unknown envId on a step with no spec
     * adds a spec, an entry carrying envId, and settings with a schema registry and publish or
     * subscribe properties.
     */
    @Nullable
    public static KafkaConnectionSettingsConfig getKafkaConnectionSettingsConfigFromEnvironmentSpec(ProMultiConfigurationTestStep proMultiConfigurationTestStep, String envId, boolean isCreateIfNegative) {
        KafkaConnectionSettingsConfig kafkaConnectionSettingsConfig = null;

        // The step's generic config is cast twice to reach the multi-configuration config that
        // holds both the publish and subscribe sub-configs.
        MultiConfigurationStepConfig multiConfigurationStepConfig = (MultiConfigurationStepConfig) ((TestStepConfig) proMultiConfigurationTestStep.getConfig()).getConfig();
        KafkaStepEnvironmentSpecConfig environmentSpecConfig;
        // Only the subscribe view selects the subscribe sub-config; every other active type, not
        // only publish, uses the publish sub-config.
        if (proMultiConfigurationTestStep.getActiveStepType() == MultiConfigurationStepView.KAFKA_SUBSCRIBE) {
            KafkaSubscribeStepConfig kafkaSubscribeStep = multiConfigurationStepConfig.getKafkaSubscribeStep();
            environmentSpecConfig = kafkaSubscribeStep.getEnvironmentSpec();
            if (environmentSpecConfig == null) {
                if (!isCreateIfNegative) {
                    return kafkaConnectionSettingsConfig;
                }
                environmentSpecConfig = kafkaSubscribeStep.addNewEnvironmentSpec();
            }
        } else {
            KafkaPublishStepConfig kafkaPublishStep = multiConfigurationStepConfig.getKafkaPublishStep();
            environmentSpecConfig = kafkaPublishStep.getEnvironmentSpec();
            if (environmentSpecConfig == null) {
                if (!isCreateIfNegative) {
                    return kafkaConnectionSettingsConfig;
                }
                environmentSpecConfig = kafkaPublishStep.addNewEnvironmentSpec();
            }
        }

        // Entries are matched by exact environment id, and the first match returns at once, so
        // later entries for the same environment are ignored.
        List<KafkaStepEnvironmentSpecEntryConfig> entryList = environmentSpecConfig.getEntryList();
        if (entryList != null) {
            for (KafkaStepEnvironmentSpecEntryConfig kafkaStepEnvironmentSpecEntryConfig : entryList) {
                if (kafkaStepEnvironmentSpecEntryConfig.getEnvironmentId().equals(envId)) {
                    kafkaConnectionSettingsConfig = kafkaStepEnvironmentSpecEntryConfig.getConnectionSettings();
                    // An entry can exist without settings; in create mode it is filled in rather
                    // than a second entry being appended.
                    if (kafkaConnectionSettingsConfig == null && isCreateIfNegative) {
                        kafkaConnectionSettingsConfig = createConnectionSettings(proMultiConfigurationTestStep, kafkaStepEnvironmentSpecEntryConfig);
                    }
                    return kafkaConnectionSettingsConfig;
                }
            }
        }
        // Reached only when no entry matched; a new entry is appended and tagged with envId before
        // its settings are created.
        if (isCreateIfNegative) {
            KafkaStepEnvironmentSpecEntryConfig entryConfig = environmentSpecConfig.addNewEntry();
            entryConfig.setEnvironmentId(envId);
            kafkaConnectionSettingsConfig = createConnectionSettings(proMultiConfigurationTestStep, entryConfig);
        }
        return kafkaConnectionSettingsConfig;
    }

    /**
     * Adds a settings element to the entry with an empty schema-registry child and the property
     * block for the active step type, using the same subscribe-or-else-publish choice as the
     * caller.
     */
    private static KafkaConnectionSettingsConfig createConnectionSettings(ProMultiConfigurationTestStep proMultiConfigurationTestStep, KafkaStepEnvironmentSpecEntryConfig entryConfig) {
        KafkaConnectionSettingsConfig kafkaConnectionSettingsConfig;
        kafkaConnectionSettingsConfig = entryConfig.addNewConnectionSettings();
        kafkaConnectionSettingsConfig.addNewSchemaRegistry();
        if (proMultiConfigurationTestStep.getActiveStepType() == MultiConfigurationStepView.KAFKA_SUBSCRIBE) {
            kafkaConnectionSettingsConfig.addNewSubscribeProperties();
        } else {
            kafkaConnectionSettingsConfig.addNewPublishProperties();
        }
        return kafkaConnectionSettingsConfig;
    }
}
