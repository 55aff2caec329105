/*
 * Starts a one-node Kafka cluster inside the test JVM and builds a project with a message-driven
 * service, an "orders" channel, and a test case whose two steps are created from that channel's
 * publish and subscribe operations. Both steps point at the cluster's bootstrap servers. The
 * publisher sends a JSON text, and the subscriber stops after one message or at its run-time limit
 * and keeps what it received for the assertions. try-with-resources closes the cluster after the
 * checks.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.registry.MultiConfigurationTestStepFactory;
import com.eviware.soapui.model.testsuite.TestRunner;

import kafka.testkit.KafkaClusterTestKit;
import kafka.testkit.TestKitNodes;

import org.junit.jupiter.api.Test;

/**
 * A test case publishes a message to a Kafka channel on a broker on this machine and a second
 * step subscribes to that channel and receives it.
 */
class KafkaPublishSubscribeTest {

    @Test
    void publishedMessageIsReceivedBySubscriber() throws Exception {
        // One combined node acts as both broker and controller. The offsets topic's replication
        // factor is lowered to 1 because Kafka's default of 3 cannot be met by a single broker,
        // and without that topic the subscriber's consumer group has nowhere to store its offsets.
        try (KafkaClusterTestKit broker = new KafkaClusterTestKit.Builder(new TestKitNodes.Builder()
                .setCombined(true).setNumBrokerNodes(1).setNumControllerNodes(1).build())
                .setConfigProp("offsets.topic.replication.factor", "1").build()) {
            // Storage must be formatted before startup, and the test waits for the broker before
            // any client connects.
            broker.format();
            broker.startup();
            broker.waitForReadyBrokers();

            WsdlProjectPro project = new WsdlProjectPro();
            MessageDrivenService service = (MessageDrivenService) project.addNewInterface("Orders", MessageDrivenService.TYPE);
            MessageDrivenChannel channel = service.addNewChannel("orders");
            WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
            // The publish step is added before the subscribe step, so it runs first within the
            // case.
            KafkaPublisherStep publish = (KafkaPublisherStep) testCase.addTestStep(
                    MultiConfigurationTestStepFactory.createConfig(channel.addNewPublishOperation(), "Publish"));
            KafkaSubscriberStep subscribe = (KafkaSubscriberStep) testCase.addTestStep(
                    MultiConfigurationTestStepFactory.createConfig(channel.addNewSubscribeOperation(), "Subscribe"));
            publish.setEndpoint(broker.bootstrapServers());
            publish.setMessageContent("{\"id\": 7}");
            subscribe.setEndpoint(broker.bootstrapServers());
            // The subscriber ends after the first message or once the run-time limit set next is
            // reached, whichever comes first.
            subscribe.setMaxMessagesReceived(1);
            subscribe.setMaxRunTime(10);
            PropertiesTypeConfig properties = subscribe.getConnectionSettings().getSubscribeConnectionProperties();
            // The message is published before the subscriber joins, and with Kafka's default of
            // "latest" a new consumer group would start after it and receive nothing, so
            // "earliest" is set.
            PropertyConfig offsetReset = properties.addNewProperty();
            offsetReset.setName("auto.offset.reset");
            offsetReset.setValue("earliest");

            WsdlTestCaseRunner runner = testCase.run(null, false);

            // The runner's reason is passed as the failure message, so a failed run shows why it
            // failed.
            assertEquals(TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason());
            assertEquals(1, subscribe.getCurrentMessages().size());
            assertEquals("{\"id\": 7}", String.valueOf(subscribe.getCurrentMessages().get(0).value()));
        }
    }
}
