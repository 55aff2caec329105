/*
 * Keeps a Swing list of REST resources in step with a model: either the top-level resources of a
 * service or the child resources of one resource. Each public constructor picks one source,
 * registers listeners on it and on every resource in its list, and fills the list. Any rename,
 * addition or removal then rebuilds the whole list through updateResourcesList. The add action
 * creates a resource on whichever source is set. release detaches the listeners and clears the
 * source fields, after which the panel no longer follows the model.
 */
package com.eviware.soapui.impl.rest.panels.resource;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.actions.resource.DeleteRestResourceAction;
import com.eviware.soapui.impl.rest.actions.resource.NewRestChildResourceAction;
import com.eviware.soapui.impl.rest.actions.service.NewRestResourceAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.support.InterfaceListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.ui.ApisModelItemListPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.border.Border;

public class RestResourceListPanel extends ApisModelItemListPanel<RestResource> implements Releasable {

    private static final MessageSupport messages = MessageSupport.getMessages(RestResourceListPanel.class);
    /**
     * Exactly one of restResource and restService is set by a public constructor; the other stays
     * null, and that choice decides which list is shown and where the add action creates
     * resources.
     */
    private RestResource restResource;
    private AbstractRestService restService;
    private InterfaceListener interfaceListener;
    /**
     * One shared listener instance is added to every resource, so that
     * removePropertyChangeListener can later detach the same object.
     */
    private PropertyChangeListener namePropertyChangeListener = new NamePropertyChangedListener();
    private PropertyChangeListener childResourcesPropertyChangeListener = new ChildResourcesPropertyChangeListener();

    /**
     * Chains to the private constructor first, so the renderer and both actions exist before the
     * list is filled; the listener fields are already initialized by then.
     */
    public RestResourceListPanel(RestResource restResource) {
        this();
        this.restResource = restResource;
        this.restResource.addPropertyChangeListener(childResourcesPropertyChangeListener);
        addNamePropertyChangeListener(this.restResource.getChildResourceList());
        updateResourcesList();
    }

    /**
     * In this service-backed variant, additions and removals arrive through the interface listener
     * rather than through a property change event.
     */
    public RestResourceListPanel(AbstractRestService restService) {
        this();
        this.restService = restService;
        interfaceListener = new InternalInterfaceListener();
        this.restService.addInterfaceListener(interfaceListener);
        addNamePropertyChangeListener(this.restService.getResourceList());
        updateResourcesList();
    }

    private RestResourceListPanel() {
        setCellRenderer(new RestResourcesListCellRenderer());

        setNewItemAction(new NewResourceAction());

        setDeleteItemAction( new DeleteResourceAction() );
    }

    /**
     * itemsScrollPane comes from the base class; when it is null the call is silently ignored.
     */
    public void setResourceItemsBorder(Border border) {
        if (itemsScrollPane == null) {
            return;
        }
        itemsScrollPane.setBorder(border);
    }

    private void addNamePropertyChangeListener(List<RestResource> restResources) {
        for (RestResource resource : restResources) {
            resource.addPropertyChangeListener(namePropertyChangeListener);
        }
    }
    private void removeNamePropertyChangeListener(List<RestResource> restResources) {
        for (RestResource resource : restResources) {
            resource.removePropertyChangeListener(namePropertyChangeListener);
        }
    }

    /**
     * Rebuilds the model from scratch instead of patching it, so renames, additions and removals
     * are all handled the same way; clearing first keeps entries from being duplicated.
     */
    public void updateResourcesList() {
        DefaultListModel<RestResource> listModel = getListModel();
        listModel.clear();
        // The service takes precedence when it is set; otherwise the children of restResource are
        // listed.
        List<RestResource> resourceList = restService != null ? restService.getResourceList(): restResource.getChildResourceList();

        for (RestResource currentResource : resourceList) {
            listModel.addElement(currentResource);
        }
    }

