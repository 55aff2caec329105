package com.eviware.soapui.impl.wsdl.panels;

import com.eviware.soapui.impl.wsdl.support.connections.AbstractResourceContainer;
import com.eviware.soapui.impl.wsdl.support.connections.ExternalResource;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with one row per resource of a resource container, in the container's order.
 * Subclasses give the columns; the resource panels forward the container's changes to it.
 */
public abstract class AbstractResourceTableModel<Resource extends ExternalResource> extends AbstractTableModel {

    private AbstractResourceContainer<Resource> resourceContainer;

    public AbstractResourceContainer<Resource> getResourceContainer() {
        return resourceContainer;
    }

    public void setResourceContainer(AbstractResourceContainer<Resource> resourceContainer) {
        this.resourceContainer = resourceContainer;
        fireTableDataChanged();
    }

    /**
     * The resource shown in the given row.
     */
    public Resource getResourceAt(int row) {
        return resourceContainer.getResourceAt(row);
    }

    @Override
    public int getRowCount() {
        return resourceContainer == null ? 0 : resourceContainer.getResourceCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return getValue(getResourceAt(rowIndex), columnIndex);
    }

    /**
     * The value of the given column for a resource.
     */
    protected abstract Object getValue(Resource resource, int columnIndex);

    public void resourceAdded(Resource resource) {
        fireTableDataChanged();
    }

    public void resourceRemoved(Resource resource) {
        fireTableDataChanged();
    }

    public void resourceUpdated(Resource resource) {
        int row = resourceContainer == null ? -1 : resourceContainer.getResourceList().indexOf(resource);
        if (row >= 0) {
            fireTableRowsUpdated(row, row);
        } else {
            fireTableDataChanged();
        }
    }
}
