package com.welvitro.readyapi.vault;

/**
 * An open, authenticated connection to a vault.
 */
public interface VaultSession {

    /**
     * @param reference the part of the expression after {@code vault:}
     */
    String readSecret(String reference) throws VaultException;
}
