/*
 * Opens a modal dialog where a project's auth settings are edited, with an auth repository tab and
 * an auth manager tab, and titles the action with the project's active environment name. perform
 * stores any AuthManagerActionParams it receives and sets the help page before handing over to the
 * superclass. buildComponent builds the dialog panel from the project and those stored params, so
 * the params only take effect if perform ran first. changeButtons turns the OK button into Close
 * and hides Cancel. Inside the dialog, the tabs are built first and the params are applied after
 * them, because the params select items in panels the tabs create.
 */
package com.eviware.soapui.ready.actions;

import com.eviware.soapui.environmentspec.EnvironmentSpecController;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.AuthRepository.Impl.AuthManagerPanel;
import com.eviware.soapui.impl.AuthRepository.Impl.AuthRepositoryPanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JButtonBar;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.actions.toolbar.OpenProjectDependentModalDialogToolbarAction;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

/**
 * This action opens Auth Manager dialog that contains {@link AuthRepositoryPanel} and {@link AuthManagerPanel}.
 */
@ActionConfiguration
public class AuthManagerAction extends OpenProjectDependentModalDialogToolbarAction implements Releasable {

	public static final int TAB_IDX_AUTH_REPOSITORY = 0;
	public static final int TAB_IDX_AUTH_MANAGER = 1;
	/**
	 * Highest index openTab accepts; adding a tab needs this bound raised.
	 */
	private static final int MAX_TAB_INDEX = TAB_IDX_AUTH_MANAGER;
	private static final String TITLE = "Auth Manager";
	private static final String DESCRIPTION = "Configures Project Authorization Settings within active environment";

	/**
	 * Null when the no-argument constructor is used, in which case getName finds the project
	 * through the target model item.
	 */
	private WsdlProjectPro project;
	/**
	 * Set only when perform receives a params object; otherwise it keeps whatever an earlier call
	 * stored.
	 */
	private AuthManagerActionParams actionParams;

	public AuthManagerAction() {
		super(TITLE, DESCRIPTION);
	}

	public AuthManagerAction(WsdlProjectPro project) {
		super(TITLE, DESCRIPTION);
		this.project = project;
	}

	/**
	 * Depth-first search of nested containers in component order; returns the first JButtonBar
	 * found, or null if there is none.
	 */
	private JButtonBar findButtonBar(Container aContainer) {
		Component[] components = aContainer.getComponents();
		for (Component component : components) {
			if (component instanceof JButtonBar) {
				return (JButtonBar) component;
			}

			if (component instanceof Container) {
				JButtonBar theButtonBar = findButtonBar((Container) component);
				if (theButtonBar != null) {
					return theButtonBar;
				}
			}
		}
		return null;
	}

	@Override
	public String getName() {
		// If no environment controller can be found, the superclass name is used; for example, an
		// active environment named "Staging" gives "Auth Manager - Staging".
		EnvironmentSpecController environmentSpecController = null;
		if (project == null) {
			// get active environment from provided action item
			WsdlProjectPro wsdlProject = (WsdlProjectPro) ModelSupport.getModelItemProject(getTargetModelItem());
			if (wsdlProject != null) {
				environmentSpecController = wsdlProject.getEnvironmentSpecController();
			}
		} else {
			environmentSpecController = project.getEnvironmentSpecController();
		}

		if (environmentSpecController != null) {
			String activeEnvironmentName = environmentSpecController.getActiveEnvironmentName();
			return String.format("%s - %s", TITLE, activeEnvironmentName);
		}

		return super.getName();
	}

	@Override
	protected Component buildComponent(WsdlProjectPro project) {
		// Uses the project passed in by the caller, not the field set by the constructor.
		AuthManagerDialog authManagerDialog = new AuthManagerDialog(project, actionParams);
		return authManagerDialog;
	}

	@Override
	protected void changeButtons(JButtonBar aButtonBar) {
		// With no button bar there is nothing to relabel.
		if (aButtonBar == null) {
			return;
		}
		Component[] theComponents = aButtonBar.getComponents();
		for (Component theComponent : theComponents) {
			if (theComponent instanceof JButton) {
				JButton theButton = (JButton) theComponent;
				String theString = theButton.getText();
				if (theString != null) {
					// Matching is exact and case-sensitive, so the dialog ends up with a single
					// Close button; buttons with other text, or with no text, are left alone.
					if (theString.equals("OK")) {
						theButton.setText("Close");
					} else if (theString.equals("Cancel")) {
						theButton.setVisible(false);
					}
				}
			}
		}
	}

	@Override
	public void perform(WsdlProjectPro project, Object param) {
		// Params of any other type, including null, leave the stored params unchanged.
		if (param instanceof AuthManagerActionParams) {
			actionParams = (AuthManagerActionParams) param;
		}
		setHelpUrl("/en/configure-requests/authentication.html");
		super.perform(project, param);
	}

