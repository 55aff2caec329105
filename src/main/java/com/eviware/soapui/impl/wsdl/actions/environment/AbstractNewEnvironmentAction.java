/*
 * Provides the shared steps for actions that create a new environment in a project.
 * `addEnvironment` creates the environment and seeds it with every project property (each with an
 * empty value) and with every database connection and JMS server name. It then applies any
 * supplied values and announces the new environment. `copyEndpoints` can then be called with the
 * same name to give the environment one endpoint per project interface that has endpoints.
 * `sendAddEnvironmentAction` reports how the environment was set up to analytics.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.SchemaRegistryConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscribeConnectionSettings;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.AbstractResourceContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.JmsServer;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.EncryptableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.api.ParameterType;
import com.welvitro.analytics.impl.events.environments.AddEnvironment;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.AbstractAction;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractNewEnvironmentAction extends AbstractAction {

    /**
     * Carries one property to preset on the new environment, along with whether the matching
     * project property should also be flagged as encrypted.
     */
    public record NewEnvironmentPropertyWrapper(String key, String value, boolean shouldBeEncrypted) {
    }

    /**
     * Convenience overload that presets no property values.
     */
    protected boolean addEnvironment(WsdlProjectPro project, String name) {
        return addEnvironment(project, name, Map.of());
    }

    /**
     * Returns false only when the project is null; otherwise it always creates the environment and
     * returns true. The name is trimmed before use, so later lookups by name should use the
     * trimmed form.
     */
    protected boolean addEnvironment(WsdlProjectPro project, String name,
            Map<String, NewEnvironmentPropertyWrapper> propertiesWithValues) {
        if (project == null) {
            return false;
        }

        EnvironmentImpl environment = project.addNewEnvironment(name.trim());
        // Every project property gets a same-named environment property with an empty value, so
        // the supplied values below can be looked up by name.
        for (TestProperty property : project.getProperties().values()) {
            environment.addNewProperty(property.getName(), "");
        }

        // Only the resource names are copied into the environment's containers, not the connection
        // details.
        List projectResourceList = project.getDatabaseConnectionContainer().getResourceList();
        AbstractResourceContainer dbConnectionContainer = environment.getDatabaseConnectionContainer();
        if (!projectResourceList.isEmpty()) {
            for (DatabaseConnection databaseConnection : (List<DatabaseConnection>) projectResourceList) {
                dbConnectionContainer.addResource(databaseConnection.getName());
            }
        }

        List jmsServerList = project.getJmsServerContainer().getResourceList();
        AbstractResourceContainer jmsServerContainer = environment.getJmsServerContainer();
        if (!jmsServerList.isEmpty()) {
            for (JmsServer jmsServer : (List<JmsServer>) jmsServerList) {
                jmsServerContainer.addResource(jmsServer.getName());
            }
        }

        // The map key selects the environment property to set, while the wrapper's own key selects
        // the project property to encrypt, so the two keys are expected to name the same property.
        propertiesWithValues.forEach((propertyName, propertyValue) -> {
            environment.getPropertyByName(propertyName).setValue(propertyValue.value());
            if (propertyValue.shouldBeEncrypted()) {
                markPropertyEncrypted(project, propertyValue);
            }
        });

        // Both notifications run after all properties and resources are in place, so listeners see
        // a fully seeded environment.
        EnvironmentUtils.raiseInitNewEnvironmentNotification(project, environment.getId());

        project.fireEnvironmentAdded(environment);

        return true;
    }

    /**
     * Flags the project property, not the environment copy. This does nothing unless that property
     * supports encryption and the project has an encryption password set.
     */
    private void markPropertyEncrypted(WsdlProject project, NewEnvironmentPropertyWrapper propertyValue) {
        final TestProperty projectProperty = project.getProjectProperty(propertyValue.key());
        if (projectProperty instanceof EncryptableTestProperty encryptedTestProperty && project.hasEncryptionPassword()) {
            encryptedTestProperty.setEncrypted(true);
        }
    }

    /**
     * Does nothing if no environment has this name. For each interface with at least one endpoint,
     * it adds a service to the environment holding only the first endpoint. For example, an
     * interface with two endpoints contributes just the first one. Interfaces with no endpoints
     * are skipped.
     */
    protected void copyEndpoints(WsdlProjectPro project, String name) {
        EnvironmentImpl newEnvironment = ( EnvironmentImpl )project.getEnvironmentByName(name);

        if (newEnvironment == null) {
            return;
        }

        for (Interface iface : project.getInterfaceList()) {
            String[] endpoints = iface.getEndpoints();

            if (endpoints.length == 0) {
                continue;
            }

            String interfaceName = iface.getName();

            ServiceConfig.Type.Enum ifaceServiceType = EnvironmentUtils.getInterfaceServiceType(iface);
            // A null result means no service was added, and that interface is then skipped.
            ServiceImpl service = newEnvironment.addNewService(interfaceName, ifaceServiceType);
            if (service != null) {
                EnvironmentEndpointConfig endpoint = service.getConfig().addNewEndpoint();
                endpoint.setStringValue(endpoints[0]);
                // Each copied endpoint starts with no authorization and empty proxy fields,
                // whatever the interface itself uses.
                endpoint.setAuthProfile(AuthEntryTypeConfig.NO_AUTHORIZATION.toString());
                if (ifaceServiceType == ServiceConfig.Type.SOAP) {
                    clearWssSettings(endpoint);
                }
                if (ifaceServiceType == ServiceConfig.Type.MESSAGE_DRIVEN) {
                    addKafkaConnectionSettings(endpoint, project);
                }
                endpoint.setProxyHost(StringUtils.EMPTY);
                endpoint.setProxyPort(StringUtils.EMPTY);
                endpoint.setProxyUsername(StringUtils.EMPTY);
                endpoint.setProxyPassword(StringUtils.EMPTY);
                service.setEndpoint(new EndpointImpl(endpoint, service));
            }
        }
    }

    /**
     * The event records the chosen setup option and whether any project interface is a
     * `GraphQLService`.
     */
    protected void sendAddEnvironmentAction(WsdlProjectPro project, ParameterType.EnvironmentSetupOptions option) {
        boolean includesGraphQL = project.getInterfaceList().stream().anyMatch(GraphQLService.class::isInstance);
        Analytics.getAnalyticsManager().trackEvent(new AddEnvironment(option, includesGraphQL));
    }

    private static void clearWssSettings(EnvironmentEndpointConfig endpoint) {
        endpoint.setWssType(StringUtils.EMPTY);
        endpoint.setWssTimeToLive(StringUtils.EMPTY);
        endpoint.setOutgoingWss(StringUtils.EMPTY);
        endpoint.setIncomingWss(StringUtils.EMPTY);
    }

    /**
     * Creates a fresh Kafka connection-settings entry in the project config and links the endpoint
     * to it through a random UUID id. The container is ensured first so that the getter on the
     * next line has a container to add to. The new entry uses an empty schema registry URL, no
     * authorization, and limits of 60, 50 and 60 for idle time, messages received and run time.
     */
    private static void addKafkaConnectionSettings(EnvironmentEndpointConfig endpoint, WsdlProjectPro project) {
        project.ensureKafkaConnectionSettingsContainerPresent();
        KafkaConnectionSettingsConfig connectionSettingsConfig = ((ProjectConfig) project.getConfig()).getKafkaConnectionSettingsContainer().addNewConnectionSettings();
        connectionSettingsConfig.setId(UUID.randomUUID().toString());
        connectionSettingsConfig.addNewSubscribeProperties();
        connectionSettingsConfig.addNewPublishProperties();
        SchemaRegistryConfig schemaRegistry = connectionSettingsConfig.addNewSchemaRegistry();
        schemaRegistry.setUrl(StringUtils.EMPTY);
        schemaRegistry.setAuthProfile(AuthEntryTypeConfig.NO_AUTHORIZATION.toString());
        connectionSettingsConfig.setCloseConditionType(KafkaSubscribeConnectionSettings.DEFAULT_CLOSE_CONDITION_TYPE);
        connectionSettingsConfig.setMaxIdleTime(60);
        connectionSettingsConfig.setMaxMessagesReceived(50);
        connectionSettingsConfig.setMaxRunTime(60);
        connectionSettingsConfig.setIgnoreMessagesBeforeConnect(false);
        endpoint.setConnectionSettingsId(connectionSettingsConfig.getId());
    }

}
