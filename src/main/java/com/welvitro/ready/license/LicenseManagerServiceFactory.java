package com.welvitro.ready.license;

import com.welvitro.ready.license.slm.LicenseManagerService;
import com.welvitro.ready.license.slm.SlmLicenseClient;
import com.welvitro.ready.license.slm.SlmLicenseManagerService;
import com.welvitro.ready.license.slm.saas.SlmSaasOidcLicenseFlowParameters;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Makes and keeps one licence manager per module, all asking the licence server through one
 * client built from the flow parameters the start chose (the online flow until it sets them).
 */
public final class LicenseManagerServiceFactory {

    private static final LicenseManagerServiceFactory instance = new LicenseManagerServiceFactory();

    private final Map<LicensedModule, LicenseManagerService> managers = new EnumMap<>(LicensedModule.class);
    private SlmLicenseClient client;

    private LicenseManagerServiceFactory() {
    }

    public static LicenseManagerServiceFactory getInstance() {
        return instance;
    }

    /**
     * Points the licence managers at the server of these parameters; licences asked for before
     * are forgotten.
     */
    public synchronized void setFlowParameters(LicenseFlowParameters flowParameters) {
        client = new SlmLicenseClient(flowParameters);
        managers.clear();
    }

    public synchronized LicenseFlowParameters getFlowParameters() {
        return getClient().getFlowParameters();
    }

    private SlmLicenseClient getClient() {
        if (client == null) {
            client = new SlmLicenseClient(new SlmSaasOidcLicenseFlowParameters());
        }
        return client;
    }

    public synchronized LicenseManagerService getLicenseManager(LicensedModule module) {
        return managers.computeIfAbsent(module, m -> new SlmLicenseManagerService(m, getClient()));
    }

    /**
     * The licence managers of all modules.
     */
    public List<LicenseManagerService> getLicenseManagers() {
        List<LicenseManagerService> result = new ArrayList<>();
        for (LicensedModule module : LicensedModule.values()) {
            result.add(getLicenseManager(module));
        }
        return result;
    }

    /**
     * The licence managers of all modules as the licence API shows them.
     */
    public List<com.welvitro.ready.license.api.LicenseManagerService> getReadyApiLicenseManagers() {
        List<com.welvitro.ready.license.api.LicenseManagerService> result = new ArrayList<>();
        for (LicenseManagerService manager : getLicenseManagers()) {
            result.add(new com.welvitro.ready.license.api.LicenseManagerService() {
                @Override
                public com.welvitro.ready.license.protection.LicensedModule getLicensedModule() {
                    return com.welvitro.ready.license.protection.LicensedModule.valueOf(manager.getLicensedModule().name());
                }

                @Override
                public boolean isLicenseValid() {
                    return manager.isLicenseValid();
                }

                @Override
                public ModuleLicenseInfo getLicenseInfo() {
                    return manager.getLicenseInfo();
                }
            });
        }
        return result;
    }
}
