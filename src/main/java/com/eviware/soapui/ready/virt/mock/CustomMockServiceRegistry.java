package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.CustomMockServiceConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The providers of the kinds of custom virtual services, by kind; plugins register theirs.
 */
public class CustomMockServiceRegistry {
    private static final Map<String, CustomMockServiceProvider> providers = new ConcurrentHashMap<String, CustomMockServiceProvider>();

    private CustomMockServiceRegistry() {
    }

    public static void register(CustomMockServiceProvider provider) {
        providers.put(provider.getMockServiceType(), provider);
    }

    public static void unregister(CustomMockServiceProvider provider) {
        providers.remove(provider.getMockServiceType(), provider);
    }

    /**
     * The provider of the kind the config names; fails when the config names no kind or no
     * provider of that kind is registered.
     */
    public static CustomMockServiceProvider getProviderFor(CustomMockServiceConfig config) {
        String type = CustomMockService.getMockServiceType(config);
        CustomMockServiceProvider provider = type == null ? null : providers.get(type);
        if (provider == null) {
            throw new IllegalArgumentException("No provider for virtual services of type [" + type + "]");
        }
        return provider;
    }
}
