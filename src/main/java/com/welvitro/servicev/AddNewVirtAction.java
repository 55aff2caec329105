/*
 * Collects the project's interfaces into a name-keyed map, offers those names plus the empty REST
 * entry in one prompt, and then takes one of two paths. Choosing an API hands it to
 * GenerateMockServiceAction. Choosing the empty entry prompts for a name and adds a REST mock
 * service under a name that no existing virtual service uses. uniqueName serves both the proposed
 * default and the name the user typed.
 */
package com.welvitro.servicev;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.utils.MachineResourceService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "New Virtual Service" of a project: the user picks one of the project's APIs to generate the
 * virtual service from, or an empty REST virtual service, which is then named, added to the
 * project and opened.
 */
@ActionConfiguration(targetType = WsdlProject.class)
public class AddNewVirtAction extends AbstractSoapUIAction<WsdlProject> {

    public static final String SOAPUI_ACTION_ID = "AddNewVirtAction";
    static final String EMPTY_REST_VIRT = "Empty REST Virtual Service";

    public AddNewVirtAction() {
        super(SOAPUI_ACTION_ID, "New Virtual Service", "Creates a new virtual service in this project");
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        // LinkedHashMap keeps the project's interface order for the options. Interfaces with the
        // same name collapse into one entry, and the later one wins.
        Map<String, Interface> sources = new LinkedHashMap<>();
        List<Interface<?>> interfaces = List.copyOf(project.getInterfaceList());
        for (Interface<?> iface : interfaces) {
            sources.put(iface.getName(), iface);
        }
        // With no interfaces the prompt is skipped and the empty REST path runs directly.
        Object choice = EMPTY_REST_VIRT;
        if (!sources.isEmpty()) {
            String[] options = new String[sources.size() + 1];
            int i = 0;
            for (String name : sources.keySet()) {
                options[i++] = name;
            }
            // The empty entry is always last, so the preselected options[0] is the first API.
            options[i] = EMPTY_REST_VIRT;
            choice = UISupport.prompt("Select the API to create the virtual service from", "New Virtual Service",
                    options, options[0]);
            if (choice == null) {
                return;
            }
        }
        // The empty entry gives null here unless an API has that same name.
        Interface source = sources.get(choice);
        if (source != null) {
            new GenerateMockServiceAction(new MachineResourceService()).generateMockService(source, true, null);
            return;
        }
        // The default counts the existing REST mock services plus one: with 2 it proposes "REST
        // Virtual Service 3", made unique.
        String name = UISupport.prompt("Specify name of virtual service", "New Virtual Service",
                uniqueName(project, "REST Virtual Service " + (project.getRestMockServiceCount() + 1)));
        // Cancelling (null) or entering only blanks ends without adding anything.
        if (name == null || name.isBlank()) {
            return;
        }
        UISupport.selectAndShow(project.addNewRestMockService(uniqueName(project, name.trim())));
    }

    /**
     * Tries the name, then "name 2", "name 3" and so on, until neither a REST nor another mock
     * service has it. For example, if "Orders" and "Orders 2" are taken, the result is "Orders 3".
     * The suffix always goes on the original name, so suffixes never pile up.
     */
    static String uniqueName(WsdlProject project, String name) {
        String result = name;
        for (int i = 2; project.getRestMockServiceByName(result) != null || project.getMockServiceByName(result) != null; i++) {
            result = name + " " + i;
        }
        return result;
    }
}
