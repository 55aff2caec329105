/*
 * Stands in for the environment controller with a single fixed environment: the active environment
 * is always the shared DefaultEnvironment instance, with a constant name and id. Every mutating
 * call is a no-op, so no override is ever reported and nothing is cached.
 */
package com.eviware.soapui.environmentspec;

import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;

public class DefaultEnvironmentSpecController implements EnvironmentSpecController {
    @Override
    public String getActiveEnvironmentName() {
        return "Default environment";
    }

    @Override
    public String getActiveEnvironmentId() {
        return "Default";
    }

    @Override
    public Environment getActiveEnvironment() {
        return DefaultEnvironment.getInstance();
    }

    /**
     * Reports success without storing the argument, so later getActiveEnvironment calls still
     * return the default instance.
     */
    @Override
    public boolean setActiveEnvironment(Environment environment) {
        return true;
    }

    @Override
    public void overrideActiveEnvironment(String environmentId) {
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isActiveEnvironmentOverriden() {
        return false;
    }

    @Override
    public void setCachedEnvironment(Environment environment) {
    }
}
