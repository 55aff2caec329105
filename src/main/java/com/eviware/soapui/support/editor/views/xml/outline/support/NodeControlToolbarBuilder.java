/*
 * Builds a toolbar of node-navigation buttons for an outline tree table. No button changes the
 * tree directly: each action turns its click into a synthetic key press sent to the table, so the
 * table's own key handling does the collapsing, expanding or moving of the selection. The buttons
 * therefore behave the same as the keyboard shortcuts named in their tooltips. As a property
 * change listener, the builder sends later key presses to a new table when the editor reports one
 * under Editor.OUTLINE_TABLE_PROPERTY.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.style.GlobalColors;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

public class NodeControlToolbarBuilder implements PropertyChangeListener {

    /**
     * Target of every synthetic key event; not final because propertyChange replaces it.
     */
    private AbstractOutlineTreeTable outlineTable;
    private JXToolBar toolbar;

    public NodeControlToolbarBuilder(AbstractOutlineTreeTable outlineTable) {
        this.outlineTable = outlineTable;
    }

    public JXToolBar buildToolbar() {
        toolbar = UISupport.createToolbar();
        addToolbarButtons(toolbar);
        return toolbar;
    }

    /**
     * Buttons appear in the order they are added here; being protected, this can be overridden to
     * change the set.
     */
    protected void addToolbarButtons(JXToolBar toolbar) {
        toolbar.addFixed(UISupport.createToolbarButton(new CollapseChildrenAction(), ButtonSize.EXTRA_SMALL));
        toolbar.addFixed(UISupport.createToolbarButton(new ExpandChildrenAction(), ButtonSize.EXTRA_SMALL));
        toolbar.addFixed(UISupport.createToolbarButton(new CollapseSiblingsAction(), ButtonSize.EXTRA_SMALL));
        toolbar.addFixed(UISupport.createToolbarButton(new ExpandSiblingsAction(), ButtonSize.EXTRA_SMALL));
        toolbar.addFixed(UISupport.createToolbarButton(new NextSiblingAction(), ButtonSize.EXTRA_SMALL));
        toolbar.addFixed(UISupport.createToolbarButton(new PreviousSiblingAction(), ButtonSize.EXTRA_SMALL));
        toolbar.addFixed(UISupport.createToolbarButton(new ToParentAction(), ButtonSize.EXTRA_SMALL));
        toolbar.addFixed(UISupport.createToolbarButton(new ToChildAction(), ButtonSize.EXTRA_SMALL));

        // Runs after all buttons are added, so each JButton on the toolbar at this point gets the
        // focus highlight.
        Arrays.stream(toolbar.getComponents()).forEach(component -> {
            if (component instanceof JButton) {
                JButton button = (JButton) component;
                // The original border is captured per button so that focusLost can restore exactly
                // that border after the highlight.
                Border defaultBorder = button.getBorder();
                button.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        // While the button has focus it paints a 2-pixel colored line border,
                        // making keyboard focus visible on the toolbar.
                        button.setBorderPainted(true);
                        button.setBorder(BorderFactory.createLineBorder(GlobalColors.PARADISE_BEACH_WATER, 2));
                    }

                    @Override
                    public void focusLost(FocusEvent e) {
                        button.setBorderPainted(false);
                        button.setBorder(defaultBorder);
                    }
                });
            }
        });
    }

    /**
     * Sends only a KEY_PRESSED event, with no matching typed or released event, stamped with the
     * current time. dispatchEvent hands it straight to the table's event processing, so it acts on
     * whichever table outlineTable holds at that moment.
     */
    protected void fireKeyEvent(final int modifiers, final int keyCode, final char keyChar) {
        outlineTable.dispatchEvent(new KeyEvent(outlineTable, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), modifiers, keyCode, keyChar));
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Other property names are ignored; a new value that is not an AbstractOutlineTreeTable
        // would make the cast throw ClassCastException.
        if (propertyChangeEvent.getPropertyName().equals(Editor.OUTLINE_TABLE_PROPERTY)) {
            this.outlineTable = (AbstractOutlineTreeTable) propertyChangeEvent.getNewValue();
        }
    }

    public final class CollapseChildrenAction extends AbstractAction {
        public CollapseChildrenAction() {
            putValue(SMALL_ICON, ImagePath.themed("/collapse_children.svg"));
            putValue(SHORT_DESCRIPTION, "Collapse all children of the current node (ALT-SHIFT-C)");
        }

        public void actionPerformed(ActionEvent e) {
            // The two masks are separate bits, so adding them equals OR-ing them; the result is
            // ALT plus SHIFT with C, the shortcut given in the description.
            fireKeyEvent(KeyEvent.ALT_MASK + KeyEvent.SHIFT_MASK, KeyEvent.VK_C, 'c');
        }
    }

    public final class ExpandChildrenAction extends AbstractAction {
        public ExpandChildrenAction() {
            putValue(SMALL_ICON, ImagePath.themed("/expand_children.svg"));
            putValue(SHORT_DESCRIPTION, "Expand all children of the current node (ALT-SHIFT-E)");
        }

        public void actionPerformed(ActionEvent e) {
            fireKeyEvent(KeyEvent.ALT_MASK + KeyEvent.SHIFT_MASK, KeyEvent.VK_E, 'e');
        }
    }

    public final class CollapseSiblingsAction extends AbstractAction {
        public CollapseSiblingsAction() {
            putValue(SMALL_ICON, ImagePath.themed("/collapse_siblings.svg"));
            putValue(SHORT_DESCRIPTION, "Collapse all siblings of the current node (ALT-CTRL-C)");
        }

        public void actionPerformed(ActionEvent e) {
            // Same key as collapsing children but with CTRL in place of SHIFT, so only the
            // modifiers tell the two shortcuts apart.
            fireKeyEvent(KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK, KeyEvent.VK_C, 'c');
        }
    }

    public final class ExpandSiblingsAction extends AbstractAction {
        public ExpandSiblingsAction() {
            putValue(SMALL_ICON, ImagePath.themed("/expand_siblings.svg"));
            putValue(SHORT_DESCRIPTION, "Expand all siblings of the current node (ALT-CTRL-E)");
        }

        public void actionPerformed(ActionEvent e) {
            fireKeyEvent(KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK, KeyEvent.VK_E, 'e');
        }
    }

    public final class NextSiblingAction extends AbstractAction {
        public NextSiblingAction() {
            putValue(SMALL_ICON, ImagePath.themed("/next_sibling.svg"));
            putValue(SHORT_DESCRIPTION, "Selects the next sibling of the current node (ALT-DOWN)");
        }

        public void actionPerformed(ActionEvent e) {
            // Arrow keys carry no character, hence CHAR_UNDEFINED; the ALT modifier is what
            // separates this from a plain arrow key press.
            fireKeyEvent(KeyEvent.ALT_MASK, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        }
    }

    public final class PreviousSiblingAction extends AbstractAction {
        public PreviousSiblingAction() {
            putValue(SMALL_ICON, ImagePath.themed("/previous_sibling.svg"));
            putValue(SHORT_DESCRIPTION, "Selects the previous sibling or parent of the current node (ALT-UP)");
        }

        public void actionPerformed(ActionEvent e) {
            fireKeyEvent(KeyEvent.ALT_MASK, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
        }
    }

    public final class ToParentAction extends AbstractAction {
        public ToParentAction() {
            putValue(SMALL_ICON, ImagePath.themed("/to_parent.svg"));
            putValue(SHORT_DESCRIPTION, "Selects the parent of the current node (ALT-LEFT)");
        }

        public void actionPerformed(ActionEvent e) {
            fireKeyEvent(KeyEvent.ALT_MASK, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        }
    }

    public final class ToChildAction extends AbstractAction {
        public ToChildAction() {
            putValue(SMALL_ICON, ImagePath.themed("/to_child.svg"));
            putValue(SHORT_DESCRIPTION, "Selects the first child of the current node or the current node's sibling (ALT-RIGHT)");
        }

        public void actionPerformed(ActionEvent e) {
            // Like the other three navigation actions, this sends ALT with an arrow key, here the
            // right arrow.
            fireKeyEvent(KeyEvent.ALT_MASK, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        }
    }
}
