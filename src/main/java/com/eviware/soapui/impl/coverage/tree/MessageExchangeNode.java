/*
 * Tree node for one message exchange of a test step, whose children are the request message and,
 * for a two-way operation, the response message. The child count comes straight from the
 * operation, while the child nodes are created lazily on first access and cached. Each child
 * receives the same exchange, coverage and test step, so response children can list that step's
 * assertions.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.OperationTestStep;

import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

/**
 * Class respresenting both Request and Response node of a message exchange. Child can be either Request or Response node.
 *
 */

public class MessageExchangeNode implements MessageExchangeNodeInterface {
    private MessageExchange messageExchange;
    private WsdlOperationCoverage coverage;
    private List<MessageExchangeMessage> messages;
    private OperationTestStep testStep;

    public MessageExchangeNode(MessageExchange messageExchange, WsdlOperationCoverage coverage, OperationTestStep testStep) {
        this.messageExchange = messageExchange;
        this.coverage = coverage;
        this.testStep = testStep;
    }

    public MessageExchange getMessageExchange() {
        return messageExchange;
    }

    public com.eviware.soapui.model.ModelItem getModelItem() {
        return messageExchange.getModelItem();
    }

    /**
     * No operation gives 0 children, a one-way operation 1 (the request only), otherwise 2.
     */
    public int getChildCount() {
        Operation operation = messageExchange.getOperation();
        if (operation == null) {
            return 0;
        } else if (operation.isUnidirectional()) {
            return 1;
        }
        return 2;
    }

    public Object getChildAt(int index) {
        return getMessageAt(index);
    }

    /**
     * The list is built on the first call and reused. Index 0 is the request and index 1 the
     * response; with no operation the list stays empty and any index throws
     * IndexOutOfBoundsException.
     */
    public MessageExchangeMessage getMessageAt(int index) {
        if (messages == null) {
            messages = new LinkedList<MessageExchangeMessage>();
            Operation operation = messageExchange.getOperation();
            if (operation != null) {
                MessageExchangeMessage message = new MessageExchangeMessage(messageExchange, coverage, true, testStep);
                messages.add(message);
                // The response child is added only for a bidirectional operation.
                if (operation.isBidirectional()) {
                    message = new MessageExchangeMessage(messageExchange, coverage, false, testStep);
                    messages.add(message);
                }
            }
        }

        return messages.get(index);
    }

    public Icon getIcon() {
        return null;
    }

    public String getText() {
        return "Message";
    }

    /**
     * Goes through getChildAt, so releasing also builds the message list if it has not been built
     * yet.
     */
    public void release() {
        for (int i = 0; i < getChildCount(); i++) {
            Object childAt = getChildAt(i);
            if (childAt instanceof CoverageTreeNode) {
                ((CoverageTreeNode) childAt).release();
            }
        }
    }
}
