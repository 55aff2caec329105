/*
 * Reacts to picks in the environment combo box by switching the project's active environment, and
 * opens the environments dialog when the event bus delivers a configure request for the same
 * project. The constructor registers with the event bus and release unregisters, so release must
 * be called to stop receiving messages.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.ready.actions.EnvironmentsActionFromGlobalBar;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.functional.view.ConfigureEnvironmentsMessage;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.CheckForNull;

import net.engio.mbassy.listener.Handler;

public class EnvironmentComboBoxListener implements Releasable, ActionListener {
    @CheckForNull
    private WsdlProjectPro project;

    public EnvironmentComboBoxListener(WsdlProjectPro project) {
        this.project = project;
        EventBus.getEventBus().register(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SBComboBox<String> comboBox = (SBComboBox<String>) e.getSource();
        String environment = StringUtils.toStringOrEmpty(comboBox.getSelectedItem());

        if (project != null) {
            // "No Environment" maps to the default environment; any other text, such as "Configure
            // Environments", changes nothing unless the project has an environment by that name.
            if ("No Environment".equals(environment)) {
                project.setActiveEnvironment(DefaultEnvironment.getInstance());
            } else {
                Environment environmentByName = project.getEnvironmentByName(environment);
                if (environmentByName != null) {
                    project.setActiveEnvironment(environmentByName);
                }
            }
        }

        comboBox.requestFocus();
    }

    @Handler
    public void onConfigureEnvironments(ConfigureEnvironmentsMessage message) {
        // Messages for other projects are ignored by comparing project ids; the action is queued
        // through UISupport.invokeLater instead of being run inside the bus callback.
        if (project != null && project.getId().equals(message.getProject().getId())) {
            UISupport.invokeLater(() -> new EnvironmentsActionFromGlobalBar().perform(project, null));
        }
    }

    @Override
    public void release() {
        EventBus.getEventBus().unregister(this);
    }
}
