package com.eviware.soapui.ready.virt;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One virt runner per project, so that test steps and scripts of a project share it. A project
 * that is closed and dropped takes its runner with it.
 */
public class VirtRunnerRegistry {
    private static final Map<WsdlProject, ReadyApiVirtRunner> runners = new WeakHashMap<>();

    private VirtRunnerRegistry() {
    }

    public static synchronized ReadyApiVirtRunner getRunnerFor(WsdlProject project) {
        return runners.computeIfAbsent(project, ReadyApiVirtRunner::new);
    }
}
