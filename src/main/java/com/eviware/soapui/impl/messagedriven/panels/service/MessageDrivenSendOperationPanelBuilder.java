/*
 * Gives send operations the shared operation desktop panel and the shared properties table; only
 * the table's title differs.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenSendOperation;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.awt.Component;

public class MessageDrivenSendOperationPanelBuilder<T extends MessageDrivenSendOperation>
	extends MessageDrivenOperationPanelBuilder<T> {

	private static final String SEND_OPERATION_PROPERTIES_TITLE = "Send Operation Properties";

	@Override
	public DesktopPanel buildDesktopPanel(T modelItem) {
		// Delegates unchanged, so send operations open the same MessageDrivenOperationDesktopPanel
		// as other operations.
		return super.buildDesktopPanel(modelItem);
	}

	@Override
	public Component buildOverviewPanel(T modelItem) {
		return createTable(SEND_OPERATION_PROPERTIES_TITLE, modelItem);
	}
}
