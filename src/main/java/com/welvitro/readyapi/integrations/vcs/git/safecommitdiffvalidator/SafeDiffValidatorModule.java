package com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

/**
 * Wires the chain of safe-diff validators that the orchestrator asks: an empty node removed, then
 * a version change, then a namespace order change.
 */
public class SafeDiffValidatorModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(VcsUpdateSafeDiffValidator.class).annotatedWith(Names.named("emptyNodeRemovedValidator"))
                .to(EmptyNodeRemovedValidator.class);
        bind(VcsUpdateSafeDiffValidator.class).annotatedWith(Names.named("versionChangeValidator"))
                .to(VersionChangeValidator.class);
        bind(VcsUpdateSafeDiffValidator.class).annotatedWith(Names.named("namespaceOrderChangeValidator"))
                .to(NamespaceOrderChangeValidator.class);
    }
}
