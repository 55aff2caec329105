package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.environmentspec.AuthProfileHolderContainer;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthOptionsProvider;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.Impl.ModelItemAuthOptionsProvider;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.editor.registry.RequestInspectorFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Creates the "Auth" inspector of request editors: the authorization profile the request is sent
 * with in the project's active environment, chosen from the profiles of the project's auth
 * repository (or no authorization).
 */
public class AuthInspectorFactory implements RequestInspectorFactory {
    public static final String INSPECTOR_ID = "Auth";

    public String getInspectorId() {
        return INSPECTOR_ID;
    }

    /**
     * An inspector for requests that keep an auth profile; null for other items.
     */
    public EditorInspector<?> createRequestInspector(Editor<?> requestEditor, ModelItem modelItem) {
        if (modelItem instanceof AuthProfileHolderContainer container && container.getAuthProfileHolder() != null) {
            return new AuthInspector(container.getAuthProfileHolder(), new ModelItemAuthOptionsProvider(modelItem));
        }
        return null;
    }

    /**
     * A combo box of the authorization choices, showing and setting the holder's profile. The
     * choices are read again each time the inspector is shown, so they follow the auth repository.
     */
    public static class AuthInspector extends AbstractXmlInspector implements PropertyChangeListener {
        private static final String NO_AUTHORIZATION = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();

        private final AuthProfileHolder holder;
        private final AuthOptionsProvider optionsProvider;
        private JPanel panel;
        private JComboBox<String> profileCombo;
        private boolean updating;

        public AuthInspector(AuthProfileHolder holder, AuthOptionsProvider optionsProvider) {
            super(INSPECTOR_ID, "Authorization settings for this request", true, INSPECTOR_ID);
            this.holder = holder;
            this.optionsProvider = optionsProvider;
            if (holder instanceof DefaultAuthProfileHolder<?> defaultHolder) {
                defaultHolder.addPropertyChangeListener(this);
            }
            updateIcon();
        }

        public JComponent getComponent() {
            if (panel == null) {
                profileCombo = new JComboBox<>();
                profileCombo.getAccessibleContext().setAccessibleName("AuthProfileComboBox");
                refreshChoices();
                profileCombo.addActionListener(e -> {
                    if (!updating && profileCombo.getSelectedItem() != null) {
                        holder.setAuthProfile(profileCombo.getSelectedItem().toString());
                        updateIcon();
                    }
                });

                panel = new SBPanel(new MigLayout("", "8[]8[grow, fill]8", "8[]8"));
                panel.add(new JLabel("Authorization:"));
                panel.add(profileCombo);
            }
            return panel;
        }

        /**
         * The holder's profile, or no authorization when it has none.
         */
        private String currentProfile() {
            String profile = holder.getAuthProfile();
            return profile == null || profile.isEmpty() ? NO_AUTHORIZATION : profile;
        }

        private void refreshChoices() {
            if (profileCombo == null) {
                return;
            }
            updating = true;
            try {
                DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
                for (String option : optionsProvider.getAuthOptions()) {
                    model.addElement(option);
                }
                String current = currentProfile();
                // A profile that is set but not offered (e.g. of another kind) is still shown.
                if (model.getIndexOf(current) < 0) {
                    model.addElement(current);
                }
                model.setSelectedItem(current);
                profileCombo.setModel(model);
            } finally {
                updating = false;
            }
        }

        private void updateIcon() {
            setIcon(NO_AUTHORIZATION.equals(currentProfile()) ? null : ProfileSelectionForm.AUTH_ENABLED_ICON);
        }

        @Override
        public void activate() {
            refreshChoices();
        }

        /**
         * The holder's profile changed elsewhere (another editor, an environment switch).
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if (DefaultAuthProfileHolder.AUTH_PROFILE_PROPERTY.equals(evt.getPropertyName())) {
                updateIcon();
                if (profileCombo != null && !Objects.equals(profileCombo.getSelectedItem(), currentProfile())) {
                    refreshChoices();
                }
            }
        }

        @Override
        public void release() {
            if (holder instanceof DefaultAuthProfileHolder<?> defaultHolder) {
                defaultHolder.removePropertyChangeListener(this);
            }
            super.release();
        }
    }
}
