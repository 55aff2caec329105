/*
 * Kind of version-control hosting, sent by its constant name as ProviderType.
 */
package com.welvitro.analytics.impl.events.integrations.git;

public enum GitProviderType {
    GIT_HUB,
    GIT_HUB_ENTERPRISE,
    GIT_LAB,
    GIT_LAB_ENTERPRISE,
    BIT_BUCKET,
    BIT_BUCKET_ENTERPRISE
}
