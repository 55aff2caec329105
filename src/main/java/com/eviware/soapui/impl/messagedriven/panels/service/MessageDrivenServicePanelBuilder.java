/*
 * Builds the service desktop panel and a Service Properties overview table. The table shows the
 * definition version, and adds the AsyncAPI version only for services that are not generated.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.support.components.JPropertiesTableFactory;

import java.awt.Component;

public class MessageDrivenServicePanelBuilder extends EmptyPanelBuilder<MessageDrivenService> {

	@Override
	public MessageDrivenServiceDesktopPanel buildDesktopPanel(MessageDrivenService modelItem) {
		return new MessageDrivenServiceDesktopPanel(modelItem);
	}

	@Override
	public boolean hasDesktopPanel() {
		return true;
	}

	@Override
	public Component buildOverviewPanel(MessageDrivenService modelItem) {
		JPropertiesTable<MessageDrivenService> table = JPropertiesTableFactory
				.createDefaultJPropertiesTable("Service Properties", modelItem);
		table.addProperty("Version", "definitionVersion", false);
		if (!modelItem.isGenerated()) {
			table.addProperty("AsyncAPI Version", "asyncApiVersion", false);
		}
		// Bound after the rows are chosen, so the conditional AsyncAPI row is already in place.
		table.setPropertyObject(modelItem);
		return table;
	}

	@Override
	public boolean hasOverviewPanel() {
		return true;
	}
}
