/*
 * Defines a Kafka test step that publishes one message, with its metadata parameters, to a channel
 * when run. The message text and parameter list are loaded lazily from the step configuration,
 * kept in fields while being edited, and written back only in beforeSave. At run time, runPublish
 * picks values from the submit context or from those fields, and publishMessage expands properties
 * and hands everything to a KafkaPublishServant. Connection settings come from the environment
 * spec for the active environment first, then the active environment, and last the step
 * configuration. A "data" step property mirrors the message and parameters as JSON.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.KafkaMessageParameterConfig;
import com.eviware.soapui.config.KafkaMessageParametersConfig;
import com.eviware.soapui.config.KafkaPublishStepConfig;
import com.eviware.soapui.config.KafkaStepConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.SchemaRegistryConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.kafka.publish.KafkaPublishModel;
import com.eviware.soapui.impl.multiconfiguration.kafka.publish.KafkaPublishServant;
import com.eviware.soapui.impl.multiconfiguration.kafka.publish.KafkaPublishTools;
import com.eviware.soapui.impl.multiconfiguration.kafka.publish.KafkaSchemaLoaderProviderImpl;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters.KafkaParameterHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionsResult;
import com.eviware.soapui.model.support.TestStepBeanProperty;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ui.support.EndpointUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvitro.ready.core.Logging;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class KafkaPublisherStep extends KafkaCommonStep {

    /**
     * Exposed as the step property "data"; its constructor replaces the data field, so it must be
     * created before data is read.
     */
    private final DataTestStepProperty dataProperty;
    /**
     * Cached, unescaped message text; null means not yet read from the configuration. beforeSave
     * writes it back.
     */
    private String messageContent;
    /**
     * Cached parameter list; null means not yet loaded, and getProducerParameters fills it on
     * first use.
     */
    private List<KafkaMetadataParameter> producerParameters;
    private KafkaPublishConnectionSettingsImpl connectionSettings;
    private JSONObject data;

    /**
     * Creates an empty message element when none exists and seeds the cache with the initial
     * request message; otherwise loads the stored text through getMessageContent.
     */
    private void initMessageContent() {
        if (null ==  publishStepConfig().getMessage()) {
            publishStepConfig().addNewMessage();
            messageContent = getInitialRequestMessage();
        } else {
            messageContent = getMessageContent();
        }

    }

    public KafkaPublisherStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, forLoadTest);
        Environment activeEnv = getProject().getActiveEnvironment();
        // connectionSettings must be non-null here; its only assignment in this class is in
        // setActiveStep, and the field has no initializer, so a value set during the super
        // constructor is kept.
        connectionSettings.initConfigsFromEnvironment(activeEnv);
        initMessageContent();

        this.dataProperty = new DataTestStepProperty(this);
        // Seeds the JSON data property from the current message and parameters, so the constructor
        // must run after initMessageContent.
        this.dataProperty.setMessage(getMessageContent());
        this.dataProperty.setMetadata(getProducerParameters());
        addProperty(this.dataProperty);

        // Runs last, once connectionSettings has read the active environment, so the properties it
        // copies come from the right source.
        reloadConnectionProperties();
    }

    @Override
    public KafkaPublishConnectionSettingsImpl getConnectionSettings() {
        return connectionSettings;
    }

    /**
     * Replaces the cached list only; the configuration is updated on the next beforeSave.
     */
    public void setProducesParameters(List<KafkaMetadataParameter> kafkaMetadataParameters) {
        producerParameters = kafkaMetadataParameters;
    }

    public String getProducerContent() {
        return getMessageContent();
    }

    public void setProducerContent(String content) {
        setMessageContent(content);
        // Notifies listeners with a null old value, so the change event fires even when the text
        // is unchanged.
        notifyPropertyChanged(UPDATE_TEST_STEP_UI_CONTENT, null, content);
    }

    public DataTestStepProperty getDataProperty() {
        return dataProperty;
    }

    public JSONObject getData() {
        return data;
    }
    @Override
    protected KafkaStepConfig getKafkaStepConfig() {
        return publishStepConfig();
    }

    private KafkaPublishStepConfig publishStepConfig() {
        return multiConfigurationStepConfig.getKafkaPublishStep();
    }

    @Override
    protected void setActiveStep() {
        super.setActiveStep();
        // Ensures the publish sub-configuration exists before the connection settings' initConfig
        // reads it through publishStepConfig.
        if (multiConfigurationStepConfig.getKafkaPublishStep() == null) {
            multiConfigurationStepConfig.addNewKafkaPublishStep();
        }
        connectionSettings = new KafkaPublishConnectionSettingsImpl();
        connectionSettings.initConfig();
    }

    @Override
    public MultiConfigurationStepView getActiveStepType() {
        return MultiConfigurationStepView.KAFKA_PUBLISH;
    }

    @Override
    public String getMessageContent() {
        // Creates the message element on demand so CompressedStringSupport always gets a non-null
        // target.
        if (null == publishStepConfig().getMessage()) {
            publishStepConfig().addNewMessage();
        }
        if (messageContent == null) {
            String string = CompressedStringSupport.getString(publishStepConfig().getMessage());
            try {
                // Carriage returns are unescaped unless the project disables escaping; if reading
                // that project flag throws, the catch branch still unescapes, matching the
                // default.
                messageContent = getProject().isDisableCarriageReturnEscaping() ? string
                        : AbstractHttpRequest.unescapeCarriageReturnsIn(string);
            } catch (Exception e) {
                messageContent = AbstractHttpRequest.unescapeCarriageReturnsIn(string);
            }
        }
        return messageContent;
    }

    @Override
    public void setMessageContent(String messageContent) {
        // Equality is checked through getMessageContent, so the stored text is loaded first;
        // setting the same value, including null over null, does nothing.
        if (StringUtils.equals(messageContent, getMessageContent())) {
            return;
        }
        this.messageContent = messageContent;
    }

    private void publishMessage(final String content,
                                final List<KafkaMetadataParameter> parameters,
                                final MessageType messageType,
                                final MessageType keyType,
                                final SubmitContext context) throws Exception {
        final String endpoint = expandEndpoint(context);
        EndpointUtil.checkKafkaEndpoint(endpoint, getName());

        // Stores the parameters actually used, so values taken from the context replace the step's
        // own list and are saved on the next beforeSave.
        producerParameters = parameters;

        final WsdlTestRunContext wsdlTestRunContext = new WsdlTestRunContext(this);
        // Parameters are property-expanded first, then any with a blank name or value after
        // expansion are dropped; for example a value of "${missing}" that expands to "" is left
        // out.
        List<KafkaMetadataParameter> expandedParameters = KafkaPublishTools.getExpandedParameters(parameters, wsdlTestRunContext)
                .stream()
                .filter(p -> StringUtils.isNotBlank(p.getName()) && StringUtils.isNotBlank(p.getValue()))
                .collect(Collectors.toList());


        final String expandedContent = PropertyExpander.expandProperties(wsdlTestRunContext, content);
        final KafkaPublishServant publishServant = new KafkaPublishServant(getProject(), new KafkaSchemaLoaderProviderImpl(), new KafkaPublishModel());
        // The channel name is expanded with the submit context, while the content and parameters
        // above use a run context built from this step.
        publishServant.initialize(this,
                PropertyExpander.expandProperties(context, getChannelName()),
                expandedParameters,
                messageType,
                keyType);

        // Initial properties are loaded before the connection properties from the settings are
        // copied in, so the copy happens second.
        loadInitialProperties(publishServant.getProperties(), context, true);
        copyPropertiesFromConfig(publishServant.getProperties(), getConnectionSettings().getPublishConnectionProperties(), wsdlTestRunContext);
        try {
            publishServant.produceMessage(expandedContent, context);
        } finally {
            // Releases the servant even when producing the message throws; the exception still
            // reaches runPublish.
            publishServant.release();
        }
    }

    private WsdlTestStepResult runPublish(WsdlTestStepResult result, SubmitContext context) {
        final String requestMessage;
        // A "request-message" context property overrides the stored message; a null context falls
        // back to the step's own content.
        if (context != null && context.hasProperty("request-message")) {
            requestMessage = (String) context.getProperty("request-message");
        } else {
            requestMessage = getMessageContent();
        }
        final MessageType messageType = resolveMessageType(context);
        final MessageType keyType = resolveKeyType(context);

        final List<KafkaMetadataParameter> producerParams;
        // Likewise, a "request-parameters" context property replaces the stored parameter list and
        // must hold a List of KafkaMetadataParameter.
        if (context != null && context.hasProperty("request-parameters")) {
            producerParams = (List<KafkaMetadataParameter>) context.getProperty("request-parameters");
        } else {
            producerParams = getProducerParameters();
        }

        try {
            publishMessage(requestMessage, producerParams, messageType, keyType, context);
            result.setStatus(TestStepResult.TestStepStatus.OK);
            result.addMessage("The message was published successfully.");
        } catch (Exception e) {
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            result.addMessage(e.getMessage());
        }
        return result;
    }

    @Override
    public WsdlTestStepResult runInternal(WsdlTestStepResult result, SubmitContext context) {
        return runPublish(result, context);
    }

    /**
     * The publish step holds no assertions: the assertion methods below add nothing, report zero,
     * return null or an empty list, and ignore listeners.
     */
    @Override
    public TestAssertion addAssertion(String assertionName) {
        return null;
    }

    @Override
    public void addAssertionsListener(AssertionsListener listener) {

    }

    @Override
    public int getAssertionCount() {
        return 0;
    }

    @Override
    public TestAssertion getAssertionAt(int c) {
        return null;
    }

    @Override
    public void removeAssertionsListener(AssertionsListener listener) {

    }

    @Override
    public void removeAssertion(TestAssertion assertion) {

    }

    @Override
    public List<TestAssertion> getAssertionList() {
        return Collections.emptyList();
    }

    @Override
    public TestAssertion getAssertionByName(String string) {
        return null;
    }

    @Override
    public TestAssertion cloneAssertion(TestAssertion source, String name) {
        return null;
    }

    @Override
    public Map<String, TestAssertion> getAssertions() {
        return null;
    }

    @Override
    public TestAssertion moveAssertion(int ix, int offset) {
        return null;
    }

    @Override
    protected void setConfigEndpointInternal(String endpoint) {
        publishStepConfig().setEndpoint(endpoint);
    }

    @Override
    public String getConfigEndpoint() {
        return publishStepConfig().getEndpoint();
    }

    @Override
    protected String getOperationId() {
        return publishStepConfig().getOperationId();
    }

    @Override
    protected void setOperationIdInternal(String operationId) {
        publishStepConfig().setOperationId(operationId);
    }

    @Override
    protected DefaultAuthProfileHolder<?> createAuthProfileHolder() {
        // Adapts the multi-configuration step config for authentication profiles and forwards the
        // holder's change events to this step's listeners.
        return new DefaultAuthProfileHolder<KafkaPublisherStepConfigAdapter>(this, new KafkaPublisherStepConfigAdapter(multiConfigurationStepConfig)) {
            protected void notifyPropertyChanged(String propertyName, Object oldValue, Object newValue) {
                KafkaPublisherStep.this.notifyPropertyChanged(propertyName, oldValue, newValue);
            }
        };
    }

    /**
     * Loads the parameter list from the configuration once and then returns the same cached list
     * instance on later calls.
     */
    public List<KafkaMetadataParameter> getProducerParameters() {

        if (null != producerParameters) {
            return producerParameters;
        }

        producerParameters = KafkaPublishTools.getMetadataParameters(publishStepConfig());

        return producerParameters;
    }

    @Override
    public void beforeSave() {
        // A null cache means the message was never read or changed, so the stored compressed text
        // is left as it is.
        if (messageContent != null) {
            if (null == publishStepConfig().getMessage()) {
                publishStepConfig().addNewMessage();
            }
            String message;
            try {
                // Mirrors getMessageContent: carriage returns are escaped for storage unless the
                // project disables it, and an exception while reading the flag falls back to
                // escaping.
                message = getProject().isDisableCarriageReturnEscaping() ? messageContent
                        : AbstractHttpRequest.escapeCarriageReturnsIn(messageContent);
            } catch (Exception e) {
                message = AbstractHttpRequest.escapeCarriageReturnsIn(messageContent);
            }
            CompressedStringSupport.setString(publishStepConfig().getMessage(), message);
        }
        if (producerParameters != null) {
            // Builds a fresh parameters element on every save and replaces the old one, so
            // parameters removed from the list disappear from the configuration; each type is
            // stored by its name.
            KafkaMessageParametersConfig metadataParameters = KafkaMessageParametersConfig.Factory.newInstance();
            for (KafkaMetadataParameter producerParameter : producerParameters) {
                KafkaMessageParameterConfig kafkaMessageParameterConfig = metadataParameters.addNewParameter();
                kafkaMessageParameterConfig.setName(producerParameter.getName());
                kafkaMessageParameterConfig.setType(producerParameter.getType().getName());
                kafkaMessageParameterConfig.setValue(producerParameter.getValue());
            }
            publishStepConfig().setParameters(metadataParameters);
        }
    }

    @Override
    @Nullable
    public String getMessageType() {
        return publishStepConfig().getMessageType();
    }


    @Override
    public void setMessageType(String messageType) {
        publishStepConfig().setMessageType(messageType);
    }

    @Override
    @Nullable
    public String getKeyType() {
        return publishStepConfig().getKeyType();
    }

    @Override
    public void setKeyType(String keyType) {
        publishStepConfig().setKeyType(keyType);
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        PropertyExpansionsResult result = new PropertyExpansionsResult(this, this);
        // Collects expansions from the message text through the "producerContent" bean property,
        // then from each parameter's value through a temporary holder.
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, "producerContent"));
        for (KafkaMetadataParameter kafkaMetadataParameter : getProducerParameters()) {
            KafkaParameterHolder holder = new KafkaParameterHolder(kafkaMetadataParameter.getName(), kafkaMetadataParameter.getType(), kafkaMetadataParameter.getValue(), this);
            result.extractAndAddAll(holder, "value");
        }
        return result.toArray();
    }
    @Override
    public void release() {
        super.release();
    }

    private MessageType resolveMessageType(SubmitContext context) {
        final String value;
        if (context != null && context.hasProperty("message-type")) {
            value = (String) context.getProperty("message-type");
        } else {
            value = getMessageType();
        }
        // A "message-type" context value overrides the stored type; MessageType.get receives the
        // step's default message type for when the value does not resolve, including null.
        return MessageType.get(value, getDefaultMessageType());
    }

    private MessageType resolveKeyType(SubmitContext context) {
        final String value;
        if (context != null && context.hasProperty("key-type")) {
            value = (String) context.getProperty("key-type");
        } else {
            value = getKeyType();
        }
        // Same resolution for the key type, with "key-type" as the context override and the
        // default key type as fallback.
        return MessageType.get(value, getDefaultKeyType());
    }

    @Override
    public void reloadConnectionProperties() {
        super.reloadConnectionProperties();
        // Copies each publish connection property as an attribute of the connection settings
        // property; when the source has no properties element, nothing is copied beyond what the
        // superclass reload sets.
        Optional.ofNullable(connectionSettings.getPublishConnectionProperties())
                .ifPresent(propertiesTypeConfig -> propertiesTypeConfig.getPropertyList()
                        .forEach(property -> connectionSettingsProperty.setAttribute(property.getName(), property.getValue())));
    }

    /**
     * Publish-specific connection settings that read and write the publish step configuration of
     * the enclosing step.
     */
    protected class KafkaPublishConnectionSettingsImpl extends KafkaCommonConnectionSettingsImpl implements KafkaPublishConnectionSettings {
        /**
         * Copy of the publish configuration taken by clearConfig so rollbackResetToDefault can
         * restore it; null when no reset is pending.
         */
        KafkaPublishStepConfig backupConfig;
        protected KafkaPublishConnectionSettingsImpl() {
            super();
        }

        @Override
        public KafkaCommonConnectionSettings.SettingsType getSettingsType() {
            return KafkaCommonConnectionSettings.SettingsType.PUBLISH;
        }

        @Override
        protected void initConfig() {
            KafkaPublishStepConfig config = publishStepConfig();
            if (!config.isSetConnectionProperties()) {
                config.addNewConnectionProperties();
            }
            if (!config.isSetSchemaRegistry()) {
                config.addNewSchemaRegistry();
            }
        }
        @Override
        protected void clearConfig() {
            KafkaPublishStepConfig config = publishStepConfig();

            // The full copy is taken before anything is unset, so the rollback can restore the
            // values removed below.
            backupConfig = (KafkaPublishStepConfig) config.copy();

            if (config.isSetConnectionProperties()) {
                config.unsetConnectionProperties();
            }

            if (!config.isSetSchemaRegistry()) {
                config.unsetSchemaRegistry();
            }
        }

        @Override
        public void rollbackResetToDefault() {
            KafkaPublishStepConfig config = publishStepConfig();
            config.setConnectionProperties(backupConfig.getConnectionProperties());
            config.getSchemaRegistry().setUrl(backupConfig.getSchemaRegistry().getUrl());
            config.getSchemaRegistry().setAuthProfile(backupConfig.getSchemaRegistry().getAuthProfile());
            backupConfig = null;
        }

        @Override
        public void clearBackupConfig() {
            super.clearBackupConfig();
            // Drops the backup, so a later rollback without a new clearConfig is no longer
            // possible.
            backupConfig = null;
        }

        @Override
        @Nullable
        public PropertiesTypeConfig getPublishConnectionProperties() {
            // Precedence is the environment-spec settings for the active environment, then the
            // active environment's settings, then the step's own configuration; the result may be
            // null.
            if (null != kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv) {
                return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getPublishProperties();
            }
            if (null != kafkaConnectionSettingsConfigFromActiveEnv) {
                return kafkaConnectionSettingsConfigFromActiveEnv.getPublishProperties();
            }
            return publishStepConfig().getConnectionProperties();
        }

        @Override
        protected SchemaRegistryConfig getSchemaRegistryConfig() {
            // Same precedence as getPublishConnectionProperties, applied to the schema registry
            // settings.
            if (null != kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv) {
                return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getSchemaRegistry();
            }
            if (null != kafkaConnectionSettingsConfigFromActiveEnv) {
                return kafkaConnectionSettingsConfigFromActiveEnv.getSchemaRegistry();
            }

            return publishStepConfig().getSchemaRegistry();
        }

        @Override
        protected KafkaStepEnvironmentSpecConfig getEnvSpecConfig() {
            return publishStepConfig().getEnvironmentSpec();
        }
    }

    /**
     * Keeps the outer step's data object in step with the message and parameters, under the keys
     * "message" and "metadata".
     */
    public class DataTestStepProperty extends TestStepBeanProperty {

        private static final ObjectMapper objectMapper = new ObjectMapper();
        private static final String messageKey = "message";
        private static final String metadataKey = "metadata";

        public DataTestStepProperty(KafkaCommonStep step) {
            super("data", true, step, "data", step);
            KafkaPublisherStep.this.data = new JSONObject();
        }

        public void setMessage(String message) {
            try {
                // A null message is stored as an empty string, so the "message" key is always
                // present once set.
                KafkaPublisherStep.this.data.put(messageKey, Optional.ofNullable(message).orElse(""));
            } catch (Exception e) {
                Logging.logError(e);
            }
        }

        public void setMetadata(List<KafkaMetadataParameter> metadata) {
            try {
                // Each parameter is serialized to its own JSON string, so "metadata" holds an
                // array of strings rather than nested objects.
                List<String> metadataAsJson = metadata.stream().map(this::toJson).toList();
                KafkaPublisherStep.this.data.put(metadataKey, metadataAsJson);
            } catch (Exception e) {
                // If any parameter fails to serialize, the error is logged and the previous
                // "metadata" value stays unchanged.
                Logging.logError(e);
            }
        }

        private String toJson(KafkaMetadataParameter kafkaMetadataParameter) {
            try {
                return objectMapper.writeValueAsString(kafkaMetadataParameter);
            } catch (Exception e) {
                Logging.logError(e);
                // Rethrown unchecked so that the stream in setMetadata stops, where the exception
                // is caught.
                throw new IllegalArgumentException(e);
            }
        }
    }
}
