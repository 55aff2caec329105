/*
 * Reacts to selections in the environments toolbar combo box. Picking the configure entry puts the
 * combo back on the project's active environment and posts a ConfigureEnvironmentsMessage
 * asynchronously. Picking any other entry reports a switch to analytics, unless the configure
 * branch itself made that selection. The suppressAnalytics flag carries this between the two
 * calls.
 */
package com.welvitro.ready.functional.view;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.support.ModelSupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.toolbar.global.SwitchEnvironmentEvent;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.ui.SelectedModelItemProvider;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class EnvironmentsComboBoxItemListener implements ItemListener {

    private final SBComboBox<String> comboBox;
    /**
     * Set just before the programmatic reselection so the item event it fires is not counted as a
     * user switch; the next non-configure selection clears it.
     */
    private boolean suppressAnalytics;
    public static final String CONFIGURE_ENVIRONMENTS_ITEM = "Configure Environments";

    public EnvironmentsComboBoxItemListener(SBComboBox<String> comboBox) {
        this.comboBox = comboBox;
        this.suppressAnalytics = false;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (e.getItem().toString().equals(CONFIGURE_ENVIRONMENTS_ITEM)) {
                // The project comes from the model item currently selected in the application, not
                // from the combo box.
                WsdlProject project = (WsdlProject) ModelSupport.getModelItemProject(SelectedModelItemProvider.getInstance().getSelectedModelItem());
                suppressAnalytics = true;

                //Ensure the current item is selected before we launch configure environments
                Environment environment = project.getActiveEnvironment();
                // The default environment is listed as "No Environment", so that label is selected
                // for it instead of the environment's name.
                comboBox.setSelectedItem(environment instanceof DefaultEnvironment ? "No Environment" : environment.getName());

                // Posted asynchronously rather than handled inside this item event.
                EventBus.getEventBus().postAsync(new ConfigureEnvironmentsMessage(project));
            } else {
                // An ordinary pick, such as switching from "No Environment" to a named
                // environment, is tracked once. The reselection made by the branch above is
                // skipped.
                if (!suppressAnalytics) {
                    Analytics.getAnalyticsManager().trackEvent(new SwitchEnvironmentEvent());
                }
                suppressAnalytics = false;
            }
        }
    }
}
