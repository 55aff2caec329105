/*
 * Holds a fixed list of JMS vendor settings behind one shared instance; callers reach it through
 * getInstance and read the vendors from getAllConnectors in the order written here.
 */
package com.welvitro.ready.jms;

import java.util.List;

/**
 * The JMS vendors the JMS server wizard can fill in the settings for.
 */
public class JmsConnectorRegistry {
    private static final JmsConnectorRegistry INSTANCE = new JmsConnectorRegistry();

    /**
     * List.of makes the list unmodifiable, so getAllConnectors can hand it out as is and an add or
     * remove by a caller throws UnsupportedOperationException; the URLs and factory names are
     * templates for the user to complete.
     */
    private final List<JmsConnector> connectors = List.of(
            new JmsConnector("Apache ActiveMQ", "org.apache.activemq.jndi.ActiveMQInitialContextFactory",
                    "tcp://localhost:61616", "ConnectionFactory"),
            new JmsConnector("Apache ActiveMQ Artemis", "org.apache.activemq.artemis.jndi.ActiveMQInitialContextFactory",
                    "tcp://localhost:61616", "ConnectionFactory"),
            new JmsConnector("TIBCO EMS", "com.tibco.tibjms.naming.TibjmsInitialContextFactory",
                    "tcp://localhost:7222", "QueueConnectionFactory"),
            new JmsConnector("IBM MQ", "com.sun.jndi.fscontext.RefFSContextFactory",
                    "file:///var/mqm/jndi", "ConnectionFactory"));

    public static JmsConnectorRegistry getInstance() {
        return INSTANCE;
    }

    public List<JmsConnector> getAllConnectors() {
        return connectors;
    }
}
