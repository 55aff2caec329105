package com.welvitro.readyapi.integrations.common.credentials;

/**
 * Credentials that tell which kind of account they belong to.
 */
public interface HasCredentialsType<T extends Enum<T>> {
    T getType();
}
