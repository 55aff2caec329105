package com.eviware.soapui.impl.multiconfiguration.panels.top;

import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.support.TestStepAuthProfilesComboBoxModel;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import java.awt.GridLayout;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;

/**
 * Wraps a combo box over the test step's auth profile model and repaints it when the step fires an
 * "authProfile" property change. release must be called to release the model and detach the
 * listener from the step.
 */
public class AuthorizationPanel extends SBPanel {
    private final TestStepAuthProfilesComboBoxModel profilesModel;
    private final JComboBox<?> profileComboBox;
    /**
     * Kept in a field so the same listener instance can be passed to removePropertyChangeListener
     * in release.
     */
    private final PropertyChangeListener profileChangeListener = evt -> updateCombobox();
    private final ProMultiConfigurationTestStep testStep;
    private static final String AUTHORIZATION_COMBOBOX_NAME = "AuthorizationComboBox";


    public AuthorizationPanel(ProMultiConfigurationTestStep testStep) {
        // A default GridLayout stretches the single combo box to fill the panel.
        super(new GridLayout());
        this.testStep = testStep;

        profilesModel = new TestStepAuthProfilesComboBoxModel(testStep);
        profileComboBox = SBComboBoxFactory.medium()
                .model(profilesModel)
                .accessibleName(AUTHORIZATION_COMBOBOX_NAME)
                .build();

        add(profileComboBox);

        testStep.addPropertyChangeListener("authProfile", profileChangeListener);
    }

    public void updateCombobox() {
        // Only repaints the combo box; the displayed value comes from the model's current state,
        // and the model itself is not replaced.
        profileComboBox.repaint();
    }

    public void release() {
        // Releases the model before detaching from the step; TopPanel.release calls this.
        if (profilesModel != null) {
            profilesModel.release();
        }
        testStep.removePropertyChangeListener(profileChangeListener);
    }

}
