package com.eviware.soapui.impl.wsdl.support.wss;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;

/**
 * The WS-Security configurations of a project: named configurations for incoming and outgoing
 * messages.
 */
public interface WssContainer extends PropertyExpansionContainer
{
	ModelItem getModelItem();

	String[] getIncomingWssNames();

	String[] getOutgoingWssNames();
}
