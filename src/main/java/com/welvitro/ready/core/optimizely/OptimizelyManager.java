/*
 * Decides whether product features are switched on for the current user by asking an Optimizely
 * client, and feeds it a shared map of user attributes built from license, version,
 * operating-system and timestamp data. The private constructor runs only once, through the lazy
 * singleton. It first collects the attributes, then picks the SDK key, then reads the enable flag,
 * and finally builds the client. The client is fetched remotely by SDK key, and a bundled datafile
 * named after that key is the fallback. Each feature query refreshes the license attributes and
 * the last-seen time before the client decides. Until completeLicenseDataInitialization is called,
 * the license attributes keep conservative defaults.
 */
package com.welvitro.ready.core.optimizely;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.tools.WorkspaceUtils;
import com.optimizely.ab.OptimizelyFactory;
import com.welvitro.analytics.AnalyticsUtils;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.ReadyApiPaths;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.LicenseProperties;
import com.welvitro.ready.license.ModuleLicenseInfo;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.module.ModuleLicenseType;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.util.ReadyTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.io.IOUtils;

public class OptimizelyManager implements Optimizely, OptimizelyManagerInternal {
    private static final String devSdkKey = "YOUR_OPTIMIZELY_DEV_SDK_KEY";
    private static final String productionSdkKey = "YOUR_OPTIMIZELY_SDK_KEY";

    /**
     * Fallback used when a lookup fails: -1 for the timestamps and the string "-1" for the
     * application version.
     */
    private static final int unknownValue = -1;
    private static final String dash = "-";
    private static final String comma = ",";

    /**
     * Static and shared by every caller; the collect methods overwrite entries by key, so each
     * attribute holds only its latest value.
     */
    private static final Map<String, Object> attributes = new HashMap<>();

    private static final String testModuleLabel = "TEST";
    private static final String performanceModuleLabel = "PERFORMANCE";
    private static final String virtualizationModuleLabel = "VIRTUALIZATION";
    private static final String bundleModuleLabel = "BUNDLE";

    private static final String windowsOsName = "Windows";
    private static final String macOsName = "macOS";
    private static final String linuxOsName = "Linux/Unix";
    private static final String otherOsName = "Other";

    private static final String localConfigDirectory = "/com/optimizely/";
    private static final String remoteConfigFailedMessage =
            "Optimizely can't load config from the Web and will try to load local config.";
    private static final String localConfigFailedMessage = "Failed to load local Optimizely config.";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile OptimizelyManager instance;

    private static com.optimizely.ab.Optimizely optimizelyClient;

    private static String sdkKey;

    /**
     * Starts false, so attribute collection during construction skips the license lookups and
     * records defaults until completeLicenseDataInitialization flips it.
     */
    private boolean licenseDataInitialized = false;
    private static boolean enabled;

    /**
     * Order matters: initSdkKey must run before initOptimizelyClient, because both the remote
     * fetch and the local datafile name come from sdkKey.
     */
    private OptimizelyManager() {
        collectBaseAttributes();
        initSdkKey();
        initEnabledFlag();
        initOptimizelyClient();
    }

    public static OptimizelyManager getInstance() {
        if (instance == null) {
            synchronized (OptimizelyManager.class) {
                if (instance == null) {
                    instance = new OptimizelyManager();
                }
            }
        }
        return instance;
    }

    private void collectApplicationVersion() {
        String applicationVersion = String.valueOf(unknownValue);
        try {
            applicationVersion = getApplicationVersion();
        } catch (Exception ex) {
            Logging.logError(ex);
        }
        attributes.put("application-version", applicationVersion);
    }

    /**
     * Records -1 if the lookup throws; getFirstSeenTimeMillis also returns -1 itself on an
     * IOException.
     */
    private void collectFirstSeenTimestamp() {
        long firstSeenTimestamp = unknownValue;
        try {
            firstSeenTimestamp = getFirstSeenTimeMillis();
        } catch (Exception ex) {
            Logging.logError(ex);
        }
        attributes.put("first-seen-ts", firstSeenTimestamp);
    }

    /**
     * Stays false until license data is initialized or when the check throws, so the default never
     * marks a user as an employee.
     */
    private void collectSmartBearEmployee() {
        boolean smartBearEmployee = false;
        if (licenseDataInitialized) {
            try {
                smartBearEmployee = hasSmartBearEmployeeLicense();
            } catch (Exception ex) {
                Logging.logError(ex);
            }
        }
        attributes.put("smartbear-employee", smartBearEmployee);
    }

