package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.model.project.Project;

/**
 * Builds the virtual services of one kind; registered with the CustomMockServiceRegistry.
 */
public interface CustomMockServiceProvider {
    /**
     * The kind of service built, as kept in the "mockServiceType" virt property of its config.
     */
    String getMockServiceType();

    CustomMockService buildCustomMockService(CustomMockServiceConfig config, Project project);
}