	/**
	 * Main panel inside Auth Manager dialog that contains {@link AuthRepositoryPanel} and {@link AuthManagerPanel}.
	 */
	public class AuthManagerDialog extends JPanel implements AuthManagerPanel.AuthManagerPanelEventListener, Releasable {
		private WsdlProjectPro project;
		/**
		 * Set only when the repository tab is built under a valid license without error;
		 * selectAuthProfile looks profiles up here.
		 */
		private AuthRepository authRepository;
		private SBTabbedPane tabbedPane;
		private AuthRepositoryPanel authRepositoryPanel;
		private AuthManagerPanel authManagerPanel;

		/**
		 * initTabs must run before applyParams so that the tab pane and panels exist when the
		 * params select a tab, profile and holder.
		 */
		public AuthManagerDialog(WsdlProjectPro project, AuthManagerActionParams actionParams) {
			super(new BorderLayout());
			this.project = project;
			initTabs();
			applyParams(actionParams);
		}

		private void initTabs() {
			tabbedPane = new SBTabbedPane();
			JComponent tabbedPanel = UISupport.createTabPanel(tabbedPane, false);
			add(tabbedPanel, BorderLayout.CENTER);
			// add Auth Repository tab, Auth Manager tab
			tabbedPane.addTab("Auth Repository", buildRepositoryPanel());
			tabbedPane.addTab("Auth Manager", buildManagerPanel());
			UISupport.setFocusOnTab(tabbedPane);
		}

		private void applyParams(AuthManagerActionParams actionParams) {
			// Null params leave the dialog on its first tab with nothing selected.
			if (actionParams == null) {
				return;
			}
			openTab(actionParams.getTabIdxToOpen());
			selectAuthProfile(actionParams.getProfileNameToSelect());
			selectAuthProfileHolder(actionParams.getHolderNameToSelect());
		}

		private Component buildRepositoryPanel() {
			// Without a valid license the tab holds a button bound to the missing-license action,
			// and authRepositoryPanel stays null.
			if (StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
				try {
					authRepository = project.getAuthRepository();
					authRepositoryPanel = new AuthRepositoryPanel(authRepository);
					return authRepositoryPanel;
				} catch (Exception ex) {
					// If construction fails, the trace is printed and the tab shows an error label
					// in place of the panel.
					ex.printStackTrace();
					return SBLabelFactory.createDefaultLabelNoUppercase("Error: Could not build an auth repository panel").build();
				}
			} else {
				return SBButtonBuilder.createSecondaryButton()
						.setAction(EnterMissingLicenseAction.getInstance())
						.build();
			}
		}

		private Component buildManagerPanel() {
			if (StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
				try {
					// Passes this dialog as the listener, so profiles found in the manager tab are
					// selected in the repository tab through onDiscoverProfile.
					authManagerPanel = new AuthManagerPanel(project.getAuthRepository(), this);
					return authManagerPanel;
				} catch (Exception ex) {
					ex.printStackTrace();
					return SBLabelFactory.createDefaultLabelNoUppercase("Error: Could not build an auth manager panel").build();
				}
			} else {
				return SBButtonBuilder.createSecondaryButton()
						.setAction(EnterMissingLicenseAction.getInstance())
						.build();
			}
		}

		public void selectAuthProfile(String profileName) {
			// Blank names, and names with no entry in the repository, are ignored.
			if (StringUtils.isBlank(profileName)) {
				return;
			}
			if (authRepository.getEntry(profileName) == null) {
				return;
			}
			authRepositoryPanel.selectProfile(profileName);
		}

		public void selectAuthProfileHolder(String holderName) {
			// Blank holder names are ignored.
			if (StringUtils.isBlank(holderName)) {
				return;
			}
			authManagerPanel.selectHolder(holderName, true);
		}

		public void openTab(int tabIdx) {
			assert tabIdx > 0 && tabIdx <= MAX_TAB_INDEX;
			tabbedPane.setSelectedIndex(tabIdx);
		}

		/**
		 * Callback from the manager panel; it goes through the same checks as a profile named in
		 * the params.
		 */
		public void onDiscoverProfile(String profileName) {
			selectAuthProfile(profileName);
		}

		@Override
		public void release() {
			if (authManagerPanel != null) {
				authManagerPanel.release();
			}
		}
	}

	@Override
	public void release() {
		// Unregisters this action from the shared event bus.
		EventBus.getEventBus().unregister(this);
	}

	/**
	 * Defaults: no profile, no holder, and the repository tab.
	 */
	public static class AuthManagerActionParams {
		private String profileNameToSelect = null;
		private String holderNameToSelect = null;
		private int tabIdxToOpen = TAB_IDX_AUTH_REPOSITORY;

		public String getProfileNameToSelect() {
			return profileNameToSelect;
		}

		public void setProfileNameToSelect(String profileNameToSelect) {
			this.profileNameToSelect = profileNameToSelect;
		}

		public String getHolderNameToSelect() {
			return holderNameToSelect;
		}

		public void setHolderNameToSelect(String holderNameToSelect) {
			this.holderNameToSelect = holderNameToSelect;
		}

		public int getTabIdxToOpen() {
			return tabIdxToOpen;
		}

		public void setTabIdxToOpen(int tabIdxToOpen) {
			this.tabIdxToOpen = tabIdxToOpen;
		}
	}
}
