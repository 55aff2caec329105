package com.eviware.soapui.impl.AuthRepository;

import java.util.List;

/**
 * Gives the entries of an authorization combo: profile names and built-in authorization types.
 */
public interface AuthOptionsProvider {

    /**
     * The entries in the order they are shown; read each time, so they follow the auth repository.
     */
    List<String> getAuthOptions();
}
