/*
 * Adapts a searchable navigator to list a project's APIs. It supplies the localised title, labels
 * and the panel shown when there are no items, plus a right-click menu for API items. Subclasses
 * must provide trackCreateRequestAnalytics. The popup appears only for AbstractInterface items and
 * offers import and discover entries. Those entries look up registry actions by name when chosen
 * and run them on the project.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.ui.project.EmptyApisPanelBuilder;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public abstract class ApisTreePanel extends NavigatorWithSearchBar {

    private static final String IMPORT_API_DEFINITION_MENU_ITEM = "Import API Definition";
    private static final String DISCOVER_API_MENU_ITEM = "Discover API";
    private static final String IMPORT_API_DIALOG_ACTION = "ImportApiDialogAction";
    private static final String DISCOVER_API_DIALOG_ACTION = "DiscoverApiDialogAction";

    /**
     * Both constructors pass the localised search placeholder to the parent; the second also
     * passes a layout manager.
     */
    public ApisTreePanel(ModelItem root) {
        super(root, messages.get("ApisTree.Search.placeholder"));
    }

    public ApisTreePanel(ModelItem root, LayoutManager layout) {
        super(root, messages.get("ApisTree.Search.placeholder"), layout);
    }

    /**
     * Does nothing, so the add-element hook has no effect in this panel.
     */
    @Override
    protected void onAddElement() {}

    /**
     * When the tree has no items, this shows the empty-state panel that offers importing an API
     * into the current project.
     */
    @Override
    JPanel buildNoElementsPanel() {
        return EmptyApisPanelBuilder.importAPI(project);
    }

    @Override
    protected String getTitle() {
        return messages.get("ApisTree.Title");
    }

    @Override
    protected String getTitleSingleElement() {
        return messages.get("ApisTree.Single.element.Title");
    }

    @Override
    protected String getAddButtonLabel() {
        return messages.get("ApisTree.Add.button.Text");
    }

    @Override
    protected String getNoElementsLabel() {
        return messages.get("ApisTree.No.elements.Label");
    }

    /**
     * Each subclass decides how creating a request is tracked.
     */
    protected abstract void trackCreateRequestAnalytics();

    @Nullable
    @Override
    protected JPopupMenu getPopupMenu(ModelItem modelItem) {
        // Any item that is not an AbstractInterface gets null, so no menu is built for it.
        if (modelItem instanceof AbstractInterface) {
            JPopupMenu popupMenu = new JPopupMenu();
            // JPopupMenu.add(String) creates the item, appends it to the menu and returns it, so a
            // listener can be attached.
            JMenuItem importMenuItem = popupMenu.add(IMPORT_API_DEFINITION_MENU_ITEM);
            importMenuItem.addActionListener(new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The action is looked up on every click rather than once when the menu is
                    // built.
                    Registries.getActionRegistry().getAction(IMPORT_API_DIALOG_ACTION).perform(project, null);
                }
            });
            JMenuItem discoverMenuItem = popupMenu.add(DISCOVER_API_MENU_ITEM);
            discoverMenuItem.addActionListener(new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Registries.getActionRegistry().getAction(DISCOVER_API_DIALOG_ACTION).perform(project, null);
                }
            });
            return popupMenu;
        }
        return null;
    }
}
