package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.model.iface.MessageExchange;

/**
 * A coverage tree node standing for one message exchange, whose children are its messages.
 */
public interface MessageExchangeNodeInterface extends CoverageTreeNode
{
	MessageExchange getMessageExchange();
}
