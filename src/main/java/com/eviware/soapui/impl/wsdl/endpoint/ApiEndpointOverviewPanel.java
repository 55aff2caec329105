/*
 * Places a toolbar of add, edit and remove buttons above a scrolling endpoints table. An endpoint
 * property listener keeps the table in step with the interface, and release removes that listener.
 * Each action reads the selected row through getSelectedRecord, changes the interface's plain
 * endpoints and refreshes the model; rows that come from environments are refused with a message.
 * Because the constructor calls getEndpointsTableModel and initActions, a subclass overrides them
 * to supply another model or its own actions.
 */
package com.eviware.soapui.impl.wsdl.endpoint;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The Endpoints tab of an API: a table of its endpoints, plain ones and those of its service in
 * each environment, with actions to add, edit and remove them. Here the actions work on the plain
 * endpoints of the interface; subclasses put other add and edit actions in place before
 * initActions completes.
 */
public class ApiEndpointOverviewPanel extends SBPanel implements Releasable {
    /**
     * These icons are protected so that subclass actions can reuse them.
     */
    protected static final ImagePath ADD_ITEM_ICON = ImagePath.themed("/add.svg");
    protected static final ImagePath REMOVE_ITEM_ICON = ImagePath.themed("/delete.svg");

    protected final Interface<? extends Operation> iface;
    protected final ProEndpointsTableModel tableModel;
    protected final EndpointsTable table;
    /**
     * These fields are protected and not final, so an initActions override can set any of them;
     * the base initActions then fills only those still null.
     */
    protected Action addAction;
    protected Action editAction;
    protected Action deleteAction;

    /**
     * Kept in a field so that release can unregister the same listener instance that was added.
     */
    private final PropertyChangeListener endpointListener;

    public ApiEndpointOverviewPanel(Interface<? extends Operation> iface) {
        super(new BorderLayout());
        this.iface = iface;
        // Both this call and initActions run inside the constructor, so an override runs before
        // the subclass's own fields are initialized and must not depend on them.
        this.tableModel = getEndpointsTableModel(iface);
        this.table = new EndpointsTable(tableModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Must run before the toolbar is built, because the three buttons are created from these
        // actions.
        initActions();

        JPanel toolbar = new SBPanel(new FlowLayout(FlowLayout.LEFT, 4, 4));
        toolbar.add(SBButtonBuilder.createIconButton(addAction).build());
        toolbar.add(SBButtonBuilder.createIconButton(editAction).build());
        toolbar.add(SBButtonBuilder.createIconButton(deleteAction).build());
        add(toolbar, BorderLayout.NORTH);
        add(new CommonJScrollPane(table), BorderLayout.CENTER);

        // Any endpoint property change on the interface reloads the table, including changes made
        // elsewhere.
        endpointListener = evt -> tableModel.refresh();
        iface.addPropertyChangeListener(Interface.ENDPOINT_PROPERTY, endpointListener);
    }

    protected ProEndpointsTableModel getEndpointsTableModel(Interface<? extends Operation> iface) {
        return new ProEndpointsTableModel(iface);
    }

    /**
     * Fills in the actions that a subclass has not set.
     */
    protected void initActions() {
        if (addAction == null) {
            addAction = new AddEndpointAction();
        }
        if (editAction == null) {
            editAction = new EditEndpointAction();
        }
        if (deleteAction == null) {
            deleteAction = new DeleteEndpointAction();
        }
    }

    /**
     * The selected row's endpoint, or null when nothing is selected.
     */
    protected EndpointRecord getSelectedRecord() {
        int row = table.getSelectedRow();
        // The view row is converted because a sorted or filtered JTable can order rows differently
        // from its model. A row of -1 means nothing is selected.
        return row == -1 ? null : tableModel.getEndpointEntryAt(table.convertRowIndexToModel(row));
    }

    @Override
    public void release() {
        iface.removePropertyChangeListener(Interface.ENDPOINT_PROPERTY, endpointListener);
    }

    private class AddEndpointAction extends AbstractAction {
        AddEndpointAction() {
            putValue(SMALL_ICON, ADD_ITEM_ICON);
            putValue(SHORT_DESCRIPTION, "Adds a new endpoint to the list");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String endpoint = UISupport.prompt("Enter the new endpoint", "Add Endpoint", "http://");
            if (StringUtils.hasContent(endpoint)) {
                iface.addEndpoint(endpoint.trim());
                tableModel.refresh();
            }
        }
    }

    private class EditEndpointAction extends AbstractAction {
        EditEndpointAction() {
            putValue(SMALL_ICON, ImagePath.themed("/rename.svg"));
            putValue(SHORT_DESCRIPTION, "Edits the selected endpoint");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            EndpointRecord record = getSelectedRecord();
            if (record == null) {
                return;
            }
            // Rows from environments are read-only here; only the interface's plain endpoints are
            // changed.
            if (!record.isSimpleEndpoint()) {
                UISupport.showErrorMessage("The endpoint of environment [" + record.getEnvironment()
                        + "] is edited in the environment settings");
                return;
            }
            String endpoint = UISupport.prompt("Edit the endpoint", "Edit Endpoint", record.getEndpoint());
            // An unchanged answer is skipped. Otherwise the old endpoint string is replaced by the
            // trimmed new one.
            if (StringUtils.hasContent(endpoint) && !endpoint.trim().equals(record.getEndpoint())) {
                iface.changeEndpoint(record.getEndpoint(), endpoint.trim());
                tableModel.refresh();
            }
        }
    }

    private class DeleteEndpointAction extends AbstractAction {
        DeleteEndpointAction() {
            putValue(SMALL_ICON, REMOVE_ITEM_ICON);
            putValue(SHORT_DESCRIPTION, "Removes the selected endpoint");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            EndpointRecord record = getSelectedRecord();
            if (record == null) {
                return;
            }
            if (!record.isSimpleEndpoint()) {
                UISupport.showErrorMessage("The endpoint of environment [" + record.getEnvironment()
                        + "] is removed in the environment settings");
                return;
            }
            // Removal needs confirmation, and the record's endpoint string tells the interface
            // which endpoint to drop.
            if (UISupport.confirm("Remove endpoint [" + record.getEndpoint() + "]?", "Remove Endpoint")) {
                iface.removeEndpoint(record.getEndpoint());
                tableModel.refresh();
            }
        }
    }
}