    /**
     * Defaults to true, so a user counts as trial before license data exists or when the lookup
     * fails.
     */
    private void collectTrialUser() {
        boolean trialUser = true;
        if (licenseDataInitialized) {
            try {
                trialUser = hasOnlyTrialLicenses();
            } catch (Exception ex) {
                Logging.logError(ex);
            }
        }
        attributes.put("trial-user", trialUser);
    }

    private void collectLastSeenTimestamp() {
        long lastSeenTimestamp = unknownValue;
        try {
            lastSeenTimestamp = getLastSeenTimeMillis();
        } catch (Exception ex) {
            Logging.logError(ex);
        }
        attributes.put("last-seen-ts", lastSeenTimestamp);
    }

    private void collectOperatingSystem() {
        String operatingSystem = "";
        try {
            operatingSystem = getOperatingSystemName();
        } catch (Exception ex) {
            Logging.logError(ex);
        }
        attributes.put("operating-system", operatingSystem);
    }

    private void collectUserLicenses() {
        String userLicenses = "";
        if (licenseDataInitialized) {
            try {
                userLicenses = getUserLicensesString();
            } catch (Exception ex) {
                Logging.logError(ex);
            }
        }
        attributes.put("user-licenses", userLicenses);
    }

    /**
     * Runs during construction, while licenseDataInitialized is still false, so trial-user,
     * user-licenses and the employee flag get their defaults (true, "" and false) here.
     */
    private void collectBaseAttributes() {
        collectTrialUser();
        collectUserLicenses();
        collectApplicationVersion();
        collectSmartBearEmployee();
        collectOperatingSystem();
        collectFirstSeenTimestamp();
        collectLastSeenTimestamp();
    }

    @Nonnull
    private String getApplicationVersion() {
        return ReadyApiCoreModule.READY_API_VERSION;
    }

    /**
     * Joins the resource's lines with no separator, which works for a JSON datafile. Only an
     * UncheckedIOException is caught, and in that case the result is whatever was appended before
     * the failure, possibly an empty string.
     */
    private String loadLocalConfig() {
        StringBuilder localConfig = new StringBuilder();
        try {
            String resourcePath = localConfigDirectory + getLocalConfigFileName();
            InputStream resourceInputStream = this.getClass().getResourceAsStream(resourcePath);
            List<String> lines = IOUtils.readLines(resourceInputStream, StandardCharsets.UTF_8);
            for (String line : lines) {
                localConfig.append(line);
            }
        } catch (UncheckedIOException ex) {
            Logging.log(localConfigFailedMessage);
            Logging.logError(ex);
        }
        return localConfig.toString();
    }

    private String getLocalConfigFileName() { return sdkKey.concat(".json"); }

    /**
     * Uses the creation time of the product's data directory as the moment the user was first
     * seen.
     */
    private long getFirstSeenTimeMillis() {
        try {
            BasicFileAttributes attributes =
                    Files.readAttributes(ReadyApiPaths.readyApiDataDir(), BasicFileAttributes.class);
            return attributes.creationTime().toMillis();
        } catch (IOException ex) {
            Logging.logError(ex);
        }
        return unknownValue;
    }

    private long getLastSeenTimeMillis() {
        return System.currentTimeMillis();
    }

    private String getFixedOrFloating(LicenseManagerService licenseManagerService) {
        return LicenseUtil.fixedOrFloating(licenseManagerService);
    }

    private String getOperatingSystemName() {
        if (ReadyTools.isWindows()) {
            return windowsOsName;
        } else if (ReadyTools.isMac()) {
            return macOsName;
        } else if (ReadyTools.isLinux()) {
            return linuxOsName;
        } else {
            return otherOsName;
        }
    }

    /**
     * Appends a dash after the license type, so the result is ready for concatenation with the
     * fixed-or-floating part.
     */
    private String getLicenseTypeKey(LicenseManagerService licenseManagerService) {
        return LicenseUtil.getModuleLicenseType(licenseManagerService).toString().concat(OptimizelyManager.dash);
    }

