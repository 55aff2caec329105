/*
 * Adds Add and Remove buttons ahead of the inherited toolbar actions, and wraps the inherited
 * resource table in a CardLayout that switches between the table and a message panel offering the
 * add action. Row selection in the table sets the selected resource and enables or disables the
 * remove, configure and test actions. The add and remove actions change the container, then switch
 * cards according to whether any resources remain. The table listener and the message panel both
 * use the actions created in addToolbarActions, so that method must run before
 * buildResourceConfigurationTable.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.AbstractResourceTableModel;
import com.eviware.soapui.impl.wsdl.panels.ExternalResourcePanel;
import com.eviware.soapui.impl.wsdl.support.connections.AbstractResourceContainer;
import com.eviware.soapui.impl.wsdl.support.connections.ExternalResource;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.MessageWithActionsPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang3.StringUtils;

/**
 * Panel for adding, removing and configuring the external resources of a project.
 * Shows a placeholder message with an add action while there are no resources.
 */
public abstract class ProjectResourcePanel<Resource extends ExternalResource>
        extends ExternalResourcePanel<Resource> {

    /**
     * Card names used to switch the CardLayout between the table and the empty-state message.
     */
    private static final String RESOURCES_CARD = "RESOURCES";
    private static final String NO_RESOURCES_CARD = "NO_RESOURCES";

    private static final MessageSupport messages = MessageSupport.getMessages(ProjectResourcePanel.class);
    private ProjectResourcePanel<Resource>.AddResourceAction addResourceAction;
    private ProjectResourcePanel<Resource>.RemoveResourceAction removeResourceAction;
    private JButton addButton;
    private JButton removeButton;
    private CardLayout cardLayout;
    private JPanel cardPanel;

    public ProjectResourcePanel(WsdlProject project, AbstractResourceContainer resourceContainer,
            AbstractResourceTableModel tableModel) {
        super(project, resourceContainer, tableModel);
    }

    @Override
    protected void addToolbarActions(JXToolBar tabBar) {
        addResourceAction = new AddResourceAction();
        addButton = SBButtonBuilder.createIconButton(addResourceAction).build();
        removeResourceAction = new RemoveResourceAction();
        // Starts disabled because no row is selected yet; the selection listener turns it on.
        removeButton = SBButtonBuilder.createIconButton(removeResourceAction).setEnabled(false).build();

        tabBar.addFixed(addButton);
        tabBar.addFixed(removeButton);

        // Own buttons are added before the inherited actions, so they appear first on the toolbar.
        super.addToolbarActions(tabBar);
    }

    @Override
    protected JComponent buildResourceConfigurationTable() {
        JComponent tableComponent = super.buildResourceConfigurationTable();

        getResourceTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // A row of -1 means no selection: the selected resource becomes null and all three
                // actions are disabled. Otherwise the table row index is used directly as the
                // container index.
                int selectedRow = getResourceTable().getSelectedRow();
                setSelectedResource((Resource) (selectedRow == -1 ? null : getResourceContainer()
                        .getResourceAt(selectedRow)));
                removeResourceAction.setEnabled(selectedRow != -1);
                getConfigureResourceAction().setEnabled(selectedRow != -1);
                getTestResourceAction().setEnabled(selectedRow != -1);
            }
        });

        cardLayout = new CardLayout();
        cardPanel = new SBPanel(cardLayout);
        cardPanel.add(tableComponent, RESOURCES_CARD);
        cardPanel.add(configureSelectedResource(), NO_RESOURCES_CARD);
        // The starting card is chosen once, here; after that only the add and remove actions
        // switch cards.
        cardLayout.show(cardPanel, hasResources() ? RESOURCES_CARD : NO_RESOURCES_CARD);
        return cardPanel;
    }

    private JPanel configureSelectedResource() {
        // For a resource label such as "Connection", this shows "Use to configure Connections" and
        // a button labelled "Add Connection".
        return new MessageWithActionsPanel("Use to configure " + getResourceContainer().getResourceLabel() + "s", addResourceAction,
                "Add " + getResourceContainer().getResourceLabel());
    }

    private boolean hasResources() {
        return !getResourceContainer().getResourceList().isEmpty();
    }

    private class AddResourceAction extends AbstractAction {
        public AddResourceAction() {
            putValue(SMALL_ICON, ImagePath.themed("/add.svg"));
            putValue(SHORT_DESCRIPTION, "Adds a new " + getResourceContainer().getResourceLabel());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String name = UISupport.prompt("Specify unique name for " + getResourceContainer().getResourceLabel(),
                    "New " + getResourceContainer().getResourceLabel(), "");

            // A blank or cancelled name does nothing; a non-blank name that already exists shows
            // the container's duplicate error instead.
            if (StringUtils.isNotBlank(name) && getResourceContainer().getResourceByName(name) == null) {
                // The new resource is flagged as not yet configured, and the configure call
                // targets the last table row, which relies on the new resource appearing there.
                getResourceContainer().addResource(name).setNotYetConfigured(true);
                getResourceContainer().configureResourceAt(getResourceTable().getRowCount() - 1);

                if (getResourceTable().getRowCount() > 0) {
                    // Selecting the last row fires the selection listener, which enables remove,
                    // configure and test.
                    getResourceTable().setRowSelectionInterval(getResourceTable().getRowCount() - 1,
                            getResourceTable().getRowCount() - 1);
                }
            } else if (!StringUtils.isBlank(name)) {
                getResourceContainer().showResourceAlreadyExistsError(name);
            }
            // Switches to the table only when the container is non-empty, so a rejected or
            // cancelled add on an empty list leaves the message card showing.
            if (hasResources()) {
                cardLayout.show(cardPanel, RESOURCES_CARD);
            }
        }
    }

    private class RemoveResourceAction extends AbstractAction {
        public RemoveResourceAction() {
            putValue(SMALL_ICON, ImagePath.themed("/delete.svg"));
            putValue(SHORT_DESCRIPTION, "Removes the selected " + getResourceContainer().getResourceLabel());
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Returns without prompting when no row is selected.
            int row = getResourceTable().getSelectedRow();
            if (row == -1) {
                return;
            }
            if (UISupport.confirm(messages.get("ProjectResourcePanel.RemoveResourceAction.Description"),
                    messages.get("ProjectResourcePanel.RemoveResourceAction.Title"))) {
                // Removes the row only after the user confirms.
                getResourceContainer().removeResourceAt(row);
            }
            // Checked even when the removal was declined; the message card appears only once the
            // last resource is gone.
            if (!hasResources()) {
                cardLayout.show(cardPanel, NO_RESOURCES_CARD);
            }
        }
    }
}
