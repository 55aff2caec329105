package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.AuthRepository.AuthOptionsProvider;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * An authorization combo: the entries come from the provider, the selection is held here.
 */
public class AuthProfilesComboBoxModel extends AbstractListModel<String> implements ComboBoxModel<String> {
    private final AuthOptionsProvider authOptionsProvider;
    private Object selectedItem;

    public AuthProfilesComboBoxModel(AuthOptionsProvider authOptionsProvider) {
        this.authOptionsProvider = authOptionsProvider;
    }

    /**
     * Tells the combo that the entries changed, e.g. after a profile was added or renamed.
     */
    public void refresh() {
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public void setSelectedItem(Object anItem) {
        selectedItem = anItem;
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    @Override
    public int getSize() {
        return authOptionsProvider.getAuthOptions().size();
    }

    @Override
    public String getElementAt(int index) {
        return authOptionsProvider.getAuthOptions().get(index);
    }
}
