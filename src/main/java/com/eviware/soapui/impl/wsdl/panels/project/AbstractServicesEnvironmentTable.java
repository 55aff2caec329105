/*
 * Base for a table that lists one project environment's service values, endpoints or properties,
 * with a toolbar to add, edit and delete them; subclasses only supply the service type. The
 * constructor builds the table and actions, binds double-click editing and, when the environment
 * supports events, subscribes a listener whose every event calls refresh. refresh reloads the
 * model and switches between the table card and an empty-state card, which getComponent creates,
 * so getComponent must run before any refresh. release removes the listener again.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.environment.EditServiceValuesAction;
import com.eviware.soapui.impl.wsdl.panels.environment.CustomEditColumnRenderer;
import com.eviware.soapui.impl.wsdl.panels.environment.EndpointDataTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.InternalRowCellRenderer;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentEventSupport;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.environment.ServiceListener;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.EditColumnRenderer;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;
import com.welvitro.soapui.ui.components.emptystatepanel.advicepanel.AdvicePanelBuilder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractServicesEnvironmentTable {

    private static final MessageSupport messages = MessageSupport.getMessages(AbstractServicesEnvironmentTable.class);
    /**
     * Card names used both when adding the cards and when choosing one in updateCardLayout; they
     * must stay in step.
     */
    private static final String NOT_EMPTY_CARD = "NOT_EMPTY";
    private static final String EMPTY_CARD = "EMPTY";
    private static final String EMPTY_DESCRIPTION = "No Endpoints or Properties";
    private static final String CLICK_PREFIX = "Click ";
    private final static Icon addIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/add_item.svg"));
    /**
     * Normal and hovered icons for the add link in the empty-state advice.
     */
    private final static Icon addHoverIcon = SVGCollectionManager.getOrCreateImage("/add_item.svg", SVGIconState.HOVERED);
    private static final String START_SUFFIX = " to start";
    /**
     * Both stay null until getComponent creates them.
     */
    private CardLayout cardLayout;
    private JPanel cardPanel;
    private EndpointDataTableModel tableModel;
    private SBXTable table;
    /**
     * Both service actions are built from the same arguments; only this one is given to the table
     * model and receives the selected service, while addServiceAction serves AddAction.
     */
    private EditServiceValuesAction editServiceAction;
    private EditServiceValuesAction addServiceAction;
    private DeleteAction deleteAction;
    private EditAction editAction;
    private EditColumnRenderer editColumnRenderer;
    private final Environment environment;
    private ServiceListener serviceListener;

    public AbstractServicesEnvironmentTable(EndpointDataTableModel tableModel, String version, WsdlProjectPro project, String name) {
        this.tableModel = tableModel;
        table = new SBXTable(TableCellSize.MEDIUM, tableModel);
        deleteAction = new DeleteAction();
        editAction = new EditAction();
        // getServiceType is called from this constructor, so a subclass override runs before the
        // subclass's own fields are initialised and must not depend on them.
        addServiceAction = new EditServiceValuesAction(table, version, project, name, getServiceType());
        editServiceAction = new EditServiceValuesAction(table, version, project, name, getServiceType());
        editColumnRenderer = new CustomEditColumnRenderer(table, tableModel.getEditColumnIndex(), messages.get("AbstractServicesEnvironmentTable.EditColumn.Label"));
        // Installs the edit renderer on the column the model reports as its edit column.
        table.getColumnModel().getColumn(tableModel.getEditColumnIndex()).setCellRenderer(editColumnRenderer);
        bindActions();
        Environment projectEnvironment = project.getEnvironmentByName(name);
        // For the default environment the shared singleton is used, the same instance DeleteAction
        // notifies after a removal.
        this.environment = EnvironmentUtils.isDefaultEnvironment(projectEnvironment) ? DefaultEnvironment.getInstance() : projectEnvironment;
        // Only event-capable environments get a listener; for others the table is not refreshed by
        // service changes.
        if (this.environment instanceof EnvironmentEventSupport) {
            this.serviceListener = new EnvironmentTableServiceListener();
            ((EnvironmentEventSupport) this.environment).addServiceListener(serviceListener);
        }

    }

    /**
     * Hands the edit action to the model and makes a double click edit the selected row; single
     * clicks and double clicks with no selected row do nothing.
     */
    private void bindActions() {
        tableModel.setEditServiceAction(editServiceAction);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                if (mouseEvent.getClickCount() < 2) {
                    return;
                }

                if (table.getSelectedRow() == -1) {
                    return;
                }

                // The action receives a null event here.
                AbstractServicesEnvironmentTable.this.editServiceAction.actionPerformed(null);
            }
        });

    }

    public void addListSelectionListener(ListSelectionListener listener) {
        table.getSelectionModel().addListSelectionListener(listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener) {
        table.getSelectionModel().removeListSelectionListener(listener);
    }

    abstract public ServiceConfig.Type.Enum getServiceType();

    /**
     * Each call builds a new component and replaces cardLayout and cardPanel, so refresh acts on
     * the most recently built one. The result nests the toolbar over the card panel, all inside a
     * scroll pane.
     */
    public Component getComponent() {

        JPanel panel = new SBPanel(new BorderLayout());

        JXToolBar toolbar = UISupport.createToolbar();

        JButton addButton = UISupport.createToolbarButton(new AddAction());
        UISupport.setFocusOnBorderLessButton(addButton);
        toolbar.addFixed(addButton);
        JButton editButton = UISupport.createToolbarButton(editAction);
        UISupport.setFocusOnBorderLessButton(editButton);
        toolbar.addFixed(editButton);

        JButton deleteButton = UISupport.createToolbarButton(deleteAction);
        UISupport.setFocusOnBorderLessButton(deleteButton);
        toolbar.addFixed(deleteButton);

        toolbar.setBorder(EnvironmentsEditorStyle.TOOLBAR_MARGIN_BORDER);
        panel.add(toolbar, BorderLayout.NORTH);
        CommonJScrollPane scrollPane = new CommonJScrollPane(table);
        cardLayout =  new CardLayout();
        cardPanel = new SBPanel(cardLayout);
        cardPanel.add(scrollPane, NOT_EMPTY_CARD);
        // The empty state reads as the prefix, an add link that runs a new AddAction, then the
        // suffix.
        JPanel emptyPanel = new EmptyStatePanelBuilder().withDescription(EMPTY_DESCRIPTION)
                .withAdvicePanel(new AdvicePanelBuilder().
                        withLabel(CLICK_PREFIX)
                        .withActionLabel(new AddAction(), addIcon, addHoverIcon)
                        .withLabel(START_SUFFIX)
                        .build())
                .build();
        cardPanel.add(emptyPanel, EMPTY_CARD);
        // Picks the right card at once instead of waiting for the first service event.
        updateCardLayout();
        panel.add(cardPanel, BorderLayout.CENTER);

        return new CommonJScrollPane(panel);
    }

    private void updateCardLayout() {
        // A model with 0 rows shows the empty-state card; with 3 rows the table card is shown.
        cardLayout.show(cardPanel, tableModel.getRowCount() == 0 ? EMPTY_CARD : NOT_EMPTY_CARD);
        updateActionStates();
    }

    private void updateActionStates() {
        // Edit and delete are enabled only while a row is selected; because refresh ends here, a
        // data change that clears the selection also disables them.
        boolean selected = table.getSelectedRow() != -1;
        editAction.setEnabled(selected);
        deleteAction.setEnabled(selected);
    }

    /**
     * Uses the same type check as the constructor, so only a listener that was registered is
     * removed.
     */
    public void release() {
        if (editColumnRenderer != null) {
            editColumnRenderer.release();
        }
        if (this.environment instanceof EnvironmentEventSupport) {
            ((EnvironmentEventSupport) this.environment).removeServiceListener(this.serviceListener);
        }
    }

    public int getSelectedRow() {
        return table.getSelectedRow();
    }

    /**
     * A non-null service is handed, with the current row, to the edit action and to the delete
     * action, and both are enabled; null only disables them and leaves the stored service in
     * place.
     */
    public void setSelectedService(Service service) {
        if (service != null) {
            editServiceAction.setSelectedService(service, table.getSelectedRow());
            deleteAction.setSelectedService(service);
            deleteAction.setEnabled(true);
            editAction.setEnabled(true);
        } else {
            deleteAction.setEnabled(false);
            editAction.setEnabled(false);
        }
    }

    protected void refresh() {
        // Tells the table its whole model may have changed, then reselects the card and action
        // states; needs getComponent to have run, since updateCardLayout uses its card layout.
        tableModel.fireTableDataChanged();
        updateCardLayout();
    }

    private static class ServicesInternalRowCellRenderer extends InternalRowCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {

            DefaultCellEditor editor = (DefaultCellEditor) table.getCellEditor(row, column);
            Component c;
            if (editor.getComponent() instanceof JPasswordField && value instanceof String) {
                if (((String) value).length() > 0) {
                    c = super.getTableCellRendererComponent(table, "********", isSelected, hasFocus, row, column);
                } else {
                    c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
            } else {
                c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
            if (c instanceof JComponent) {
                if (value != null && StringUtils.isNotBlank(value.toString()) && !(editor.getComponent() instanceof JPasswordField)) {
                    ((JComponent) c).setToolTipText(value.toString());
                } else {
                    ((JComponent) c).setToolTipText(null);
                }
            }
            return c;
        }
    }

    private class AddAction extends AbstractAction {
        private static final String ADD_DESCRIPTION = "Add service values";

        public AddAction() {
            putValue(SMALL_ICON, ImagePath.themed("/add_item.svg"));
            putValue(SHORT_DESCRIPTION, ADD_DESCRIPTION);
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Forwards the event to the add instance of the service action.
            addServiceAction.actionPerformed(actionEvent);
        }
    }
    /**
     * Starts disabled until a selection enables it; after delegating it posts an
     * environment-modified message carrying this table's environment name on the event bus.
     */
    private class EditAction extends AbstractAction {
        private static final String EDIT_DESCRIPTION = "Edit service values";

        public EditAction() {
            putValue(SMALL_ICON, ImagePath.themed("/rename.svg"));
            putValue(SHORT_DESCRIPTION, EDIT_DESCRIPTION);
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            editServiceAction.actionPerformed(actionEvent);
            EventBus.getEventBus().post(new EnvironmentModifiedMessage(environment.getName()));
        }
    }





    private class DeleteAction extends AbstractAction {
        private static final String DELETE_DESCRIPTION = "Deletes the selected endpoint from the list";
        private static final String DELETE_NAME = "Delete Endpoint";
        private static final String DELETE_CONFIRM_MESSAGE = "Delete the selected endpoint?";
        private Service selectedService;

        public DeleteAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/remove.svg"));
            putValue(Action.SHORT_DESCRIPTION, DELETE_DESCRIPTION);
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            // Without a selected row it only beeps.
            if (getSelectedRow() == -1) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            if (UISupport.confirm(DELETE_CONFIRM_MESSAGE, DELETE_NAME)) {
                // The service's own environment is used here, and this local hides the outer
                // environment field.
                Environment environment = selectedService.getEnvironment();
                environment.removeService(selectedService);
                // For a default environment, an endpoint data change for the removed service's
                // endpoint is also fired on the shared singleton.
                if (EnvironmentUtils.isDefaultEnvironment(environment)) {
                    DefaultEnvironment.getInstance().fireEndpointDataChanged(selectedService.getEndpoint());
                }
            }
        }

        public void setSelectedService(Service service) {
            selectedService = service;
        }
    }

    /**
     * Every event, whatever its arguments, triggers a full refresh.
     */
    private class EnvironmentTableServiceListener implements ServiceListener {
        @Override
        public void serviceAdded() {
            refresh();
        }

        public void endpointChanged(Endpoint oldEndpoint, Endpoint newEndpoint) {
            refresh();
        }

        @Override
        public void endpointDataChanged(Endpoint endpoint) {
            refresh();
        }

        @Override
        public void serviceRemoved() {
            refresh();
        }
    }

}
