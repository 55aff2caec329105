package com.eviware.soapui.impl.multiconfiguration.kafka.authentication;

/**
 * The Kafka client properties that carry a SASL login: the JAAS line under its property name,
 * and the login callback handler it needs, if any (null when none).
 */
public interface SaslJaasConfig {
    String getName();

    String getValue();

    String getSaslLoginCallbackClassName();

    String getSaslLoginCallbackClassValue();
}
