package com.eviware.soapui.plugins.recipe;

/**
 * The registry of test step configurators that the program uses, one for the whole program.
 */
public class SimpleTestStepConfiguratorRegistry implements TestStepConfiguratorRegistry {
    private static final SimpleTestStepConfiguratorRegistry INSTANCE = new SimpleTestStepConfiguratorRegistry();

    public static SimpleTestStepConfiguratorRegistry instance() {
        return INSTANCE;
    }
}
