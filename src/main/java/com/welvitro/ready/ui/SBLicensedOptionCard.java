/*
 * A clickable option card that can lock its action behind a license check for PRO features. The
 * constructor stores the caller's click action and installs handleClick in its place. It then sets
 * the "PRO" lock badge from the current license state and registers the card on the event bus.
 * buildContent creates the badge, so it has to run before updateBadge. Later LicenseUpdatedMessage
 * events for the same module refresh the badge, and dispose() must be called to unregister the
 * card from the bus.
 */
package com.welvitro.ready.ui;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.license.slm.LicenseManagerService;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.ui.components.designkit.badge.BadgeSize;
import com.welvitro.ready.ui.components.designkit.badge.BadgeState;
import com.welvitro.ready.ui.components.designkit.badge.SBBadge;
import com.welvitro.ready.ui.components.designkit.badge.SBBadgeFactory;
import com.welvitro.ready.ui.components.designkit.labels.LabelForegroundColor;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCard;

import jakarta.annotation.Nullable;

import java.util.List;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

@ReadyApiEventHandler
public class SBLicensedOptionCard extends SBOptionCard {

    /**
     * getLicenseWarning joins these texts into the badge tooltip.
     */
    static final String startProTrialText = "Start Pro Trial";
    static final String acquireLicenseText = "Acquire License";
    static final String trialPeriodFormat = "%d Days Trial Period";
    static final String upgradeToProText = "Upgrade to access PRO features";
    /**
     * Fired by handleClick after a license request when a trial could be activated, so listeners
     * can refresh the UI that holds this card.
     */
    public static final String LICENSE_CHANGE_PROPERTY = "license";


    /**
     * Null when no license service is given; then handleClick does nothing on an unlicensed click
     * and handleLicenseUpdated ignores every message.
     */
    private final LicensedModule module;
    private final boolean isProFeature;
    private final LicenseManagerService licenseManagerService;
    /**
     * The caller's action; the superclass gets null and handleClick decides whether this runs.
     */
    private final Runnable originalClickAction;
    /**
     * Has no initializer on purpose: if buildContent runs while the superclass constructor is
     * still executing, an initializer would reset the badge to null afterwards.
     */
    private SBBadge badge;
    /**
     * Disposed when the user asks for a license and no trial is available.
     */
    private final JDialog parentDialog;


    public SBLicensedOptionCard(Icon icon, String title, String subTitle, @Nullable Runnable onClick, boolean isProFeature, @Nullable LicenseManagerService licenseManagerService, @Nullable JDialog parentDialog) {
        super(icon, title, subTitle, null);

        this.originalClickAction = onClick;
        this.isProFeature = isProFeature;
        this.licenseManagerService = licenseManagerService;
        this.module = licenseManagerService != null ? licenseManagerService.getLicensedModule() : null;
        this.parentDialog = parentDialog;

        // Needs badge to be non-null already, since updateBadge dereferences it without a check.
        updateBadge();

        setOnClickAction(this::handleClick);

        // The bus keeps a reference to this card until dispose() unregisters it.
        EventBus.getEventBus().register(this);
    }

