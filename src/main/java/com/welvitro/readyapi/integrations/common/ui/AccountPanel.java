/*
 * Abstract Swing card for one stored account. It shows the credential name, a status icon, a
 * forget button, an optional extra-info row, and edit and test buttons. Subclasses supply the
 * credential lookup and the edit, test and forget operations, each keyed by the account UUID the
 * panel was built with. Each button's action calls one of these methods. A test result is sent to
 * the shared notification area and also sets the status icon.
 */
package com.welvitro.readyapi.integrations.common.ui;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelForegroundColor;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.readyapi.integrations.common.TestConnectionResult;
import com.welvitro.readyapi.integrations.common.credentials.HasCredentialsName;
import com.welvitro.readyapi.integrations.common.ui.manage.account.PanelWithNotificationArea;

import java.awt.event.ActionEvent;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class AccountPanel<T extends HasCredentialsName> extends SBPanel {

	private static final String EDIT_ACCOUNT_LABEL = "Edit Account";
	private static final String TEST_CONNECTION_LABEL = "Test Connection";
	private static final String FORGET_ACCOUNT_LABEL = "Forget Account";
	private final UUID accountId;
	private final PanelWithNotificationArea notificationArea;
	private final SBLabel statusIconLabel;
	private SBLabel userNameLabel;

	public AccountPanel(UUID accountId, PanelWithNotificationArea notificationArea) {
		this.accountId = accountId;
		this.notificationArea = notificationArea;
		// This label must exist before buildLayout runs, because buildLayout adds it to the name
		// row.
		statusIconLabel = SBLabelFactory.createDefaultLabelNoUppercase("")
			.build();
		// Because this runs in the constructor, getCredentials and createAdditionalInfoPanel are
		// called before any subclass fields are initialised, so overrides must not depend on them.
		buildLayout();
	}

	private void buildLayout() {
		// The layout wraps after two columns. The push gap forces the second column, which holds
		// the forget button and the button row, against the right edge, 16 px in.
		setLayout(new MigLayout("wrap", "16[]push[]16", "12[]4[]12[]16"));
		setBorder(BorderFactory.createLineBorder(GlobalStyles.Common.LIGHT_BORDER_COLOR));
		JPanel panel = new SBPanel(new MigLayout("", "0[]8[]0", "0[]0"));
		panel.setOpaque(false);
		T credentials = getCredentials(accountId);
		userNameLabel = SBLabelFactory.createBoldLabel(credentials.getName())
			.labelSize(LabelSize.H6)
			.foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_1).build();
		// wmin 0 lets a long name shrink instead of widening the card.
		panel.add(userNameLabel, "wmin 0");
		panel.add(statusIconLabel);
		add(panel);
		add(SBButtonBuilder.createSecondaryButton()
			.setAction(new ForgetAccountAction())
			.setCursor(12)
			.build());
		// span gives the info panel a whole row. With hidemode 1 the default hidden panel takes
		// zero size, so the row collapses.
		add(createAdditionalInfoPanel(credentials), "span, hidemode 1");
		JPanel actionPanel = new SBPanel(new MigLayout("", "0[]4[]0", "0[]0"));
		actionPanel.add(
			SBButtonBuilder.createSecondaryButton().setSize(ButtonSize.EXTRA_SMALL).setAction(new EditAccountAction()).build());
		actionPanel.add(SBButtonBuilder.createSecondaryButton()
			.setSize(ButtonSize.EXTRA_SMALL)
			.setAction(new TestConnectionAction())
			.build());
		add(actionPanel);
	}

	protected abstract T getCredentials(UUID accountId);

	protected abstract void editAccount(UUID accountId);

	protected abstract TestConnectionResult testConnection(UUID accountId);

	protected abstract void forgetAccount(UUID accountId);

	/**
	 * By default this returns an invisible empty panel, so no extra-info row shows unless a
	 * subclass overrides it.
	 */
	protected JPanel createAdditionalInfoPanel(T credentials) {
		JPanel panel = new SBPanel();
		panel.setVisible(false);
		return panel;
	}

	/**
	 * Without a notification area this does nothing, so the status icon is not updated either.
	 */
	protected void applyTestConnectionResult(TestConnectionResult result) {
		if (notificationArea != null) {
			notificationArea.showNotification(result);
			setStatusIcon(result);
		}
	}

	public void setStatusIcon(TestConnectionResult result) {
		// Null and SUCCESS both clear the icon, and any other result shows the warning icon.
		if (result != null && result != TestConnectionResult.SUCCESS) {
			statusIconLabel.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/git_warning.svg")));
		} else {
			statusIconLabel.setIcon(null);
		}
	}

	public void hideAllNotifications() {
		// Passing null hides the notification and clears the status icon in one call.
		applyTestConnectionResult(null);
	}

	public void setUserName(String userName) {
		userNameLabel.setText(userName);
	}

	private class EditAccountAction extends AbstractAction {

		public EditAccountAction() {
			super(EDIT_ACCOUNT_LABEL);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			editAccount(accountId);
		}
	}

	private class TestConnectionAction extends AbstractAction {

		public TestConnectionAction() {
			super(TEST_CONNECTION_LABEL);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			// The test runs inside the button handler, so the UI waits until testConnection
			// returns.
			TestConnectionResult result = testConnection(accountId);
			applyTestConnectionResult(result);
		}
	}

	private class ForgetAccountAction extends AbstractAction {

		public ForgetAccountAction() {
			super(FORGET_ACCOUNT_LABEL);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			forgetAccount(accountId);
		}
	}
}
