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
}