    @Override
    protected List<? extends JComponent> buildContent(Icon icon, String title, String subTitle) {
        JPanel contentPanel = new SBPanel(new MigLayout("flowy, gap 4, fill", "[center]", "[center]"));
        contentPanel.setOpaque(false);

        // Reuses an existing badge, so a second call to buildContent does not create a new one.
        if (Objects.isNull(badge)) {
            badge = SBBadgeFactory.createLowBoxBadge("PRO", BadgeState.PRO)
                    .leftIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("lock.svg")))
                    .size(BadgeSize.EXTRA_SMALL).build();
            // Hidden by default; only updateBadge shows it when there is a license warning.
            badge.setVisible(false);
        }

        SBLabel title1 = SBLabelFactory.createLabelWithIcon(icon)
                .text(title)
                .labelSize(LabelSize.B1)
                .foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_1)
                .build();
        title1.setHorizontalAlignment(SwingConstants.CENTER);
        setTitleLabel(title1);

        JPanel titlePanel = new SBPanel(new MigLayout("ins 0, wrap 2, gap 4 0", "[right][left]", "[]"));
        titlePanel.setOpaque(false);
        // With hidemode 2 the hidden badge collapses to zero size, so an unlocked card shows only
        // the centered title.
        titlePanel.add(badge, "hidemode 2");
        titlePanel.add(title1);
        contentPanel.add(titlePanel);


        // The fixed-width HTML div makes a long subtitle wrap onto centered lines instead of
        // widening the card.
        SBLabel subTitle1 = SBLabelFactory.createDefaultLabelNoUppercase("<html><div width=180; style='text-align:center;'>" + subTitle + "</div></html>")
                .labelSize(LabelSize.B2_REGULAR)
                .foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_2)
                .build();
        subTitle1.setHorizontalAlignment(SwingConstants.CENTER);
        setSubtitleLabel(subTitle1);
        contentPanel.add(subTitle1, "width :200:, span 2, grow");

        add(contentPanel, "growx");

        // Only the title and subtitle labels are returned; the badge is added through titlePanel.
        return List.of(title1, subTitle1);
    }

    private void updateBadge() {
        // An empty warning means the license is valid or not needed, so the badge is hidden.
        String licenseWarning = getLicenseWarning(licenseManagerService);
        if (!StringUtils.isEmpty(licenseWarning)) {
            badge.setToolTipText(licenseWarning);
            badge.setVisible(true);
        } else {
            badge.setVisible(false);
        }
    }

    /**
     * A valid license runs the original action. Otherwise, with a known module, a license request
     * is started; if no trial could be activated, the owning dialog is closed, and if one could, a
     * license property change is fired.
     */
    private void handleClick() {
        if (hasValidLicense()) {
            if (originalClickAction != null) {
                originalClickAction.run();
            }
        } else if (module != null) {
            // Read before tryToGetLicense, so the choice below reflects the state from before the
            // request.
            boolean trialActivationAvailable = LicenseUtil.isTrialActivationAvailable(module);
            LicenseUtil.tryToGetLicense(module, SBLicensedOptionCard.class.getName());
            if (!trialActivationAvailable) {
                if (parentDialog != null) {
                    parentDialog.dispose();
                }
            } else {
                // The old and new values differ, so the change event is delivered to listeners.
                firePropertyChange(LICENSE_CHANGE_PROPERTY, false, true);
            }
        }
    }

    @Handler
    public void handleLicenseUpdated(LicenseUpdatedMessage message) {
        if (module == null) {
            return;
        }

        // Only messages whose module name matches this card's module change the badge.
        if (LicenseUtil.nameMatchesModule(message.getLicensedModuleName(), module)) {
            updateBadge();
        }
    }

    /**
     * Returns true for non-PRO features and when no license service exists; only a PRO card with
     * an invalid license counts as unlicensed.
     */
    private boolean hasValidLicense() {
        if (isProFeature && licenseManagerService != null && !licenseManagerService.isLicenseValid()) {
            return false;
        }

        return true;
    }

    public void dispose() {
        EventBus.getEventBus().unregister(this);
    }

    /**
     * Once hasValidLicense is false, the service is known to be non-null. For example, a PRO card
     * with an invalid license and a trial available gives "Start Pro Trial — 14 Days Trial
     * Period"; with no trial, or no module, it gives "Acquire License — Upgrade to access PRO
     * features".
     */
    private String getLicenseWarning(LicenseManagerService licenseManagerService) {
        if (hasValidLicense()) {
            return "";
        }

        LicensedModule licensedModule = licenseManagerService.getLicensedModule();
        if (licensedModule != null) {
            if (LicenseUtil.isTrialActivationAvailable(licensedModule)) {
                return startProTrialText + " — " + String.format(trialPeriodFormat, 14);
            } else {
                return acquireLicenseText + " — " + upgradeToProText;
            }
        } else {
            return acquireLicenseText + " — " + upgradeToProText;
        }
    }
}
