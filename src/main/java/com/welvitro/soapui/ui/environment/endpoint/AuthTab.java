/*
 * Authorization tab of the endpoint dialog. It lets the user pick an auth profile and, for SOAP
 * endpoints, a WSS type, time to live and outgoing and incoming WSS configurations, and writes
 * these into the endpoint config of the shared ServiceEndpointData. getComponent builds the UI
 * once and registers a listener that rebuilds the profile list when repository entries change.
 * populate fills the fields from the config, so it depends on getComponent having run first;
 * onDispose writes the fields back and removes the listener. Picking a profile stores it at once,
 * and cancel restores the profile read in the last update.
 */
package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.EndpointConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.AuthRepository.AuthRepositoryListener;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.ready.actions.ConfigurableAuthManagerAction;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.editor.inspectors.auth.AuthProfileComboBoxItem;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class AuthTab extends BaseEndpointTab {
    private JComboBox authProfileField;
    /**
     * Items currently backing the profile combo; replaced whenever the repository changes, and
     * searched by name when a profile is selected.
     */
    private AuthProfileComboBoxItem[] authProfiles;
    private JComboBox wssTypeField;
    private SBTextField wssTimeToLive;
    private JComboBox outgoingWssField;
    private JComboBox incomingWssField;
    private JPanel builderPanel;
    private Container component;

    private AuthRepository authRepository;
    /**
     * Holds authProfileField while setSelectedAuthProfile changes the selection, so
     * handleAuthProfileSelection ignores the action events this fires; null at all other times.
     */
    private Object lockedObject;

    /**
     * Profile read from the endpoint config in the last update; revertChanges writes it back on
     * cancel, and it is reused when no endpoint config exists.
     */
    private String prevAuthProfile;

    /**
     * Created in getComponent and removed again in onDispose.
     */
    private AuthRepositoryListenerImpl authRepositoryListener = null;

    public AuthTab(ServiceEndpointData serviceEndpointData) {
        super(serviceEndpointData);
    }

    @Override
    public String getType() {
        return "auth";
    }

    @Override
    public int getIndex() {
        return 1;
    }

    @Override
    public String getTitle() {
        return "Authorization";
    }

    @Override
    public String getHint() {
        return "Authorization can be configured via Auth Manager for endpoints outside environments.";
    }

    @Override
    public void onDispose() {
        if (serviceEndpointData.serviceConfig == null) {
            return;
        }
        // Goes through getSelectedAuthProfile, so a selected separator is stored as No
        // Authorization, and a null selection is stored as text via toStringOrEmpty.
        serviceEndpointData.serviceConfig.getEndpoint().setAuthProfile(StringUtils.toStringOrEmpty(getSelectedAuthProfile()));

        // The WSS combos and text field exist only for SOAP endpoints, so they are read only under
        // this check.
        if (ServiceConfig.Type.SOAP.equals(serviceEndpointData.type)) {
            String wssType = StringUtils.toStringOrEmpty(wssTypeField.getSelectedItem());
            // An empty value or "None" clears the WSS type by setting null instead of storing the
            // literal text.
            if (StringUtils.isNullOrEmpty(wssType) || wssType.equals("None")) {
                serviceEndpointData.serviceConfig.getEndpoint().setWssType(null);
            } else {
                serviceEndpointData.serviceConfig.getEndpoint().setWssType(wssType);
            }

            serviceEndpointData.serviceConfig.getEndpoint().setWssTimeToLive(wssTimeToLive.getText());
            serviceEndpointData.serviceConfig.getEndpoint().setOutgoingWss(StringUtils.toStringOrEmpty(outgoingWssField.getSelectedItem()));
            serviceEndpointData.serviceConfig.getEndpoint().setIncomingWss(StringUtils.toStringOrEmpty(incomingWssField.getSelectedItem()));
        }
        // Pairs with the registration in getComponent, so repository changes no longer rebuild
        // this tab's combo after it is disposed.
        if (authRepository != null && authRepositoryListener != null) {
            authRepository.removeListener(authRepositoryListener);
        }
    }

    @Override
    public Component getComponent() {
        // Builds the panel only on the first call, so the listener is registered once and later
        // calls return the same instance.
        if (component == null) {
            component = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]10[]0"));

            WsdlProject modelItemProject = serviceEndpointData.project;
            // This call also assigns authRepository, which the listener registration at the end of
            // this block depends on.
            authProfiles = createAuthProfileFieldContent(serviceEndpointData.type);

            component.add(SBLabelFactory.createDefaultLabel("Authorization Profile").build());

            authProfileField = SBComboBoxFactory.medium()
                    .items(authProfiles)
                    .accessibleName("Authorization Profile")
                    .actionListener(AuthTab.this::handleAuthProfileSelection)
                    .build();

            ButtonBarBuilder builder = new ButtonBarBuilder();

            builder.addFixed(authProfileField);
            builder.addRelatedGap();
            builder.addFixed(SBButtonBuilder.createSecondaryButton()
                    .setAction(new AbstractAction("Configure...") {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // Looks the action up by its registry id and only proceeds if it is a
                            // ConfigurableAuthManagerAction; it preselects this service's name and
                            // the current profile before opening the manager for the project.
                            SoapUIAction authManagerAction = Registries.getActionRegistry().getAction("ConfigurableAuthManagerAction");
                            if (authManagerAction instanceof ConfigurableAuthManagerAction configurableAuthManagerAction) {
                                configurableAuthManagerAction.setHolderNameToSelect(serviceEndpointData.serviceConfig.getName());
                                configurableAuthManagerAction.setProfileNameToSelect(getSelectedAuthProfile());
                                configurableAuthManagerAction.perform(modelItemProject, null);
                            }
                        }
                    })
                    .build());

            // builderPanel keeps the row holding the profile combo and the Configure button.
            builderPanel = builder.getPanel();
            component.add(builder.getPanel());

            // The WSS controls are created only for SOAP endpoints; onDispose and
            // updateWssRelatedFields use the same type check before touching them.
            if (serviceEndpointData.type == ServiceConfig.Type.SOAP) {
                component.add(SBLabelFactory.createDefaultLabel("WSS-Type").build());

                String[] wssTypes = {"None", "PasswordText", "PasswordDigest"};
                component.add(wssTypeField = SBComboBoxFactory.medium()
                        .items(wssTypes)
                        .accessibleName("WSS-Type")
                        .build());

                component.add(SBLabelFactory.createDefaultLabel("WSS-Time to Live").build());
                component.add(wssTimeToLive = TextFieldFactory.createTextField());

                component.add(SBLabelFactory.createDefaultLabel("Outgoing WSS").build());
                DefaultComboBoxModel outgoingModel = new DefaultComboBoxModel<>(modelItemProject.getWssContainer().getOutgoingWssNames());
                component.add(outgoingWssField = SBComboBoxFactory.medium()
                        .model(outgoingModel)
                        .accessibleName("Outgoing WSS")
                        .build());
                outgoingWssField.setMinimumSize(new Dimension(0, 26));
                // With zero or one outgoing WSS name the combo is disabled; it is enabled only
                // from two names upward.
                outgoingWssField.setEnabled(outgoingModel.getSize() > 1);

                component.add(SBLabelFactory.createDefaultLabel("Incoming WSS").build());
                DefaultComboBoxModel incomingModel = new DefaultComboBoxModel<>(modelItemProject.getWssContainer().getIncomingWssNames());
                component.add(incomingWssField = SBComboBoxFactory.medium()
                        .model(incomingModel)
                        .accessibleName("Incoming WSS")
                        .build());
                incomingWssField.setMinimumSize(new Dimension(0, 26));
                incomingWssField.setEnabled(incomingModel.getSize() > 1);
            }

            // The listener keeps the service type of this endpoint, so rebuilt lists are filtered
            // the same way as the first one.
            authRepositoryListener = new AuthRepositoryListenerImpl(serviceEndpointData.type);
            if (authRepository != null && authRepositoryListener != null) {
                authRepository.addListener(authRepositoryListener);
            }
        }
        return component;
    }

    public void setBuilderPanelBackground(Color color) {
    }

    @Override
    protected void populate() {
        // Selects the profile first, then the WSS fields; both depend on the combos that
        // getComponent creates.
        updateSelectedAuthProfile();
        updateWssRelatedFields();
    }

    private EndpointConfig getEndpointConfig() {
        ServiceConfig serviceConfig = serviceEndpointData.serviceConfig;
        return serviceConfig == null ? null : serviceConfig.getEndpoint();
    }

    /**
     * With no endpoint config, prevAuthProfile keeps its earlier value and that value is selected
     * again.
     */
    private void updateSelectedAuthProfile() {
        EndpointConfig endpointConfig = getEndpointConfig();

        if (endpointConfig != null) {
            prevAuthProfile = endpointConfig.getAuthProfile();
        }
        setSelectedAuthProfile(prevAuthProfile);
    }

    private void updateWssRelatedFields() {
        EndpointConfig endpointConfig = getEndpointConfig();
        if (endpointConfig != null && ServiceConfig.Type.SOAP.equals(serviceEndpointData.type)) {
            // If a stored value is not among a combo's items, that combo keeps its current
            // selection.
            wssTypeField.setSelectedItem(endpointConfig.getWssType());
            wssTimeToLive.setText(endpointConfig.getWssTimeToLive());
            outgoingWssField.setSelectedItem(endpointConfig.getOutgoingWss());
            incomingWssField.setSelectedItem(endpointConfig.getIncomingWss());
        }
    }

    /**
     * Lists the repository entries supported by the service type. A dashed separator follows only
     * when at least one entry exists. No Authorization and Inherit From Parent come next, then
     * Basic, NTLM and SPNEGO/Kerberos built-ins, except for message-driven and gRPC services. For
     * example, two entries for a SOAP service give 2 + 1 + 2 + 3 = 8 items, and no entries for a
     * gRPC service give 2.
     */
    private AuthProfileComboBoxItem[] createAuthProfileFieldContent(ServiceConfig.Type.Enum serviceType) {
        List<AuthProfileComboBoxItem> items = new ArrayList<>();
        authRepository = serviceEndpointData.project.getAuthRepository();
        List<String> authProfiles = authRepository.getSupportedEntryNames(serviceType);
        for (String profile : authProfiles) {
            items.add(new AuthProfileComboBoxItem(profile, profile));
        }
        if (!authProfiles.isEmpty()) {
            items.add(new AuthProfileComboBoxItem("------------------", "------------------"));
        }
        items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.NO_AUTHORIZATION.toString(), AuthEntryTypeConfig.NO_AUTHORIZATION.toString()));
        items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.INHERIT_FROM_PARENT.toString(), AuthEntryTypeConfig.INHERIT_FROM_PARENT.toString()));
        if (serviceType != ServiceConfig.Type.MESSAGE_DRIVEN && serviceType != ServiceConfig.Type.G_RPC) {
            items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.BASIC.toString(), "Basic (Built-in)"));
            items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.NTLM.toString(), "NTLM (Built-in)"));
            items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.SPNEGO_KERBEROS.toString(), "SPNEGO/Kerberos (Built-in)"));
        }

        return items.toArray(new AuthProfileComboBoxItem[items.size()]);
    }

    @Override
    public String getHelpUrl() {
        return null;
    }

    @Override
    public String getHelpLink() {
        return null;
    }

    @Override
    public SBLink getHelpLabel() {
        return null;
    }

    /**
     * A null or empty profile falls back to No Authorization. The first item with a matching name
     * is selected; with no match the combo keeps its current selection. The finally block clears
     * the lock even if the selection throws.
     */
    private void setSelectedAuthProfile(String authProfile) {
        String authProfileToSet = authProfile;
        if (StringUtils.isNullOrEmpty(authProfileToSet)) {
            authProfileToSet = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
        }

        lockedObject = authProfileField;

        try {
            String finalAuthProfileToSet = authProfileToSet;
            Optional<AuthProfileComboBoxItem> selectedItem = Arrays.stream(authProfiles)
                    .filter(x -> x.getName().equals(finalAuthProfileToSet))
                    .findFirst();

            if (selectedItem.isPresent()) {
                authProfileField.setSelectedItem(selectedItem.get());
            }
        } finally {
            lockedObject = null;
        }
    }

    /**
     * Returns early while the lock is set. Otherwise it creates the endpoint element if it is
     * missing, stores the chosen profile at once and records the user's yes/no answer about
     * applying it to all descendants in needApplyAuthProfile.
     */
    private void handleAuthProfileSelection(ActionEvent e) {
        if (lockedObject == authProfileField) {
            return;
        }

        ServiceConfig serviceConfig = serviceEndpointData.serviceConfig;
        if (serviceConfig == null) {
            return;
        }

        if (!serviceConfig.isSetEndpoint()) {
            serviceConfig.addNewEndpoint();
        }

        EndpointConfig endpointConfig = serviceConfig.getEndpoint();

        String profile = getSelectedAuthProfile();
        endpointConfig.setAuthProfile(profile);

        serviceEndpointData.needApplyAuthProfile = UISupport.getDialogs().confirm("Apply the selected profile to all service descendants?", "Profile Selection");
    }

    @Nullable
    private String getSelectedAuthProfile() {
        // The separator is not a real profile: if it is selected, the result becomes No
        // Authorization and the combo is moved to that item under the lock, so the handler does
        // not run again.
        AuthProfileComboBoxItem authProfileItem = (AuthProfileComboBoxItem) authProfileField.getSelectedItem();
        String result = authProfileItem != null ? authProfileItem.getName() : null;

        if (StringUtils.sameText(result, "------------------")) {
            result = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
            setSelectedAuthProfile(result);
        }

        return result;
    }

    /**
     * Only the auth profile needs restoring, because it is the only field written before
     * onDispose.
     */
    @Override
    public void cancel() {
        super.cancel();
        revertChanges();
    }


    private void revertChanges() {
        ServiceConfig serviceConfig = serviceEndpointData.serviceConfig;
        if (serviceConfig == null) {
            return;
        }
        EndpointConfig endpointConfig = serviceConfig.getEndpoint();
        if (endpointConfig != null) {
            endpointConfig.setAuthProfile(prevAuthProfile);
        }
    }


    /**
     * The tab is disabled for simple endpoints and when the environment name is empty or is the
     * default environment; it is enabled only for a named, non-default environment.
     */
    @Override
    public boolean isEnabled() {
        String envName = serviceEndpointData.environmentName;
        boolean isDefaultEnv = StringUtils.isNullOrEmpty(envName) || EnvironmentUtils.isDefaultEnvironment(envName);
        if (serviceEndpointData.simpleEndpoint == true || isDefaultEnv) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Each add, remove or rename rebuilds the combo for the service type captured at creation and
     * swaps in a new model.
     */
    private class AuthRepositoryListenerImpl implements AuthRepositoryListener {
        private final ServiceConfig.Type.Enum serviceType;

        public AuthRepositoryListenerImpl(ServiceConfig.Type.Enum serviceType) {
            this.serviceType = serviceType;
        }

        @Override
        public void entryAdded(AuthEntries.BaseAuthEntry entry) {
            updateAuthProfileField();
        }

        @Override
        public void entryRemoved(String entryName) {
            updateAuthProfileField();
        }

        @Override
        public void entryRenamed(String oldName, String newName) {
            updateAuthProfileField();
        }

        private void updateAuthProfileField() {
            authProfiles = createAuthProfileFieldContent(this.serviceType);
            authProfileField.setModel(new DefaultComboBoxModel<>(authProfiles));
            // Rereads the stored profile and selects it again, because the new model does not
            // carry over the old selection; selecting under the lock avoids the confirmation
            // prompt.
            updateSelectedAuthProfile();
        }
    }

}