    /**
     * SoapUING and SoapUIPro both map to TEST. An unmatched module gets no label and no dash, so
     * the entry begins directly with the license type.
     */
    private String getModuleLabel(LicenseManagerService licenseManagerService) {
        String moduleLabel = "";
        switch (licenseManagerService.getLicensedModule()) {
            case SoapUING:
            case SoapUIPro:
                moduleLabel = testModuleLabel;
                break;
            case LoadUI:
                moduleLabel = performanceModuleLabel;
                break;
            case ServiceV:
                moduleLabel = virtualizationModuleLabel;
                break;
            case ReadyAPIBundle:
                moduleLabel = bundleModuleLabel;
                break;
            default:
                moduleLabel = "";
                break;
        }
        if (StringUtils.isNullOrEmpty(moduleLabel)) {
            return "";
        } else {
            return moduleLabel.concat(dash);
        }
    }

    /**
     * Adds a suffix only for LoadUI with non-null license info, for example "-100" when the
     * maximum virtual user count is 100. Every other module gets an empty suffix.
     */
    private String getVirtualUserSuffix(LicenseManagerService licenseManagerService) {
        if (LicensedModule.LoadUI.equals(licenseManagerService.getLicensedModule())) {
            ModuleLicenseInfo info = licenseManagerService.getLicenseInfo();
            if (info != null) {
                int maxVirtualUserCount = LicenseProperties.getLoadUIMaxVirtualUserCount(info);
                return dash.concat(String.valueOf(maxVirtualUserCount));
            }
        }
        return "";
    }

    private String getUniqueUserId() {
        return AnalyticsUtils.getOrCreateUniqueUserId();
    }

    /**
     * Builds one entry per non-trial license from label, type, fixed-or-floating and suffix. For
     * example, LoadUI with type PRO and 100 users gives "PERFORMANCE-PRO-" plus the
     * fixed-or-floating part plus "-100". Entries are comma-joined and upper-cased.
     */
    private String getUserLicensesString() {
        StringBuilder userLicenses = new StringBuilder();
        List<LicenseManagerService> licenseManagers =
                LicenseManagerServiceFactory.getInstance().getReadyApiLicenseManagers();
        for (LicenseManagerService licenseManager : licenseManagers) {
            if (ModuleLicenseType.TRIAL.equals(LicenseUtil.getModuleLicenseType(licenseManager))) {
                continue;
            }
            userLicenses.append(getModuleLabel(licenseManager)).append(getLicenseTypeKey(licenseManager)).append(getFixedOrFloating(licenseManager)).append(getVirtualUserSuffix(licenseManager)).append(comma);
        }
        // Every entry ends with a comma, so the last comma is the trailing one, and deleting from
        // it to the end removes only that. With no entries nothing is found and the result is "".
        int commaIndex = userLicenses.lastIndexOf(comma);
        if (commaIndex != -1) {
            userLicenses.delete(commaIndex, userLicenses.length());
        }
        return userLicenses.toString().toUpperCase();
    }

    /**
     * The client stays enabled when the OptimizelyDisabled property is unset or empty. Only a
     * value that Boolean.parseBoolean reads as true (case-insensitive "true") disables it; any
     * other text leaves it enabled.
     */
    private void initEnabledFlag() {
        String disabled = System.getProperty("OptimizelyDisabled");
        if (StringUtils.isNullOrEmpty(disabled)) {
            enabled = true;
        } else {
            enabled = !Boolean.parseBoolean(disabled);
        }
    }

    /**
     * Falls back to the bundled datafile when the remote call throws or returns a client with no
     * config. After this, optimizelyClient is always assigned from one of the two paths.
     */
    private void initOptimizelyClient() {
        boolean loadLocalConfig;
        try {
            optimizelyClient = OptimizelyFactory.newDefaultInstance(sdkKey);
            loadLocalConfig = (optimizelyClient == null || optimizelyClient.getOptimizelyConfig() == null);
        } catch (Exception ex) {
            Logging.logError(ex);
            loadLocalConfig = true;
        }
        if (loadLocalConfig) {
            Logging.log(remoteConfigFailedMessage);
            optimizelyClient =
                    com.optimizely.ab.Optimizely.builder().withDatafile(loadLocalConfig()).build();
        }
    }

    private void initSdkKey() {
        if (isDevMode()) {
            sdkKey = devSdkKey;
        } else {
            sdkKey = productionSdkKey;
        }
    }

