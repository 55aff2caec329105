/*
 * Virtual-API card of the project overview: a licensed module panel rooted at the project's mock
 * services model item and gated on the ServiceV module. It shows only GenericMockService items,
 * takes its empty-list text from this class's message bundle, opens the mock services panel for
 * details, and creates items through the AddNewVirtAction registry action. Like the security card,
 * it turns off model item selection while that action runs. It offers no runner button.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.license.LicenseStateManager;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.util.Optional;

import javax.swing.JComponent;

public class ServiceVModulePanel extends LicensedModulePanel {
    /**
     * Message bundle looked up once per class; getNoItemsLabelText reads its NoItems key on each
     * call.
     */
    private static final MessageSupport messages = MessageSupport.getMessages(ServiceVModulePanel.class);

    public ServiceVModulePanel(WsdlProjectPro project, LicenseStateManager stateManager, TestRunnerTriggerActions actions) {
        super(project.getMockServicesModelItem(), stateManager, LicensedModule.ServiceV, actions);
    }

    @Override
    protected String getLabel() {
        return "APIs (Virtual)";
    }

    @Override
    protected void onDetailsLinkPressed() {
        UISupport.showDesktopPanel(getProject().getMockServicesModelItem());
    }

    @Override
    protected void onAddButtonPressed() {
        // Selection is switched off for the action and restored in finally, so it comes back even
        // if the action throws.
        UISupport.setSelectModelItems(false);
        try {
            Registries.getActionRegistry().getAction("AddNewVirtAction").perform(getProject(), null);
        } finally {
            UISupport.setSelectModelItems(true);
        }
    }

    @Override
    protected void fillAddFlyoutMenu(JComponent flyout) {
        flyout.add(SBLabelFactory.createDefaultLabel("From ServiceVModulePanel").build());
    }

    @Override
    protected boolean acceptsProjectItem(ModelItem item) {
        return ModelSupport.isOneOf(item, GenericMockService.class);
    }

    @Override
    protected String getNoItemsLabelText() {
        return messages.get("ServiceVModulePanel.NoItems.Label.Text");
    }

    @Override
    protected LicensedModule getLicensedModule() {
        // Returns the same module as the constructor passes to the base class; the two must stay
        // in step.
        return LicensedModule.ServiceV;
    }

    @Override
    protected Optional<SBButton> buildRunnerButton() {
        // Empty, so the base class gets no runner button for this card.
        return Optional.empty();
    }
}
