/*
 * A JMenu subclass that shows its items inline, inside the popup that contains it, instead of
 * opening a cascading submenu. Items given to add are kept in a private list. Expand inserts them
 * into the parent popup directly after this menu, plus a separator when more components follow,
 * and collapse removes them. A listener on the parent popup collapses the menu when that popup
 * closes. Temporary expand and collapse record the earlier state once, so restoreState can toggle
 * back to it.
 */
package com.welvitro.ready.ui.components.designkit.menus;

import com.formdev.flatlaf.ui.FlatMenuItemRenderer;
import com.formdev.flatlaf.ui.FlatMenuUI;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * <p>
 *     Custom submenu component that can be expanded in a Popup menu.<br>
 * </p>
 * <ul>
 *     <li> Auto collapse of submenu items when the parent popup closes</li>
 *     <li> Custom UI representation</li>
 *     <li> Temporary expand/collapse</li>
 *     <li> Reset mechanism to previously selected state is supported</li>
 * </ul>
 */
public class SBVerticalMenu extends JMenu {

    public enum MenuState {EXPANDED, COLLAPSED}

    /**
     * Items that appear in the parent popup only while the menu is expanded; they are never added
     * to the JMenu's own submenu popup.
     */
    private final List<JMenuItem> menuItemList = new ArrayList<>();
    /**
     * Set by expand only when other components follow the inserted items; otherwise, and after
     * collapse, it is null.
     */
    private JPopupMenu.Separator separator;
    private final PopupMenuListener parentPopupMenuListener = new ParentPopupMenuListener();
    private MenuState state = MenuState.COLLAPSED;
    /**
     * Null means no backup is pending; restoreState clears it only when it actually toggles back.
     */
    private MenuState backupState;

    public SBVerticalMenu(String text) {
        super(text);
        setUI(new VerticalMenuUI());
        setOpaque(true);
        setFocusTraversalKeysEnabled(true);
    }

    /**
     * The listener goes on the enclosing popup so that closing the popup can collapse the inline
     * items.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        JPopupMenu popup = getParentPopup();
        if (popup != null) {
            popup.addPopupMenuListener(parentPopupMenuListener);
        }
    }

    @Override
    public void removeNotify() {
        JPopupMenu popup = getParentPopup();
        if (popup != null) {
            popup.removePopupMenuListener(parentPopupMenuListener);
        }
        super.removeNotify();
    }

    private JPopupMenu getParentPopup() {
        return (JPopupMenu)SwingUtilities.getAncestorOfClass(JPopupMenu.class, this);
    }

    /**
     * A drag-release over the menu (press elsewhere, release here) toggles the items inline; other
     * drag events keep the default handling.
     */
    @Override
    public void processMenuDragMouseEvent(MenuDragMouseEvent e) {
        if(e.getID() == MouseEvent.MOUSE_RELEASED) { //toggle inline instead of the default submenu handling
            toggleMenuState();
        } else {
            super.processMenuDragMouseEvent(e);
        }
    }

    /**
     * Returns the item without adding it to the JMenu's submenu, so it becomes visible only after
     * expand.
     */
    @Override
    public JMenuItem add(JMenuItem menuItem) {
        menuItemList.add(menuItem);
        return menuItem;
    }

    /**
     * Returns the live list, so changes to it take effect on the next expand.
     */
    public List<JMenuItem> getMenuItems() {
        return menuItemList;
    }

    /**
     * The backup is taken before toggling, so restoreState can re-expand afterwards.
     */
    public void temporaryCollapse() {
        if (MenuState.EXPANDED.equals(this.state)) {
            takeStateBackup();
            toggleMenuState();
        }
    }

    public void temporaryExpand() {
        if (MenuState.COLLAPSED.equals(this.state)) {
            takeStateBackup();
            toggleMenuState();
        }
    }

    /**
     * Toggles only when a backup exists and differs from the current state; an equal backup is
     * left in place.
     */
    public void restoreState() {
        if(Objects.nonNull(this.backupState) && !Objects.equals(this.backupState, this.state)) {
            toggleMenuState();
            this.backupState = null;
        }
    }

