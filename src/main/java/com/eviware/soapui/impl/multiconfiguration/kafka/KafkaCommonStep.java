/*
 * Base class for Kafka test steps: it ties a step to a message-driven operation in the project and
 * publishes the operation's channel, endpoint, schemas and schema-registry settings as bean-backed
 * test step properties. It also builds the Kafka client Properties (bootstrap servers plus SASL
 * authentication) used when the step runs. The operation is found by id across every project
 * interface, with a fallback to operation, channel and service names stored in the step config,
 * and each id lookup writes those names back. The constructor registers listeners on the
 * operation, channel, test case, project and event bus, and release removes them. Schema changes
 * arrive as "schemaId" and "keySchemaId" property events and refresh the schemas JSON and the
 * protobuf descriptors.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.config.KafkaStepConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecEntryConfig;
import com.eviware.soapui.config.MessageDrivenOperationTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.config.SchemaConfig;
import com.eviware.soapui.config.SchemaRegistryConfig;
import com.eviware.soapui.config.SchemaTypeConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.multiconfiguration.EndpointChangeListener;
import com.eviware.soapui.impl.multiconfiguration.MCProtocolType;
import com.eviware.soapui.impl.multiconfiguration.MCResourceType;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.common.MultiConfigurationAuthTools;
import com.eviware.soapui.impl.multiconfiguration.kafka.authentication.BasicSaslJaasConfig;
import com.eviware.soapui.impl.multiconfiguration.kafka.authentication.OAuth2SaslJaasConfig;
import com.eviware.soapui.impl.multiconfiguration.kafka.authentication.SaslJaasConfig;
import com.eviware.soapui.impl.multiconfiguration.kafka.avro.ConfluentKafkaAvroDeserializer;
import com.eviware.soapui.impl.multiconfiguration.kafka.avro.KafkaAvroDeserializer;
import com.eviware.soapui.impl.multiconfiguration.kafka.oauth2.OauthHttpCalls;
import com.eviware.soapui.impl.multiconfiguration.kafka.protobuf.ConfluentKafkaProtobufDeserializer;
import com.eviware.soapui.impl.multiconfiguration.kafka.protobuf.KafkaProtobufDeserializer;
import com.eviware.soapui.impl.multiconfiguration.panels.top.TopPanelHandler;
import com.eviware.soapui.impl.support.ChannelUpdatedMessage;
import com.eviware.soapui.impl.support.EndpointUpdatedMessage;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentModifiedMessage;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.support.TestStepBeanProperty;
import com.eviware.soapui.support.protobuf.ProtobufLoader;
import com.eviware.soapui.support.xml.XmlUtils;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;

import jakarta.annotation.Nonnull;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Vector;

import javax.annotation.Nullable;

import net.engio.mbassy.listener.Handler;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Subclasses supply the concrete step config, connection settings, active step view and key type;
 * everything else here works through those four hooks and the operation resolved from the project.
 */
public abstract class KafkaCommonStep extends ProMultiConfigurationTestStep {
    /**
     * Kept in a field so that release and interfaceRemoved can unregister the same instance the
     * constructor added.
     */
    private final ProjectListenerAdapter projectListener;

    /**
     * Kafka client configuration keys and default values, package-private so other classes in this
     * package can share them.
     */
    static final String groupIdKey = "group.id";
    static final String defaultGroupId = "Default-group-id";
    static final String enableAutoCommitKey = "enable.auto.commit";
    static final String trueValue = "true";
    static final String autoCommitIntervalKey = "auto.commit.interval.ms";
    static final String defaultAutoCommitInterval = "1000";
    static final String bootstrapServersKey = "bootstrap.servers";
    static final String keyDeserializerKey = "key.deserializer";
    static final String stringDeserializerClassName = "org.apache.kafka.common.serialization.StringDeserializer";
    static final String valueDeserializerKey = "value.deserializer";
    static final String stringValueDeserializerClassName = "org.apache.kafka.common.serialization.StringDeserializer";
    /**
     * Taken from the deserializer classes themselves, so each string is a fully qualified class
     * name that Kafka can load by name.
     */
    static final String confluentAvroDeserializerClassName = ConfluentKafkaAvroDeserializer.class.getName();
    static final String confluentProtobufDeserializerClassName = ConfluentKafkaProtobufDeserializer.class.getName();
    static final String avroDeserializerClassName = KafkaAvroDeserializer.class.getName();
    static final String protobufDeserializerClassName = KafkaProtobufDeserializer.class.getName();
    /**
     * Keys and values used only by applyBasicAuth and applyOAuth2Auth to select the SASL transport
     * and mechanism.
     */
    private static final String securityProtocolKey = "security.protocol";
    private static final String saslSslProtocol = "SASL_SSL";
    private static final String saslPlaintextProtocol = "SASL_PLAINTEXT";
    private static final String saslMechanismKey = "sasl.mechanism";
    private static final String plainMechanism = "PLAIN";
    public static final String SMART_BEAR_OAUTH2_ACCESS_TOKEN_TEMP_FILE = "smartbear.token";
    /**
     * Each property is bound, through the bean property name given in its constructor, to one of
     * the four fields below: connectionProperties, schemas, channelSetting and endpointSetting.
     */
    protected final ConnectionSettingsTestStepProperty connectionSettingsProperty;
    private final SchemasTestStepProperty schemasProperty;
    private final ChannelTestStepProperty channelProperty;
    private final EndpointTestStepProperty endpointProperty;
    /**
     * Replaced by a new JSONObject in the ConnectionSettingsTestStepProperty constructor and in
     * its clear method, so it stays null until that property has been built.
     */
    private JSONObject connectionProperties;
    private JSONObject schemas;
    private String channelSetting;
    private String endpointSetting;
    /**
     * Operation id that was last applied. setOperationId compares against it to skip notifications
     * when the id is unchanged, and findCurrentOperation uses it to find which operation release
     * must detach from.
     */
    private String lastOperationId;
    /**
     * Parsed descriptors of the protobuf value and key schemas; null until built, or when
     * loadDescriptor fails or finds no message type.
     */
    private Descriptors.Descriptor protobufMessageType;
    private Descriptors.Descriptor protobufKeyType;
    /**
     * Single slot for an external operation listener; setOperationId moves it from the old
     * operation to the new one, and propertyChange drops it when a channel is removed.
     */
    protected PropertyChangeListener operationPropertyChangeListener;

    KafkaCommonStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, forLoadTest);
        // Registered first so that environment switches and interface removals reach the step for
        // its whole lifetime.
        projectListener = new InternalProjectListener();
        getProject().addProjectListener(projectListener);

        // Resolving the operation may fall back to the names stored in the step config, and on a
        // match it persists the found id through setOperationId.
        BaseMessageDrivenOperation<?> operation = getOperation();
        channelProperty = new ChannelTestStepProperty(this);
        addProperty(channelProperty);
        // Null when neither the id nor the stored names match; the step then has no channel or
        // operation listeners and the channel property is left unset.
        if (operation != null) {
            operation.getChannel().addPropertyChangeListener(this);
            operation.addPropertyChangeListener(this);
            channelProperty.setChannel(getChannelName());
        }
        // Recorded so that a later setOperationId with this same id does not update the top panel
        // or fire schema events.
        lastOperationId = getOperationId();

        getTestCase().addPropertyChangeListener(this);


        // Only the value descriptor is built here; the key descriptor is built only when a
        // "keySchemaId" event reaches propertyChange.
        SchemaTypeConfig.Enum schemaType = getSchemaType();
        String schemaContent = getSchemaContent();
        if (schemaType != null && schemaType == SchemaTypeConfig.PROTOBUF) {
            setProtobufMessageType(schemaContent);
        }

        schemasProperty = new SchemasTestStepProperty(this);
        // The key schema always starts empty, whatever key schema the operation has;
        // propertyChange fills it in on a "keySchemaId" event.
        schemasProperty.setKeySchema("");
        schemasProperty.setValueSchema(schemaContent);
        addProperty(schemasProperty);

        // Starts as an empty JSON object; reloadConnectionProperties fills in the schema-registry
        // URL and auth profile.
        connectionSettingsProperty = new ConnectionSettingsTestStepProperty(this);
        addProperty(connectionSettingsProperty);

        endpointProperty = new EndpointTestStepProperty(this);
        // Seeded from the configured endpoint; onEndpointUpdated replaces it when a matching
        // update message arrives.
        endpointProperty.setEndpoint(getConfigEndpoint());
        addProperty(endpointProperty);

        // Enables the @Handler methods at the end of this class; release unregisters the step.
        EventBus.getEventBus().register(this);
    }

    /**
     * Bean getter matching the "connectionProperties" name passed to
     * ConnectionSettingsTestStepProperty; the two getters below match the channel and endpoint
     * properties in the same way.
     */
    public JSONObject getConnectionProperties() {
        return connectionProperties;
    }

    public String getChannelSetting() {
        return channelSetting;
    }

    public String getEndpointSetting() {
        return endpointSetting;
    }

    @Override
    public String getProtocolName() {
        return MCProtocolType.KAFKA.getDisplayableName();
    }

    /**
     * Returns an empty string when no operation resolves, and prefers the text of the operation
     * type over the operation's own name.
     */
    @Override
    public String getOperationName() {
        BaseMessageDrivenOperation<?> operation = getOperation();

        if (operation == null) {
            return "";
        }

        MessageDrivenOperationTypeConfig.Enum operationType = operation.getOperationType();
        if (operationType != null) {
            return operationType.toString();
        } else {
            return operation.getName();
        }
    }

    /**
     * Listeners are taken off the operation for the current id before super changes the id, and
     * the old schema ids are kept so that change events can carry old and new values.
     */
    @Override
    public void setOperationId(String operationId) {
        BaseMessageDrivenOperation<?> kafkaOperationById = getKafkaOperationById(getOperationId());

        String oldSchemaId = null;
        String oldKeySchemaId = null;
        if (kafkaOperationById != null) {
            kafkaOperationById.getChannel().removePropertyChangeListener(this);
            kafkaOperationById.removePropertyChangeListener(this);
            kafkaOperationById.removePropertyChangeListener(operationPropertyChangeListener);
            oldSchemaId = kafkaOperationById.getSchemaId();
            oldKeySchemaId = kafkaOperationById.getKeySchemaId();
        }

        // From here on getOperationId returns the new id, so getOperation resolves the new
        // operation.
        super.setOperationId(operationId);

        // Precondition: the new id must resolve to an operation, otherwise the calls below throw a
        // NullPointerException.
        BaseMessageDrivenOperation<?> operation = getOperation();
        operation.getChannel().addPropertyChangeListener(this);
        operation.addPropertyChangeListener(this);
        operation.addPropertyChangeListener(operationPropertyChangeListener);

        // Compared with lastOperationId rather than the id read before super, so the constructor's
        // recorded id also suppresses a redundant refresh.
        if (!StringUtils.equals(operationId, lastOperationId)) {
            TopPanelHandler testStepTopPanelHandler = getTestStepTopPanelHandler();
            if (testStepTopPanelHandler != null) {
                testStepTopPanelHandler.setChannel(getChannelName());
                testStepTopPanelHandler.setOperation(getOperationName());
            }
            // Firing these on the new operation routes them back into propertyChange, which
            // reloads the schemas JSON and protobuf descriptors; for example, switching from an
            // operation with schema s1 to one with s2 fires "schemaId" from s1 to s2.
            operation.notifyPropertyChanged("schemaId", oldSchemaId, operation.getSchemaId());
            operation.notifyPropertyChanged("keySchemaId", oldKeySchemaId, operation.getKeySchemaId());
        }
        // Updated even when unchanged, so it always holds the id most recently applied.
        this.lastOperationId = operationId;
    }

    protected abstract KafkaStepConfig getKafkaStepConfig();

    @Override
    public abstract MultiConfigurationStepView getActiveStepType();

    public abstract KafkaCommonConnectionSettingsImpl getConnectionSettings();

    @Override
    public MCResourceType getResourceType() {
        return MCResourceType.CHANNEL;
    }

    @Override
    public String getResourceContent() {
        return getChannelName();
    }

    /**
     * The three fixed JSON formats are always offered, and one more entry comes from the value
     * schema through schemaMessageType; an operation with an Avro schema yields four entries
     * ending with JSON via Avro.
     */
    @Override
    public List<String> getPossibleMessageTypes(boolean includeTemplate) {
        List<String> types = new ArrayList<>();

        types.add(MessageType.JSON.getDisplayValue());
        types.add(MessageType.JSON_VIA_AVRO_CONFLUENT.getDisplayValue());
        types.add(MessageType.JSON_VIA_PROTOBUF_CONFLUENT.getDisplayValue());
        schemaMessageType(valueSchemaConfig()).ifPresent(types::add);

        return types;
    }

    /**
     * Builds the same list from the key schema instead of the value schema, returned as a Vector.
     */
    public Vector<String> getKeyMessageTypes() {
        List<String> types = new ArrayList<>();

        types.add(MessageType.JSON.getDisplayValue());
        types.add(MessageType.JSON_VIA_AVRO_CONFLUENT.getDisplayValue());
        types.add(MessageType.JSON_VIA_PROTOBUF_CONFLUENT.getDisplayValue());

        schemaMessageType(keySchemaConfig()).ifPresent(types::add);

        return new Vector<>(types);
    }

    /**
     * No schema maps to CUSTOM, an Avro schema to JSON via Avro and a protobuf schema to JSON via
     * protobuf; any other schema type adds no entry.
     */
    private Optional<String> schemaMessageType(SchemaConfig schemaConfig) {
        if (schemaConfig == null) {
            return Optional.of(MessageType.CUSTOM.getDisplayValue());
        }
        else if (schemaConfig.getType() == SchemaTypeConfig.AVRO) {
            return Optional.of(MessageType.JSON_VIA_AVRO.getDisplayValue());
        }
        else if (schemaConfig.getType() == SchemaTypeConfig.PROTOBUF) {
            return Optional.of(MessageType.JSON_VIA_PROTOBUF.getDisplayValue());
        }
        else {
            return Optional.empty();
        }
    }

    public abstract String getKeyType();

    /**
     * Requires a resolved operation; returns null when the operation has no value schema
     * configured.
     */
    @Nullable
    private SchemaConfig valueSchemaConfig() {
        return getOperation().getSchemaConfig();
    }

    @Nullable
    private SchemaConfig keySchemaConfig() {
        return getOperation().getKeySchemaConfig();
    }

    /**
     * Returns the text of the schema content's XML node, or null when the operation has no value
     * schema.
     */
    @Nullable
    public String getSchemaContent() {
        SchemaConfig schemaConfig = valueSchemaConfig();
        if (schemaConfig == null) {
            return null;
        } else {
            return XmlUtils.getNodeValue(schemaConfig.getContent().getDomNode());
        }
    }

    @Nullable
    public String getKeySchemaContent() {
        SchemaConfig schemaConfig = keySchemaConfig();
        if (schemaConfig == null) {
            return null;
        } else {
            return XmlUtils.getNodeValue(schemaConfig.getContent().getDomNode());
        }
    }

    @Nullable
    public SchemaTypeConfig.Enum getSchemaType() {
        SchemaConfig schemaConfig = valueSchemaConfig();
        return schemaConfig != null ? schemaConfig.getType() : null;
    }

    @Nullable
    public SchemaTypeConfig.Enum getKeySchemaType() {
        SchemaConfig schemaConfig = keySchemaConfig();
        return schemaConfig != null ? schemaConfig.getType() : null;
    }

    @Nullable
    public Descriptors.Descriptor getProtobufMessageType() {
        return protobufMessageType;
    }

    /**
     * The argument is passed to loadDescriptor as schema content, and the descriptor stored is the
     * first message type that content defines.
     */
    public void setProtobufMessageType(String messageType) {
        this.protobufMessageType = loadDescriptor(messageType);
    }

    @Nullable
    public Descriptors.Descriptor getProtobufKeyType() {
        return protobufKeyType;
    }
    public void setProtobufKeyType(String keyMessageType) {
        this.protobufKeyType = loadDescriptor(keyMessageType);
    }

    @Override
    public MessageType getDefaultMessageType() {
        return MessageType.JSON;
    }

    public MessageType getDefaultKeyType() {
        return MessageType.JSON;
    }
    /**
     * Requires that currentChannel resolves; the list always holds exactly one interface, the
     * current channel's service.
     */
    @Override
    public Collection<Interface> getRequiredInterfaces() {
        ArrayList<Interface> interfaces = new ArrayList<>();
        interfaces.add(currentChannel().getInterface());
        return interfaces;
    }

    public JSONObject getSchemas() {
        return schemas;
    }

    /**
     * Goes through the schemas property, which stores null as an empty string under the "key"
     * field.
     */
    public void setKeySchema(String keySchema) {
        schemasProperty.setKeySchema(keySchema);
    }
    public void setValueSchema(String valueSchema) {
        schemasProperty.setValueSchema(valueSchema);
    }
    /**
     * The base class handles the event first; the branches below react only to the four event
     * names the operation and channel fire.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        String propertyName = evt.getPropertyName();
        if ("childMessageDrivenChannel".equals(propertyName)) {
            // A null new value means a channel was removed and the old value is the operation
            // affected; the external listener is detached from it in every case.
            if (evt.getNewValue() == null) {
                BaseMessageDrivenOperation oldOperation = (BaseMessageDrivenOperation) evt.getOldValue();
                if (operationPropertyChangeListener != null) {
                    oldOperation.removePropertyChangeListener(operationPropertyChangeListener);
                }
                // defaultString makes a null step operation id compare as empty, so it never
                // matches and the step stays in place.
                if (StringUtils.defaultString(getOperationId()).equals(oldOperation.getId())) {
                    // Runs only when the removed operation is this step's own; the step then drops
                    // its endpoint listener and channel listener and removes itself from the test
                    // case.
                    removeEndpointChangeListener();

                    oldOperation.getChannel().removePropertyChangeListener(this);
                    getTestCase().removeTestStep(this);
                }
            }
        } else if ("renameChannel".equals(propertyName)) {
            // A rename only updates the top panel; the channel property is refreshed separately by
            // onChannelUpdated.
            if (evt.getNewValue() != null) {
                TopPanelHandler testStepTopPanelHandler = getTestStepTopPanelHandler();
                if (testStepTopPanelHandler != null) {
                    testStepTopPanelHandler.setChannel((String) evt.getNewValue());
                }
            }
        } else if ("schemaId".equals(propertyName)) {
            // The descriptor is rebuilt only for a protobuf schema; the schema text is stored in
            // every case, with null becoming an empty string.
            String schemaContent = getSchemaContent();
            if (valueSchemaConfig() != null && valueSchemaConfig().getType() == SchemaTypeConfig.PROTOBUF) {
                setProtobufMessageType(schemaContent);
            }
            setValueSchema(schemaContent);
        } else if ("keySchemaId".equals(propertyName)) {
            // Same handling as the value schema, applied to the key schema and the key descriptor.
            String keySchemaContent = getKeySchemaContent();
            SchemaConfig keySchemaConfig = keySchemaConfig();
            
            if (keySchemaConfig != null && keySchemaConfig.getType() == SchemaTypeConfig.PROTOBUF) {
                setProtobufKeyType(keySchemaContent);
            }

            setKeySchema(keySchemaContent);
        }
    }

    /**
     * Stores the listener in the single slot that setOperationId and propertyChange later use to
     * move or drop it; requires a resolved operation.
     */
    public void addOperationPropertyChangeListener(PropertyChangeListener listener) {
        this.operationPropertyChangeListener = listener;
        getOperation().addPropertyChangeListener(operationPropertyChangeListener);
    }

    /**
     * Detaches only when a listener is stored and the operation still resolves; the slot is
     * cleared either way.
     */
    public void removeOperationPropertyChangeListener(PropertyChangeListener listener) {
        if (operationPropertyChangeListener != null && getOperation() != null) {
            getOperation().removePropertyChangeListener(listener);
        }

        operationPropertyChangeListener = null;
    }

    @Override
    public void addEndpointChangeListener(EndpointChangeListener endpointChangeListener) {
        super.addEndpointChangeListener(endpointChangeListener);

        // The listener is also attached to the current channel's service interface so endpoint
        // changes made on the service reach it; currentChannel must resolve here.
        currentChannel().getInterface().addPropertyChangeListener(endpointChangeListener);
    }

    @Override
    public void removeEndpointChangeListener() {
        // The service-level listener is removed only when both the listener and the channel still
        // exist, and then the base class does its own cleanup.
        MessageDrivenChannel channel = currentChannel();
        if (endpointChangeListener != null && channel != null) {
            channel.getInterface().removePropertyChangeListener(endpointChangeListener);
        }
        super.removeEndpointChangeListener();
    }

    @Override
    @Nullable
    public Interface<?> getInterface() {
        // Scans every interface's channels and each channel's children for the step's operation
        // id; the labelled break leaves both inner loops at the first match, and the interface is
        // returned. Returns null when nothing matches.
        ModelItem element = null;
        WsdlProject project = getTestCase().getTestSuite().getProject();
        String selectedOperationId = getOperationId();
        for (Interface<?> serviceInterface : project.getInterfaceList()) {
            operations: for (ModelItem modelItem : serviceInterface.getOperationList()) {
                for (ModelItem child : modelItem.getChildren()) {
                    if (child.getId().equals(selectedOperationId)) {
                        element = child;
                        break operations;
                    }
                }
            }
            if (element != null) {
                return serviceInterface;
            }
        }
        return null;
    }

    /**
     * Starts from a fresh JSON object, so any attributes set earlier through setAttribute are
     * dropped, and then copies only the schema-registry URL and auth profile from the connection
     * settings.
     */
    public void reloadConnectionProperties() {
        connectionSettingsProperty.clear();
        connectionSettingsProperty.setSchemaRegistryUrl(getConnectionSettings().getSchemaRegistryUrl());
        connectionSettingsProperty.setSchemaRegistryAuthProfile(getConnectionSettings().getSchemaRegistryAuthProfile());
    }

    /**
     * Both names and values are property-expanded against the context; a later entry whose name
     * expands to the same key overwrites an earlier one, and a null config leaves the properties
     * untouched.
     */
    void copyPropertiesFromConfig(Properties properties, @Nullable PropertiesTypeConfig propertiesConfig, @Nonnull PropertyExpansionContext context) {
        if (propertiesConfig == null) {
            return;
        }
        for (PropertyConfig property : propertiesConfig.getPropertyList()) {
            properties.setProperty(PropertyExpander.expandProperties(context, property.getName()), PropertyExpander.expandProperties(context, property.getValue()));
        }
    }

    /**
     * Basic auth uses SASL_SSL with the PLAIN mechanism, and the JAAS config entry is built from
     * the entry's credentials.
     */
    private void applyBasicAuth(@Nonnull Properties properties, AuthEntries.BasicAuthEntry basicAuthEntry) {
        properties.setProperty(securityProtocolKey, saslSslProtocol);
        properties.setProperty(saslMechanismKey, plainMechanism);

        SaslJaasConfig jaasConfig = new BasicSaslJaasConfig(basicAuthEntry);
        properties.put(jaasConfig.getName(), jaasConfig.getValue());
    }

    /**
     * Producers get acks=all, three retries and a 1 ms linger; consumers get one record per poll
     * and auto-commit. Both then use OAUTHBEARER over SASL_PLAINTEXT with a JAAS config and login
     * callback class from OAuth2SaslJaasConfig, and the entry's current access token is written to
     * a file through OauthHttpCalls.
     */
    private void applyOAuth2Auth(@Nonnull Properties properties, AuthEntries.OAuth20AuthEntry oAuth20AuthEntry, boolean isProducer) {
        SaslJaasConfig jaasConfig = new OAuth2SaslJaasConfig(oAuth20AuthEntry);
        if (isProducer) {
            properties.setProperty("acks", "all");
            properties.setProperty("retries", "3");
            properties.setProperty("linger.ms", "1");
        } else {
            properties.put("max.poll.records", 1);
            properties.put("enable.auto.commit", "true");
        }
        properties.setProperty(securityProtocolKey, saslPlaintextProtocol);
        properties.setProperty(saslMechanismKey, "OAUTHBEARER");
        properties.put(jaasConfig.getName(), jaasConfig.getValue());
        properties.setProperty(jaasConfig.getSaslLoginCallbackClassName(), jaasConfig.getSaslLoginCallbackClassValue());

        OauthHttpCalls.writeTokenToFile(oAuth20AuthEntry.getAccessToken());
    }

    protected void loadInitialProperties(@Nonnull Properties properties, SubmitContext context, boolean isProducer) {
        // set bootstrap servers here
        properties.setProperty(bootstrapServersKey, expandEndpoint(context));

        // Entries of types other than BASIC and OAuth 2.0, or no applicable entry at all, leave
        // the properties without any security settings.
        AuthEntries.BaseAuthEntry applicableEntry = MultiConfigurationAuthTools.getApplicableEntry(
                this, getProject().getAuthRepository());

        if (applicableEntry != null) {

            if (applicableEntry.getType().equals(AuthEntryTypeConfig.BASIC)) {
                applyBasicAuth(properties, (AuthEntries.BasicAuthEntry) applicableEntry);
            } else if (applicableEntry.getType().equals(AuthEntryTypeConfig.O_AUTH_2_0)) {
                applyOAuth2Auth(properties, (AuthEntries.OAuth20AuthEntry) applicableEntry, isProducer);
            }
        }
    }

    /**
     * Always builds consumer-side properties, since isProducer is passed as false.
     */
    protected Properties createInitialProperties(SubmitContext context) {
        Properties properties = new Properties();
        loadInitialProperties(properties, context, false);
        return properties;
    }

    /**
     * Returns null when there is no spec, no active environment, or the active environment is the
     * default one; otherwise it returns the connection settings of the spec entry for the active
     * environment's id.
     */
    @Nullable
    protected KafkaConnectionSettingsConfig getConnectionSettingsFromEnvSpecForActiveEnv(KafkaStepEnvironmentSpecConfig kafkaStepEnvironmentSpecConfig) {
        Environment activeEnvironment = getProject().getActiveEnvironment();
        if (kafkaStepEnvironmentSpecConfig == null || activeEnvironment == null || EnvironmentUtils.isDefaultEnvironment(activeEnvironment)) {
            return null;
        }

        KafkaStepEnvironmentSpecEntryConfig specEntry = findEnvSpecEntry(kafkaStepEnvironmentSpecConfig, activeEnvironment.getId());
        return specEntry != null ? specEntry.getConnectionSettings() : null;
    }

    /**
     * Returns the first entry whose environment id equals the given id, and null for a missing or
     * empty entry list.
     */
    @Nullable
    private KafkaStepEnvironmentSpecEntryConfig findEnvSpecEntry(KafkaStepEnvironmentSpecConfig kafkaStepEnvironmentSpecConfig, String environmentId) {
        List<KafkaStepEnvironmentSpecEntryConfig> entryList = kafkaStepEnvironmentSpecConfig.getEntryList();
        if (entryList == null || entryList.size() == 0) {
            return null;
        }

        return entryList.stream()
                .filter(entry -> entry.getEnvironmentId().equals(environmentId))
                .findFirst().orElse(null);
    }

    /**
     * Looks up by id first, and only when that fails tries the names stored in the step config; a
     * name match is persisted as the new id through setOperationId.
     */
    @Override
    public BaseMessageDrivenOperation<?> getOperation() {
        BaseMessageDrivenOperation<?> operation = getKafkaOperationById(getOperationId());

        if (operation == null) {
            operation = findOperationByNames(getKafkaStepConfig().getOperationName(), getKafkaStepConfig().getChannelName(), getKafkaStepConfig().getServiceName());
            if (operation != null) {
                setOperationId(operation.getId());
            }
        }

        return operation;
    }

    /**
     * Returns the first operation with this id across all project interfaces, or null.
     */
    protected BaseMessageDrivenOperation<?> getKafkaOperationById(String operationId) {
        for (Interface serviceInterface : getTestCase().getTestSuite().getProject().getInterfaceList()) {
            BaseMessageDrivenOperation<?> operation = findOperation(serviceInterface, operationId);
            if (operation != null) {
                return operation;
            }
        }

        return null;
    }

    /**
     * Besides finding the operation, a match writes its operation, channel and service names into
     * the step config, which is what later lets findOperationByNames recover the operation if its
     * id no longer matches. Any child with a matching id is cast to BaseMessageDrivenOperation.
     */
    @Nullable
    private BaseMessageDrivenOperation<?> findOperation(Interface<?> serviceInterface, String operationId) {
        for (ModelItem modelItem : serviceInterface.getOperationList()) {
            for (ModelItem child : modelItem.getChildren()) {
                if (child.getId().equals(operationId)) {
                    BaseMessageDrivenOperation<?> operation = (BaseMessageDrivenOperation<?>) child;
                    getKafkaStepConfig().setOperationName(operation.getName());
                    getKafkaStepConfig().setChannelName(operation.getChannel().getName());
                    getKafkaStepConfig().setServiceName(operation.getChannel().getInterface().getName());
                    return operation;
                }
            }
        }

        return null;
    }

    /**
     * The service must be a MessageDrivenService, whose operations are channels; for example
     * service "Orders", channel "orders-topic" and operation "publish" resolve in three name
     * lookups. A blank channel, service or operation name gives null.
     */
    private BaseMessageDrivenOperation<?> findOperationByNames(String operationName, String channelName, String serviceName) {
        if (StringUtils.isNotBlank(channelName) && StringUtils.isNotBlank(serviceName)) {
            Interface<?> interfaceByName = getTestCase().getTestSuite().getProject().getInterfaceByName(serviceName);
            if (interfaceByName instanceof MessageDrivenService) {
                MessageDrivenService channelByName = (MessageDrivenService) interfaceByName;
                MessageDrivenChannel childByName = channelByName.getOperationByName(channelName);
                if (childByName != null) {
                    return StringUtils.isNotBlank(operationName) ? childByName.getOperationByName(operationName) : null;
                }
            }
        }

        return null;
    }

    /**
     * Searches by lastOperationId instead of calling getOperation, so release never triggers the
     * name fallback or its writes to the step config.
     */
    private BaseMessageDrivenOperation<?> findCurrentOperation() {
        for (Interface<?> serviceInterface : ModelSupport.getModelItemProject(this).getInterfaceList()) {
            for (ModelItem modelItem : serviceInterface.getOperationList()) {
                for (ModelItem child : modelItem.getChildren()) {
                    if (child.getId().equals(lastOperationId)) {
                        return (BaseMessageDrivenOperation<?>) child;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Undoes the registrations made in the constructor: channel and operation listeners, the test
     * case listener, the project listener and the event bus subscription.
     */
    @Override
    public void release() {
        super.release();
        BaseMessageDrivenOperation<?> operation = findCurrentOperation();
        if (operation != null) {
            operation.getChannel().removePropertyChangeListener(this);
            operation.removePropertyChangeListener(this);
        }
        getTestCase().removePropertyChangeListener(this);
        getProject().removeProjectListener(projectListener);
        EventBus.getEventBus().unregister(this);
    }

    /**
     * True only when the given item is a message-driven service whose channel list contains this
     * step's current channel.
     */
    public boolean dependsOn(AbstractWsdlModelItem<?> modelItem) {
        return modelItem instanceof MessageDrivenService && ((MessageDrivenService) modelItem).getOperationList().contains(currentChannel());
    }

    /**
     * Only the two schema-registry variants need registry settings; this is what
     * showConfluentSettings checks for the value type and the key type.
     */
    public boolean requiresSchemaConfiguration(MessageType messageType) {
        return messageType == MessageType.JSON_VIA_AVRO_CONFLUENT || messageType == MessageType.JSON_VIA_PROTOBUF_CONFLUENT;
    }

    /**
     * For example, an endpoint property expression that expands to an empty string returns the
     * unexpanded endpoint text instead.
     */
    protected String expandEndpoint(SubmitContext context) {
        String endpoint = getEndpoint();
        return StringUtils.defaultIfEmpty(PropertyExpander.expandProperties(context, endpoint), endpoint);
    }

    /**
     * Only BASIC auth profiles pass this check; every other type string is rejected.
     */
    @Override
    protected boolean isAuthProfileTypeAllowed(String authProfileType) {
        return StringUtils.equals(authProfileType, AuthEntryTypeConfig.BASIC.toString());
    }

    /**
     * Goes through findOperation, so a match also refreshes the names stored in the step config.
     */
    @Nullable
    private MessageDrivenChannel channelForInterface(Interface<?> serviceInterface) {
        BaseMessageDrivenOperation<?> operation = findOperation(serviceInterface, getOperationId());
        return operation != null ? operation.getChannel() : null;
    }

    /**
     * Returns the channel from the first interface that contains the step's operation id, or null.
     */
    @Nullable
    private MessageDrivenChannel currentChannel() {
        for (Interface<?> serviceInterface : getTestCase().getTestSuite().getProject().getInterfaceList()) {
            MessageDrivenChannel channel = channelForInterface(serviceInterface);
            if (channel != null) {
                return channel;
            }
        }

        return null;
    }

    /**
     * A non-empty channel address wins over the name: a channel named "Orders" with address
     * "orders.v1" yields "orders.v1", and with an empty address yields "Orders". With no channel
     * the result is an empty string.
     */
    protected String getChannelName() {
        MessageDrivenChannel channel = currentChannel();
        if (channel == null) {
            return "";
        }
        else {
            String channelAddress = channel.getChannelAddress();
            return channelAddress != null && !channelAddress.isEmpty() ? channelAddress : channel.getName();
        }
    }

    /**
     * ProtobufLoader turns the schema text into a file holding a FileDescriptorSet; only its first
     * file and that file's first message type are used, and the file is built with no
     * dependencies. Any failure, including a schema that imports other files, is logged and gives
     * null, and the temp file is deleted in every case.
     */
    private Descriptors.Descriptor loadDescriptor(String protobufSchemaContent) {
        File tempFile = null;
        try {
            try {
                tempFile = ProtobufLoader.getDescFile(protobufSchemaContent);

                try (InputStream in = new FileInputStream(tempFile)) {
                    final DescriptorProtos.FileDescriptorProto proto = DescriptorProtos.FileDescriptorSet.parseFrom(in).getFile(0);
                    if (proto.getMessageTypeCount() == 0) {
                        return null;
                    }
                    final Descriptors.FileDescriptor file = Descriptors.FileDescriptor.buildFrom(proto, new Descriptors.FileDescriptor[0]);
                    return file.getMessageTypes().get(0);

                }
            } catch (Exception e) {
                Logging.logError(e);
                return null;
            }
        } finally {
            if (tempFile != null) {
                tempFile.delete();
            }
        }
    }

    @Handler
    private void onEnvironmentModified(EnvironmentModifiedMessage environmentModifiedMessage) {
        // Reloads only when the modified environment is the active one, matched by name.
        if (isActiveEnvironment(environmentModifiedMessage.environmentName())) {
            reloadConnectionProperties();
        }
    }

    @Handler
    private void onEndpointUpdated(EndpointUpdatedMessage endpointUpdatedMessage) {
        // Applies the new endpoint only when the message's connection id equals this step's id.
        if (getId().equals(endpointUpdatedMessage.connectionId())) {
            endpointProperty.setEndpoint(endpointUpdatedMessage.endpoint());
        }
    }

    @Handler
    private void onChannelUpdated(ChannelUpdatedMessage channelUpdatedMessage) {
        // Refreshes the channel property only when the updated channel equals this step's current
        // channel.
        if (Objects.equals(currentChannel(), channelUpdatedMessage.channel())) {
            channelProperty.setChannel(getChannelName());
        }
    }

    private boolean isActiveEnvironment(String environment) {
        return Objects.equals(environment, getProject().getActiveEnvironment().getName());
    }

    /**
     * environmentSwitched re-derives the settings before rebuilding the JSON, so the reload sees
     * settings for the new environment.
     */
    private class InternalProjectListener extends ProjectListenerAdapter {
        public void environmentSwitched(Environment environment) {
            getConnectionSettings().initConfigsFromEnvironment(environment);
            reloadConnectionProperties();
        }

        @Override
        public void interfaceRemoved(Interface serviceInterface) {
            // Acts only when the removed interface held this step's operation: the step detaches
            // its channel listener and project listener, then removes itself from the test case.
            MessageDrivenChannel channel = channelForInterface(serviceInterface);
            if (channel != null) {
                channel.removePropertyChangeListener(KafkaCommonStep.this);
                getProject().removeProjectListener(projectListener);
                getTestCase().removeTestStep(KafkaCommonStep.this);
            }
        }
    }

    /**
     * Holds the connection settings override from the step's environment spec, the settings taken
     * from the active environment, and a backup that lets resetToEnvironmentSettings be rolled
     * back.
     */
    public abstract class KafkaCommonConnectionSettingsImpl implements KafkaCommonConnectionSettings {
        protected KafkaConnectionSettingsConfig kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv;
        protected KafkaConnectionSettingsConfig kafkaConnectionSettingsConfigFromActiveEnv;
        private KafkaConnectionSettingsConfig backupConnectionSettingsConfig;

        public boolean showConfluentSettings() {
            // The stored message type and key type are resolved with the JSON defaults as
            // fallback; registry settings are shown when either one needs a schema registry.
            MessageType messageType = MessageType.get(getMessageType(), getDefaultMessageType());
            MessageType keyType = MessageType.get(getKeyType(), getDefaultKeyType());
            if (!requiresSchemaConfiguration(messageType) && !requiresSchemaConfiguration(keyType)) {
                return false;
            }
            return true;
        }

        @Override
        public String getSchemaRegistryUrl() {
            return getSchemaRegistryConfig().getUrl();
        }

        public void setSchemaRegistryUrl(String url) {
            getSchemaRegistryConfig().setUrl(url);
        }

        @Override
        public String getSchemaRegistryAuthProfile() {
            return getSchemaRegistryConfig().getAuthProfile();
        }

        public void setSchemaRegistryAuthProfile(String authProfile) {
            getSchemaRegistryConfig().setAuthProfile(authProfile);
        }

        protected abstract SchemaRegistryConfig getSchemaRegistryConfig();

        public void initConfigsFromEnvironment(Environment environment) {
            // The spec override is always looked up for the project's active environment, whatever
            // environment is passed; the passed environment only decides whether the
            // active-environment settings are cleared for the default environment.
            kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv = getConnectionSettingsFromEnvSpecForActiveEnv(getKafkaStepConfig().getEnvironmentSpec());
            if (EnvironmentUtils.isDefaultEnvironment(environment)) {
                kafkaConnectionSettingsConfigFromActiveEnv = null;
            } else {
                kafkaConnectionSettingsConfigFromActiveEnv = KafkaTools.getConnectionSettingsConfigFromActiveEnvironment(KafkaCommonStep.this, getProject());
            }
        }

        /**
         * Lazy: looks up only while the field is null, so a lookup that finds nothing is repeated
         * on the next call.
         */
        public void initSettingsConfigFromEnvSpecForActiveEnvIfNeed() {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                return;
            }
            kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv = getConnectionSettingsFromEnvSpecForActiveEnv(getKafkaStepConfig().getEnvironmentSpec());
        }

        /**
         * Succeeds only when an override exists and the spec has an entry for this environment: it
         * copies the override into the backup, unsets the entry's settings, clears the field and
         * returns true; otherwise it returns false and changes nothing.
         */
        public boolean resetToEnvironmentSettings(String environmentId) {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                KafkaStepEnvironmentSpecConfig kafkaStepEnvironmentSpecConfig = getEnvSpecConfig();
                KafkaStepEnvironmentSpecEntryConfig envSpecEntryConfig = findEnvSpecEntry(kafkaStepEnvironmentSpecConfig, environmentId);
                if (envSpecEntryConfig != null) {
                    backupConnectionSettingsConfig = (KafkaConnectionSettingsConfig) kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.copy();
                    envSpecEntryConfig.unsetConnectionSettings();
                    kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv = null;
                    return true;
                }
            }
            return false;
        }

        /**
         * Puts the backup back into the spec entry and the field and then clears it; when no entry
         * matches, the backup is kept.
         */
        public void rollbackResetToEnvironmentSettings(String environmentId) {
            KafkaStepEnvironmentSpecConfig kafkaStepEnvironmentSpecConfig = getEnvSpecConfig();
            KafkaStepEnvironmentSpecEntryConfig envSpecEntryConfig = findEnvSpecEntry(kafkaStepEnvironmentSpecConfig, environmentId);
            if (envSpecEntryConfig != null) {
                envSpecEntryConfig.setConnectionSettings(backupConnectionSettingsConfig);
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv = backupConnectionSettingsConfig;
                backupConnectionSettingsConfig = null;
            }
        }

        protected abstract KafkaStepEnvironmentSpecConfig getEnvSpecConfig();

        /**
         * Clears and then reinitialises the config through the subclass hooks.
         */
        public void resetToDefault() {
            clearConfig();
            initConfig();
        }

        public abstract void rollbackResetToDefault();

        public void clearBackupConfig() {
            backupConnectionSettingsConfig = null;
        }

        protected abstract void initConfig();

        protected abstract void clearConfig();
    }

    /**
     * Its constructor replaces the outer schemas object, and both setters store null as an empty
     * string under the "key" and "value" fields.
     */
    private class SchemasTestStepProperty extends TestStepBeanProperty {
        private static final String keyField = "key";
        private static final String valueField = "value";

        public SchemasTestStepProperty(KafkaCommonStep kafkaCommonStep) {
            super("schemas", true, kafkaCommonStep, "schemas", kafkaCommonStep);
            KafkaCommonStep.this.schemas = new JSONObject();
        }

        public void setKeySchema(String keySchema) {
            try {
                KafkaCommonStep.this.schemas.put(keyField, Optional.ofNullable(keySchema).orElse(""));
            } catch (Exception e) {
                Logging.logError(e);
            }
        }

        public void setValueSchema(String valueSchema) {
            try {
                KafkaCommonStep.this.schemas.put(valueField, Optional.ofNullable(valueSchema).orElse(""));
            } catch (Exception e) {
                Logging.logError(e);
            }
        }
    }

    /**
     * Besides the two registry fields, setAttribute can store any name with null turned into an
     * empty string; clear swaps in a new object, so the outer field always points at the current
     * one.
     */
    protected class ConnectionSettingsTestStepProperty extends TestStepBeanProperty {
        private static final String schemaRegistryUrlKey = "schemaRegistryUrl";
        private static final String schemaRegistryAuthProfileKey = "schemaRegistryAuthProfile";
        public ConnectionSettingsTestStepProperty(KafkaCommonStep kafkaCommonStep) {
            super("connectionSettings", true, kafkaCommonStep, "connectionProperties", kafkaCommonStep);
            KafkaCommonStep.this.connectionProperties = new JSONObject();
        }

        public void setSchemaRegistryUrl(String schemaRegistryUrl) {
            try {
                KafkaCommonStep.this.connectionProperties.put(schemaRegistryUrlKey, Optional.ofNullable(schemaRegistryUrl).orElse(""));
            } catch (Exception e) {
                Logging.logError(e);
            }
        }

        public void setSchemaRegistryAuthProfile(String authProfile) {
            try {
                KafkaCommonStep.this.connectionProperties.put(schemaRegistryAuthProfileKey, Optional.ofNullable(authProfile).orElse(""));
            } catch (Exception e) {
                Logging.logError(e);
            }
        }

        public void setAttribute(String name, String value) {
            try {
                KafkaCommonStep.this.connectionProperties.put(name, Optional.ofNullable(value).orElse(""));
            } catch (Exception e) {
                Logging.logError(e);
            }
        }

        public void clear() {
            KafkaCommonStep.this.connectionProperties = new JSONObject();
        }
    }

    /**
     * The setter only assigns the outer field and fires no change event of its own.
     */
    private class ChannelTestStepProperty extends TestStepBeanProperty {
        public ChannelTestStepProperty(KafkaCommonStep kafkaCommonStep) {
            super("channel", true, kafkaCommonStep, "channelSetting", kafkaCommonStep);
        }

        public void setChannel(String channel) {
            KafkaCommonStep.this.channelSetting = channel;
        }
    }

    /**
     * Like the channel property, the setter only writes endpointSetting on the outer step.
     */
    private class EndpointTestStepProperty extends TestStepBeanProperty {
        public EndpointTestStepProperty(KafkaCommonStep kafkaCommonStep) {
            super("endpoint", true, kafkaCommonStep, "endpointSetting", kafkaCommonStep);
        }

        public void setEndpoint(String endpoint) {
            KafkaCommonStep.this.endpointSetting = endpoint;
        }
    }
}
