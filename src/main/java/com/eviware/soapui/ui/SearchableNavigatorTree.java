/*
 * Ties a searchable model to the navigator tree: the factory makes a SearchModelItemTreeModel, the
 * search listener calls pass the text to it, and a wrapped cell renderer marks the caption while a
 * search text is active. Both public constructors go through the private one, so the renderer is
 * wrapped in every case.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.model.workspace.Workspace;
import com.welvitro.ready.util.search.ComponentMarker;
import com.welvitro.ready.util.search.SearchStateListener;

import java.awt.Component;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A navigator tree that a search field filters: while a search text is set only the matching
 * items and their parents are shown, and the matched text is marked in the node captions.
 */
public class SearchableNavigatorTree extends NavigatorTree implements SearchStateListener {
    /**
     * Makes the searchable model of the tree.
     */
    public static class SearchTreeModelFactory extends TreeModelFactory {
        @Override
        public SearchModelItemTreeModel createTreeModel(Workspace workspace, NavigatorModelItemFilter filter) {
            // The superclass constructor builds the model through this factory, which is what lets
            // getModel cast it to the search model.
            return new SearchModelItemTreeModel(workspace, filter);
        }
    }

    public SearchableNavigatorTree(Workspace workspace, NavigatorModelItemFilter filter, ComponentMarker componentMarker,
                                   boolean restoreExpansion, boolean showTooltips) {
        // Uses the default search factory.
        this(workspace, filter, new SearchTreeModelFactory(), componentMarker, restoreExpansion, showTooltips);
    }

    public SearchableNavigatorTree(Workspace workspace, NavigatorModelItemFilter filter, SearchTreeModelFactory factory,
                                   ComponentMarker componentMarker) {
        // Neither restores expansion nor shows tool tips.
        this(workspace, filter, factory, componentMarker, false, false);
    }

    private SearchableNavigatorTree(Workspace workspace, NavigatorModelItemFilter filter, SearchTreeModelFactory factory,
                                    ComponentMarker componentMarker, boolean restoreExpansion, boolean showTooltips) {
        super(workspace, filter, factory, restoreExpansion, showTooltips);
        DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) getCellRenderer();
        // The superclass's renderer configures each cell first; while a search is active its text
        // is then replaced with the marked caption.
        setCellRenderer((tree, value, selected, expanded, leaf, row, hasFocus) -> {
            Component component = renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            if (isFiltered()) {
                renderer.setText(componentMarker.markCaption(renderer.getText()));
            }
            return component;
        });
    }

    @Override
    public SearchModelItemTreeModel getModel() {
        return (SearchModelItemTreeModel) super.getModel();
    }

    @Override
    public void setFilterText(String text) {
        // Refreshes the whole tree from the root; blank text ends the search.
        getModel().setFilterText(text);
    }

    @Override
    public void clearFilterText() {
        // Null is treated as blank text, so the search is turned off.
        getModel().setFilterText(null);
    }

    public boolean isFiltered() {
        return getModel().isFiltered();
    }
}
