/*
 * Shows one channel: a header built from the channel's interface, then a tab pane holding the
 * channel's overview table and its related operations, pushed down by a scaled top margin.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.support.UISupport;
import com.formdev.flatlaf.util.UIScale;
import com.welvitro.soapui.ui.components.tabbedpane.TabbedPane;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MessageDrivenChannelDesktopPanel extends MessageDrivenItemDesktopPanel<MessageDrivenChannel> {

	/**
	 * UIManager.getInt gives 0 when the key is unset, which removes the margin; UIScale adapts the
	 * value to the display scale.
	 */
	private static final int TOP_MARGIN = UIScale
			.scale(UIManager.getInt("AsyncApiPanel." + "viewContainerTopMargin"));

	private final static String OVERVIEW_TAB_TITLE = "Channel overview";
	private final static String RELATED_OPERATIONS_TAB_TITLE = "Related operations";

	private final MessageDrivenChannel channel;

	public MessageDrivenChannelDesktopPanel(MessageDrivenChannel channel) {
		super(channel);
		this.channel = channel;
		// Called only after channel is assigned, because buildHeaderToolbar and buildViewContainer
		// read that field.
		buildDesktopPanelUI();
	}

	@Override
	protected JPanel buildHeaderToolbar() {
		return new AsyncApiServiceHeaderPanel(channel.getInterface());
	}

	@Override
	protected Component buildViewContainer() {
		TabbedPane channelTabs = new TabbedPane();
		channelTabs.addTab(OVERVIEW_TAB_TITLE, new ChannelOverviewPanel(channel));
		channelTabs.addTab(RELATED_OPERATIONS_TAB_TITLE, new OperationOverviewPanel(channel));
		JPanel wrapper = UISupport.createTabPanel(channelTabs, false);
		wrapper.setBorder(BorderFactory.createEmptyBorder(TOP_MARGIN, 0, 0, 0));
		return wrapper;
	}
}
