package com.welvitro.ready.jms;

/**
 * The JNDI settings of one JMS vendor: the initial context factory class, and templates of the
 * provider URL and the connection factory name for the user to complete.
 */
public class JmsConnector {
    private final String label;
    private final String initialContextClassName;
    private final String providerUrlTemplate;
    private final String connectionFactoryNameTemplate;

    public JmsConnector(String label, String initialContextClassName, String providerUrlTemplate,
                        String connectionFactoryNameTemplate) {
        this.label = label;
        this.initialContextClassName = initialContextClassName;
        this.providerUrlTemplate = providerUrlTemplate;
        this.connectionFactoryNameTemplate = connectionFactoryNameTemplate;
    }

    public String getLabel() {
        return label;
    }

    public String getInitialContextClassName() {
        return initialContextClassName;
    }

    public String getProviderUrlTemplate() {
        return providerUrlTemplate;
    }

    public String getConnectionFactoryNameTemplate() {
        return connectionFactoryNameTemplate;
    }
}
