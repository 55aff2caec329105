/*
 * Holds one JMS server connection's settings, reading and writing them straight through to a
 * JmsConnectionConfig XML bean so the bean stays the only copy of the data. Setters fire
 * PropertyChangeEvents to registered listeners, and username and password are read back with
 * property expansion against the owning model item. configureDetails opens a JmsServerWizard that
 * writes confirmed dialog values back through those setters. Extra JNDI properties are kept in a
 * property holder wrapping the config's extra-properties element, which must be rebuilt whenever
 * that element may have been replaced.
 */
package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.config.JmsConnectionConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionsResult;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.ready.jms.ManualJmsConfiguration;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class JmsServer implements ExternalResource {

    /**
     * These names label the PropertyChangeEvents fired by the setters and are also passed to
     * PropertyExpansionsResult in getPropertyExpansions.
     */
    private static final String connectorLabelProperty = "connectorLabel";

    private static final String initialContextFactoryProperty = "initialContextFactory";

    private static final String providerUrlProperty = "providerUrl";

    private static final String connectionFactoryProperty = "connectionFactory";

    private static final String usernameProperty = "username";

    private static final String passwordProperty = "password";

    private final ModelItem modelItem;

    private final JmsConnectionConfig config;

    /**
     * Wraps config's extra-properties element; reassigned by initExtraPropertiesHolder, so callers
     * should not hold on to an old instance after copyConfigFrom.
     */
    private TestPropertyHolder extraPropertiesHolder;

    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    private final DefaultJmsServerContainer resourceContainer;

    private JmsServerWizard wizard;

    /**
     * Set by configureDetails and never cleared afterwards, so one cancel stays recorded for the
     * life of this object.
     */
    private boolean wizardCanceled;

    private boolean notYetConfigured;

    public JmsServer(ModelItem modelItem, JmsConnectionConfig config, DefaultJmsServerContainer resourceContainer) {
        this.modelItem = modelItem;
        this.config = config;
        this.resourceContainer = resourceContainer;
        initExtraPropertiesHolder();
    }

    /**
     * Creates the extra-properties element when the config lacks one, so the holder never wraps a
     * missing element.
     */
    private void initExtraPropertiesHolder() {
        if (!config.isSetExtraProperties()) {
            config.addNewExtraProperties();
        }

        this.extraPropertiesHolder = new XmlBeansPropertiesTestPropertyHolder(null, config.getExtraProperties());
    }

    /**
     * Username and password go through the expanding getters, so the result carries resolved
     * values rather than the raw expressions stored in config; extra properties are not copied
     * into it.
     */
    public ManualJmsConfiguration createManualJmsConfiguration() {
        ManualJmsConfiguration manualJmsConfiguration = new ManualJmsConfiguration();
        manualJmsConfiguration.setConnectorLabel(getConnectorLabel());
        manualJmsConfiguration.setInitialContextFactoryClass(getInitialContextFactory());
        manualJmsConfiguration.setProviderUrl(getProviderUrl());
        manualJmsConfiguration.setConnectionFactoryJndiName(getConnectionFactory());
        manualJmsConfiguration.setUserName(getUsername());
        manualJmsConfiguration.setPassword(getPassword());
        return manualJmsConfiguration;
    }

    @Override
    public DefaultJmsServerContainer getResourceContainer() {
        return resourceContainer;
    }

    public JmsConnectionConfig getConfig() {
        return config;
    }

    /**
     * config.set replaces this config's content with a copy of the other server's, so the holder
     * is rebuilt to wrap the extra-properties element of the new content.
     */
    public void copyConfigFrom(JmsServer server) {
        config.set(server.getConfig().copy());
        initExtraPropertiesHolder();
    }

    public TestPropertyHolder getExtraPropertiesHolder() {
        return extraPropertiesHolder;
    }

    /**
     * Builds a fresh Properties snapshot from the holder each call, using the stored values
     * without property expansion.
     */
    public Properties getExtraProperties() {
        Properties extraProperties = new Properties();
        for (Map.Entry<String, TestProperty> entry : getExtraPropertiesHolder().getProperties().entrySet()) {
            extraProperties.put(entry.getKey(), entry.getValue().getValue());
        }
        return extraProperties;
    }

    /**
     * Clears every existing entry first, so a null argument leaves the holder empty; otherwise
     * each property's name is added and then its value set, replacing rather than merging.
     */
    public void setExtraProperties(TestPropertyHolder extraProperties) {
        MutableTestPropertyHolder propHolder = (MutableTestPropertyHolder) extraPropertiesHolder;
        propHolder.getProperties().forEach((s, property) -> propHolder.removeProperty(property.getName()));
        if(extraProperties==null)
            return;
        extraProperties.getPropertyList().forEach(property -> {
            propHolder.addProperty(property.getName());
            propHolder.setPropertyValue(property.getName(), property.getValue());
        });
    }

    @Override
    public String getName() {
        return config.getName();
    }

    @Override
    public void setName(String name) {
        config.setName(name);
    }

    public String getConnectorLabel() {
        return config.getConnectorLabel();
    }

    public void setConnectorLabel(String connectorLabel) {
        String oldConnectorLabel = getConnectorLabel();
        config.setConnectorLabel(connectorLabel);
        // PropertyChangeSupport skips the event when old and new values are equal and non-null, so
        // re-setting the same label notifies nobody.
        propertyChangeSupport.firePropertyChange(connectorLabelProperty, oldConnectorLabel, connectorLabel);
    }

    public String getInitialContextFactory() {
        return config.getInitialContextFactory();
    }

    public void setInitialContextFactory(String initialContextFactory) {
        String oldContextFactory = getInitialContextFactory();
        config.setInitialContextFactory(initialContextFactory);
        propertyChangeSupport.firePropertyChange(initialContextFactoryProperty, oldContextFactory, initialContextFactory);
    }

    public String getProviderUrl() {
        return config.getProviderUrl();
    }

    public void setProviderUrl(String providerUrl) {
        String oldProviderUrl = getProviderUrl();
        config.setProviderUrl(providerUrl);
        propertyChangeSupport.firePropertyChange(providerUrlProperty, oldProviderUrl, providerUrl);
    }

    public String getConnectionFactory() {
        return config.getConnectionFactory();
    }

    public void setConnectionFactory(String connectionFactory) {
        String oldConnectionFactory = getConnectionFactory();
        config.setConnectionFactory(connectionFactory);
        propertyChangeSupport.firePropertyChange(connectionFactoryProperty, oldConnectionFactory, connectionFactory);
    }

    public String getUsername() {
        // Expands property expressions in the stored value, e.g. a username stored as an expansion
        // resolves to the current value of the referenced property.
        return PropertyExpander.expandProperties(modelItem, config.getUsername());
    }

    /**
     * Raw stored value, used by the wizard so the dialog shows and edits the expression rather
     * than its expansion.
     */
    public String getDisplayedUsername() {
        return config.getUsername();
    }

    public void setUsername(String username) {
        // The old value is read from config directly, not via getUsername, so the event carries
        // raw, unexpanded values on both sides.
        String oldUsername = config.getUsername();
        config.setUsername(username);
        propertyChangeSupport.firePropertyChange(usernameProperty, oldUsername, username);
    }

    public String getPassword() {
        return PropertyExpander.expandProperties(modelItem, config.getPassword());
    }

    public String getDisplayedPassword() {
        return config.getPassword();
    }

    public void setPassword(String password) {
        // As with username, the event carries the raw stored passwords rather than expanded ones.
        String oldPassword = config.getPassword();
        config.setPassword(password);
        propertyChangeSupport.firePropertyChange(passwordProperty, oldPassword, password);
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        // Collects expansions from the four named properties only; the connector label and
        // password are not passed to the result.
        PropertyExpansionsResult result = new PropertyExpansionsResult(modelItem, this);
        result.extractAndAddAll(initialContextFactoryProperty);
        result.extractAndAddAll(providerUrlProperty);
        result.extractAndAddAll(connectionFactoryProperty);
        result.extractAndAddAll(usernameProperty);
        return result.toArray();
    }

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        propertyChangeSupport.addPropertyChangeListener(propertyChangeListener);
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        propertyChangeSupport.removePropertyChangeListener(propertyChangeListener);
    }

    @Override
    public void configureDetails() {
        // A new wizard is built on each call; it writes back through this object's setters only
        // when the dialog is confirmed.
        wizard = new JmsServerWizard(modelItem, this);
        wizard.configure();
        if (wizard.isWizardCanceled()) {
            wizardCanceled = true;
        }
    }

    @Override
    public boolean isCreateNewWizardCanceled() {
        // True only after a cancel and with at least one of the four required values blank:
        // cancelling with an empty provider URL gives true, while cancelling after all four were
        // filled earlier gives false. The username check uses the expanded value.
        if (wizardCanceled && (StringUtils.isBlank(getInitialContextFactory()) || StringUtils.isBlank(getProviderUrl())
                || StringUtils.isBlank(getConnectionFactory()) || StringUtils.isBlank(getUsername()))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isNotYetConfigured() {
        return notYetConfigured;
    }

    @Override
    public void setNotYetConfigured(boolean value) {
        this.notYetConfigured = value;
    }

}
