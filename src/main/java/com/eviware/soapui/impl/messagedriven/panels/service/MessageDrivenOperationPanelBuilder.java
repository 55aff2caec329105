/*
 * Builds the desktop panel and a properties overview for message-driven operations. createTable
 * lists name, type and description, with the last addProperty flag set only for description.
 * Subclasses call it with their own title, so only the heading changes.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.model.ModelItemPropertyDescriptor;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.awt.Component;

public class MessageDrivenOperationPanelBuilder<T extends BaseMessageDrivenOperation> extends EmptyPanelBuilder<T> {

	private static final String OPERATION_PROPERTIES_TITLE = "Operation Properties";

	@Override
	public DesktopPanel buildDesktopPanel(T modelItem) {
		return new MessageDrivenOperationDesktopPanel(modelItem);
	}

	@Override
	public boolean hasDesktopPanel() {
		return true;
	}

	@Override
	public Component buildOverviewPanel(T modelItem) {
		return createTable(OPERATION_PROPERTIES_TITLE, modelItem);
	}

	@Override
	public boolean hasOverviewPanel() {
		return true;
	}

	/**
	 * Creates a properties table for an operation.
	 *
	 * @param title table title
	 * @param modelItem operation
	 * @return JPropertiesTable
	 */
	protected JPropertiesTable<T> createTable(final String title, final T modelItem) {
		final JPropertiesTable<T> table = new JPropertiesTable<>(title, modelItem);

		table.addProperty(ModelItemPropertyDescriptor.NAME.getCaption(), ModelItemPropertyDescriptor.NAME.getName(),
				false);
		table.addProperty(ModelItemPropertyDescriptor.TYPE.getCaption(), ModelItemPropertyDescriptor.TYPE.getName(),
				false);
		table.addProperty(ModelItemPropertyDescriptor.DESCRIPTION.getCaption(),
				ModelItemPropertyDescriptor.DESCRIPTION.getName(), true);

		// Binds modelItem as the object the rows defined above are shown for, after all of them
		// are added.
		table.setPropertyObject(modelItem);

		return table;
	}
}
