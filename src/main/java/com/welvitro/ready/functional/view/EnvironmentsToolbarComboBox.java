/*
 * Toolbar item holding a fixed-size environment combo box that follows the model item selected in
 * the application. It listens on the event bus for selection messages: the panel is hidden while
 * the workspace is selected, and the combo is bound to the project owning the selection. Binding
 * creates a holder that fills the items, plus listeners for user choices and for project changes.
 * Unbinding releases and detaches all of them, so setProject unbinds before it binds. With no
 * owning project, the combo is emptied and disabled.
 */
package com.welvitro.ready.functional.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.model.environment.EnvironmentChangeListener;
import com.eviware.soapui.model.environment.EnvironmentComboBoxListener;
import com.eviware.soapui.model.support.EnvironmentComboBoxHolder;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.utils.TargetProviderUtil;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.toolbar.ToolbarItem;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Paths;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.engio.mbassy.listener.Handler;

public class EnvironmentsToolbarComboBox implements ToolbarItem {

    /**
     * Position this item reports to the toolbar through getToolbarIndex.
     */
    public static final int ENVIRONMENTS_INDEX = 4;
    public static final String ENVIRONMENTS_TOOLBAR_COMBOBOX_NAME = "EnvironmentsComboBox";

    private SBComboBox<String> environmentComboBox;
    private EnvironmentComboBoxHolder comboBoxHolder;
    private EnvironmentComboBoxListener comboBoxListener;
    private EnvironmentChangeListener environmentChangeListener;
    private EnvironmentsComboBoxItemListener itemListener;
    private WsdlProjectPro project;
    private JPanel panel;

    public EnvironmentsToolbarComboBox() {
        EventBus.getEventBus().register(this);
        buildPanel();
    }

    private void buildPanel() {
        panel = new SBPanel(new FlowLayout(FlowLayout.CENTER, 5, 4));
        panel.setOpaque(false);
        environmentComboBox = SBComboBoxFactory.small().accessibleName(ENVIRONMENTS_TOOLBAR_COMBOBOX_NAME).build();
        environmentComboBox.setToolTipText("Selects an Environment");

        // Only the width depends on the platform, 190 on Mac and 175 elsewhere; the height stays
        // the combo's own preferred height. Equal preferred, minimum and maximum sizes keep the
        // layout from resizing it.
        int height = environmentComboBox.getPreferredSize().height;
        Dimension dimension = UISupport.isMac() ? new Dimension(190, height) : new Dimension(175, height);

        environmentComboBox.setPreferredSize(dimension);
        environmentComboBox.setMinimumSize(dimension);
        environmentComboBox.setMaximumSize(dimension);
        panel.add(environmentComboBox);
    }

    @Handler
    public void handleSelectNavigatorNodeMessage(ModelItemSelectionMessage message) {

        // Both handlers receive the same message; this one only toggles visibility, while
        // updateComboBox does the binding.
        panel.setVisible(!(message.getItemSelected() instanceof Workspace));
    }

    @Handler
    public void updateComboBox(ModelItemSelectionMessage message) {

        // Resolves the project that owns the selected item; null when the selection has no owning
        // WsdlProjectPro.
        WsdlProjectPro modelItem = (WsdlProjectPro) TargetProviderUtil.getModelItemForType(message.getItemSelected(), WsdlProjectPro.class);

        if (modelItem == null) {
            unbindProject();
            return;
        }

        // Rebinding only when the project changes avoids recreating listeners on every selection
        // inside one project. shouldForceSelect forces a rebind anyway, which refills the items.
        if (!isCurrentProject(modelItem) || message.shouldForceSelect()) {
            setProject(modelItem);
        }

        // Runs after any rebinding because setProject enables the combo unconditionally; a closed
        // project then leaves it disabled.
        environmentComboBox.setEnabled(modelItem.isOpen());
    }

