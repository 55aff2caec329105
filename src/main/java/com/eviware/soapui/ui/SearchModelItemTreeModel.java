package com.eviware.soapui.ui;

import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.workspace.Workspace;

import org.apache.commons.lang3.StringUtils;

/**
 * A filtered navigator model that can also search: with a filter text set, a node is shown when
 * its text holds the text (case ignored) or when a node below it does.
 */
public class SearchModelItemTreeModel extends FilteredModelItemTreeModel {
    private String filterText;

    public SearchModelItemTreeModel(Workspace workspace, ModelItemFilter filter) {
        super(workspace, filter);
    }

    public void setFilterText(String filterText) {
        this.filterText = StringUtils.isBlank(filterText) ? null : filterText.trim();
        notifyStructureChanged(getRoot());
    }

    public boolean isFiltered() {
        return filterText != null;
    }

    @Override
    protected boolean isShown(SoapUITreeNode node) {
        return super.isShown(node) && (filterText == null || node == getRoot() || isTextFound(node) || hasFoundChild(node));
    }

    private boolean hasFoundChild(SoapUITreeNode node) {
        for (int c = 0; c < node.getChildCount(); c++) {
            SoapUITreeNode child = node.getChildNode(c);
            if (super.isShown(child) && (isTextFound(child) || hasFoundChild(child))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the node's own text holds the filter text.
     */
    protected boolean isTextFound(SoapUITreeNode node) {
        return node != null && node.getModelItem() != null
                && StringUtils.containsIgnoreCase(node.getModelItem().getName(), filterText);
    }
}
