/*
 * Supplies values for property expressions of the form vault:<secret>. It finds the model item's
 * project, requires a WsdlProjectPro with configured vault settings, and fetches the secret
 * through the shared VaultSessionStore. Interactive setups must first have a session for the
 * lookup. Each case it does not handle returns null, and configuration or fetch failures are also
 * passed to the first registered error handler.
 */
package com.welvitro.readyapi.vault;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.resolvers.PropertyResolver;
import com.eviware.soapui.model.support.ModelSupport;
import com.welvitro.ready.core.Registries;

import java.util.List;

/**
 * Resolves {@code vault:<secret>} property expressions against the project's configured vault.
 */
public class VaultPropertyResolver implements PropertyResolver {

    static final String PREFIX = "vault:";

    private final VaultSessionStore sessionStore = VaultSessionStore.getInstance();

    @Override
    public String resolveProperty(PropertyExpansionContext context, String property,
                                  boolean globalProperty) {
        // A null, non-prefixed or blank reference returns null, so the property is not treated as
        // a vault reference.
        String expression = stripPrefix(property);
        if (expression == null) {
            return null;
        }
        WsdlProject project = projectOf(context);
        if (project == null) {
            return null;
        }
        if (!(project instanceof WsdlProjectPro proProject)) {
            return null;
        }

        VaultSettings vaultSettings = proProject.getVault();
        if (!vaultSettings.isConfigured()) {
            errorHandler().onNotConfigured(project.getName(), expression);
            return null;
        }
        // For project id p1 and property vault:db/password, the expression is db/password and the
        // cache key is p1:db/password.
        String cacheKey = project.getId() + ":" + expression;
        String sessionKey = vaultSettings.sessionKey(project.getId());
        try {
            // When an interactive session cannot be ensured, the lookup returns null without
            // reporting an error.
            if (vaultSettings.isInteractive()
                    && !sessionStore.ensureSessionForLookup(sessionKey, project.getId(), vaultSettings)) {
                return null;
            }
            return sessionStore.resolveSecret(sessionKey, cacheKey, expression);
        } catch (VaultException e) {
            errorHandler().onSecretFetchFailure(project.getName(), expression, e);
            return null;
        }
    }

    private String stripPrefix(String property) {
        if (property == null || !property.startsWith(PREFIX)) {
            return null;
        }
        String reference = property.substring(PREFIX.length());
        return reference.isBlank() ? null : reference;
    }

    /**
     * Passes the same id-plus-colon prefix that cache keys are built with, e.g. p1: for project
     * p1.
     */
    public void release(String projectId) {
        sessionStore.removeByPrefix(projectId + ":");
    }

    /**
     * Returns the registered {@link VaultErrorHandler} — the one created by the first
     * {@link VaultErrorHandlerProvider} in the factory registry, otherwise a {@link LoggingVaultErrorHandler}.
     */
    private VaultErrorHandler errorHandler() {
        // The registry is queried on each call, so a provider registered later is still picked up.
        List<VaultErrorHandlerProvider> providers =
                Registries.getFactoryRegistry().getFactories(VaultErrorHandlerProvider.class);
        if (!providers.isEmpty()) {
            return providers.getFirst().createVaultErrorHandler();
        }
        return new LoggingVaultErrorHandler();
    }

    private WsdlProject projectOf(PropertyExpansionContext context) {
        if (context.getModelItem() == null) {
            return null;
        }
        Object project = ModelSupport.getModelItemProject(context.getModelItem());
        return project instanceof WsdlProject wsdlProject ? wsdlProject : null;
    }
}
