/*
 * Builds the connection properties for a Confluent schema registry from a step's connection
 * settings and the project's auth repository. initializeSecurityProperties first resolves the
 * registry URL and the named auth profile, then writes the URL and, for a basic-auth profile, the
 * credential into a Properties object owned by this instance. Subclasses read that object through
 * getProperties, and shareProperties copies its entries into a caller's Properties. release drops
 * the project and auth entry references.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.schema;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.multiconfiguration.exceptions.MultiConfigurationStepException;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.authentication.SchemaRegistryBasicAuthenticationSourceType;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;

import java.util.Properties;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KafkaConfluentSchemaAuthorization implements Releasable {
    private static final Logger logger = LogManager.getLogger(KafkaConfluentSchemaAuthorization.class);
    /**
     * Joins username and password with a colon, so username "u" and password "p" become "u:p".
     */
    private static final String credentialFormat = "%s:%s";

    private WsdlProject project;
    private AuthEntries.BaseAuthEntry authEntry;
    /**
     * Entries accumulate across calls and are never removed, so a credential set by one call stays
     * after a later call with no basic profile.
     */
    private Properties properties;
    private String schemaRegistryUrl;

    public KafkaConfluentSchemaAuthorization(WsdlProject project) {
        this.project = project;
        this.properties = new Properties();
    }

    private void resolveSettings(KafkaCommonConnectionSettings kafkaCommonConnectionSettings) throws MultiConfigurationStepException {
        schemaRegistryUrl = kafkaCommonConnectionSettings.getSchemaRegistryUrl();
        if (schemaRegistryUrl.matches("\\$\\{[^}]+}")) {
            schemaRegistryUrl = PropertyExpander.getDefaultExpander().expand(project, schemaRegistryUrl);
        }
        // The blank check runs after expansion, so an expression that expands to an empty string
        // is rejected too.
        if (StringUtils.isBlank(schemaRegistryUrl)) {
            String message = "The schema registry URL is empty. Go to Connection Settings to specify it.";
            logger.error(message);
            throw new MultiConfigurationStepException(message);
        }

        String profileName = kafkaCommonConnectionSettings.getSchemaRegistryAuthProfile();
        // With a blank profile name or no project, authEntry is not touched and keeps any value
        // from an earlier call.
        if (StringUtils.isNotBlank(profileName) && project != null) {
            authEntry = project.getAuthRepository().getEntry(profileName);
        }
    }

    public void initializeSecurityProperties(KafkaCommonConnectionSettings kafkaCommonConnectionSettings) throws MultiConfigurationStepException {
        resolveSettings(kafkaCommonConnectionSettings);
        // Only BASIC entries add credentials, and the cast relies on BASIC entries being
        // BasicAuthEntry instances.
        if (authEntry != null && authEntry.getType().equals(AuthEntryTypeConfig.BASIC)) {
            AuthEntries.BasicAuthEntry basicAuthEntry = (AuthEntries.BasicAuthEntry) authEntry;
            String serializedCredential = String.format(credentialFormat, basicAuthEntry.getUsername(), basicAuthEntry.getPassword());
            properties.setProperty("schema.registry.basic.auth.user.info", serializedCredential);
            properties.setProperty("basic.auth.credentials.source", SchemaRegistryBasicAuthenticationSourceType.USER_INFO.getName());
        }
        // The URL is written on every successful call, with or without credentials.
        properties.setProperty("schema.registry.url", schemaRegistryUrl);
    }

    public String getSchemaRegistryUrlString() {
        return schemaRegistryUrl;
    }

    protected Properties getProperties() {
        return properties;
    }

    @Override
    public void release() {
        project = null;

        authEntry = null;
    }

    /**
     * Copies each string-keyed entry into the target, overwriting keys it already holds and
     * leaving its other keys in place.
     */
    public void shareProperties(@Nonnull Properties properties) {
        for (String key : this.properties.stringPropertyNames()) {
            properties.put(key, this.properties.get(key));
        }
    }
}
