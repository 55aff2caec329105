package com.eviware.soapui.impl.wsdl.panels.teststeps.virtrunner;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthRepositoryListener;
import com.eviware.soapui.impl.support.AuthProfilesComboBoxModel;

import java.util.Objects;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * Keeps the authorization combo of a virt runner step in line with the project's profiles: the
 * list follows added, removed and renamed profiles, and a selected profile that is removed gives
 * way to no authorization.
 */
public class VirtRunnerAuthRepositoryListener implements AuthRepositoryListener {
    private JComboBox<?> authProfileBox;

    public VirtRunnerAuthRepositoryListener(JComboBox<?> authProfileBox) {
        this.authProfileBox = authProfileBox;
    }

    @Override
    public void entryAdded(AuthEntries.BaseAuthEntry entry) {
        if (entry instanceof AuthEntries.BasicAuthEntry) {
            refresh();
        }
    }

    @Override
    public void entryRemoved(String entryName) {
        onEdt(() -> {
            if (authProfileBox != null && Objects.equals(authProfileBox.getSelectedItem(), entryName)) {
                authProfileBox.setSelectedItem(VirtRunnerAuthOptionsProvider.NO_AUTHORIZATION);
            }
            refreshModel();
        });
    }

    @Override
    public void entryRenamed(String oldName, String newName) {
        onEdt(() -> {
            if (authProfileBox != null && Objects.equals(authProfileBox.getSelectedItem(), oldName)) {
                authProfileBox.setSelectedItem(newName);
            }
            refreshModel();
        });
    }

    private void refresh() {
        onEdt(this::refreshModel);
    }

    private void refreshModel() {
        if (authProfileBox != null && authProfileBox.getModel() instanceof AuthProfilesComboBoxModel model) {
            model.refresh();
        }
    }

    private static void onEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Lets go of the combo once the editor is closed.
     */
    public void release() {
        authProfileBox = null;
    }
}
