package com.eviware.soapui.impl.multiconfiguration.common;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;

import org.apache.commons.lang3.StringUtils;

/**
 * Finds the auth profile that applies to an "API Connection" step.
 */
public class MultiConfigurationAuthTools {

    /**
     * The repository entry of the step's profile. "Inherit from parent" follows the step's
     * ancestors and "inherit from service" the step's interface, to the nearest item with a
     * profile. No profile, "no authorization", or a name without an entry give null.
     */
    public static AuthEntries.BaseAuthEntry getApplicableEntry(ProMultiConfigurationTestStep testStep,
                                                               AuthRepository authRepository) {
        if (authRepository == null) {
            return null;
        }
        String profile = resolve(testStep.getAuthProfile(), testStep.getParent(), testStep.getInterface());
        if (StringUtils.isBlank(profile) || AuthEntryTypeConfig.NO_AUTHORIZATION.toString().equals(profile)) {
            return null;
        }
        return authRepository.getEntry(profile);
    }

    private static String resolve(String profile, ModelItem parent, Interface iface) {
        if (AuthEntryTypeConfig.INHERIT_FROM_PARENT.toString().equals(profile)) {
            AuthProfileHolder holder = nearestHolder(parent);
            return holder == null ? null : resolve(holder.getAuthProfile(), ((ModelItem) holder).getParent(), iface);
        }
        if (AuthEntryTypeConfig.INHERIT_FROM_SERVICE.toString().equals(profile)) {
            AuthProfileHolder holder = nearestHolder(iface);
            // The service's own "inherit from service" has nothing further to follow.
            return holder == null ? null : resolve(holder.getAuthProfile(), ((ModelItem) holder).getParent(), null);
        }
        return profile;
    }

    private static AuthProfileHolder nearestHolder(ModelItem item) {
        while (item != null && !(item instanceof AuthProfileHolder)) {
            item = item.getParent();
        }
        return (AuthProfileHolder) item;
    }
}
