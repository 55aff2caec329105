package com.welvitro.ready.ui.actions.toolbar;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.action.swing.TargetProvider;
import com.welvitro.ready.ui.SelectedModelItemProvider;

/**
 * A toolbar action that works on the project of the item selected last, and is enabled only for
 * an open project.
 */
public abstract class OpenProjectDependentModalDialogToolbarAction extends AbstractModalDialogToolbarAction<WsdlProjectPro>
        implements TargetProvider<WsdlProjectPro> {

    protected OpenProjectDependentModalDialogToolbarAction(String name, String description) {
        super(name, description, WsdlProjectPro.class);
    }

    /**
     * The project of the selected item, or null when nothing of an open project is selected.
     */
    @Override
    public WsdlProjectPro getTargetModelItem() {
        ModelItem selected = SelectedModelItemProvider.getInstance().getSelectedModelItem();
        if (selected == null || !(ModelSupport.getModelItemProject(selected) instanceof WsdlProjectPro project)
                || !project.isOpen()) {
            return null;
        }
        return project;
    }

    @Override
    public boolean shouldBeEnabledFor(WsdlProjectPro target) {
        return target != null && target.isOpen();
    }
}
