/*
 * Performance-test module panel: it takes the load-tests item from the project, ties the inherited
 * license button to LicensedModule.LoadUI, and fills the panel's hooks with load-test behavior.
 * The Add button runs the registered new-load-test action, and the details link opens the
 * load-tests desktop panel. Only LoadTestModelItem items are accepted, and the runner button comes
 * from the shared TestRunnerTriggerActions.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.license.LicenseStateManager;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.util.Optional;

import javax.swing.JComponent;

public class LoadUIModulePanel extends LicensedModulePanel {

    private static final String NO_ITEMS_LABEL_TEXT = "No load tests";

    public LoadUIModulePanel(WsdlProjectPro wsdlProjectPro, LicenseStateManager licenseStateManager,
                             TestRunnerTriggerActions runnerMaker) {
        // This module picks the license service for the first check, while getLicensedModule below
        // drives trial availability, message filtering and the actions; both are LoadUI here.
        super(wsdlProjectPro.getLoadTestsModelItem(), licenseStateManager, LicensedModule.LoadUI, runnerMaker);
    }

    @Override
    protected String getLabel() {
        return "Performance Tests";
    }

    @Override
    protected void onDetailsLinkPressed() {
        UISupport.showDesktopPanel(getProject().getLoadTestsModelItem());
    }

    @Override
    protected void onAddButtonPressed() {
        // Model-item selection is switched off while the action runs and is restored in finally,
        // even if the action throws.
        UISupport.setSelectModelItems(false);
        try{
            // The action is looked up by name in the registry on each press, with the project as
            // its target and no extra parameter.
            Registries.getActionRegistry().getAction( "NewLoadUITestAction").perform( getProject(), null );
        }
        finally {
            UISupport.setSelectModelItems(true);
        }
    }

    @Override
    protected void fillAddFlyoutMenu(JComponent content) {
        content.add(SBLabelFactory.createDefaultLabelNoUppercase("From LoadUIModulePanel").build());
    }

    @Override
    protected boolean acceptsProjectItem(ModelItem modelItem) {
        // Accepts only items that are LoadTestModelItem instances.
        return ModelSupport.isOneOf(modelItem, LoadTestModelItem.class);
    }

    @Override
    protected String getNoItemsLabelText() {
        return NO_ITEMS_LABEL_TEXT;
    }

    @Override
    protected LicensedModule getLicensedModule() {
        return LicensedModule.LoadUI;
    }

	@Override
	protected Optional<SBButton> buildRunnerButton() {
		// Replaces the inherited text-only runner button with one built by the shared trigger
		// actions.
		return Optional.of(runnerMaker.buildLaunchLoadTestRunnerButton());
	}

}
