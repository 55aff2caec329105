/*
 * Shows one operation, with its service's header above an operation overview table; the UI is
 * built only after the operation field is set.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;

import java.awt.Component;

import javax.swing.JPanel;

public class MessageDrivenOperationDesktopPanel extends MessageDrivenItemDesktopPanel<BaseMessageDrivenOperation> {

	private final BaseMessageDrivenOperation operation;

	public MessageDrivenOperationDesktopPanel(BaseMessageDrivenOperation operation) {
		super(operation);
		this.operation = operation;
		buildDesktopPanelUI();
	}

	@Override
	protected JPanel buildHeaderToolbar() {
		// Assumes the operation's interface is a MessageDrivenService; any other type makes the
		// cast throw ClassCastException.
		var service = (MessageDrivenService) operation.getInterface();
		return new AsyncApiServiceHeaderPanel(service);
	}

	@Override
	protected Component buildViewContainer() {
		return new OperationOverviewPanel(operation);
	}
}
