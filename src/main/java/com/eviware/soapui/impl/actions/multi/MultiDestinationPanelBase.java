package com.eviware.soapui.impl.actions.multi;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

/**
 * Base of the destination panels of the multi copy/move dialogs: the list of open projects (ending
 * with a "<Create New>" entry) and its combo, and the wrappers that put model items into combos.
 */
public abstract class MultiDestinationPanelBase {
    protected static final ImageIcon PROJECT_ICON = UISupport.createImageIcon("/project.svg");

    protected JComboBox projectsComboBox;
    protected final List<ProjectWrapper> projectsList = new ArrayList<>();

    /**
     * An entry of a destination combo; a null base item stands for "<Create New>".
     */
    protected interface Wrapper {
        ModelItem getBaseItem();
    }

    protected List getProjectsList() {
        return projectsList;
    }

    /**
     * The item the destination is first chosen from: the first non-null selected item, or null.
     */
    protected ModelItem getSomeModelItemAsBase(List<? extends ModelItem> selectedModelItems) {
        if (selectedModelItems != null) {
            for (ModelItem modelItem : selectedModelItems) {
                if (modelItem != null) {
                    return modelItem;
                }
            }
        }
        return null;
    }

    /**
     * The wrapper in the list that holds the given item, or null when none does.
     */
    protected Object getWrapper(List wrappers, ModelItem baseItem) {
        for (Object wrapper : wrappers) {
            if (wrapper instanceof Wrapper && ((Wrapper) wrapper).getBaseItem() == baseItem) {
                return wrapper;
            }
        }
        return null;
    }

    protected static class ProjectWrapper implements Wrapper {
        private final WsdlProject baseProject;

        public ProjectWrapper(WsdlProject baseProject) {
            this.baseProject = baseProject;
        }

        public ProjectWrapper(MultiDestinationPanelBase panel, WsdlProject baseProject) {
            this(baseProject);
        }

        public WsdlProject getBaseProject() {
            return baseProject;
        }

        @Override
        public ModelItem getBaseItem() {
            return baseProject;
        }

        @Override
        public String toString() {
            return baseProject == null ? "<Create New>" : baseProject.getName();
        }
    }

    /**
     * Reads the project list of the panel live; the selection is held here only.
     */
    protected class ProjectsComboBoxModel extends AbstractListModel implements ComboBoxModel {
        private final MultiDestinationPanelBase panel;
        private Object selectedItem;

        public ProjectsComboBoxModel() {
            this(MultiDestinationPanelBase.this);
        }

        public ProjectsComboBoxModel(MultiDestinationPanelBase panel) {
            this.panel = panel;
        }

        @Override
        public Object getSelectedItem() {
            return selectedItem;
        }

        @Override
        public void setSelectedItem(Object anItem) {
            selectedItem = anItem;
        }

        @Override
        public int getSize() {
            return panel.projectsList.size();
        }

        @Override
        public Object getElementAt(int index) {
            return panel.projectsList.get(index);
        }
    }
}
