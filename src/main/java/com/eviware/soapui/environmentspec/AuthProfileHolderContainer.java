package com.eviware.soapui.environmentspec;

import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;

/**
 * A model item whose auth profile is kept by an AuthProfileHolder, chosen per environment.
 */
public interface AuthProfileHolderContainer {

    /**
     * The holder of this item's auth profile, or null when the item has none (yet).
     */
    AuthProfileHolder getAuthProfileHolder();

    /**
     * The adapter that reads and writes the environment spec of this item's config: the one of its
     * holder when that is a DefaultAuthProfileHolder, otherwise null.
     */
    default BaseEnvironmentSpecConfigAdapter getConfigAdapter() {
        AuthProfileHolder holder = getAuthProfileHolder();
        if (holder instanceof DefaultAuthProfileHolder<?> defaultHolder) {
            return defaultHolder.getConfigAdapter();
        }
        return null;
    }
}
