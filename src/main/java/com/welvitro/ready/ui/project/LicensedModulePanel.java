/*
 * Extends a project module panel with an "Acquire License" button. The button's action switches
 * between a trial offer and a purchase offer, or the button is hidden, depending on the module's
 * license state. The constructor runs the state check once. After that, the two message-bus
 * handlers rerun it on the Swing event thread whenever a license update or license loss names this
 * panel's module. The button and both actions are created lazily and reused, and each action logs
 * a module-specific analytics event before starting its license flow.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.actions.EmptyAction;
import com.eviware.soapui.model.tree.nodes.support.ProjectTopModelItem;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.editor.project.ClickBuyLoadUIProEvent;
import com.welvitro.analytics.impl.events.editor.project.ClickBuyServiceVProEvent;
import com.welvitro.analytics.impl.events.editor.project.ClickBuySoapUIProEvent;
import com.welvitro.analytics.impl.events.editor.project.ClickTryLoadUIProEvent;
import com.welvitro.analytics.impl.events.editor.project.ClickTryServiceVProEvent;
import com.welvitro.analytics.impl.events.editor.project.ClickTrySoapUIProEvent;
import com.welvitro.ready.license.LicenseStateManager;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.license.slm.LicenseManagerService;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

abstract public class LicensedModulePanel extends ModulePanelTreeBase {

	private static final MessageSupport messages = MessageSupport.getMessages(LicensedModulePanel.class);
	private final LicenseStateManager licenseStateManager;
	/**
	 * Null until a license state first calls for the button; after that it stays in the header and
	 * is only shown, hidden or given another action.
	 */
	private JButton acquireLicenseButton;
	private TryProLicenseAction tryProLicenseAction;
	private BuyProLicenseAction buyProLicenseAction;

	public LicensedModulePanel(ProjectTopModelItem projectTopModelItem, LicenseStateManager licenseStateManager,
	                           LicensedModule licensedModule, TestRunnerTriggerActions runnerMaker) {
		super(projectTopModelItem, runnerMaker);
		// This field must be set before the state check below, which reads it to look up the
		// module's license service.
		this.licenseStateManager = licenseStateManager;
		updateAcquireLicenseButtonState(licensedModule);
	}

	@Override
	protected JPanel buildHeaderPanel() {
		// hidemode 2 gives a hidden component zero size and zero gaps, so the acquire button
		// collapses when hidden; the header has three columns 8 px apart, and the acquire button
		// is later docked west of them.
		var headerPanel = new SBPanel(new MigLayout("hidemode 2", "0[]8[]8[]0", "0[]0"));

		// Unlike the base header, the plain label is used as the add button's tooltip here.
		headerPanel.add( buildAddButton(getLabel()), "gaptop 5");
		headerPanel.add( buildDetailsLink(), "gaptop 5");
		buildRunnerButton().ifPresent(runnerButton ->{
			headerPanel.add(runnerButton, "gaptop 5");
		});

		return headerPanel;
	}

	@Override
    protected Optional<SBButton> buildRunnerButton() {
		return Optional.of(SBButtonBuilder.createSecondaryButton().setText("Launch Test Runner").build());
    }

	/**
	 * Outcomes: a valid license with a trial license present shows Buy; a valid license without
	 * one hides the button; an invalid license with trial activation available shows Try; an
	 * invalid license without it shows Buy.
	 */
	private void updateAcquireLicenseButtonState(LicensedModule licensedModule) {
		LicenseManagerService licenseManagerService = licenseStateManager.getForModule(licensedModule);
		boolean isButtonVisible = LicenseUtil.trialLicenseExists(licenseManagerService);
		boolean isTryButtonAvailable = false;

		if(!licenseManagerService.isLicenseValid()) {
			isTryButtonAvailable = LicenseUtil.isTrialActivationAvailable(getLicensedModule());
			isButtonVisible = !isTryButtonAvailable;
		}

		// When nothing is to be shown and the button was never made, no button is created at all.
		if(!isTryButtonAvailable && !isButtonVisible && acquireLicenseButton == null){
			return;
		}
		if(acquireLicenseButton == null){
			// EmptyAction is only a placeholder, since the branches below either set the real
			// action or hide the button; the height is fixed at 20 px while the preferred width is
			// kept.
			acquireLicenseButton = SBButtonBuilder.createPrimaryButton().setAction(new EmptyAction()).setText("Acquire License").build();
			acquireLicenseButton.setPreferredSize(new Dimension(acquireLicenseButton.getPreferredSize().width, 20));
			headerPanel.add( acquireLicenseButton, "cell 0 0, dock west, gapafter 10, gaptop 5" );
		}

		// Each action is created on first need and reused on later license changes.
		if(isTryButtonAvailable){
			if(tryProLicenseAction == null) {
				tryProLicenseAction = new LicensedModulePanel.TryProLicenseAction();
			}
			acquireLicenseButton.setAction(tryProLicenseAction);
			acquireLicenseButton.setVisible(true);

		} else if(isButtonVisible) {
			if(buyProLicenseAction == null) {
				buyProLicenseAction = new LicensedModulePanel.BuyProLicenseAction();
			}
			acquireLicenseButton.setAction(buyProLicenseAction);
			acquireLicenseButton.setVisible(true);
        } else {
			acquireLicenseButton.setVisible(false);
		}
	}

	protected abstract LicensedModule getLicensedModule();

	/**
	 * Messages for other modules are ignored. The update is queued on the Swing event thread
	 * because the message may arrive on the publishing thread, and Swing components must be
	 * changed on the event thread.
	 */
	private void updateLicenseInfoInUI(String moduleName) {
		if (LicenseUtil.nameMatchesModule(moduleName, getLicensedModule())) {
			SwingUtilities.invokeLater(() -> updateAcquireLicenseButtonState(LicensedModule.getLicensedModuleForName(moduleName)));
		}
	}

	/**
	 * MBassador invokes these for each matching message once this panel is subscribed to a bus.
	 */
	@Handler
	void onLicenseUpdated(LicenseUpdatedMessage licenseUpdatedMessage) {
		updateLicenseInfoInUI(licenseUpdatedMessage.getLicensedModuleName());
	}

	@Handler
	void onLicenseLost(LicenseLostMessage licenseLostMessage) {
		updateLicenseInfoInUI(licenseLostMessage.getLicensedModuleName());
	}

	private class TryProLicenseAction extends AbstractAction {
		TryProLicenseAction() {
			super(messages.get("LicensedModulePanel.Try.Pro.Action.Name"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Modules without a mapped event skip tracking but still start the trial flow.
			com.welvitro.analytics.api.ActionEvent event = getActionEvent(getLicensedModule());
			if (event != null) {
				Analytics.getAnalyticsManager().trackEvent(event);
			}
			LicenseUtil.tryToGetLicense(getLicensedModule(), "TryProLicenseAction");
		}

		private com.welvitro.analytics.api.ActionEvent getActionEvent(LicensedModule module) {
			// SoapUING shares the SoapUI Pro event; any other module yields null.
			return switch (module) {
				case SoapUIPro, SoapUING -> new ClickTrySoapUIProEvent();
				case LoadUI -> new ClickTryLoadUIProEvent();
				case ServiceV -> new ClickTryServiceVProEvent();
				default -> null;
			};
		}
	}

	private class BuyProLicenseAction extends AbstractAction {
		BuyProLicenseAction() {
			super(messages.get("LicensedModulePanel.Buy.Pro.Action.Name"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// As with the trial action, an unmapped module skips tracking but still starts the
			// purchase flow.
			com.welvitro.analytics.api.ActionEvent event = getActionEvent(getLicensedModule());
			if (event != null) {
				Analytics.getAnalyticsManager().trackEvent(event);
			}
			LicenseUtil.acquirePro(getLicensedModule(), "BuyProLicenseAction");
		}

		private com.welvitro.analytics.api.ActionEvent getActionEvent(LicensedModule module) {
			return switch (module) {
				case SoapUIPro, SoapUING -> new ClickBuySoapUIProEvent();
				case LoadUI -> new ClickBuyLoadUIProEvent();
				case ServiceV -> new ClickBuyServiceVProEvent();
				default -> null;
			};
		}
	}
}
