/*
 * Builds the authorization combo entries for one model item afresh on each call: profile names
 * from its project's auth repository come first, then the fixed choices.
 */
package com.eviware.soapui.impl.AuthRepository.Impl;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthOptionsProvider;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The authorization choices of a model item: the profiles of its project that its service kind
 * supports, no authorization, and the built-in types when the item supports them.
 */
public class ModelItemAuthOptionsProvider implements AuthOptionsProvider {
    private final ModelItem modelItem;

    public ModelItemAuthOptionsProvider(ModelItem modelItem) {
        this.modelItem = modelItem;
    }

    @Override
    public List<String> getAuthOptions() {
        List<String> options = new ArrayList<>();
        Project project = ModelSupport.getModelItemProject(modelItem);
        if (project != null && project.getAuthRepository() != null) {
            // true applies the message-driven limit. For example, profiles "A" and "B" on a holder
            // that supports built-ins give A, B, then the stored strings of NO_AUTHORIZATION,
            // BASIC, NTLM and SPNEGO_KERBEROS.
            options.addAll(project.getAuthRepository().getProfileNamesForModelItem(modelItem, true));
        }
        options.add(AuthEntryTypeConfig.NO_AUTHORIZATION.toString());
        // Items that aren't holders, and holders without built-in support, get no built-in types;
        // with no project, only the fixed entries remain.
        if (modelItem instanceof AuthProfileHolder holder && holder.areBuiltInProfilesSupported()) {
            options.add(AuthEntryTypeConfig.BASIC.toString());
            options.add(AuthEntryTypeConfig.NTLM.toString());
            options.add(AuthEntryTypeConfig.SPNEGO_KERBEROS.toString());
        }
        return options;
    }
}
