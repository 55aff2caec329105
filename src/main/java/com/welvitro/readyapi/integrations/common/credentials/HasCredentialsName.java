package com.welvitro.readyapi.integrations.common.credentials;

/**
 * Credentials that carry a display name, unique per type within a storage.
 */
public interface HasCredentialsName {
    String getName();
}