    /**
     * Identity test against the bound project: the ids must match, with null treated as empty, and
     * then the paths must match. Two HTTP paths compare as URIs, two non-HTTP paths as file-system
     * paths, and a mix of the two never matches. For example, equal ids with paths "a/b" and "a/b"
     * give a Paths comparison of 0, so true. A malformed URI is logged and yields false.
     */
    private boolean isCurrentProject(WsdlProjectPro modelProject) {
        String id = modelProject.getId() == null ? "" : modelProject.getId();
        String finalId = getCurrentId() == null ? "" : getCurrentId();
        boolean idsEqual = id.equals(finalId);

        if (!idsEqual) return false;

        String modelProjectPath = modelProject.getPath();
        String projectPath = getCurrentPath();

        boolean httpModelProjectPath = PathUtils.isHttpPath(modelProjectPath);
        boolean httpProjectPath = PathUtils.isHttpPath(projectPath);

        if (httpModelProjectPath && httpProjectPath) {
            try {
                URI modelProjectURI = modelProjectPath == null ? new URI("") : new URI(modelProjectPath);
                URI projectURI = projectPath == null ? new URI("") : new URI(projectPath);

                return modelProjectURI.equals(projectURI);

            } catch (URISyntaxException e) {
                Logging.getErrorLog().error(e);
            }
        } else if (!httpModelProjectPath && !httpProjectPath) {

            modelProjectPath = modelProjectPath == null ? "" : modelProjectPath;
            projectPath = projectPath == null ? "" : projectPath;

            return Paths.get(modelProjectPath).compareTo(Paths.get(projectPath)) == 0;
        }

        return false;
    }

    private String getCurrentPath() {
        if (project == null) return null;
        return project.getPath();
    }

    private String getCurrentId() {
        if (project == null) return null;
        return project.getId();
    }

    private void setProject(WsdlProjectPro modelProject) {
        unbindProject();
        // Undoes the disable done by unbindProject; updateComboBox disables it again afterwards if
        // the project is closed.
        environmentComboBox.setEnabled(true);
        project = modelProject;
        bindProject(modelProject);
    }

    private void bindProject(WsdlProjectPro modelProject) {
        // The holder fills the items before any listener is attached, so populating the list
        // reaches neither the new action listener nor the new item listener.
        comboBoxHolder = new EnvironmentComboBoxHolder(modelProject, environmentComboBox);
        comboBoxHolder.updateComboBox();

        comboBoxListener = new EnvironmentComboBoxListener(modelProject);
        environmentComboBox.addActionListener(comboBoxListener);

        itemListener = new EnvironmentsComboBoxItemListener(environmentComboBox);
        environmentComboBox.addItemListener(itemListener);

        environmentChangeListener = new EnvironmentChangeListener(modelProject, comboBoxHolder);
        // Added to the project, so unbindProject must remove it while project still points here.
        modelProject.addProjectListener(environmentChangeListener);
    }

    /**
     * Every part is null-checked, so this also works with nothing bound, as when a selection
     * without a project arrives first.
     */
    private void unbindProject() {

        if (comboBoxHolder != null) {
            comboBoxHolder.release();
            comboBoxHolder = null;
        }

        // Listeners are detached before removeAllItems below, so clearing the items reaches
        // neither of them.
        if (itemListener != null) {
            environmentComboBox.removeItemListener(itemListener);
            itemListener = null;
        }

        if (comboBoxListener != null) {
            environmentComboBox.removeActionListener(comboBoxListener);
            comboBoxListener.release();
            comboBoxListener = null;
        }

        // Must run before project is nulled, since the listener is removed from that project.
        if (project != null && environmentChangeListener != null) {
            project.removeProjectListener(environmentChangeListener);
            environmentChangeListener = null;
        }

        project = null;

        environmentComboBox.removeAllItems();
        environmentComboBox.setEnabled(false);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public int getToolbarIndex() {
        return ENVIRONMENTS_INDEX;
    }

    @Override
    public boolean needsMargin() {
        return true;
    }

}
