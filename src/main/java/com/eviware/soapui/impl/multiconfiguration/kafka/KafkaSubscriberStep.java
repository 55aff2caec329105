/*
 * Runs a Kafka subscribe test step: it builds a consumer from the resolved connection settings,
 * subscribes to one topic, and polls in a loop until the run-time, idle-time and message-count
 * limits close it, either when any one is met or when all three are. Each non-empty batch is
 * appended to the received-message list and to the JSON "data" property, then handed to a single
 * worker thread that runs the step's assertions while polling continues. A static map keyed by
 * endpoint and topic records whether a consumer is working, so a second subscription to the same
 * key fails. The inner settings class reads the limits and other subscribe settings from an
 * environment spec first, then the active environment, then the step's own config, and reports
 * each change to the step's listeners.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.KafkaStepConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecConfig;
import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.KafkaSubscribeStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.SchemaRegistryConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.impl.multiconfiguration.ConnectionSettingTools;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStepAssertableConfigImpl;
import com.eviware.soapui.impl.multiconfiguration.exceptions.MultiConfigurationStepException;
import com.eviware.soapui.impl.multiconfiguration.kafka.avro.AvroSerializationTools;
import com.eviware.soapui.impl.multiconfiguration.kafka.publish.KafkaPublishTools;
import com.eviware.soapui.impl.multiconfiguration.kafka.schema.KafkaConfluentSchemaAuthorization;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.HTTPHeaderContainsAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.HTTPHeadersEqualsAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.common.MetadataUtils;
import com.eviware.soapui.model.PropertyDescriptor;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.TestStepBeanProperty;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ui.support.EndpointUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvitro.ready.core.Logging;

import java.beans.PropertyChangeEvent;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.errors.InterruptException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;

public class KafkaSubscriberStep extends KafkaCommonStep {
    /**
     * Descriptor aliases whose names are used in property-change events; each numeric limit is
     * paired with an expression form that takes precedence when it is non-empty and expands to
     * non-blank text.
     */
    public static final PropertyDescriptor MAX_IDLE_TIME = PropertyDescriptor.MAX_IDLE_TIME;
    public static final PropertyDescriptor MAX_MESSAGES_RECEIVED = PropertyDescriptor.MAX_MESSAGES_RECEIVED;
    public static final PropertyDescriptor MAX_RUN_TIME = PropertyDescriptor.MAX_RUN_TIME;
    public static final PropertyDescriptor MAX_IDLE_TIME_PROPERTY = PropertyDescriptor.MAX_IDLE_TIME_PROPERTY;
    public static final PropertyDescriptor MAX_MESSAGES_RECEIVED_PROPERTY = PropertyDescriptor.MAX_MESSAGES_RECEIVED_PROPERTY;
    public static final PropertyDescriptor MAX_RUN_TIME_PROPERTY = PropertyDescriptor.MAX_RUN_TIME_PROPERTY;
    public static final PropertyDescriptor IGNORE_MESSAGES_BEFORE_CONNECT = PropertyDescriptor.IGNORE_MESSAGES_BEFORE_CONNECT;
    /**
     * Attribute names under which reloadConnectionProperties mirrors the subscribe settings into
     * the connection-settings property.
     */
    public static final String IGNORE_MESSAGES_BEFORE_CONNECT_LABEL = "ignoreMessagesBeforeConnect";
    public static final String CLOSE_CONDITION_TYPE_LABEL = "closeConditionType";
    public static final String MAX_IDLE_TIME_LABEL = "maxIdleTime";
    public static final String MAX_MESSAGES_RECEIVED_LABEL = "maxMessagesReceived";
    public static final String MAX_RUN_TIME_LABEL = "maxRunTime";
    private static final String CANCEL_DESCRIPTION = "Stop subscriber service";
    private static final String SCHEMA_MISSING_FORMAT = "Operation %s doesn't contain the schema";
    private static final Logger LOGGER = LogManager.getLogger(KafkaSubscriberStep.class);
    /**
     * Upper bound for the "Messages Received" limit, enforced both by validateLimits at run time
     * and by the settings setter when the value is stored.
     */
    private static final int MAX_MESSAGES_LIMIT = 500;
    /**
     * Short poll timeout; with the 50 ms sleep below, one loop pass usually takes around 60 ms,
     * which is the granularity at which the close conditions are checked.
     */
    private static final Duration POLL_TIMEOUT = Duration.ofMillis(10);
    private static final int IDLE_SLEEP_MILLIS = 50;
    /**
     * Log4j format with three placeholders: the unexpanded expression, the setting name and the
     * stored integer used instead.
     */
    private static final String PROPERTY_FALLBACK_MESSAGE = "Property '{}' used in '{}' does not exist, using last saved value: {}";
    /**
     * Static, so one map is shared by every subscriber step in the JVM; entries are keyed by
     * getConsumerKey and are never removed, only switched between WORKING and IDLE.
     */
    private static Map<String, ConsumerState> consumerStates = new HashMap<>();
    /**
     * Live list of every record kept by pollRecords during the current run; cleared at the start
     * of each run after the endpoint check passes.
     */
    private final List<ConsumerRecord<Object, Object>> receivedMessages;
    private final DataTestStepProperty dataProperty;
    /**
     * Record chosen through setSelectedMessage; it feeds getAssertableContent and
     * getAssertableMetadata and is reset to null by clearMessages.
     */
    private ConsumerRecord<Object, Object> selectedMessage = null;
    /**
     * Topic name after property expansion, set at the start of each run; it is part of the
     * consumer key, so it must be set before createConsumer or the state map is consulted under
     * the wrong key.
     */
    private String channelName;
    /**
     * No initializer here: it is assigned by setActiveStep while the superclass constructor runs,
     * and a field initializer would run after super() and reset it to null.
     */
    private KafkaSubscribeConnectionSettingsImpl connectionSettings;
    /**
     * Set by cancel and read by the polling loop at the top of each pass and again after each
     * poll.
     */
    private boolean cancelled;
    /**
     * Wall-clock milliseconds at run start; pollRecords compares record timestamps against it when
     * pre-connect messages are to be ignored.
     */
    private Long startTime = 0L;
    /**
     * Holds the JSON array exposed as the "data" property; it is replaced, not emptied, on each
     * run.
     */
    private org.json.JSONArray data;

    /**
     * Relies on setActiveStep having created connectionSettings during super(); otherwise the
     * environment initialization on the next lines would fail.
     */
    public KafkaSubscriberStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, forLoadTest);
        Environment environment = getProject().getActiveEnvironment();
        connectionSettings.initConfigsFromEnvironment(environment);
        receivedMessages = new LinkedList<>();
        dataProperty = new DataTestStepProperty(this);
        addProperty(dataProperty);
        // Runs last so the data property and environment configs exist before the connection
        // attributes are mirrored.
        reloadConnectionProperties();
    }

    @Override
    public KafkaSubscribeConnectionSettingsImpl getConnectionSettings() {
        return connectionSettings;
    }

    @Override
    protected KafkaStepConfig getKafkaStepConfig() {
        return findCurrentOperation();
    }

    /**
     * Returns the subscribe node of the multi-configuration config; setActiveStep creates that
     * node when absent, so callers after construction see a non-null value.
     */
    private KafkaSubscribeStepConfig findCurrentOperation() {
        return multiConfigurationStepConfig.getKafkaSubscribeStep();
    }

    @Override
    protected MultiConfigurationTestStepAssertableConfigImpl createAssertableConfigImpl(MultiConfigurationStepConfig multiConfigurationStepConfig) {
        return new KafkaSubscriberStepAssertableConfigImpl(multiConfigurationStepConfig);
    }

    @Override
    protected void setActiveStep() {
        super.setActiveStep();
        // Adds the subscribe node only when missing, so an existing step keeps its saved settings.
        if (multiConfigurationStepConfig.getKafkaSubscribeStep() == null)
            multiConfigurationStepConfig.addNewKafkaSubscribeStep();

        // A fresh settings object is created on every activation; initConfig fills defaults only
        // when the node has no connection properties yet.
        connectionSettings = new KafkaSubscribeConnectionSettingsImpl();
        connectionSettings.initConfig();
    }

    @Override
    public MultiConfigurationStepView getActiveStepType() {
        return MultiConfigurationStepView.KAFKA_SUBSCRIBE;
    }

    /**
     * Returns the live list, not a copy, so callers see records appended by later polls.
     */
    public List<ConsumerRecord<Object, Object>> getCurrentMessages() {
        return receivedMessages;
    }

    /**
     * Returns the array current at call time; since DataTestStepProperty.clear installs a new
     * array, a reference taken before a run keeps the old contents.
     */
    public org.json.JSONArray getData() {
        return data;
    }

    /**
     * Drives one subscription run: validate limits, check the endpoint, clear old results, create
     * the consumer, poll until a close condition or cancellation, disconnect, wait for pending
     * assertions and map the assertion status onto the step result.
     */
    private WsdlTestStepResult runSubscriber(WsdlTestStepResult result, SubmitContext context) {
        startTime = System.currentTimeMillis();
        // Only ALL_CONDITIONS switches to requiring every limit; any other close type stops the
        // loop as soon as one limit is met.
        boolean matchAllConditions = getConnectionSettings().getCloseConditionType().equals(KafkaSubscribeCloseConditionTypeConfig.ALL_CONDITIONS);
        cancelled = false;
        channelName = PropertyExpander.expandProperties(context, getChannelName());
        // A non-null message means a limit is out of range; the step fails before any connection
        // is attempted.
        String error = validateLimits();
        if (error != null) {
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            result.addMessage(error);
            return result;
        }

        //basic limits captured once at the beginning
        long runTimeLimitInMillies = TimeUnit.SECONDS.toMillis(getMaxRunTimeExpanded());
        long idleTimeLimitInMillies = TimeUnit.SECONDS.toMillis(getMaxIdleTimeExpanded());
        int numberOfMessagesLimit = getMaxMessagesReceivedExpanded();

        // Starts a fresh JSON array so the "data" property only reflects this run.
        dataProperty.clear();

        KafkaConsumer<Object, Object> consumer;

        try {
            // Any exception from the endpoint check, clearing or consumer creation fails the step
            // with that exception's message; previous messages are cleared only once the endpoint
            // check has passed.
            EndpointUtil.checkKafkaEndpoint(expandEndpoint(context), getName());
            clearMessages();
            consumer = createConsumer(context);
        } catch (Exception e) {
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            result.addMessage(e.getMessage());
            return result;
        }

        // All three clocks start at the same instant, so idle time is measured from connection
        // until the first message arrives.
        long currentTimeInMillis = System.currentTimeMillis();
        long startTimeInMillis = currentTimeInMillis;
        long lastMessageTimeInMillis = currentTimeInMillis;

        // A single thread runs assertion batches one after another in arrival order, keeping
        // assertion work off the polling thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            while (!cancelled) {
                // Snapshot taken before polling, because pollRecords appends straight into
                // receivedMessages; a size change after the poll marks message activity.
                int messageCount = receivedMessages.size();

                //polling for messages
                ConsumerRecords<Object, Object> messageBatch;
                try {
                    messageBatch = pollRecords(consumer);

                    //Check if message present. Transferring messages to Data property
                    if (messageBatch != null && messageBatch.count() != 0) {
                        // The same filtered batch goes to the "data" property immediately and to
                        // the assertion thread as one task.
                        messageBatch.forEach(dataProperty::add);
                        Runnable task = createAssertionTask(messageBatch, context);
                        executor.execute(task);
                    }

                } catch (KafkaException e) {
                    result.setStatus(TestStepResult.TestStepStatus.FAILED);
                    if (e instanceof InterruptException) {
                        result.addMessage(KafkaMessages.formInterruptedReceivedMessagesNumberMessage(this.getCurrentMessages().size()));
                    } else {
                        LOGGER.error(e.getMessage());
                        result.addMessage(e.getMessage());
                    }
                    return result;
                }

                // pollRecords returns null only when the consumer threw IllegalStateException, for
                // example when it is not subscribed.
                if (messageBatch == null) {
                    result.setStatus(TestStepResult.TestStepStatus.FAILED);
                    result.addMessage("Poll to kafka server is failed");
                    return result;
                }

                currentTimeInMillis = System.currentTimeMillis();
                // Idle time restarts only when this poll kept at least one record; records dropped
                // as pre-connect do not count.
                if (receivedMessages.size() != messageCount)
                    lastMessageTimeInMillis = currentTimeInMillis;

                // Example with limits 60 s run, 60 s idle and 50 messages: after 12 s with 50
                // messages received, ANY stops now, while ALL keeps polling until more than 60 s
                // have run and more than 60 s have passed since the last message.
                boolean messagesSatisfied = receivedMessages.size() >= numberOfMessagesLimit;
                boolean runTimeSatisfied = currentTimeInMillis - startTimeInMillis > runTimeLimitInMillies;
                boolean idleTimeSatisfied = currentTimeInMillis - lastMessageTimeInMillis > idleTimeLimitInMillies;

                boolean limitsSatisfied = matchAllConditions ? runTimeSatisfied && messagesSatisfied && idleTimeSatisfied : runTimeSatisfied || messagesSatisfied || idleTimeSatisfied;
                // Also stops when cancel was called during the poll, without waiting for the
                // sleep.
                if (limitsSatisfied || cancelled) {
                    break;
                }
                try {
                    // Pauses between polls; an interrupt here fails the step with the count
                    // received so far.
                    Thread.sleep(IDLE_SLEEP_MILLIS);
                } catch (InterruptedException ex) {
                    result.setStatus(TestStepResult.TestStepStatus.FAILED);
                    result.addMessage(KafkaMessages.formInterruptedReceivedMessagesNumberMessage(this.getCurrentMessages().size()));
                    return result;
                }
            }

        } finally {
            // Runs on every exit after the consumer exists, early returns included, so the key is
            // set back to IDLE and a later run can subscribe again; a Kafka failure while
            // disconnecting is only logged.
            try {
                setConsumerState(ConsumerState.IDLE);
                disconnect(consumer);
            } catch (KafkaException ex) {
                LOGGER.warn("Disconnect was aborted");
            }
        }

        // A cancelled run reports CANCELED and skips the assertion-status mapping.
        if (cancelled) {
            result.setStatus(TestStepResult.TestStepStatus.CANCELED);
            result.addMessage("Poll to kafka server was cancelled");
            return result;
        }

        // Waits for queued assertion batches so the status read next reflects every received
        // record.
        shutdownService(executor);

        switch (getAssertionStatus()) { // set result status according to assertion status
            // getAssertionStatus reports UNKNOWN whenever no message was received, so an empty run
            // ends UNKNOWN regardless of the assertions.
            case UNKNOWN:
                result.setStatus(TestStepResult.TestStepStatus.UNKNOWN);
                break;
            case VALID:
                result.setStatus(TestStepResult.TestStepStatus.OK);
                break;
            case FAILED:
                result.setStatus(TestStepResult.TestStepStatus.FAILED);
                break;
        }
        // Whole batches are added at once, so the count can pass the limit: with a limit of 50, 48
        // received plus a batch of 5 gives 53 and this message is added.
        if (receivedMessages.size() >= numberOfMessagesLimit) {
            result.addMessage("Limit of message was exceed");
        }

        result.addMessage(KafkaMessages.formReceivedMessagesNumberMessage(this.getCurrentMessages().size()));
        return result;
    }

    /**
     * Save desired consumer state to global structure
     * It is used to check if we can make new connection to kafka or not
     *
     * @param consumerState new consumer state
     */
    private synchronized void setConsumerState(ConsumerState consumerState) {
        // Because the map is static, the state written here is seen by every step instance whose
        // endpoint and topic give the same key.
        consumerStates.put(getConsumerKey(), consumerState);
    }

    /**
     * Retrieve current consumer state from global structure
     *
     * @return current consumer state
     */
    private synchronized ConsumerState currentChannel() {
        // Returns null for a key never stored, which createConsumer treats the same as IDLE.
        return consumerStates.get(getConsumerKey());
    }

    public void setMaxIdleTime(int time) {
        getConnectionSettings().setMaxIdleTime(time);
    }

    /**
     * A numeric string is stored as the integer limit; anything else, such as a property expansion
     * expression, is stored as the expression instead, subject to the settings validator.
     */
    public void setMaxIdleTime(String time) {
        try {
            setMaxIdleTime(Integer.parseInt(time));
        } catch (NumberFormatException e) {
            setMaxIdleTimeProperty(time);
        }
    }

    /**
     * Stores the expression only; the integer limit stays as the fallback used when the expression
     * expands to blank.
     */
    public void setMaxIdleTimeProperty(String time) {
        getConnectionSettings().setMaxIdleTimeProperty(time);
    }

    public void setMaxMessagesReceived(int count) {
        getConnectionSettings().setMaxMessagesReceived(count);
    }

    /**
     * Same split as the idle-time overload: "15" sets the integer, non-numeric text becomes the
     * expression.
     */
    public void setMaxMessagesReceived(String count) {
        try {
            setMaxMessagesReceived(Integer.parseInt(count));
        } catch (NumberFormatException e) {
            setMaxMessagesReceivedProperty(count);
        }
    }

    public void setMaxMessagesReceivedProperty(String count) {
        getConnectionSettings().setMaxMessagesReceivedProperty(count);
    }

    public void setMaxRunTime(int time) {
        getConnectionSettings().setMaxRunTime(time);
    }

    /**
     * Same split as the idle-time overload: numeric text sets the integer, other text becomes the
     * expression.
     */
    public void setMaxRunTime(String time) {
        try {
            setMaxRunTime(Integer.parseInt(time));
        } catch (NumberFormatException e) {
            setMaxRunTimeProperty(time);
        }
    }

    public void setMaxRunTimeProperty(String time) {
        getConnectionSettings().setMaxRunTimeProperty(time);
    }

    @Override
    public WsdlTestStepResult runInternal(WsdlTestStepResult result, SubmitContext context) {
        return runSubscriber(result, context);
    }

    @Override
    public boolean cancel() {
        cancelled = true;
        return cancelled;
    }

    /**
     * Wraps one record as a message exchange so the generic response assertions can evaluate it.
     */
    private void assertRecord(ConsumerRecord<Object, Object> record, SubmitContext context) {
        final var messageExchange = new KafkaMessageExchange(this, record);
        assertExchange(messageExchange, context);
    }

    private void assertExchange(final MessageExchange messageExchange, final SubmitContext context) {
        // Every assertion in the step's list runs against the exchange, writing into the shared
        // assertion-results support.
        for (WsdlMessageAssertion kafkaMessageAssertion : assertionsSupport.getAssertionList()) {
            kafkaMessageAssertion.assertResponse(messageExchange, context, getAssertionResultsSupport());
        }
    }

    /**
     * Builds consumer properties, creates the consumer, refuses to subscribe when the same
     * endpoint and topic key is already WORKING, then subscribes to channelName and marks the key
     * WORKING.
     */
    private KafkaConsumer<Object, Object> createConsumer(SubmitContext context) throws MultiConfigurationStepException {
        Properties props = createInitialProperties(context);
        MessageType messageType = MessageType.get(getMessageType(), getDefaultMessageType());
        MessageType keyType = MessageType.get(getKeyType(), getDefaultKeyType());

        // Every consumer created here joins the same fixed consumer group.
        props.setProperty("group.id", "Default-group-id");
        // Offsets are committed automatically every second; disconnect also commits synchronously
        // before closing.
        props.setProperty("enable.auto.commit", "true");
        props.setProperty("auto.commit.interval.ms", "1000");
        // Key and value deserializers are chosen independently, so a string key can be combined
        // with an Avro or Protobuf value.
        props.setProperty("key.deserializer", getDeserializerClass(keyType));
        props.setProperty("value.deserializer", getDeserializerClass(messageType));

        // Schema objects are added only for types that return one, so absent schemas leave no
        // entry in the consumer config.
        Object schema = getSchema(messageType);
        if (Objects.nonNull(schema)) {
            props.put("SCHEMA", schema);
        }
        Object keySchema = getKeySchema(keyType);
        if (Objects.nonNull(keySchema)) {
            props.put("KEY_SCHEMA", keySchema);
        }
        // Registry security settings are added only when the value or key type needs schema
        // configuration.
        configureSchemaSecurity(props, messageType, keyType);
        copyPropertiesFromConfig(props, getConnectionSettings().getSubscribeConnectionProperties(), context);

        // Stores the schema text used by the step; for types other than plain Avro and Protobuf
        // this is an empty string.
        setValueSchema(getSchemaText(messageType));
        KafkaConsumer<Object, Object> consumer = new KafkaConsumer<>(props);
        // Checked after channelName is set for this run, because the state key includes the
        // expanded topic.
        if (currentChannel() == ConsumerState.WORKING) {
            String msg = "Already subscribed to this topic";
            LOGGER.error(msg);
            throw new MultiConfigurationStepException(msg);
        }

        try {
            // Subscribes to exactly one topic, the expanded channel name.
            consumer.subscribe(Arrays.asList(channelName));
            setConsumerState(ConsumerState.WORKING);
            return consumer;
        } catch (IllegalStateException e) {
            String msg = String.format("Unable to subscribe because of connection issues: %s", e);
            LOGGER.error(msg);
            throw new MultiConfigurationStepException(msg);
        }
    }

    /**
     * Maps the four Avro and Protobuf variants to their configured deserializer class names; every
     * other type falls back to the Kafka string deserializer, so those values arrive as Strings.
     */
    private String getDeserializerClass(MessageType messageType) {
        switch (messageType) {
            case JSON_VIA_AVRO_CONFLUENT:
                return confluentAvroDeserializerClassName;
            case JSON_VIA_PROTOBUF_CONFLUENT:
                return confluentProtobufDeserializerClassName;
            case JSON_VIA_AVRO:
                return avroDeserializerClassName;
            case JSON_VIA_PROTOBUF:
                return protobufDeserializerClassName;
            default:
                return "org.apache.kafka.common.serialization.StringDeserializer";
        }
    }

    @Nullable
    private Object getSchema(MessageType messageType) {
        if (messageType == MessageType.JSON_VIA_AVRO) {
            var schema = AvroSerializationTools.getSchemaFromOperation(this);
            if (schema == null) {
                LOGGER.error(String.format(SCHEMA_MISSING_FORMAT, this.getOperation().getName()));
            }
            return schema;
        } else if (messageType == MessageType.JSON_VIA_PROTOBUF) {
            var schema = getProtobufMessageType();
            if (schema == null) {
                LOGGER.error(String.format(SCHEMA_MISSING_FORMAT, this.getOperation().getName()));
            }
            return schema;
        }
        return null;
    }

    @Nullable
    private Object getKeySchema(MessageType messageType) {
        if (messageType == MessageType.JSON_VIA_AVRO) {
            var schema = AvroSerializationTools.getKeySchemaFromOperation(this);
            if (schema == null) {
                LOGGER.error(String.format(SCHEMA_MISSING_FORMAT, this.getOperation().getName()));
            }
            return schema;
        } else if (messageType == MessageType.JSON_VIA_PROTOBUF) {
            var schema = getProtobufKeyType();
            if (schema == null) {
                LOGGER.error(String.format(SCHEMA_MISSING_FORMAT, this.getOperation().getName()));
            }
            return schema;
        }
        return null;
    }

    /**
     * Creates unique string to represent unique consumer
     *
     * @return string that consists from host and channel. Like 'kafka.apache.org\ntestChannel'
     */
    private String getConsumerKey() {
        // channelName is the topic expanded at run start; before the first run it is null, and
        // string concatenation then yields the text "null" after the newline.
        return this.getEndpoint() + "\n" + channelName;
    }

    private void configureSchemaSecurity(Properties props, MessageType messageType, MessageType keyType) throws MultiConfigurationStepException {
        // Either the value type or the key type is enough to trigger the registry security setup.
        if (requiresSchemaConfiguration(messageType) || requiresSchemaConfiguration(keyType)) {
            KafkaConfluentSchemaAuthorization kafkaConfluentSchemaAuthorization = new KafkaConfluentSchemaAuthorization(getProject());
            try {
                kafkaConfluentSchemaAuthorization.initializeSecurityProperties(getConnectionSettings());
                kafkaConfluentSchemaAuthorization.shareProperties(props);
            } finally {
                // Released in finally, so the authorization object is freed even when
                // initialization throws.
                kafkaConfluentSchemaAuthorization.release();
            }
        }
    }

    /**
     * Resets per-run state: received records, the selected record and stored assertion results.
     */
    private void clearMessages() {
        receivedMessages.clear();
        selectedMessage = null;
        getAssertionResultsSupport().clearAssertionResults();
        // Runs every assertion once with a null exchange and a null context, after the stored
        // results have been cleared.
        assertExchange(null, null);
    }

    /**
     * Returns the first failing check only; the message-count range, 1 to 500, is checked only
     * when both time limits are at least 1. Expansion uses Integer.parseInt, so expanded text that
     * is not an integer throws NumberFormatException.
     */
    private String validateLimits() {
        String errorMessage = null;

        if (getMaxRunTimeExpanded() < 1) {
            errorMessage = "The \"Run Time\" value must be a positive, non-zero number.";
        } else if (getMaxIdleTimeExpanded() < 1) {
            errorMessage = "The \"Idle Time\" value must be a positive, non-zero number.";
        } else {
            int numberOfMessages = getMaxMessagesReceivedExpanded();
            if ((numberOfMessages < 1) || (numberOfMessages > MAX_MESSAGES_LIMIT)) {
                errorMessage = String.format("The \"Messages Received\" value must be a positive, non-zero number less than or equal to \"%d\".", MAX_MESSAGES_LIMIT);
            }
        }
        return errorMessage;
    }

    /**
     * Polls once, appends kept records to receivedMessages and returns a batch rebuilt without the
     * ignored ones; returns null only on IllegalStateException, otherwise a possibly empty batch.
     */
    private ConsumerRecords<Object, Object> pollRecords(KafkaConsumer<Object, Object> consumer) throws InterruptException {
        final var ignoredList = new ArrayList<ConsumerRecord<Object, Object>>(); //list for do not process
        ConsumerRecords<Object, Object> polledRecords;
        try {
            // Read on every poll, so the current setting applies to each batch.
            boolean ignoreMessagesBeforeConnect = connectionSettings.getIgnoreMessagesBeforeConnect();
            polledRecords = consumer.poll(POLL_TIMEOUT);
            if (polledRecords != null) {
                for (var record : polledRecords) {
                    var recordTimeInMillis = record.timestamp();
                    if (ignoreMessagesBeforeConnect) { //Check "Ignore msgs before step start" checkbox
                        // Strictly later only: with a start time of 1000, a record stamped 1000 is
                        // ignored and one stamped 1001 is kept.
                        if (recordTimeInMillis > startTime) {
                            this.receivedMessages.add(record);
                        } else {
                            ignoredList.add(record);
                        }
                    } else {
                        this.receivedMessages.add(record);
                    }
                }
            }
        } catch (IllegalStateException e) {
            return null;
        }

        if (ignoredList.size() > 0) {
            LOGGER.info("Ignoring {} messages received before connection", ignoredList.size());
        }

        //rebuilding polledRecords without the ignored messages
        final var recordsMap = new HashMap<TopicPartition, List<ConsumerRecord<Object, Object>>>();
        if (polledRecords != null) {
            for (var partition : polledRecords.partitions()) {
                var records = polledRecords.records(partition);
                final var filteredRecords = records.stream().filter(record -> !ignoredList.contains(record)).toList();
                if (!filteredRecords.isEmpty()) {
                    recordsMap.put(partition, filteredRecords);
                }
            }
        }

        // An empty map gives an empty batch, which the caller treats as "no messages" rather than
        // as a failure.
        return new ConsumerRecords<>(recordsMap);
    }

    /**
     * Commits offsets, unsubscribes and always closes the consumer; a failure in commit or
     * unsubscribe still closes it and then propagates to the caller.
     */
    private static void disconnect(final KafkaConsumer<Object, Object> consumer) throws InterruptException {
        try {
            consumer.commitSync();
            consumer.unsubscribe();
        } finally {
            consumer.close();
        }
    }

    /**
     * The task captures this batch, so later polls cannot change what it asserts; records are
     * asserted in the batch's iteration order.
     */
    private Runnable createAssertionTask(final ConsumerRecords<Object, Object> batch, final SubmitContext context) {
        return () -> {
            for (ConsumerRecord<Object, Object> record : batch) {
                assertRecord(record, context);
            }
        };
    }

    /**
     * Stops accepting tasks and waits up to 60 seconds for queued assertions; an interrupt ends
     * the wait early and is swallowed, so the status may then reflect only part of the batches.
     */
    private static void shutdownService(final ExecutorService executor) {
        executor.shutdown();
        try {
            executor.awaitTermination(60, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public String getAssertableContent() {
        // Null when nothing is selected or the selected record has a null value; otherwise the
        // value's toString.
        return selectedMessage != null && selectedMessage.value() != null ? selectedMessage.value().toString() : null;
    }

    @Override
    public String getDefaultAssertableContent() {
        return getAssertableContent();
    }

    @Override
    public String getAssertableMetadata() {
        // No metadata without a selected record.
        if (selectedMessage == null) {
            return null;
        }
        return MetadataUtils.createAssertableMetadata(selectedMessage);
    }

    @Override
    public TestAssertionRegistry.AssertableType getAssertableType() {
        return TestAssertionRegistry.AssertableType.RESPONSE;
    }

    @Override
    public boolean canAssert(String assertionName) {
        // assertions that are not offered for Kafka messages
        if (!assertionName.equals("Invalid HTTP Status Codes")
                && !assertionName.equals(HTTPHeaderContainsAssertion.ID)
                && !assertionName.equals(HTTPHeadersEqualsAssertion.ID)
                && !assertionName.equals("Binary Equals")
                && !assertionName.equals("Response SLA Assertion")
                && !assertionName.equals("XPath Match")
                && !assertionName.equals("XQuery Match")
                && !assertionName.equals("MessageContentAssertion")
        ) {
            return super.canAssert(assertionName);
        }
        return false;
    }

    @Override
    protected void setConfigEndpointInternal(String endpoint) {
        findCurrentOperation().setEndpoint(endpoint);
    }

    @Override
    public String getConfigEndpoint() {
        return findCurrentOperation().getEndpoint();
    }

    @Override
    protected String getOperationId() {
        return findCurrentOperation().getOperationId();
    }

    @Override
    protected void setOperationIdInternal(String operationId) {
        findCurrentOperation().setOperationId(operationId);
    }

    /**
     * Returns the expression when one is stored, otherwise the integer as text: with expression
     * "${#Project#idle}" that text is returned; with an empty expression and 60 stored, "60".
     */
    public String getMaxIdleTime() {
        String maxIdleTimeString = getMaxIdleTimeProperty();
        if (maxIdleTimeString == null || maxIdleTimeString.isEmpty())
            maxIdleTimeString = String.valueOf(getConnectionSettings().getMaxIdleTime());
        return maxIdleTimeString;
    }

    public String getMaxIdleTimeProperty() {
        return getConnectionSettings().getMaxIdleTimeProperty();
    }

    public String getMaxMessagesReceived() {
        String maxMessagesReceivedString = getMaxMessagesReceivedProperty();
        if (maxMessagesReceivedString == null || maxMessagesReceivedString.isEmpty())
            maxMessagesReceivedString = String.valueOf(getConnectionSettings().getMaxMessagesReceived());
        return maxMessagesReceivedString;
    }

    public String getMaxMessagesReceivedProperty() {
        return getConnectionSettings().getMaxMessagesReceivedProperty();
    }

    public String getMaxRunTime() {
        String maxRunTimeString = getMaxRunTimeProperty();
        if (maxRunTimeString == null || maxRunTimeString.isEmpty())
            maxRunTimeString = String.valueOf(getConnectionSettings().getMaxRunTime());
        return maxRunTimeString;
    }

    public String getMaxRunTimeProperty() {
        return getConnectionSettings().getMaxRunTimeProperty();
    }

    /**
     * These three getters give the effective integer used at run time, resolving any expression
     * against this step.
     */
    public int getMaxIdleTimeExpanded() {
        return expandIntSetting(MAX_IDLE_TIME.getName(), getMaxIdleTimeProperty(), getConnectionSettings().getMaxIdleTime());
    }

    public int getMaxMessagesReceivedExpanded() {
        return expandIntSetting(MAX_MESSAGES_RECEIVED.getName(), getMaxMessagesReceivedProperty(), getConnectionSettings().getMaxMessagesReceived());
    }

    public int getMaxRunTimeExpanded() {
        return expandIntSetting(MAX_RUN_TIME.getName(), getMaxRunTimeProperty(), getConnectionSettings().getMaxRunTime());
    }

    /**
     * A non-empty expression is expanded; a blank expansion falls back to the stored integer with
     * an info log, otherwise the text is parsed. Example: "${#TestCase#idle}" expanding to "30"
     * gives 30, expanding to "" gives the stored value such as 60.
     */
    private int expandIntSetting(String setting, String value, int defaultValue) {
        if (value != null && !value.isEmpty()) {
            String expandedValue = PropertyExpander.getDefaultExpander().expand(this, value);
            if (expandedValue.isBlank()) {
                LOGGER.info(PROPERTY_FALLBACK_MESSAGE, value, setting, defaultValue);
                return defaultValue;
            }
            return Integer.parseInt(expandedValue);
        } else {
            return defaultValue;
        }
    }

    @Override
    protected DefaultAuthProfileHolder<?> createAuthProfileHolder() {
        // Forwards auth-profile change events to the step, so listeners registered on the step see
        // them.
        return new DefaultAuthProfileHolder<>(this, new KafkaSubscriberStepConfigAdapter(multiConfigurationStepConfig)) {
            @Override
            protected void notifyPropertyChanged(final String propertyName, final Object oldValue, final Object newValue) {
                KafkaSubscriberStep.this.notifyPropertyChanged(propertyName, oldValue, newValue);
            }
        };
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // Read before super.propertyChange, which may change the selection, so the status update
        // uses the index that was selected when the event arrived.
        final int selectedAssertionIndex = getAssertionResultsSupport().getSelectedMessageAssertionResultIndex();
        super.propertyChange(event);
        if (event.getPropertyName().equals(TestAssertion.CONFIGURATION_PROPERTY) || event.getPropertyName().equals(TestAssertion.DISABLED_PROPERTY)) {
            final var assertionRunContext = new WsdlTestRunContext(this);
            // Uses a fresh run context built from this step rather than the context of the
            // original run.
            for (ConsumerRecord<Object, Object> receivedMessage : receivedMessages) {
                assertRecord(receivedMessage, assertionRunContext);
            }
            // the assertion list has been modified, so may the assertion-status
            updateAssertionsStatus(selectedAssertionIndex);

        } else if ((event.getPropertyName().equals(STATUS_PROPERTY) || event.getPropertyName().equals(ICON_PROPERTY)) &&
                selectedAssertionIndex == -1) {
            getPropertyChangeNotifier().notifyChange();
        }
    }

    @Nullable
    @Override
    public String getMessageType() {
        return findCurrentOperation().getMessageType();
    }

    @Override
    public void setMessageType(String messageType) {
        findCurrentOperation().setMessageType(messageType);
    }

    @Nullable
    @Override
    public String getKeyType() {
        return findCurrentOperation().getKeyType();
    }

    @Override
    public void setKeyType(String messageType) {
        findCurrentOperation().setKeyType(messageType);
    }

    public ConsumerRecord<Object, Object> getSelectedMessage() {
        return selectedMessage;
    }

    public void setSelectedMessage(ConsumerRecord<Object, Object> selectedMessage) {
        this.selectedMessage = selectedMessage;
    }

    @Override
    public Assertable.AssertionStatus getAssertionStatus() {
        // Without any received record the status is UNKNOWN, whatever the assertions would report.
        return getCurrentMessages() != null && !getCurrentMessages().isEmpty() ? assertionsSupport.getAssertionStatus() : Assertable.AssertionStatus.UNKNOWN;

    }

    @Override
    public String getCancelActionDescription() {
        return CANCEL_DESCRIPTION;
    }

    private String getSchemaText(MessageType messageType) {
        // Only plain Avro and plain Protobuf carry schema text; every other type yields an empty
        // string.
        return switch (messageType) {
            case JSON_VIA_AVRO, JSON_VIA_PROTOBUF -> getSchemaContent();
            default -> "";
        };
    }

    @Override
    public void reloadConnectionProperties() {
        super.reloadConnectionProperties();

        Optional.of(connectionSettings.getSubscribeConnectionProperties()).ifPresent(props ->
                props.getPropertyList().forEach(property ->
                        connectionSettingsProperty.setAttribute(property.getName(), property.getValue())));
        connectionSettingsProperty.setAttribute(IGNORE_MESSAGES_BEFORE_CONNECT_LABEL, String.valueOf(connectionSettings.getIgnoreMessagesBeforeConnect()));
        connectionSettingsProperty.setAttribute(CLOSE_CONDITION_TYPE_LABEL, connectionSettings.getCloseConditionType().toString());
        connectionSettingsProperty.setAttribute(MAX_IDLE_TIME_LABEL, String.valueOf(connectionSettings.getMaxIdleTime()));
        connectionSettingsProperty.setAttribute(MAX_MESSAGES_RECEIVED_LABEL, String.valueOf(connectionSettings.getMaxMessagesReceived()));
        connectionSettingsProperty.setAttribute(MAX_RUN_TIME_LABEL, String.valueOf(connectionSettings.getMaxRunTime()));
    }

    /**
     * Collects received messages as JSON for the "data" property
     */
    private class DataTestStepProperty extends TestStepBeanProperty {
        private static final ObjectMapper objectMapper = new ObjectMapper();

        public DataTestStepProperty(KafkaCommonStep beanTarget) {
            super("data", true, beanTarget, "data", beanTarget);
            // Writes the outer field directly, so "data" is usable as soon as the property exists.
            KafkaSubscriberStep.this.data = new JSONArray();
        }

        public void clear() {
            // Installs a new array instead of emptying the old one.
            KafkaSubscriberStep.this.data = new JSONArray();
        }

        /**
         * String.valueOf turns a null record value into the text "null"; the value and the
         * metadata parameters are serialized together as one JSON string.
         */
        public void add(ConsumerRecord<Object, Object> message) {
            var metadataParameters = KafkaPublishTools.getMetadataParameters(message);
            KafkaDataModel kafkaDataModel = new KafkaDataModel(String.valueOf(message.value()), metadataParameters);
            KafkaSubscriberStep.this.data.put(toJson(kafkaDataModel));
        }

        /**
         * Serialization errors are logged and rethrown as IllegalArgumentException.
         */
        private String toJson(final Object object) {
            try {
                return objectMapper.writeValueAsString(object);
            } catch (final Exception e) {
                Logging.logError(e);
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * Storing connection properties to publisher/subscriber node
     */
    protected class KafkaSubscribeConnectionSettingsImpl extends KafkaCommonConnectionSettingsImpl implements KafkaSubscribeConnectionSettings {
        /**
         * Backup copy of the subscribe node taken by clearConfig and consumed by
         * rollbackResetToDefault.
         */
        KafkaSubscribeStepConfig subscribeStepConfig;

        protected KafkaSubscribeConnectionSettingsImpl() {
            super();
        }

        @Override
        public KafkaCommonConnectionSettings.SettingsType getSettingsType() {
            return KafkaCommonConnectionSettings.SettingsType.SUBSCRIBE;
        }

        @Override
        protected void initConfig() {
            KafkaSubscribeStepConfig currentStep = findCurrentOperation();
            if (!currentStep.isSetConnectionProperties()) {
                currentStep.addNewConnectionProperties();
                currentStep.setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.ANY_CONDITION);
                currentStep.setMaxIdleTime(60);
                currentStep.setMaxMessagesReceived(50);
                currentStep.setMaxRunTime(60);
                currentStep.setMaxIdleTimeProperty("");
                currentStep.setMaxMessagesReceivedProperty("");
                currentStep.setMaxRunTimeProperty("");
                currentStep.setIgnoreMessagesBeforeConnect(false);
            }
            if (!currentStep.isSetSchemaRegistry()) {
                currentStep.addNewSchemaRegistry();
            }
        }

        @Override
        protected void clearConfig() {
            KafkaSubscribeStepConfig currentStep = findCurrentOperation();
            subscribeStepConfig = (KafkaSubscribeStepConfig) currentStep.copy();
            if (currentStep.isSetConnectionProperties()) {
                currentStep.unsetConnectionProperties();
            }
            if (currentStep.isSetSchemaRegistry()) {
                currentStep.unsetSchemaRegistry();
            }
        }

        @Override
        public void rollbackResetToDefault() {
            KafkaSubscribeStepConfig currentStep = findCurrentOperation();
            currentStep.setConnectionProperties(subscribeStepConfig.getConnectionProperties());
            currentStep.setCloseConditionType(subscribeStepConfig.getCloseConditionType());
            setMaxIdleTime(subscribeStepConfig.getMaxIdleTime());
            setMaxMessagesReceived(subscribeStepConfig.getMaxMessagesReceived());
            setMaxRunTime(subscribeStepConfig.getMaxRunTime());
            setIgnoreMessagesBeforeConnect(subscribeStepConfig.getIgnoreMessagesBeforeConnect());
            currentStep.getSchemaRegistry().setUrl(subscribeStepConfig.getSchemaRegistry().getUrl());
            currentStep.getSchemaRegistry().setAuthProfile(subscribeStepConfig.getSchemaRegistry().getAuthProfile());

            subscribeStepConfig = null;
        }

        @Override
        public void clearBackupConfig() {
            super.clearBackupConfig();
            subscribeStepConfig = null;
        }

        @Override
        public PropertiesTypeConfig getSubscribeConnectionProperties() {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getSubscribeProperties();
            } else if (kafkaConnectionSettingsConfigFromActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromActiveEnv.getSubscribeProperties();
            } else {
                return findCurrentOperation().getConnectionProperties();
            }
        }

        @Override
        public KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType() {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getCloseConditionType();
            } else if (kafkaConnectionSettingsConfigFromActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromActiveEnv.getCloseConditionType();
            } else {
                return findCurrentOperation().getCloseConditionType();
            }
        }

        /**
         * Unlike the other setters this one does not create an environment spec, can write into
         * the active environment's config, and sends no property-change notification.
         */
        public void setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType) {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setCloseConditionType(closeConditionType);
            } else if (kafkaConnectionSettingsConfigFromActiveEnv != null) {
                kafkaConnectionSettingsConfigFromActiveEnv.setCloseConditionType(closeConditionType);
            } else {
                findCurrentOperation().setCloseConditionType(closeConditionType);
            }
        }

        @Override
        public int getMaxIdleTime() {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getMaxIdleTime();
            } else if (kafkaConnectionSettingsConfigFromActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromActiveEnv.getMaxIdleTime();
            } else {
                return findCurrentOperation().getMaxIdleTime();
            }
        }

        public String getMaxIdleTimeProperty() {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getMaxIdleTimeProperty();
            } else if (kafkaConnectionSettingsConfigFromActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromActiveEnv.getMaxIdleTimeProperty();
            } else {
                return findCurrentOperation().getMaxIdleTimeProperty();
            }
        }

        @Override
        public int getMaxMessagesReceived() {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getMaxMessagesReceived();
            } else if (kafkaConnectionSettingsConfigFromActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromActiveEnv.getMaxMessagesReceived();
            } else {
                return findCurrentOperation().getMaxMessagesReceived();
            }
        }

        public String getMaxMessagesReceivedProperty() {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getMaxMessagesReceivedProperty();
            } else if (kafkaConnectionSettingsConfigFromActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromActiveEnv.getMaxMessagesReceivedProperty();
            } else {
                return findCurrentOperation().getMaxMessagesReceivedProperty();
            }
        }

        @Override
        public int getMaxRunTime() {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getMaxRunTime();
            } else if (kafkaConnectionSettingsConfigFromActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromActiveEnv.getMaxRunTime();
            } else {
                return findCurrentOperation().getMaxRunTime();
            }
        }

        public String getMaxRunTimeProperty() {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getMaxRunTimeProperty();
            } else if (kafkaConnectionSettingsConfigFromActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromActiveEnv.getMaxRunTimeProperty();
            } else {
                return findCurrentOperation().getMaxRunTimeProperty();
            }
        }

        /**
         * Rejected values leave everything unchanged and fire no event. A stored integer also
         * clears the expression, so expandIntSetting uses the new number.
         */
        public void setMaxIdleTime(int maxIdleTime) {
            String maxIdleTimeName = MAX_IDLE_TIME.getName();
            if (!ConnectionSettingTools.validateExpandedIntSetting(maxIdleTimeName, String.valueOf(maxIdleTime)))
                return;
            int oldVal = getMaxIdleTime();
            ensureEnvironmentSpec();
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setMaxIdleTime(maxIdleTime);
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setMaxIdleTimeProperty("");
            } else {
                findCurrentOperation().setMaxIdleTime(maxIdleTime);
                findCurrentOperation().setMaxIdleTimeProperty("");
            }
            KafkaSubscriberStep.this.notifyPropertyChanged(maxIdleTimeName, oldVal, maxIdleTime);
        }

        /**
         * Stores the expression without touching the integer, which remains the fallback; the
         * change is reported under the integer setting's name.
         */
        public void setMaxIdleTimeProperty(String maxIdleTimeProperty) {
            String maxIdleTimeProperties = MAX_IDLE_TIME_PROPERTY.getName();
            if (!ConnectionSettingTools.validatePatternSetting(maxIdleTimeProperties, String.valueOf(maxIdleTimeProperty)))
                return;
            String oldVal = getMaxIdleTimeProperty();
            ensureEnvironmentSpec();
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setMaxIdleTimeProperty(maxIdleTimeProperty);
            } else {
                findCurrentOperation().setMaxIdleTimeProperty(maxIdleTimeProperty);
            }
            String maxIdleTimeName = MAX_IDLE_TIME.getName();
            KafkaSubscriberStep.this.notifyPropertyChanged(maxIdleTimeName, oldVal, maxIdleTimeProperty);
        }

        public void setMaxMessagesReceived(int maxMessagesReceived) {
            String maxMessagesReceivedName = MAX_MESSAGES_RECEIVED.getName();
            // The message count is additionally bounded by the 500-message limit passed to the
            // validator.
            if (!ConnectionSettingTools.validateExpandedIntSetting(maxMessagesReceivedName, String.valueOf(maxMessagesReceived), MAX_MESSAGES_LIMIT))
                return;
            int oldVal = getMaxMessagesReceived();
            ensureEnvironmentSpec();

            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setMaxMessagesReceived(maxMessagesReceived);
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setMaxMessagesReceivedProperty("");
            } else {
                findCurrentOperation().setMaxMessagesReceived(maxMessagesReceived);
                findCurrentOperation().setMaxMessagesReceivedProperty("");
            }
            KafkaSubscriberStep.this.notifyPropertyChanged(maxMessagesReceivedName, oldVal, maxMessagesReceived);
        }

        /**
         * Same pattern as the idle-time expression setter, reported under the message-count
         * setting's name.
         */
        public void setMaxMessagesReceivedProperty(String maxMessagesReceivedProperty) {
            String maxMessagesReceivedProperties = MAX_MESSAGES_RECEIVED_PROPERTY.getName();
            if (!ConnectionSettingTools.validatePatternSetting(maxMessagesReceivedProperties, String.valueOf(maxMessagesReceivedProperty)))
                return;
            String oldVal = getMaxMessagesReceivedProperty();
            ensureEnvironmentSpec();
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setMaxMessagesReceivedProperty(maxMessagesReceivedProperty);
            } else {
                findCurrentOperation().setMaxMessagesReceivedProperty(maxMessagesReceivedProperty);
            }
            String maxMessagesReceivedName = MAX_MESSAGES_RECEIVED.getName();
            KafkaSubscriberStep.this.notifyPropertyChanged(maxMessagesReceivedName, oldVal, maxMessagesReceivedProperty);
        }

        /**
         * Same pattern as the idle-time setter: validate, store the integer, clear the expression,
         * notify.
         */
        public void setMaxRunTime(int maxRunTime) {
            String maxRunTimeName = MAX_RUN_TIME.getName();
            if (!ConnectionSettingTools.validateExpandedIntSetting(maxRunTimeName, String.valueOf(maxRunTime)))
                return;
            int oldVal = getMaxRunTime();
            ensureEnvironmentSpec();
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setMaxRunTime(maxRunTime);
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setMaxRunTimeProperty("");
            } else {
                findCurrentOperation().setMaxRunTime(maxRunTime);
                findCurrentOperation().setMaxRunTimeProperty("");
            }
            KafkaSubscriberStep.this.notifyPropertyChanged(maxRunTimeName, oldVal, maxRunTime);
        }

        /**
         * Same pattern as the idle-time expression setter, reported under the run-time setting's
         * name.
         */
        public void setMaxRunTimeProperty(String maxRunTimeProperty) {
            String maxRunTimeProperties = MAX_RUN_TIME_PROPERTY.getName();
            if (!ConnectionSettingTools.validatePatternSetting(maxRunTimeProperties, String.valueOf(maxRunTimeProperty)))
                return;
            String oldVal = getMaxRunTimeProperty();
            ensureEnvironmentSpec();
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setMaxRunTimeProperty(maxRunTimeProperty);
            } else {
                findCurrentOperation().setMaxRunTimeProperty(maxRunTimeProperty);
            }

            String maxRunTimeName = MAX_RUN_TIME.getName();
            KafkaSubscriberStep.this.notifyPropertyChanged(maxRunTimeName, oldVal, maxRunTimeProperty);
        }

        /**
         * Read on each poll by pollRecords, with the same precedence as the other settings.
         */
        public boolean getIgnoreMessagesBeforeConnect() {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getIgnoreMessagesBeforeConnect();
            } else if (kafkaConnectionSettingsConfigFromActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromActiveEnv.getIgnoreMessagesBeforeConnect();
            } else {
                return findCurrentOperation().getIgnoreMessagesBeforeConnect();
            }
        }

        /**
         * Not validated; creates the environment spec when needed, like the limit setters.
         */
        public void setIgnoreMessagesBeforeConnect(boolean ignoreMessagesBeforeConnect) {
            boolean oldVal = getIgnoreMessagesBeforeConnect();
            ensureEnvironmentSpec();
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setIgnoreMessagesBeforeConnect(ignoreMessagesBeforeConnect);
            } else {
                findCurrentOperation().setIgnoreMessagesBeforeConnect(ignoreMessagesBeforeConnect);
            }
            KafkaSubscriberStep.this.notifyPropertyChanged(IGNORE_MESSAGES_BEFORE_CONNECT.getName(), oldVal, ignoreMessagesBeforeConnect);
        }

        @Override
        protected SchemaRegistryConfig getSchemaRegistryConfig() {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getSchemaRegistry();
            } else if (kafkaConnectionSettingsConfigFromActiveEnv != null) {
                return kafkaConnectionSettingsConfigFromActiveEnv.getSchemaRegistry();
            } else {
                return findCurrentOperation().getSchemaRegistry();
            }
        }

        /**
         * Does nothing when a spec already exists or when the active environment is the default
         * one; otherwise it creates a spec for the active environment.
         */
        private void ensureEnvironmentSpec() {
            if (kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null)
                return;

            Environment environment = KafkaSubscriberStep.this.getProject().getActiveEnvironment();
            if (!EnvironmentUtils.isDefaultEnvironment(environment)) {
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv = KafkaTools.getKafkaConnectionSettingsConfigFromEnvironmentSpec(KafkaSubscriberStep.this, environment.getId(), true);
                // The new spec starts as a copy of the active environment's settings, so edits
                // begin from those values.
                kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.set(kafkaConnectionSettingsConfigFromActiveEnv.copy());
            }
        }

        @Override
        protected KafkaStepEnvironmentSpecConfig getEnvSpecConfig() {
            // The spec is stored on the step's subscribe node.
            return findCurrentOperation().getEnvironmentSpec();
        }

        @Override
        public boolean resetToEnvironmentSettings(String environmentId) {
            int maxIdleTime = getMaxIdleTime();
            int maxMessagesReceived = getMaxMessagesReceived();
            int maxRunTime = getMaxRunTime();

            String maxIdleTimeProperty = getMaxIdleTimeProperty();
            String maxMessagesReceivedProperty = getMaxMessagesReceivedProperty();
            String maxRunTimeProperty = getMaxRunTimeProperty();

            boolean result = super.resetToEnvironmentSettings(environmentId);
            if (result) {
                KafkaSubscriberStep.this.notifyPropertyChanged(MAX_IDLE_TIME.getName(), maxIdleTime, getMaxIdleTime());
                KafkaSubscriberStep.this.notifyPropertyChanged(MAX_MESSAGES_RECEIVED.getName(), maxMessagesReceived, getMaxMessagesReceived());
                KafkaSubscriberStep.this.notifyPropertyChanged(MAX_RUN_TIME.getName(), maxRunTime, getMaxRunTime());

                KafkaSubscriberStep.this.notifyPropertyChanged(MAX_IDLE_TIME_PROPERTY.getName(), maxIdleTimeProperty, getMaxIdleTimeProperty());
                KafkaSubscriberStep.this.notifyPropertyChanged(MAX_MESSAGES_RECEIVED_PROPERTY.getName(), maxMessagesReceivedProperty, getMaxMessagesReceivedProperty());
                KafkaSubscriberStep.this.notifyPropertyChanged(MAX_RUN_TIME_PROPERTY.getName(), maxRunTimeProperty, getMaxRunTimeProperty());
            }
            return result;
        }

        @Override
        public void resetToDefault() {
            int maxIdleTime = getMaxIdleTime();
            int maxMessagesReceived = getMaxMessagesReceived();
            int maxRunTime = getMaxRunTime();
            super.resetToDefault();
            KafkaSubscriberStep.this.notifyPropertyChanged(MAX_IDLE_TIME.getName(), maxIdleTime, getMaxIdleTime());
            KafkaSubscriberStep.this.notifyPropertyChanged(MAX_MESSAGES_RECEIVED.getName(), maxMessagesReceived, getMaxMessagesReceived());
            KafkaSubscriberStep.this.notifyPropertyChanged(MAX_RUN_TIME.getName(), maxRunTime, getMaxRunTime());
        }

        @Override
        public void rollbackResetToEnvironmentSettings(String currentEnvironmentId) {
            int maxIdleTime = getMaxIdleTime();
            int maxMessagesReceived = getMaxMessagesReceived();
            int maxRunTime = getMaxRunTime();
            super.rollbackResetToEnvironmentSettings(currentEnvironmentId);
            KafkaSubscriberStep.this.notifyPropertyChanged(MAX_IDLE_TIME.getName(), maxIdleTime, getMaxIdleTime());
            KafkaSubscriberStep.this.notifyPropertyChanged(MAX_MESSAGES_RECEIVED.getName(), maxMessagesReceived, getMaxMessagesReceived());
            KafkaSubscriberStep.this.notifyPropertyChanged(MAX_RUN_TIME.getName(), maxRunTime, getMaxRunTime());
        }
    }
}
