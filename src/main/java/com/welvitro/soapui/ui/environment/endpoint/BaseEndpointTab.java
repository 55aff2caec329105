package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.soapui.ui.dialogs.tabbed.DialogButton;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedDialog;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedDialogModel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * A tab of the add and edit endpoint dialog, working on the shared endpoint data. A tab fills its
 * fields from the data (populate) as soon as its component is put into the dialog, so that every
 * tab shows, and on closing writes back, what the endpoint holds even if the user never opens it.
 * The dialog's default button checks every tab's input and closes the dialog when all are valid;
 * closing makes the tabs write their values back.
 */
abstract class BaseEndpointTab implements TabbedDialogModel.Tab {

	/**
	 * The tabs of each open dialog, found through the endpoint data they share. Neither the data
	 * nor the tabs are kept alive by this map once their dialog is gone.
	 */
	private static final Map<ServiceEndpointData, List<WeakReference<BaseEndpointTab>>> TABS_BY_DATA = new WeakHashMap<>();

	protected final ServiceEndpointData serviceEndpointData;
	private boolean populated;
	private final AWTEventListener addedToDialogListener = this::hierarchyChanged;

	protected BaseEndpointTab(ServiceEndpointData serviceEndpointData) {
		this.serviceEndpointData = serviceEndpointData;
		synchronized (TABS_BY_DATA) {
			TABS_BY_DATA.computeIfAbsent(serviceEndpointData, data -> new ArrayList<>()).add(new WeakReference<>(this));
		}
		Toolkit.getDefaultToolkit().addAWTEventListener(addedToDialogListener, AWTEvent.HIERARCHY_EVENT_MASK);
	}

	/**
	 * Fills the tab's fields from the endpoint data; called once, after getComponent built them.
	 */
	protected abstract void populate();

	private void hierarchyChanged(AWTEvent event) {
		if (populated || !(event instanceof HierarchyEvent hierarchyEvent)
				|| (hierarchyEvent.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) == 0
				|| hierarchyEvent.getChanged().getParent() == null || hierarchyEvent.getChanged() != getComponent()) {
			return;
		}
		populated = true;
		Toolkit.getDefaultToolkit().removeAWTEventListener(addedToDialogListener);
		populate();
	}

	/**
	 * An endpoint needs its service configuration; tabs add their own checks.
	 */
	protected boolean validateInput() {
		return serviceEndpointData.serviceConfig != null;
	}

	/**
	 * True when the endpoint belongs to no environment or to the default one.
	 */
	protected boolean isDefaultEnvironment() {
		String environmentName = serviceEndpointData.environmentName;
		return StringUtils.isNullOrEmpty(environmentName) || EnvironmentUtils.isDefaultEnvironment(environmentName);
	}

	/**
	 * The dialog the tab is shown in, once it is.
	 */
	protected Optional<TabbedDialog> getTabbedDialog() {
		Window window = SwingUtilities.getWindowAncestor(getComponent());
		return window instanceof TabbedDialog tabbedDialog ? Optional.of(tabbedDialog) : Optional.empty();
	}

	/**
	 * The size the tab needs; the dialog is made as large as its largest tab.
	 */
	public Dimension getTabDimension() {
		return getComponent().getPreferredSize();
	}

	/**
	 * The fields keep their values while another tab is shown; they are written back when the
	 * dialog closes.
	 */
	@Override
	public void onHide() {
		// values stay in the fields until onDispose writes them back
	}

	@Override
	public void onDispose() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(addedToDialogListener);
	}

	private List<BaseEndpointTab> getDialogTabs() {
		List<BaseEndpointTab> tabs = new ArrayList<>();
		synchronized (TABS_BY_DATA) {
			for (WeakReference<BaseEndpointTab> reference : TABS_BY_DATA.getOrDefault(serviceEndpointData, List.of())) {
				BaseEndpointTab tab = reference.get();
				if (tab != null) {
					tabs.add(tab);
				}
			}
		}
		return tabs;
	}

	/**
	 * The default button saves: it closes the dialog when every tab of it accepts its input.
	 */
	@Override
	public Action getActionForButton(DialogButton button) {
		if (!button.isDefault()) {
			return null;
		}
		return new AbstractAction(button.getLabel()) {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (getDialogTabs().stream().allMatch(BaseEndpointTab::validateInput)) {
					getTabbedDialog().ifPresent(TabbedDialog::dispose);
				}
			}
		};
	}
}
