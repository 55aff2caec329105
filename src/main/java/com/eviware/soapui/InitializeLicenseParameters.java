/*
 * Chooses the license flow parameters and the license source for startup from stored preferences,
 * JVM system properties and command-line options. The constructor runs the selection once. The
 * getters only return the stored results. licenseSource is set as a side effect of the selection
 * and may be changed from the stored preference, so getLicenseSource reports the source that was
 * actually chosen. A trial download key takes priority over everything else. Otherwise the branch
 * depends on whether the target interface is the command line or the UI.
 */
package com.eviware.soapui;

import com.eviware.soapui.support.preferences.UserPreferencesPro;
import com.welvitro.ready.license.CommandLineLicenseFlowParameters;
import com.welvitro.ready.license.LicenseFlowParameters;
import com.welvitro.ready.license.LicenseType;
import com.welvitro.ready.license.LicenseUserInterface;
import com.welvitro.ready.license.slm.SlmConsts;
import com.welvitro.ready.license.slm.onprem.SlmOnPremOidcLicenseFlowParameters;
import com.welvitro.ready.license.slm.saas.SlmSaasCommandLineAccessKeyLicenseFlowParameters;
import com.welvitro.ready.license.slm.saas.SlmSaasOidcLicenseFlowParameters;
import com.welvitro.ready.license.slm.saas.trial.TrialLicenseFlowParameters;
import com.welvitro.ready.license.ui.wizard.install.LicenseSource;

import java.util.Optional;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.lang3.StringUtils;

class InitializeLicenseParameters {
    private LicenseFlowParameters flowParameters;
    private LicenseSource licenseSource;

    InitializeLicenseParameters(CommandLine commandLine, UserPreferencesPro preferences, LicenseUserInterface targetLicenseUserInterface) {
        flowParameters = createFlowParameters(commandLine, preferences, targetLicenseUserInterface);
    }

    private LicenseFlowParameters createFlowParameters(CommandLine commandLine,
                                                       UserPreferencesPro preferences,
                                                       LicenseUserInterface targetLicenseUserInterface) {
        // Enum.valueOf throws if the stored preference string is null or matches no LicenseSource
        // constant, so a bad preference fails construction.
        licenseSource = LicenseSource.valueOf(preferences.getLicenseSource());

        String licenseApiHostFromSettings = preferences.getFloatingLicenseServerUrl();
        String licenseApiHostFromProperty = System.getProperty("licenseApiHost");
        // Integer.getInteger falls back to the default when the property is unset or not a
        // parsable integer.
        int licenseApiPortFromProperty = Integer.getInteger("licenseApiPort", SlmConsts.NO_PORT_VALUE);
        // Boolean.getBoolean is true only when the property equals "true", ignoring case.
        boolean licenseApiAccessForEveryone = Boolean.getBoolean("licenseApiAccessForEveryone");
        String licensePortalHost = System.getProperty("licensePortalHost", "https://login.license-portal.example");
        int licensePortalPort = Integer.getInteger("licensePortalPort", Integer.valueOf("443"));

        Optional<String> downloadKey = TrialLicenseFlowParameters.extractDownloadKey();
        LicenseFlowParameters newFlowParameters;
        if (downloadKey.isPresent()) {
            newFlowParameters = new TrialLicenseFlowParameters(downloadKey.get());
            // A trial key always forces ONLINE, whatever the stored preference says.
            licenseSource = LicenseSource.ONLINE;
        } else if (targetLicenseUserInterface == LicenseUserInterface.COMMAND_LINE) {
            String accessKey = commandLine.getOptionValue("accessKey");
            String clientID = commandLine.getOptionValue("clientId");
            String clientSecret = commandLine.getOptionValue("clientSecret");
            // A non-null system property wins over the command-line option even when it is empty,
            // and it then counts as blank below.
            String licenseApiHost = licenseApiHostFromProperty == null ? commandLine.getOptionValue("licenseApiHost") : licenseApiHostFromProperty;

            // Resolution order, for example: host "lic.local" gives SERVER; no host with accessKey
            // "k1" gives ONLINE; no host and no key keeps the stored preference.
            if (StringUtils.isBlank(licenseApiHost)) {
                if (!StringUtils.isBlank(accessKey)) {
                    licenseSource = LicenseSource.ONLINE;
                } else {
                    // fall back to what was previously used.
                    licenseSource = LicenseSource.valueOf(preferences.getLicenseSource());
                }
            } else {
                licenseSource = LicenseSource.SERVER;
            }
            // we may want to override when running on the command line
            boolean override = Boolean.getBoolean("overrideOnlineLicenseServer");
            // The override is applied after the host check, so it also turns an explicit SERVER
            // choice into ONLINE.
            if (override) {
                licenseSource = LicenseSource.ONLINE;
            }
            if (licenseSource == LicenseSource.SERVER) {
                // The host passed on is the system property when it is non-blank, else the stored
                // server URL. The licenseApiHost command-line option only influences which source
                // is picked.
                newFlowParameters = new CommandLineLicenseFlowParameters(StringUtils.isBlank(licenseApiHostFromProperty) ? licenseApiHostFromSettings : licenseApiHostFromProperty, licenseApiPortFromProperty, accessKey, clientID, clientSecret, licenseApiAccessForEveryone);
            } else if (licenseSource == LicenseSource.ONLINE) {
                newFlowParameters = new SlmSaasCommandLineAccessKeyLicenseFlowParameters(accessKey, licenseApiHostFromProperty, licenseApiPortFromProperty, licensePortalHost, licensePortalPort);
            } else if (LicenseSource.FILE.equals(licenseSource)) {
                newFlowParameters = new SlmSaasOidcLicenseFlowParameters();
            } else {
                // Reached for any source other than SERVER, ONLINE or FILE, such as NO_LICENSE
                // taken from preferences.
                throw new IllegalStateException("Unsupported license source: " + licenseSource + ", for: " + targetLicenseUserInterface);
            }
        } else if (targetLicenseUserInterface == LicenseUserInterface.UI) {
            // In the UI, a stored NO_LICENSE or a trial installation is treated as ONLINE and
            // recorded as such.
            if (LicenseSource.ONLINE.equals(licenseSource) || LicenseSource.NO_LICENSE.equals(licenseSource) || isTrialInstallation(preferences)) {
                licenseSource = LicenseSource.ONLINE;
                newFlowParameters = new SlmSaasOidcLicenseFlowParameters();
            } else if (LicenseSource.FILE.equals(licenseSource)) {
                newFlowParameters = new SlmSaasOidcLicenseFlowParameters();
            } else {
                // Every remaining source uses the on-premise flow, with the stored server URL and
                // the port from the property.
                newFlowParameters = new SlmOnPremOidcLicenseFlowParameters(licenseApiHostFromSettings, licenseApiPortFromProperty, licenseApiAccessForEveryone);
            }
        } else {
            // Reached for any other interface value, including null.
            throw new IllegalStateException("Unsupported license source: " + licenseSource + ", for: " + targetLicenseUserInterface);
        }
        return newFlowParameters;
    }

    private static boolean isTrialInstallation(UserPreferencesPro preferences) {
        // The stored installation type is compared with the position of TRIAL in LicenseType, so
        // reordering that enum changes the result.
        return preferences.getInstallationType("SoapUIPro") == LicenseType.TRIAL.ordinal();
    }

    LicenseFlowParameters getFlowParameters() {
        return flowParameters;
    }

    LicenseSource getLicenseSource() {
        return licenseSource;
    }
}
