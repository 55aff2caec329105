package com.eviware.soapui.impl.AuthRepository;

import com.eviware.soapui.config.AuthEntryTypeConfig;

import java.util.Map;

/**
 * Converts between the stored names of the built-in authorization types and the names shown for
 * them ("Basic (Built-in)"). Any other profile name is shown and stored as it is.
 */
public final class BuiltInProfileHelper {
    private static final Map<String, String> DISPLAY_NAMES = Map.of(
            AuthEntryTypeConfig.BASIC.toString(), "Basic (Built-in)",
            AuthEntryTypeConfig.NTLM.toString(), "NTLM (Built-in)",
            AuthEntryTypeConfig.SPNEGO_KERBEROS.toString(), "SPNEGO/Kerberos (Built-in)");

    private BuiltInProfileHelper() {
    }

    /**
     * Whether the name is the stored name of a built-in kind (Basic, NTLM, SPNEGO/Kerberos).
     */
    public static boolean isBuiltInProfile(String profileName) {
        return profileName != null && DISPLAY_NAMES.containsKey(profileName);
    }

    public static String getBuiltInProfileDisplayName(String profileName) {
        return DISPLAY_NAMES.getOrDefault(profileName, profileName);
    }

    public static String getBuiltInProfileName(String displayName) {
        for (Map.Entry<String, String> entry : DISPLAY_NAMES.entrySet()) {
            if (entry.getValue().equals(displayName)) {
                return entry.getKey();
            }
        }
        return displayName;
    }
}
