package com.eviware.soapui.impl.wsdl.support.connections;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

import jakarta.jms.JMSException;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.TransportConnector;
import org.junit.jupiter.api.Test;

/**
 * A project's JMS server is tested against an embedded broker on this machine: the JNDI lookup of
 * its connection factory and the connection succeed while the broker runs and fail once it is
 * stopped.
 */
class JmsServerConnectionTest {

    @Test
    void connectionTestReachesTheBroker() throws Exception {
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        TransportConnector connector = broker.addConnector("tcp://localhost:0");
        broker.start();
        try {
            WsdlProjectPro project = new WsdlProjectPro();
            DefaultJmsServerContainer container = project.getJmsServerContainer();
            JmsServer server = container.addResource("Local broker");
            server.setInitialContextFactory("org.apache.activemq.jndi.ActiveMQInitialContextFactory");
            server.setProviderUrl(connector.getPublishableConnectString());
            server.setConnectionFactory("ConnectionFactory");

            container.testResource(project, server);

            broker.stop();
            broker.waitUntilStopped();
            assertThrows(JMSException.class, () -> container.testResource(project, server));
        } finally {
            broker.stop();
        }
    }
}
