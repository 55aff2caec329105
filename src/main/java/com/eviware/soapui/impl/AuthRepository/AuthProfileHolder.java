package com.eviware.soapui.impl.AuthRepository;

import com.eviware.soapui.model.Releasable;

/**
 * Something that is authorized with a profile of the project's auth repository (or one of the
 * built-in kinds), chosen by name.
 */
public interface AuthProfileHolder extends Releasable {

    String getAuthProfile();

    void setAuthProfile(String authProfile);

    /**
     * Whether the built-in Basic, NTLM and SPNEGO/Kerberos kinds may be chosen.
     */
    boolean areBuiltInProfilesSupported();

    /**
     * Whether the holder can be authorized with the named profile: a built-in kind only when
     * built-in kinds are supported, any profile of the repository otherwise.
     */
    default boolean isAuthProfileSupported(String profileName) {
        return !BuiltInProfileHelper.isBuiltInProfile(profileName) || areBuiltInProfilesSupported();
    }
}
