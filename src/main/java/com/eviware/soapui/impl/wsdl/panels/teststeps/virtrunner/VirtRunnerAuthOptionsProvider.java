/*
 * Works out the authorization choices offered for a virt runner step. It goes through the
 * workspace's projects and skips closed ones and those without an auth repository. From each
 * remaining repository it takes the names of the basic authorization entries only. The names are
 * merged without duplicates and sorted, and the fixed no-authorization entry is put before them.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.virtrunner;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.model.project.Project;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The authorization choices of a virt runner step: no authorization, and the basic authorization
 * profiles of the open projects (a virtualization server only takes basic authorization).
 */
public class VirtRunnerAuthOptionsProvider implements com.eviware.soapui.impl.AuthRepository.AuthOptionsProvider {
    /**
     * Other classes compare selected items with this exact text, so it also marks "no profile"
     * outside this list.
     */
    public static final String NO_AUTHORIZATION = "No Authorization";

    @Override
    public List<String> getAuthOptions() {
        // A TreeSet drops a name that two projects share and sorts the names in natural,
        // case-sensitive String order.
        TreeSet<String> profiles = new TreeSet<>();
        for (Project project : ApplicationEnvironment.getWorkspace().getProjectList()) {
            if (!project.isOpen()) {
                continue;
            }
            AuthRepository repository = project.getAuthRepository();
            if (repository == null) {
                continue;
            }
            for (AuthEntries.BaseAuthEntry entry : repository.getEntryList()) {
                if (entry instanceof AuthEntries.BasicAuthEntry) {
                    profiles.add(entry.getName());
                }
            }
        }
        List<String> options = new ArrayList<>();
        // Added before the sorted names, so it is always the first choice whatever the profile
        // names are.
        options.add(NO_AUTHORIZATION);
        options.addAll(profiles);
        return options;
    }
}
