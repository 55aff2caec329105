package com.eviware.soapui.plugins.recipe;

/**
 * The registry of test step configurators, bound in the injector.
 */
public interface TestStepConfiguratorRegistry {
}
