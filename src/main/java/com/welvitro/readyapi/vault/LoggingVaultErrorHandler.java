/*
 * Sends both kinds of vault resolution failure to SLF4J: a missing vault configuration as a
 * warning, and a failed fetch as an error with the exception's stack trace.
 */
package com.welvitro.readyapi.vault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default error handler: writes vault resolution failures to the log.
 */
public class LoggingVaultErrorHandler implements VaultErrorHandler {

    private static final Logger log = LoggerFactory.getLogger(LoggingVaultErrorHandler.class);

    @Override
    public void onNotConfigured(String projectName, String expression) {
        log.warn("Cannot resolve vault secret '{}': no vault is configured for project '{}'",
                expression, projectName);
    }

    @Override
    public void onSecretFetchFailure(String projectName, String expression, VaultException e) {
        // SLF4J fills the three placeholders with the first three arguments and treats the
        // trailing exception as the throwable to print with its stack trace.
        log.error("Fetching vault secret '{}' for project '{}' failed: {}", expression, projectName,
                e.getMessage(), e);
    }
}
