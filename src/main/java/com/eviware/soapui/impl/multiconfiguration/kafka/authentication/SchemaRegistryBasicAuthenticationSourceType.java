package com.eviware.soapui.impl.multiconfiguration.kafka.authentication;

/**
 * Where a schema registry client takes its basic authentication credentials from, by the name
 * of the client's "basic.auth.credentials.source" setting.
 */
public enum SchemaRegistryBasicAuthenticationSourceType {
    USER_INFO("USER_INFO");

    private final String name;

    SchemaRegistryBasicAuthenticationSourceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
