/*
 * Prepares and sends one Kafka record for a publisher step. initialize must run first: it resets
 * the shared publish model, loads registry schemas when a key or value type needs them, pushes
 * schema text and protobuf types into the step, picks serializer classes into the producer
 * properties, and applies the step's header, path and Kafka parameters. produceMessage then
 * converts the value and key text by their types, sends through a reused or new producer, and
 * waits for the result. Producers reused across runs are stored in a connection manager under
 * connectionId, and release closes whatever the servant still owns.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.publish;

import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.exceptions.MultiConfigurationStepException;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublisherStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaTools;
import com.eviware.soapui.impl.multiconfiguration.kafka.SpecificKafkaParameters;
import com.eviware.soapui.impl.multiconfiguration.kafka.avro.AvroSerializationTools;
import com.eviware.soapui.impl.multiconfiguration.kafka.schema.KafkaConfluentSchemaLoader;
import com.eviware.soapui.impl.multiconfiguration.kafka.schema.KafkaSchemaModel;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.teststeps.common.ConnectionManager;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.SubmitContext;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.util.JsonFormat;
import com.welvitro.ready.core.Logging;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.Future;

import javax.annotation.Nullable;

import org.apache.avro.AvroTypeException;
import org.apache.avro.Schema;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.io.DatumReader;
import org.apache.avro.io.DecoderFactory;
import org.apache.avro.io.JsonDecoder;
import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.errors.InvalidTopicException;
import org.apache.kafka.common.errors.SaslAuthenticationException;
import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.header.internals.RecordHeader;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KafkaPublishServant implements Releasable {

    private static final Logger logger = LogManager.getLogger(KafkaPublishServant.class);
    /**
     * A parameter named "region" gives the placeholder "{region}", which PATH parameters replace
     * in the channel name.
     */
    private static final String placeholderFormat = "{%s}";
    private static final String producerIdFormat = "test-step-kafka-producer-%s";
    private WsdlProject project;
    private final KafkaSchemaLoaderProvider schemaLoaderProvider;
    /**
     * Filled by the schema loader and by initialize, then used to build new producer connections;
     * getProperties returns this same object.
     */
    private Properties properties = new Properties();
    private final KafkaPublishModel publishModel;
    /**
     * Created only when the key or value type requires schema configuration, so it stays null
     * otherwise.
     */
    private KafkaConfluentSchemaLoader schemaLoader;
    private KafkaProducerConnection producerConnection;
    /**
     * Empty until initialize derives it from the step id; it keys the producer stored in the
     * connection manager.
     */
    private String connectionId = "";
    private KafkaPublisherStep publisherStep;

    public KafkaPublishServant(WsdlProject project, KafkaSchemaLoaderProvider schemaLoaderProvider, KafkaPublishModel publishModel) {
        this.project = project;
        this.schemaLoaderProvider = schemaLoaderProvider;
        this.publishModel = publishModel;
    }

    /**
     * Both flags are computed from the model types, so initialize sets the types before calling
     * this.
     */
    public void initializeSchemaRegistryUrl(KafkaPublisherStep step) throws MultiConfigurationStepException {
        boolean requiresValueSchemaUrl = step.requiresSchemaConfiguration(publishModel.getValueModel().getType());
        boolean requiresKeySchemaUrl = step.requiresSchemaConfiguration(publishModel.getKeyModel().getType());
        if (requiresValueSchemaUrl || requiresKeySchemaUrl) {
            schemaLoader = schemaLoaderProvider.get(project);
            // The registry client is set up once, even when both the key and the value need
            // schemas.
            schemaLoader.initializeRegistryClient(step);
        }
        if (requiresValueSchemaUrl) {
            try {
                // schemaLoader is non-null here because this flag also made the earlier block
                // create it.
                schemaLoader.loadValueSchema(publishModel);
                String schemaText = schemaLoader.getValueSchemaModel().getSchemaText();
                logger.info("Value schema: {}", schemaText);
            } catch (MultiConfigurationStepException e) {
                // step exceptions from schema loading are ignored here
            } catch (Exception e) {
                String error = e.getMessage();
                logger.error(error);
                throw new MultiConfigurationStepException(error);
            }
        }
        if (requiresKeySchemaUrl) {
            try {
                schemaLoader.loadKeySchema(publishModel);
                String schemaText = schemaLoader.getKeySchemaModel().getSchemaText();
                logger.info("Key schema: {}", schemaText);
            } catch (MultiConfigurationStepException e) {
                // step exceptions from schema loading are ignored here
            } catch (Exception e) {
                String error = e.getMessage();
                logger.error(error);
                throw new MultiConfigurationStepException(error);
            }
        }
        // Runs after both loads, so the shared properties carry the loader's settings into any
        // producer built later.
        if (requiresValueSchemaUrl || requiresKeySchemaUrl) {
            schemaLoader.shareProperties(properties);
        }
    }

    /**
     * Each run starts from a clean model: headers, key and partition from a previous run are
     * cleared before this run's parameters are applied. Schemas are loaded before updateSchemas
     * and resolveProtobufTypes, which read the loaded models.
     */
    public void initialize(KafkaPublisherStep step, String channelName, List<KafkaMetadataParameter> parameters, MessageType valueType, MessageType keyType) throws MultiConfigurationStepException {
        this.publisherStep = step;
        publishModel.getValueModel().setType(valueType);
        publishModel.getKeyModel().setType(keyType);
        publishModel.getHeaders().clear();
        publishModel.getKeyModel().setValue(null);
        publishModel.setPartition(null);
        publishModel.setChannelName(channelName);
        // A step id of "abc" gives "test-step-kafka-producer-abc", so every run of the same step
        // shares one stored producer.
        connectionId = String.format(producerIdFormat, step.getId());
        initializeSchemaRegistryUrl(step);
        updateSchemas();
        resolveProtobufTypes(publishModel);
        properties.setProperty(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, serializerClassName(publishModel.getKeyModel().getType()));
        properties.setProperty(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, serializerClassName(publishModel.getValueModel().getType()));
        // Caps how long the producer may block, for example while fetching metadata, at 10
        // seconds.
        properties.setProperty(ProducerConfig.MAX_BLOCK_MS_CONFIG, "10000");
        for (KafkaMetadataParameter parameter : parameters) {
            String name = parameter.getName();
            // A null value becomes "" for headers, paths and partition, but the KEY branch reads
            // the raw value, so a null key stays null.
            String value = StringUtils.defaultString(parameter.getValue());
            switch (parameter.getType()) {
                case HEADER:
                    // getBytes uses the platform default charset.
                    publishModel.addHeader(new RecordHeader(name, value.getBytes()));
                    break;
                case PATH:
                    String placeholder = String.format(placeholderFormat, name);
                    // Each PATH parameter edits the result of the previous one, so the channel
                    // "orders-{region}" with region "eu" becomes "orders-eu".
                    String replaced = com.eviware.soapui.support.StringUtils.replace(publishModel.getChannelName(), placeholder, value, false, false);
                    publishModel.setChannelName(replaced);
                    break;
                case KAFKA:
                    if (SpecificKafkaParameters.KEY.getValue().equals(name)) {
                        publishModel.getKeyModel().setValue(parameter.getValue());
                    } else if (SpecificKafkaParameters.PARTITION.getValue().equals(name)) {
                        try {
                            // "3" becomes partition 3; "x" or an empty value fails and stops
                            // initialization with a step exception.
                            publishModel.setPartition(Integer.valueOf(value));
                        } catch (Exception e) {
                            String errorMessage = String.format("Unable to read partition value \"%s\".", value);
                            logger.error(errorMessage);
                            throw new MultiConfigurationStepException(errorMessage);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Every type other than the four listed, JSON included, is sent with the plain string
     * serializer.
     */
    private String serializerClassName(MessageType type) {
        switch (type) {
            case JSON_VIA_AVRO_CONFLUENT:
                return "io.confluent.kafka.serializers.KafkaAvroSerializer";
            case JSON_VIA_PROTOBUF_CONFLUENT:
                return "io.confluent.kafka.serializers.protobuf.KafkaProtobufSerializer";
            case JSON_VIA_AVRO:
                return KafkaTools.AVRO_SERIALIZER_NAME;
            case JSON_VIA_PROTOBUF:
                return "com.eviware.soapui.impl.multiconfiguration.kafka.protobuf.KafkaProtobufSerializer";
            default:
                return "org.apache.kafka.common.serialization.StringSerializer";
        }
    }

    public List<Header> getHeaders() {
        return publishModel.getHeaders();
    }

    public String getKey() {
        return publishModel.getKeyModel().getValue();
    }

    public Integer getPartition() {
        return publishModel.getPartition();
    }

    public String getChannelName() {
        return publishModel.getChannelName();
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * JSON text passes through unchanged, the protobuf types are parsed with the step's key
     * descriptor, and every other type takes the Avro path, where a blank or null key throws.
     */
    private Object convertKey(String input) throws MultiConfigurationStepException {
        Object output;
        switch (publishModel.getKeyModel().getType()) {
            case JSON:
                output = input;
                break;
            case JSON_VIA_PROTOBUF_CONFLUENT:
            case JSON_VIA_PROTOBUF:
                output = parseProtobuf(input, publisherStep.getProtobufKeyType());
                break;
            default:
                output = toAvroKey(input);
        }
        return output;
    }

    /**
     * Same dispatch as convertKey, but with the step's message descriptor and the value schema.
     */
    private Object convertValue(String input) throws MultiConfigurationStepException {
        Object output;
        switch (publishModel.getValueModel().getType()) {
            case JSON:
                output = input;
                break;
            case JSON_VIA_PROTOBUF_CONFLUENT:
            case JSON_VIA_PROTOBUF:
                output = parseProtobuf(input, publisherStep.getProtobufMessageType());
                break;
            default:
                output = toAvroValue(input);
        }
        return output;
    }

    @Nullable
    private DynamicMessage parseProtobuf(String message, Descriptors.Descriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        try {
            DynamicMessage.Builder builder = DynamicMessage.newBuilder(descriptor);
            JsonFormat.parser().merge(message, builder);
            return builder.build();
        } catch (Exception e) {
            Logging.logError(e);
            return null;
        }
    }

    /**
     * The schema comes from the step's operation for JSON_VIA_AVRO, whose serializer name is the
     * KafkaTools constant; any other type reaching here uses the value schema loaded from the
     * registry.
     */
    private GenericData.Record toAvroValue(String input) throws MultiConfigurationStepException {
        if (StringUtils.isBlank(input)) {
            throw new MultiConfigurationStepException("The Avro message is empty. Please add data according to the schema.");
        }
        Schema schema = KafkaTools.AVRO_SERIALIZER_NAME.equals(serializerClassName(publishModel.getValueModel().getType())) ?
                AvroSerializationTools.getSchemaFromOperation(publisherStep) :
                schemaLoader.getValueSchemaModel().getAvroSchema();
        return parseAvroRecord(schema, input);
    }

    private GenericData.Record toAvroKey(String input) throws MultiConfigurationStepException {
        if (StringUtils.isBlank(input)) {
            throw new MultiConfigurationStepException("The Avro message is empty. Please add data according to the schema.");
        }
        Schema schema = KafkaTools.AVRO_SERIALIZER_NAME.equals(serializerClassName(publishModel.getKeyModel().getType())) ?
                AvroSerializationTools.getKeySchemaFromOperation(publisherStep) :
                schemaLoader.getKeySchemaModel().getAvroSchema();
        return parseAvroRecord(schema, input);
    }

    /**
     * Reads the input as Avro JSON encoding against the schema. IO and type mismatches become
     * KafkaException, which produceMessage turns into a step exception carrying the message.
     */
    private GenericData.Record parseAvroRecord(Schema schema, String input) {
        try {
            DecoderFactory decoderFactory = new DecoderFactory();
            JsonDecoder decoder = decoderFactory.jsonDecoder(schema, input);
            DatumReader<GenericData.Record> reader = new GenericDatumReader<>(schema);
            return reader.read(null, decoder);
        } catch (IOException | AvroTypeException e) {
            throw new KafkaException(e.getMessage());
        }
    }

    /**
     * For Confluent protobuf, the registry schema text is handed to the step, whose protobuf type
     * getters convertValue and convertKey later use.
     */
    private void resolveProtobufTypes(KafkaPublishModel model) {
        if (model.getValueModel().getType() == MessageType.JSON_VIA_PROTOBUF_CONFLUENT) {
            publisherStep.setProtobufMessageType(schemaLoader.getValueSchemaModel().getSchemaText());
        }
        if (model.getKeyModel().getType() == MessageType.JSON_VIA_PROTOBUF_CONFLUENT) {
            publisherStep.setProtobufKeyType(schemaLoader.getKeySchemaModel().getSchemaText());
        }
    }

    private ConnectionManager getConnectionManager(SubmitContext context) {
        // Without a context or manager, the producer is neither reused nor stored, and release
        // closes it.
        return context == null ? null : (ConnectionManager) context.getProperty("connection-manager-property");
    }

    /**
     * Prefers the producer the manager holds under connectionId; otherwise it builds a new one
     * from the current properties.
     */
    private KafkaProducerConnection getProducerConnection(ConnectionManager manager) {
        KafkaProducerConnection connection = null;
        if (manager != null) {
            connection = (KafkaProducerConnection) manager.getConnection(connectionId);
        }
        if (connection == null) {
            connection = new KafkaProducerConnection(properties);
        }
        return connection;
    }

    private void updateSchemas() {
        publisherStep.setKeySchema(getKeySchemaText());
        publisherStep.setValueSchema(getValueSchemaText());
    }

    /**
     * Only the two Confluent types read the registry key schema, and a missing model gives "".
     */
    private String getKeySchemaText() {
        String schemaText;
        switch (publishModel.getKeyModel().getType()) {
            case JSON_VIA_AVRO_CONFLUENT:
            case JSON_VIA_PROTOBUF_CONFLUENT:
                schemaText = Optional.ofNullable(schemaLoader.getKeySchemaModel())
                        .map(KafkaSchemaModel::getSchemaText).orElse("");
                break;
            default:
                schemaText = "";
        }
        return schemaText;
    }

    /**
     * Unlike the key, the value also takes the step's own schema content for the non-Confluent
     * Avro and protobuf types.
     */
    private String getValueSchemaText() {
        String schemaText;
        switch (publishModel.getValueModel().getType()) {
            case JSON_VIA_AVRO_CONFLUENT:
            case JSON_VIA_PROTOBUF_CONFLUENT:
                schemaText = Optional.ofNullable(schemaLoader.getValueSchemaModel())
                        .map(KafkaSchemaModel::getSchemaText).orElse("");
                break;
            case JSON_VIA_AVRO:
            case JSON_VIA_PROTOBUF:
                schemaText = publisherStep.getSchemaContent();
                break;
            default:
                schemaText = "";
        }
        return schemaText;
    }

    /**
     * The value is converted before the key, so a bad value is reported first. Sending is
     * synchronous: the method waits on the future, so it returns only after the broker accepts or
     * rejects the record.
     */
    public void produceMessage(String message, SubmitContext context) throws MultiConfigurationStepException {
        ConnectionManager manager = getConnectionManager(context);
        Future<RecordMetadata> future;
        try {
            Object transformedValue = convertValue(message);
            Object convertedKey = convertKey(getKey());
            producerConnection = getProducerConnection(manager);
            ProducerRecord record = new ProducerRecord<>(getChannelName(), getPartition(), convertedKey, transformedValue, getHeaders());
            future = producerConnection.send(record);
        } catch (IllegalStateException e) {
            String errorMessage = String.format("Unable to publish the message because of connection issues: \"%s\"", e);
            logger.error(errorMessage);
            throw new MultiConfigurationStepException(errorMessage);
        } catch (KafkaException e) {
            String errorText = e.getMessage();
            logger.error(e.getMessage());
            Throwable cause = e.getCause();
            if (cause != null) {
                String causeMessage = cause.getMessage();
                if (StringUtils.isNotBlank(causeMessage)) {
                    logger.error(causeMessage);
                    errorText = causeMessage;
                }
            }
            throw new MultiConfigurationStepException(errorText);
        } catch (Exception e) {
            String errorText = e.getMessage();
            logger.error(errorText);
            throw new MultiConfigurationStepException(errorText);
        }
        try {
            // Failures reach here wrapped, so the cause is inspected: an invalid topic or a failed
            // SASL login gets a short message naming the topic or the login failure.
            RecordMetadata metadata = future.get();
        } catch (Exception e) {
            logger.error(e.getMessage());
            Throwable cause = e.getCause();
            String errorText = e.getMessage();
            if (cause instanceof InvalidTopicException) {
                errorText = String.format("Invalid topics: \"%s\"", getChannelName());
            } else if (cause instanceof SaslAuthenticationException) {
                errorText = "Authentication failed.";
            }
            throw new MultiConfigurationStepException(errorText);
        }
        // Once the manager holds the producer, the field is cleared so that release does not close
        // a connection now kept for later runs.
        if (manager != null) {
            manager.putConnection(connectionId, producerConnection);
            producerConnection = null;
        }
    }

    @Override
    public void release() {
        if (producerConnection != null) {
            producerConnection.close();
        }
        if (schemaLoader != null) {
            schemaLoader.release();
            schemaLoader = null;
        }
        project = null;
    }
}
