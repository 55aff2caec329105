/*
 * Adapts a plugin class annotated with PluginValueProvider into a ValueProviderFactory for dynamic
 * property resolution. The constructor reads the value name from the annotation and logs it at
 * debug level, and getValueId reports that name. createValueProvider delegates to the inherited
 * create().
 */
package com.eviware.soapui.plugins.auto.factories;

import com.eviware.soapui.model.propertyexpansion.resolvers.DynamicPropertyResolver;
import com.eviware.soapui.plugins.auto.PluginValueProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoValueProviderFactory extends SimpleSoapUIFactory<DynamicPropertyResolver.ValueProvider> implements DynamicPropertyResolver.ValueProviderFactory {
    private String valueName;

    private final static Logger logger = LoggerFactory.getLogger(AutoValueProviderFactory.class);

    public AutoValueProviderFactory(PluginValueProvider provider, Class<DynamicPropertyResolver.ValueProvider> factoryClass) {
        super(DynamicPropertyResolver.ValueProviderFactory.class, factoryClass);
        // A class that lacks PluginValueProvider makes getAnnotation return null, so construction
        // fails with NullPointerException.
        valueName = factoryClass.getAnnotation(PluginValueProvider.class).valueName();
        logger.debug("Added ValueProvider for [" + valueName + "]");
    }

    @Override
    public DynamicPropertyResolver.ValueProvider createValueProvider() {
        return create();
    }

    @Override
    public String getValueId() {
        return valueName;
    }

}
