/*
 * Lets the user pick a message-driven operation for a Kafka test step. collectOperations walks
 * every interface of the step's project and keeps operations whose direction matches the step,
 * receive operations for subscribe steps and send operations for publish steps. resolveOperation
 * shows these names in a prompt with a deletion choice and returns the chosen operation, or null
 * for deletion.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenReceiveOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenSendOperation;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KafkaTestStepConverter {

    private static final String PROMPT_FORMAT = "Select a new message-driven operation to place test step \"%s\" in.";
    private static final String MISSING_OPERATION_TITLE = "Missing Message-Driven Operation for Test Step";

    private static Map<String, BaseMessageDrivenOperation> collectOperations(KafkaCommonStep kafkaCommonStep) {
        // A LinkedHashMap keeps the prompt entries in discovery order, interface by interface and
        // channel by channel.
        final Map<String, BaseMessageDrivenOperation> operations = new LinkedHashMap<>();

        for (Interface iface : kafkaCommonStep.getTestCase().getTestSuite().getProject().getInterfaceList()) {
            for (Object operation : iface.getOperationList()) {
                // Only operations of an interface that are MessageDrivenChannel instances are
                // searched; other operation kinds are skipped.
                if (operation instanceof MessageDrivenChannel) {
                    addMatchingOperations((MessageDrivenChannel) operation, operations, kafkaCommonStep.getActiveStepType());
                }
            }
        }

        return operations;
    }

    private static void addMatchingOperations(MessageDrivenChannel channel, Map<String, BaseMessageDrivenOperation> target, MultiConfigurationStepView stepType) {
        for (BaseMessageDrivenOperation operation : (List<BaseMessageDrivenOperation>) (List) channel.getOperationList()) {
            if (operation instanceof MessageDrivenReceiveOperation && stepType.equals(MultiConfigurationStepView.KAFKA_SUBSCRIBE)
                    || operation instanceof MessageDrivenSendOperation && stepType.equals(MultiConfigurationStepView.KAFKA_PUBLISH)) {
                // Keys read "channel > operation"; two operations with the same combined name
                // collapse into one entry, keeping the one found later.
                String name = channel.getName() + " > " + operation.getName();
                target.put(name, operation);
            }
        }
    }

    public static BaseMessageDrivenOperation resolveOperation(KafkaCommonStep kafkaCommonStep) {
        Map<String, BaseMessageDrivenOperation> operations = collectOperations(kafkaCommonStep);
        // Added last so the deletion choice appears after all operations; it maps to null.
        operations.put("<Delete test step>", null);
        String selectedOperation = (String) UISupport.prompt(String.format(PROMPT_FORMAT,
                        kafkaCommonStep.getName()),
                MISSING_OPERATION_TITLE,
                operations.keySet().toArray());
        // Returns null for the deletion choice, and also when the prompt returns null or any value
        // that is not a key of the map.
        return operations.get(selectedOperation);
    }
}
