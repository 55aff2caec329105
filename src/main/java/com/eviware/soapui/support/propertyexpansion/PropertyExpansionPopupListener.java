package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxEditor;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

/**
 * Gives a popup menu its "Get Data" entry for a property expansion target when the menu is
 * about to show.
 */
public class PropertyExpansionPopupListener implements PopupMenuListener {
    private static final String GET_DATA_LABEL = "Get Data";

    private final JPopupMenu popupMenu;
    private final PropertyExpansionTarget target;

    /**
     * The target's context model item is the scope the expansions come from.
     */
    public PropertyExpansionPopupListener(JPopupMenu popupMenu, ModelItem modelItem, PropertyExpansionTarget target) {
        this.popupMenu = popupMenu;
        this.target = target;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        PropertyExpansionUI.addGetDataMenuItem(target, popupMenu);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public static void enable(JTextComponent textComponent, ModelItem modelItem) {
        enable(textComponent, modelItem, new JPopupMenu());
    }

    /**
     * The component keeps its own popup menu if it has one, else it gets the given one.
     */
    public static void enable(JTextComponent textComponent, ModelItem modelItem, JPopupMenu popupMenu) {
        addPropertyExpansionPopup(textComponent, popupMenu, modelItem);
    }

    public static void enable(RSyntaxTextArea textArea, ModelItem modelItem) {
        JPopupMenu popupMenu = textArea.getPopupMenu();
        popupMenu.addPopupMenuListener(new PropertyExpansionPopupListener(popupMenu, modelItem,
                new RSyntaxTextAreaPropertyExpansionTarget(textArea, modelItem)));
    }

    public static void addPropertyExpansionPopup(JTextComponent textComponent, JPopupMenu popupMenu, ModelItem modelItem) {
        if (textComponent.getComponentPopupMenu() == null) {
            textComponent.setComponentPopupMenu(popupMenu);
        }
        JPopupMenu menu = textComponent.getComponentPopupMenu();
        menu.addPopupMenuListener(new PropertyExpansionPopupListener(menu, modelItem,
                new JTextComponentPropertyExpansionTarget(textComponent, modelItem)));
    }

    /**
     * As for any text component, and returns a panel holding the field, to be laid out in its
     * place (callers may add more to the panel's sides).
     */
    public static JPanel addPropertyExpansionPopup(JTextField textField, JPopupMenu popupMenu, ModelItem modelItem) {
        addPropertyExpansionPopup((JTextComponent) textField, popupMenu, modelItem);
        JPanel panel = new SBPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(textField, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Disables the expansion popup of a combo box's editor, when it edits through a text component.
     */
    public static void disable(ComboBoxEditor editor) {
        if (editor != null && editor.getEditorComponent() instanceof JTextComponent) {
            disable((JTextComponent) editor.getEditorComponent());
        }
    }

    /**
     * Takes the listeners of this kind and the entries they added off the component's menu.
     */
    public static void disable(JTextComponent textComponent) {
        JPopupMenu menu = textComponent.getComponentPopupMenu();
        if (menu == null) {
            return;
        }
        for (PopupMenuListener listener : menu.getPopupMenuListeners()) {
            if (listener instanceof PropertyExpansionPopupListener) {
                menu.removePopupMenuListener(listener);
            }
        }
        for (Component component : menu.getComponents()) {
            if (component instanceof AbstractButton
                    && GET_DATA_LABEL.equals(((AbstractButton) component).getText())) {
                menu.remove(component);
            }
        }
    }

    public static boolean popupContainsMenu(JPopupMenu popupMenu, String label) {
        for (Component component : popupMenu.getComponents()) {
            if (component instanceof AbstractButton && label.equals(((AbstractButton) component).getText())) {
                return true;
            }
        }
        return false;
    }
}
