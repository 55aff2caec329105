package com.eviware.soapui.impl.rest.actions.method;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.multi.MultiCopyMoveBaseSettingsPanel;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.actions.resource.multi.MultiRestDestinationPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Frame;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Copies REST methods into a resource the user chooses (in this or another project; a new
 * project, service or resource is created on request). A resource holds one method per HTTP
 * method, so nothing is copied when the target already has a method of the same HTTP method as
 * one of the sources. The copies keep their names, parameters and representations, and their
 * requests unless the user leaves them out.
 */
public class CopyMethodDialog extends BaseMethodDialog {

    private final MultiCopyMoveBaseSettingsPanel settings = new MultiCopyMoveBaseSettingsPanel();
    private JCheckBox copyRequestsCheckBox;

    public CopyMethodDialog(Frame parent, String caption, List<RestMethod> sourceMethods) {
        super(parent, caption, sourceMethods);
        destinationHelper = new MultiRestDestinationPanel(false, false);
        for (RestMethod method : sourceMethods) {
            destinationHelper.addSourceResourceId(method.getResource().getId());
        }
    }

    @Override
    protected JPanel buildDestinationContent() {
        return destinationHelper.createHelperDestinationPanel(sourceMethods);
    }

    @Override
    protected JPanel buildSettingPanel() {
        copyRequestsCheckBox = ButtonFactory.createCheckBox("Copy the requests of the methods");
        copyRequestsCheckBox.setSelected(true);
        settings.addNewSettingPanel(settings.initSettingRow("Requests", copyRequestsCheckBox));
        return settings.getSettingsPanel();
    }

    /**
     * Whether the copies keep the requests of their methods.
     */
    protected boolean isCopyRequests() {
        return copyRequestsCheckBox == null || copyRequestsCheckBox.isSelected();
    }

    @Override
    protected void okClick() {
        if (sourceMethods.isEmpty()) {
            setVisible(false);
            return;
        }
        WorkspaceImpl workspace = sourceMethods.get(0).getProject().getWorkspace();
        if (!destinationHelper.generateNewNodeNames(MultiRestDestinationPanel.GENERATE_NAME_LEVEL.REST_RESOURCE_LEVEL,
                workspace, getTitle())) {
            return;
        }
        RestResource targetResource = destinationHelper.getRealTargetResource(workspace);
        if (targetResource == null) {
            return;
        }

        List<RestMethod> duplicateMethods = sourceMethods.stream()
                .filter(method -> targetResource.containsMethod(method.getMethod().toString()))
                .collect(Collectors.toList());
        if (!duplicateMethods.isEmpty()) {
            showDuplicateMethodsErrorMessage(duplicateMethods);
            return;
        }

        for (RestMethod method : sourceMethods) {
            RestMethod copy = targetResource.cloneMethod(method, method.getName());
            if (!isCopyRequests()) {
                for (RestRequest request : copy.getRequestList()) {
                    copy.removeRequest(request);
                }
            }
        }
        setVisible(false);
    }

    /**
     * Tells which sources clash with the target resource's methods.
     */
    protected void showDuplicateMethodsErrorMessage(List<RestMethod> duplicateMethods) {
        StringBuilder message = new StringBuilder("The target resource already has a method of the same HTTP method as:");
        for (RestMethod method : duplicateMethods) {
            message.append("\n").append(method.getName()).append(" (").append(method.getMethod()).append(" ")
                    .append(method.getResource().getFullPath()).append(")");
        }
        UISupport.showErrorMessage(message.toString());
    }

    @Override
    protected String getHelpUrl() {
        return "/projects/organize/rest.html";
    }

    @Override
    protected String getHelpLinkText() {
        return "Learn more";
    }
}
