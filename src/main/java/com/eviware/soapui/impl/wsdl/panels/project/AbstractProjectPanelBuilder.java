package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.support.components.JPropertiesTableFactory;

import java.awt.Component;

/**
 * The base of the builders of a project's panels. Both panels are offered; the overview lists the
 * properties of the item's project, and subclasses say which desktop panel a project shows.
 */
public abstract class AbstractProjectPanelBuilder extends EmptyPanelBuilder<ModelItem> {

    @Override
    public boolean hasOverviewPanel() {
        return true;
    }

    @Override
    public Component buildOverviewPanel(ModelItem modelItem) {
        Project project = ModelSupport.getModelItemProject(modelItem);
        JPropertiesTable<Project> table = JPropertiesTableFactory.createDefaultJPropertiesTable("Project Properties", project);
        table.addProperty("Name", "name", false);
        table.addProperty("Description", "description", false);
        table.addProperty("File", "path", false);
        table.setPropertyObject(project);
        return table;
    }

    @Override
    public boolean hasDesktopPanel() {
        return true;
    }
}
