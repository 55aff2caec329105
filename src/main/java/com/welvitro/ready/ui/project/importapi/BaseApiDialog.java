/*
 * Builds the resizable tabbed dialog window for a BaseApiDialogModel, sizing its content pane and
 * giving the SwaggerHub tab its own panel layout. During load, a listener on the model's
 * active-tab property refreshes a SwaggerHub tab whenever it becomes active. Dispose removes that
 * same listener instance, so load must run before dispose for the removal to match. Cancelling
 * sets a flag that isCancelled reads and sends an analytics cancel event naming the tab that was
 * active.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.project.adding.CancelEvent;
import com.welvitro.ready.ui.project.SwaggerHubTab;
import com.welvitro.soapui.ui.components.tabbedpane.TabbedPane;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedDialog;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedDialogModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javafx.beans.value.ChangeListener;

import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

public class BaseApiDialog extends TabbedDialog {

	/**
	 * Content size in pixels. initialize adds 54 horizontally and 108 vertically for the window
	 * around it, so the window's preferred and minimum size is 734 by 687.
	 */
	protected static final int PREFERRED_CONTENT_WIDTH = 680;
	protected static final int PREFERRED_CONTENT_HEIGHT = 579;

	/**
	 * Applied only to panels of type swaggerhub: one filling cell with 16-pixel side insets, 14
	 * pixels above and 16 below.
	 */
	private static final MigLayout SWAGGER_HUB_TAB_PANEL_LAYOUT = new MigLayout("wrap",
			"16[fill,grow]16", "14[fill,grow]16");

	private static final MigLayout CONTENT_PANE_LAYOUT = new MigLayout("wrap, novisualpadding",
			"19[fill, grow]19", "18[fill, grow]12[]11");

	/**
	 * Kept in a field so dispose can remove the exact listener instance that load registered.
	 */
	private ChangeListener<TabbedDialogModel.Tab> swaggerHubRefreshListener;

	private Container contentPane;
	private boolean cancelled = false;

	public BaseApiDialog(BaseApiDialogModel model) {
		super(model);
		initialize();
	}

	public void initialize() {
		setResizable(true);
		// Cached so addDescriptionToContentPanel can add to the same pane later.
		contentPane = getContentPane();
		contentPane.setLayout(CONTENT_PANE_LAYOUT);

		contentPane.setPreferredSize(new Dimension(PREFERRED_CONTENT_WIDTH, PREFERRED_CONTENT_HEIGHT));
		setPreferredSize(new Dimension(PREFERRED_CONTENT_WIDTH + 54, PREFERRED_CONTENT_HEIGHT + 108));
		// Minimum equals preferred size, so the window can grow when resized but never shrink
		// below its initial size.
		setMinimumSize(new Dimension(PREFERRED_CONTENT_WIDTH + 54, PREFERRED_CONTENT_HEIGHT + 108));
	}

	@Override
	protected void load() {

		// The listener receives the previous and the new active tab; only the new one is used.
		swaggerHubRefreshListener = (observableValue, closingTab, openedTab) -> {
			// A null new tab leaves nothing to refresh.
			if (openedTab == null) {
				return;
			}
			// Relies on every tab reporting type swaggerhub being a SwaggerHubTab, as the cast
			// requires.
			if (openedTab.getType().equals("swaggerhub")) {
				((SwaggerHubTab) openedTab).updateSelectedTab();
			}
		};
		model.getTabsModel().active().addListener(swaggerHubRefreshListener);
		// Registered before the base load runs, so an active-tab change made during that load
		// would reach the listener.
		super.load();
	}

	@Override
	protected void setTabPanelLayout(JPanel panel, String type) {

		if (type.equals("swaggerhub")) {
			panel.setLayout(SWAGGER_HUB_TAB_PANEL_LAYOUT);
		} else {
			super.setTabPanelLayout(panel, type);
		}
	}

	@Override
	protected void onCancel() {
		super.onCancel();
		cancelled = true;
		// The event carries the name of the tab that is active at cancel time.
		Analytics.getAnalyticsManager().trackEvent(new CancelEvent(getActiveTabName()));
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void dispose() {
		model.getTabsModel().active().removeListener(swaggerHubRefreshListener);
		super.dispose();
	}

	protected JPanel buildContentPane() {
		// The min:preferred:max width of 680:680:680 fixes the column at 680 pixels and the first
		// row at 579, with 19/18-pixel insets and a 12-pixel gap before the button row.
		JPanel contentPanel = new SBPanel(new MigLayout(
				"wrap, novisualpadding",
				String.format("19[%d:%d:%d,fill]19", PREFERRED_CONTENT_WIDTH, PREFERRED_CONTENT_WIDTH,
						PREFERRED_CONTENT_WIDTH),
				String.format("18[%d,fill]12[]11", PREFERRED_CONTENT_HEIGHT)));

		TabbedPane tabbedPane = buildTabbedPane();
		setBackgroundTabbedPaneComponents(UIManager.getColor("Panel.background"));
		contentPanel.add(tabbedPane);
		contentPanel.add(buildBottomButtonsPanel());

		return contentPanel;
	}

	public void addDescriptionToContentPanel(String descriptionText) {
		contentPane.add(UISupport.buildDescription(descriptionText,
						null), BorderLayout.NORTH);
	}
}