    /**
     * Requires the menu to sit inside a JPopupMenu. The pack call resizes the popup to fit the
     * rows that were added or removed.
     */
    public void toggleMenuState() {
        if (MenuState.EXPANDED.equals(this.state)) {
            collapse();
        } else {
            expand();
        }
        getParentPopup().pack();
    }

    /**
     * Only the first backup is kept, so repeated temporary calls still restore the state from
     * before the first one.
     */
    public void takeStateBackup() {
        if (Objects.isNull(this.backupState)) {
            this.backupState = this.state;
        }
    }

    /**
     * Example: with the menu at index 2 and three items, the items land at 3, 4 and 5, and
     * currentIndex becomes 6. If the popup now has 7 components, the separator goes at 6. If the
     * menu is last (6 components), no separator is added.
     */
    private void expand() {
        int currentIndex = findCurrentIndex();
        JPopupMenu parentPopup = getParentPopup();
        for (JMenuItem item : menuItemList) {
            parentPopup.insert(item, ++currentIndex);
        }

        if(++currentIndex != parentPopup.getComponentCount()) {
            this.separator = new JPopupMenu.Separator();
            parentPopup.insert(separator, currentIndex);
        }
        ((VerticalMenuUI)getUI()).updateArrowIcon(UIManager.getIcon("Tree.expandedIcon"));
        state = MenuState.EXPANDED;
        setBackground(UIManager.getColor("SBVerticalMenu.expanded.background"));
        setForeground(UIManager.getColor("SBVerticalMenu.expanded.foreground"));
        repaint();
    }

    private void collapse() {
        JPopupMenu parentPopup = getParentPopup();
        // getComponents returns an array, so removing components from the popup does not disturb
        // this loop.
        for(Component item: parentPopup.getComponents()) {
            if(item instanceof JMenuItem menuItem) {
                if(menuItemList.contains(menuItem)) {
                    parentPopup.remove(menuItem);
                }
            }
        }

        if(Objects.nonNull(separator)) {
            parentPopup.remove(separator);
            separator = null;
        }
        ((VerticalMenuUI)getUI()).updateArrowIcon(UIManager.getIcon("Tree.collapsedIcon"));
        state = MenuState.COLLAPSED;
        setBackground(UIManager.getColor("SBVerticalMenu.collapsed.background"));
        setForeground(UIManager.getColor("SBVerticalMenu.collapsed.foreground"));
        repaint();
    }

    /**
     * If this menu is not found among the popup's components, the result is 0, and expand then
     * inserts the items starting at index 1.
     */
    private int findCurrentIndex() {
        return IntStream
                .range(0, getParentPopup().getComponentCount())
                .filter(index -> getParentPopup().getComponent(index) == this)
                .findFirst()
                .orElse(0);
    }

    private static class VerticalMenuUI extends FlatMenuUI {

        private VerticalMenuRenderer renderer;

        @Override
        public void installDefaults() {
            super.installDefaults();
            // The menu starts collapsed, so its initial arrow is the collapsed tree icon.
            this.arrowIcon = UIManager.getIcon("Tree.collapsedIcon");
        }

        /**
         * The renderer field is set only in createRenderer, and this call forwards the icon to it.
         */
        public void updateArrowIcon(Icon icon) {
            renderer.updateArrowIcon(icon);
        }

        @Override
        protected FlatMenuItemRenderer createRenderer() {
            renderer = new VerticalMenuRenderer(menuItem, checkIcon, arrowIcon, acceleratorFont, acceleratorDelimiter);
            return renderer;
        }

        private class VerticalMenuRenderer extends FlatMenuUI.FlatMenuRenderer {
            protected VerticalMenuRenderer(JMenuItem menuItem, Icon checkIcon, Icon arrowIcon, Font acceleratorFont, String acceleratorDelimiter) {
                super(menuItem, checkIcon, arrowIcon, acceleratorFont, acceleratorDelimiter);
            }

            public void updateArrowIcon(Icon icon) {
                this.arrowIcon = icon;
            }
        }
    }

    private class ParentPopupMenuListener implements PopupMenuListener {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            // Only collapses; backupState is left untouched, and the popup reopens without the
            // inline items.
            if (MenuState.EXPANDED.equals(state)) {
                collapse();
            }
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {}
    }
}
