/*
 * Security-tests card of the project overview: a tree panel rooted at the project's security tests
 * model item that shows only SecurityTest items. It supplies the label, empty text, details
 * navigation, add action and runner button as hooks for the base class, which decides when they
 * are called. The add flyout holds a single text label.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.util.Optional;

import javax.swing.JComponent;

public class SecureModulePanel extends ModulePanelTreeBase {
    private static final String NO_ITEMS_LABEL_TEXT = "No security tests";

    public SecureModulePanel(WsdlProjectPro project, TestRunnerTriggerActions actions) {
        super(project.getSecurityTestsModelItem(), actions);
    }

    @Override
    protected String getLabel() {
        return "Security Tests";
    }

    @Override
    protected void onDetailsLinkPressed() {
        UISupport.showDesktopPanel(getProject().getSecurityTestsModelItem());
    }

    @Override
    protected void onAddButtonPressed() {
        // Model item selection is switched off only while the new-security-test action runs. The
        // finally block turns it back on even if the action throws.
        UISupport.setSelectModelItems(false);
        try {
            Registries.getActionRegistry().getAction("ProjectOverviewNewSecurityTestAction").perform(getProject(), null);
        } finally {
            UISupport.setSelectModelItems(true);
        }
    }

    @Override
    protected void fillAddFlyoutMenu(JComponent flyout) {
        flyout.add(SBLabelFactory.createDefaultLabel("From SecureModulePanel").build());
    }

    @Override
    protected boolean acceptsProjectItem(ModelItem item) {
        return ModelSupport.isOneOf(item, SecurityTest.class);
    }

    @Override
    protected String getNoItemsLabelText() {
        return NO_ITEMS_LABEL_TEXT;
    }

    @Override
    protected Optional<SBButton> buildRunnerButton() {
        // Always supplies a launch button built by the runner maker, unlike the virtual-API card,
        // which supplies none.
        return Optional.of(runnerMaker.buildLaunchSecurityTestRunnerButton());
    }
}
