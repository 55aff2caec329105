/*
 * Tree node for one message exchange handled by a mock operation. Unlike the test step node, it
 * builds its request and response message children eagerly in the constructor and passes no test
 * step, so its response message never has assertion children.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;

import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

public class MockOperationNode implements CoverageTreeNode {
    private MessageExchange messageExchange;
    private WsdlOperationCoverage coverage;
    private List<MessageExchangeMessage> messages;

    public MockOperationNode(MessageExchange messageExchange, WsdlOperationCoverage coverage) {
        this.messageExchange = messageExchange;
        this.coverage = coverage;
        // Filled once here, so the child count and children stay fixed for the node's lifetime.
        messages = new LinkedList<MessageExchangeMessage>();

        // add request/response messages here
        Operation operation = messageExchange.getOperation();
        if (operation != null) {
            MessageExchangeMessage message = new MessageExchangeMessage(messageExchange, coverage, true, null);
            messages.add(message);
            // Any operation not flagged as one-way gets a response child after the request; no
            // operation means no children at all.
            if (!operation.isUnidirectional()) {
                message = new MessageExchangeMessage(messageExchange, coverage, false, null);
                messages.add(message);
            }
        }
    }

    public MessageExchange getMessageExchange() {
        return messageExchange;
    }

    public com.eviware.soapui.model.ModelItem getModelItem() {
        return messageExchange.getModelItem();
    }

    public int getChildCount() {
        return messages.size();
    }

    public Object getChildAt(int index) {
        return messages.get(index);
    }

    public Icon getIcon() {
        return null;
    }

    public String getText() {
        return "Message";
    }

    /**
     * Each message releases its own subtree.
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
