/*
 * Backs an authorization combo box with a multi-configuration test step: the selection is read
 * from and written to the step's auth profile, and the option list comes from an options provider
 * built on the step. A listener added to the project's auth repository in the constructor calls
 * refresh() on each add, remove or rename of an entry. Until release() removes that listener, the
 * repository keeps this model reachable and keeps refreshing it.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.AuthRepository.AuthRepositoryListener;
import com.eviware.soapui.impl.AuthRepository.Impl.ModelItemAuthOptionsProvider;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;

/**
 * The authorization combo of a step: the selection is the step's auth profile (no authorization
 * when it has none), and the entries follow the project's auth repository until release().
 */
public class TestStepAuthProfilesComboBoxModel extends AuthProfilesComboBoxModel {
    private final ProMultiConfigurationTestStep testStep;
    private final AuthRepository authRepository;
    /**
     * One listener instance is kept in a field so that release() removes exactly the one that was
     * added.
     */
    private final AuthRepositoryListener repositoryListener = new AuthRepositoryListener() {
        @Override
        public void entryAdded(AuthEntries.BaseAuthEntry entry) {
            refresh();
        }

        @Override
        public void entryRemoved(String entryName) {
            refresh();
        }

        @Override
        public void entryRenamed(String oldName, String newName) {
            refresh();
        }
    };

    public TestStepAuthProfilesComboBoxModel(ProMultiConfigurationTestStep testStep) {
        super(new ModelItemAuthOptionsProvider(testStep));
        this.testStep = testStep;
        this.authRepository = testStep.getProject().getAuthRepository();
        authRepository.addListener(repositoryListener);
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // A null item clears the profile, and any other item is stored by its toString();
        // refresh() then updates the shown list.
        testStep.setAuthProfile(anItem == null ? null : anItem.toString());
        refresh();
    }

    @Override
    public Object getSelectedItem() {
        String authProfile = testStep.getAuthProfile();
        // A step with no profile shows the NO_AUTHORIZATION entry as its selection, so the combo
        // is never left empty.
        return authProfile == null ? AuthEntryTypeConfig.NO_AUTHORIZATION.toString() : authProfile;
    }

    public void release() {
        authRepository.removeListener(repositoryListener);
    }
}
