package com.eviware.soapui.environmentspec;

import com.eviware.soapui.model.environment.Environment;

/**
 * Supplies the active environment's name, id and instance, with operations to set, override by id
 * and reset it.
 */
public interface EnvironmentSpecController {
    String getActiveEnvironmentName();

    String getActiveEnvironmentId();

    Environment getActiveEnvironment();

    boolean setActiveEnvironment(Environment environment);

    /**
     * Overrides the active environment with the one identified by the given id.
     *
     * @param environmentId id of the environment to make active
     */
    void overrideActiveEnvironment(String environmentId);

    void reset();

    boolean isActiveEnvironmentOverriden();

    void setCachedEnvironment(Environment environment);
}
