/*
 * Loads the latest value and key schemas of a channel from a Confluent schema registry.
 * initializeRegistryClient must run first: it resolves the URL and credentials through the
 * superclass and builds a caching registry client from them. loadValueSchema and loadKeySchema
 * then query the subject "<channel>-value" or "<channel>-key" and keep the resulting
 * KafkaSchemaModel for the matching getter. For the Avro message type the parsed Avro schema is
 * fetched as well, for the Protobuf type the registry's schema type is checked, and each model
 * gets the raw schema text. Registry errors are logged and rethrown as
 * MultiConfigurationStepException with a user-facing message.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.schema;

import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.exceptions.MultiConfigurationStepException;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.publish.KafkaPublishModel;
import com.eviware.soapui.impl.wsdl.WsdlProject;

import io.confluent.kafka.schemaregistry.client.CachedSchemaRegistryClient;
import io.confluent.kafka.schemaregistry.client.SchemaMetadata;
import io.confluent.kafka.schemaregistry.client.SchemaRegistryClient;
import io.confluent.kafka.schemaregistry.client.rest.RestService;
import io.confluent.kafka.schemaregistry.client.rest.utils.UrlList;

import org.apache.avro.Schema;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KafkaConfluentSchemaLoader extends KafkaConfluentSchemaAuthorization {
    /**
     * Channel "orders" gives value subject "orders-value" and, with the key template, key subject
     * "orders-key".
     */
    protected static final String CHANNEL_VALUE_SCHEMA_TEMPLATE = "%s-value";
    protected static final String CHANNEL_KEY_SCHEMA_TEMPLATE = "%s-key";

    private static final Logger logger = LogManager.getLogger(KafkaConfluentSchemaLoader.class);
    private static final String AVRO_SCHEMA_TYPE = "AVRO";
    private static final String PROTOBUF_SCHEMA_TYPE = "PROTOBUF";
    /**
     * Passed to CachedSchemaRegistryClient as its cache capacity.
     */
    private static final int IDENTITY_MAP_CAPACITY = 1;

    /**
     * Set by initializeRegistryClient or setSchemaRegistryClient; one of them has to run before
     * any schema is loaded.
     */
    private SchemaRegistryClient schemaRegistryClient;
    private KafkaSchemaModel valueSchemaModel;
    private KafkaSchemaModel keySchemaModel;

    public KafkaConfluentSchemaLoader(WsdlProject project) {
        super(project);
    }

    public void initializeRegistryClient(KafkaCommonStep kafkaCommonStep) throws MultiConfigurationStepException {
        // Has to come first, because it fills the URL and the properties that the client below is
        // built from.
        initializeSecurityProperties(kafkaCommonStep.getConnectionSettings());
        UrlList urlList = new UrlList(getSchemaRegistryUrlString());
        RestService restService = new RestService(urlList);
        schemaRegistryClient = new CachedSchemaRegistryClient(restService, IDENTITY_MAP_CAPACITY, getProperties());
    }

    public void loadValueSchema(KafkaPublishModel kafkaPublishModel) throws MultiConfigurationStepException {
        valueSchemaModel = buildValueSchemaModel(kafkaPublishModel);
    }

    public void loadKeySchema(KafkaPublishModel kafkaPublishModel) throws MultiConfigurationStepException {
        keySchemaModel = buildKeySchemaModel(kafkaPublishModel);
    }

    public KafkaSchemaModel getValueSchemaModel() {
        return valueSchemaModel;
    }

    public KafkaSchemaModel getKeySchemaModel() {
        return keySchemaModel;
    }

    /**
     * Replaces the client built by initializeRegistryClient with the one given.
     */
    protected void setSchemaRegistryClient(SchemaRegistryClient schemaRegistryClient) {
        this.schemaRegistryClient = schemaRegistryClient;
    }

    private KafkaSchemaModel buildKeySchemaModel(KafkaPublishModel kafkaPublishModel) throws MultiConfigurationStepException {
        return buildSchemaModel(String.format(CHANNEL_KEY_SCHEMA_TEMPLATE, kafkaPublishModel.getChannelName()), kafkaPublishModel.getKeyModel().getType());
    }

    private KafkaSchemaModel buildValueSchemaModel(KafkaPublishModel kafkaPublishModel) throws MultiConfigurationStepException {
        return buildSchemaModel(String.format(CHANNEL_VALUE_SCHEMA_TEMPLATE, kafkaPublishModel.getChannelName()), kafkaPublishModel.getValueModel().getType());
    }

    /**
     * The metadata request comes first for every message type, so an unknown subject fails before
     * any type check.
     */
    private KafkaSchemaModel buildSchemaModel(String schemaName, MessageType messageType) throws MultiConfigurationStepException {
        KafkaSchemaModel kafkaSchemaModel = new KafkaSchemaModel();
        SchemaMetadata schemaMetadata = fetchLatestSchemaMetadata(schemaName);

        // Message types other than these two skip both checks and only get the schema text.
        if (MessageType.JSON_VIA_AVRO_CONFLUENT.equals(messageType)) {
            kafkaSchemaModel.setAvroSchema(fetchAvroSchema(schemaMetadata, schemaName));
        } else if (MessageType.JSON_VIA_PROTOBUF_CONFLUENT.equals(messageType)) {
            validateProtobufSchemaType(schemaMetadata);
        }
        kafkaSchemaModel.setSchemaText(schemaMetadata.getSchema());
        return kafkaSchemaModel;
    }

    private SchemaMetadata fetchLatestSchemaMetadata(String schemaName) throws MultiConfigurationStepException {
        try {
            return schemaRegistryClient.getLatestSchemaMetadata(schemaName);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new MultiConfigurationStepException(String.format("Subject \"%s\" was not found.", schemaName));
        }
    }

    private Schema fetchAvroSchema(SchemaMetadata schemaMetadata, String schemaName) throws MultiConfigurationStepException {
        String schemaType = schemaMetadata.getSchemaType();
        // The type is checked before the second registry request, so a non-Avro subject never
        // triggers it.
        if (!AVRO_SCHEMA_TYPE.equals(schemaType)) {
            String message = String.format("The schema type is \"%s\". Only the \"%s\" schema type is supported.", schemaType, AVRO_SCHEMA_TYPE);
            logger.error(message);
            throw new MultiConfigurationStepException(message);
        }
        try {
            // The id from the latest metadata ties the parsed schema to that same latest version.
            return schemaRegistryClient.getBySubjectAndID(schemaName, schemaMetadata.getId());
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new MultiConfigurationStepException("Unable to find Confluent settings.");
        }
    }

    /**
     * Only checks the type; the caller stores the schema text afterwards.
     */
    private void validateProtobufSchemaType(SchemaMetadata schemaMetadata) throws MultiConfigurationStepException {
        if (!PROTOBUF_SCHEMA_TYPE.equals(schemaMetadata.getSchemaType())) {
            String message = String.format("The schema type is \"%s\". Only the \"%s\" schema type is supported.", schemaMetadata.getSchemaType(), PROTOBUF_SCHEMA_TYPE);
            logger.error(message);
            throw new MultiConfigurationStepException(message);
        }
    }
}
