/*
 * Shows a whole service: a header built from the service, and tabs for its servers, its channels
 * and, unless the service is generated, its AsyncAPI specification. The UI is built in the
 * constructor. If building fails, the error is shown and the panel closes itself. Name, icon and
 * description changes of the service are passed on as the desktop panel's title, icon and
 * description.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.impl.asyncapi.AsyncApiDefinitionContentPanel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.wsdl.endpoint.ProApiEndpointOverviewPanel;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.ServiceDesktopPanel;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MessageDrivenServiceDesktopPanel extends ServiceDesktopPanel<MessageDrivenService> {

	private static final String SERVERS_TAB_TITLE = "Servers";
	private static final String CHANNELS_TAB_TITLE = "Channels";
	private static final String SPECIFICATION_TAB_TITLE = "Specification";

	private final MessageDrivenService service;

	public MessageDrivenServiceDesktopPanel(MessageDrivenService service) {
		super(service);
		setBorder(createLeftMatteBorder());
		this.service = service;
		try {
			// Runs after service is assigned, because buildHeaderToolbar and addTabs read that
			// field.
			buildDesktopPanelUI();
		} catch (Exception e) {
			UISupport.showErrorMessage(e);
			// The close is queued with invokeLater, so it runs after the constructor has returned
			// instead of on a panel that is still being built.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					ApplicationEnvironment.getDesktop().closeDesktopPanel(MessageDrivenServiceDesktopPanel.this);
				}
			});
		}
	}

	protected JPanel buildHeaderToolbar() {
		return new AsyncApiServiceHeaderPanel(service);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (ModelItem.NAME_PROPERTY.equals(evt.getPropertyName())) {
			notifyPropertyChange(DesktopPanel.TITLE_PROPERTY, null, getTitle());
		} else if (ModelItem.ICON_PROPERTY.equals(evt.getPropertyName())) {
			notifyPropertyChange(DesktopPanel.ICON_PROPERTY, null, getIcon());
		} else if (ModelItem.DESCRIPTION_PROPERTY.equals(evt.getPropertyName())) {
			notifyPropertyChange(DesktopPanel.DESCRIPTION_PROPERTY, null, getDescription());
		}
	}

	@Override
	protected Component buildViewContainer() {
		return super.buildViewContainer();
	}

	protected Component buildToolbar() {
		return null;
	}

	protected void addTabs() {
		addTabView(SERVERS_TAB_TITLE, buildEndpointsTab(service));
		// The channel table is built for the whole service, so it lists every channel the service
		// returns and rebuilds when the service's child channels change.
		addTabView(CHANNELS_TAB_TITLE, new ChannelOverviewPanel(service));

		if (!service.isGenerated()) {
			addTabView(SPECIFICATION_TAB_TITLE, new AsyncApiDefinitionContentPanel(service));
		}
	}

	@Override
	protected ProApiEndpointOverviewPanel buildEndpointsTab(MessageDrivenService service) {
		// The Servers tab is an AsyncApiServersOverviewPanel created for this service.
		return AsyncApiServersOverviewPanel.forService(service);
	}
}
