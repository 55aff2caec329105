/*
 * Panel holding a notification area at the top, which shows a success or warning message for a
 * connection test result, or is hidden when there is none.
 */
package com.welvitro.readyapi.integrations.common.ui.manage.account;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.AccountNotificationArea;
import com.welvitro.readyapi.integrations.common.TestConnectionResult;

import net.miginfocom.swing.MigLayout;

public class PanelWithNotificationArea extends SBPanel {

	private final AccountNotificationArea notificationArea = new AccountNotificationArea();

	public PanelWithNotificationArea(String rowGap) {
		// The first row has no gap before it. rowGap is appended as the spacing that follows it,
		// and hidemode 3 makes hidden children take no space.
		super(new MigLayout("wrap, hidemode 3", "0[grow,fill]0", "0[]" + rowGap));
		setOpaque(false);
		add(notificationArea, "gapy 0 8");
	}

	public void showNotification(TestConnectionResult result) {
		// Null hides the message, and any result other than SUCCESS is shown as a warning.
		if (result == null) {
			notificationArea.hideInfo();
			return;
		}
		if (result == TestConnectionResult.SUCCESS) {
			notificationArea.showSuccessInfo(result.getMessage());
		} else {
			notificationArea.showWarningInfo(result.getMessage());
		}
	}
}
