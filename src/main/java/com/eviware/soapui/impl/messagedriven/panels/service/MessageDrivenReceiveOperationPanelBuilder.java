/*
 * Gives receive operations the shared operation desktop panel and the shared properties table;
 * only the table's title differs.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenReceiveOperation;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.awt.Component;

public class MessageDrivenReceiveOperationPanelBuilder<T extends MessageDrivenReceiveOperation>
	extends MessageDrivenOperationPanelBuilder<T> {

	private static final String RECEIVE_OPERATION_PROPERTIES_TITLE = "Receive Operation Properties";

	@Override
	public DesktopPanel buildDesktopPanel(T modelItem) {
		// Delegates unchanged, so receive operations open the same
		// MessageDrivenOperationDesktopPanel as other operations.
		return super.buildDesktopPanel(modelItem);
	}

	@Override
	public Component buildOverviewPanel(T modelItem) {
		return createTable(RECEIVE_OPERATION_PROPERTIES_TITLE, modelItem);
	}
}