    /**
     * Removes the listeners from the same objects the constructors registered them on, then nulls
     * each field so that a second call skips both branches.
     */
    @Override
    public void release() {
        if (restResource != null) {
            restResource.removePropertyChangeListener(childResourcesPropertyChangeListener);
            removeNamePropertyChangeListener(restResource.getChildResourceList());
            restResource = null;
        }
        if (restService != null) {
            restService.removeInterfaceListener(interfaceListener);
            removeNamePropertyChangeListener(restService.getResourceList());
            restService = null;
        }
    }

    /**
     * Renders each resource as its name followed by its path in brackets, for example a resource
     * named users with path /users shows as "users [/users]".
     */
    private class RestResourcesListCellRenderer extends ApisModelItemListPanel<RestResource>.ModelItemListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component floatingText = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof RestResource item) {
                setText(item.getName() + " [" + ((RestResource) value).getPath() + "]");
            }
            return floatingText;
        }
    }

    /**
     * Registered only by the service constructor; each added or removed operation gains or loses
     * the name listener before the list is rebuilt, so later renames of added items stay tracked.
     */
    private class InternalInterfaceListener extends InterfaceListenerAdapter {
        @Override
        public void operationAdded(Operation operation) {
            operation.addPropertyChangeListener(namePropertyChangeListener);
            updateResourcesList();
        }

        @Override
        public void operationRemoved(Operation operation) {
            operation.removePropertyChangeListener(namePropertyChangeListener);
            updateResourcesList();
        }
    }

    private class NamePropertyChangedListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Other property changes are ignored, so only renames trigger a rebuild.
            if (evt.getPropertyName().equals(ModelItem.NAME_PROPERTY)) {
                updateResourcesList();
            }
        }
    }

    private class ChildResourcesPropertyChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // An added child arrives as the new value; otherwise the old value is treated as the
            // removed child.
            if (evt.getPropertyName().equals("childResources")) {
                RestResource newValue = (RestResource) evt.getNewValue();
                RestResource oldValue = (RestResource) evt.getOldValue();
                // Attaching to a new child keeps its renames reflected in the list; detaching from
                // a removed one stops updates for an item that is no longer listed.
                if (newValue != null) {
                    newValue.addPropertyChangeListener(namePropertyChangeListener);
                } else {
                    oldValue.removePropertyChangeListener(namePropertyChangeListener);
                }
                updateResourcesList();
            }
        }
    }

    private class NewResourceAction extends AbstractAction {

        public NewResourceAction() {
            putValue(Action.SHORT_DESCRIPTION, messages.get("RestResourceListPanel.Add.Resource.Action.Name"));
            putValue(Action.LONG_DESCRIPTION, messages.get("RestResourceListPanel.Add.Resource.Action.ToolTip"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // With no service set, the new resource is created as a child of restResource;
            // otherwise it is added to the service. Both actions receive null as their second
            // argument.
            if (restService == null) {
                NewRestChildResourceAction addRestChildResourceAction = new NewRestChildResourceAction();
                addRestChildResourceAction.perform(restResource, null);
            } else {
                NewRestResourceAction addRestResourceAction = new NewRestResourceAction();
                addRestResourceAction.perform(restService,null);
            }

        }
    }

    private class DeleteResourceAction extends AbstractAction {

        public DeleteResourceAction() {
            putValue(Action.SHORT_DESCRIPTION, messages.get("RestResourceListPanel.Remove.Resource.Action.Name"));
            putValue(Action.LONG_DESCRIPTION, messages.get("RestResourceListPanel.Remove.Resource.Action.ToolTip"));

        }

        @Override
        public void actionPerformed(ActionEvent e) {
            DeleteRestResourceAction deleteRestResourceAction = new DeleteRestResourceAction();
            // Hands the list's current selection to DeleteRestResourceAction, with null as the
            // second argument.
            deleteRestResourceAction.perform(getSelectedItem(), null);
        }
    }
}