    /**
     * Only an OptimizelyDevMode value that parses as true selects the dev key; unset, empty or any
     * other value selects production.
     */
    private boolean isDevMode() {
        String devMode = System.getProperty("OptimizelyDevMode");
        if (StringUtils.isNullOrEmpty(devMode)) {
            return false;
        } else {
            return Boolean.parseBoolean(devMode);
        }
    }

    private boolean isFeatureEnabledForCurrentUser(String featureKey) {
        return isFeatureEnabledForUser(featureKey, getUniqueUserId());
    }

    /**
     * Refreshes trial status, licenses and last-seen time first, so each decision sees current
     * data. The employee flag and the other attributes keep the values they were last collected
     * with.
     */
    private boolean isFeatureEnabledForUser(String featureKey, String userUniqueId) {
        refreshLicenseAttributes();
        return optimizelyClient.isFeatureEnabled(featureKey, userUniqueId, attributes);
    }

    /**
     * Returns true as soon as any license manager has non-null license info and
     * LicenseUtil.hasLicenseWithSBemail() is true. With no managers, or none with license info, it
     * returns false.
     */
    private boolean hasSmartBearEmployeeLicense() {
        List<LicenseManagerService> licenseManagers =
                LicenseManagerServiceFactory.getInstance().getReadyApiLicenseManagers();
        for (LicenseManagerService licenseManager : licenseManagers) {
            ModuleLicenseInfo licenseInfo = licenseManager.getLicenseInfo();
            if (licenseInfo != null && LicenseUtil.hasLicenseWithSBemail()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false only when some manager reports the PRO type. An empty manager list, or any mix
     * without PRO, yields true.
     */
    private Boolean hasOnlyTrialLicenses() {
        boolean hasOnlyTrialLicenses = true;
        List<LicenseManagerService> licenseManagers =
                LicenseManagerServiceFactory.getInstance().getReadyApiLicenseManagers();
        for (LicenseManagerService licenseManager : licenseManagers) {
            ModuleLicenseType licenseType = LicenseUtil.getModuleLicenseType(licenseManager);
            if (ModuleLicenseType.PRO.equals(licenseType)) {
                hasOnlyTrialLicenses = false;
                break;
            }
        }
        return hasOnlyTrialLicenses;
    }

    private void refreshLicenseAttributes() {
        collectTrialUser();
        collectUserLicenses();
        collectLastSeenTimestamp();
    }

    /**
     * Sets the flag before collecting, so these three collectors now perform the real license
     * lookups instead of recording defaults.
     */
    @Override
    public void completeLicenseDataInitialization() {
        licenseDataInitialized = true;
        collectTrialUser();
        collectUserLicenses();
        collectSmartBearEmployee();
    }

    /**
     * Returns true when the integration is disabled or the AMF feature is on. Otherwise it returns
     * true only when the workspace already contains AMF test steps.
     */
    @Override
    public boolean isAmfEnabled() {
        if (!isEnabled()) {
            return true;
        }

        if (isFeatureEnabledForCurrentUser(OptimizelyFeatures.PROTOCOL_AMF)) {
            return true;
        }

        WorkspaceUtils workspaceUtils = WorkspaceUtils.getInstance();
        return workspaceUtils.isContainsAmfTestSteps();
    }

    /**
     * Like the toggles below it, this reports the feature as on whenever the integration is
     * disabled, and otherwise defers to the client.
     */
    public boolean isImportAsyncApiEnabled() {
        if (!isEnabled()) {
            return true;
        }
        return isFeatureEnabledForCurrentUser(OptimizelyFeatures.IMPORT_ASYNC_API);
    }

    public boolean isThemeEnabled() {
        if (!isEnabled()) {
            return true;
        }
        return isFeatureEnabledForCurrentUser(OptimizelyFeatures.USE_THEME);
    }

    public boolean isGrpcSupportEnabled() {
        if (!isEnabled()) {
            return true;
        }
        return isFeatureEnabledForCurrentUser(OptimizelyFeatures.GRPC_SUPPORT);
    }

    public boolean isSmartAssertion30Enabled(){
        if (!isEnabled()) {
            return true;
        }
        return isFeatureEnabledForCurrentUser(OptimizelyFeatures.SMART_ASSERTION_3_0);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Queries the client whether or not the integration is enabled, so the result always comes
     * from the feature flag.
     */
    public boolean isLegacyPageEndpoints(){
        return isFeatureEnabledForCurrentUser(OptimizelyFeatures.PAGE_ENDPOINTS_LEGACY);
    }
}
