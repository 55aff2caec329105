/*
 * Deletes the send operation of a channel once the user confirms. perform looks up the operation's
 * parent channel and asks a yes/no question naming both. On yes it tells the channel to delete its
 * producer operation.
 */
package com.eviware.soapui.impl.messagedriven.action.operation;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenSendOperation;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

@ActionConfiguration(targetType = MessageDrivenSendOperation.class)
public class DeleteKafkaPublishOperationAction extends AbstractSoapUIAction<MessageDrivenSendOperation> {

    private static final String DELETE_NAME = "Delete";
    private static final String ACTION_DESCRIPTION = "Delete Kafka Publish Operation";
    /**
     * Formatted with the operation name first and the channel name second.
     */
    private static final String CONFIRM_MESSAGE = "Do you want to delete operation [%s] from [%s]? This will also delete all its test steps.";
    private static final String CONFIRM_TITLE = "Delete Operation";

    public DeleteKafkaPublishOperationAction() {
        super(DELETE_NAME, ACTION_DESCRIPTION);
    }

    @Override
    public void perform(MessageDrivenSendOperation operation, Object param) {

        // The parent must be a MessageDrivenChannel; any other parent makes this cast throw
        // ClassCastException.
        MessageDrivenChannel service = (MessageDrivenChannel) operation.getParent();
        String message = String.format(CONFIRM_MESSAGE, operation.getName(), service.getName());
        boolean confirm = UISupport.confirm(message, CONFIRM_TITLE);

        if (confirm) {
            // The channel is asked to delete its producer operation. The operation object itself
            // serves only for names and for finding the channel.
            service.deleteProducerOperation();
        }
    }

}
