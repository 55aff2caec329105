/*
 * Static helpers that wire the Get Data wizard into text fields, combo boxes, syntax text areas,
 * Groovy editors and popup menus. Each helper wraps the component in a matching
 * PropertyExpansionTarget and attaches a button or a "Get Data" menu entry whose action opens a
 * new GetDataWizard on that target with the shared application settings. Text components also get
 * a drop target that accepts move and copy. The createPanelWithGetDataButton overloads end in the
 * Dimension overload, which places the component with the icon button to its right.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Utility entry point for integrating {@link GetDataWizard} into text inputs and Groovy editors.
 */
public class PropertyExpansionUI {

    /**
     * Read once when the class loads; every wizard opened from here gets this instance, so saved
     * dialog sizes carry over between them.
     */
    private static final Settings settings = ApplicationEnvironment.getSettings();
    private static final String getDataLabel = "Get Data";
    private static final String getDataTooltip = "Open Get Data Wizard";

    private PropertyExpansionUI() {
    }

    /**
     * Same as the plain text field variant, but the wizard appends the chosen expansion to the
     * field's existing value instead of replacing it.
     */
    public static JPanel createPanelWithGetDataButtonWithAppend(JTextField textField, ModelItem contextModelItem) {
        return createPanelWithGetDataButton(textField, null, contextModelItem, true);
    }

    public static JPanel createPanelWithGetDataButton(JTextField textField, ModelItem contextModelItem) {
        return createPanelWithGetDataButton(textField, null, contextModelItem);
    }

    public static JPanel createPanelWithGetDataButton(JTextField textField, JButton button, ModelItem contextModelItem) {
        return createPanelWithGetDataButton(textField, button, contextModelItem, false);
    }

    /**
     * With no button given, a secondary button is built; a given button has its action replaced.
     */
    public static JPanel createPanelWithGetDataButton(JTextField textField, JButton button, ModelItem contextModelItem, boolean appendToField) {
        JTextComponentPropertyExpansionTarget expansionTarget = new JTextComponentPropertyExpansionTarget(textField, contextModelItem);
        Action openWizardAction = createOpenWizardAction(expansionTarget, appendToField);
        Action getDataAction = createGetDataAction(expansionTarget, appendToField);

        JButton triggerButton;
        if (Objects.isNull(button)) {
            triggerButton = SBButtonBuilder.createSecondaryButton().setAction(openWizardAction).build();
        } else {
            triggerButton = button;
            triggerButton.setAction(openWizardAction);
        }
        // Cleared after setAction, which would otherwise leave a label; the accessible name keeps
        // "Get Data" for assistive tools.
        triggerButton.setText(null);
        triggerButton.getAccessibleContext().setAccessibleName(getDataLabel);

        // Uses the field's existing popup menu; when it has none, no menu entry is added, but the
        // drop target is still installed.
        attachDropTargetAndMenu(textField, expansionTarget, textField.getComponentPopupMenu(), getDataAction);
        return createPanelWithGetDataButton(textField, triggerButton, textField.getPreferredSize());
    }

    /**
     * The button is used directly, so it must be non-null; combo boxes get no drop target or menu
     * entry.
     */
    public static JPanel createPanelWithGetDataButton(JComboBox comboBox, JButton button, ModelItem contextModelItem) {
        button.setAction(createOpenWizardAction(new JComboBoxPropertyExpansionTarget(comboBox, contextModelItem), false));
        button.setText(null);
        button.getAccessibleContext().setAccessibleName(getDataLabel);
        return createPanelWithGetDataButton(comboBox, button, comboBox.getPreferredSize());
    }

    public static JPanel createPanelWithGetDataButton(JComponent textField, JButton button, Dimension dimension) {
        JPanel innerPanel = new SBPanel(new BorderLayout());
        // Puts an 8 px gap between the component and the button on its right.
        innerPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
        innerPanel.add(button, BorderLayout.CENTER);

        JPanel outerPanel = new SBPanel(new BorderLayout());
        outerPanel.add(textField, BorderLayout.CENTER);
        outerPanel.add(innerPanel, BorderLayout.EAST);
        return outerPanel;
    }

    public static void addGetDataMenuItem(JTextComponent textComponent, ModelItem contextModelItem) {
        JTextComponentPropertyExpansionTarget expansionTarget = new JTextComponentPropertyExpansionTarget(textComponent, contextModelItem);
        JPopupMenu popupMenu = textComponent.getComponentPopupMenu();
        // Unlike the text field path, a popup menu is created when missing, so the entry always
        // appears.
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            textComponent.setComponentPopupMenu(popupMenu);
        }

        attachDropTargetAndMenu(textComponent, expansionTarget, popupMenu, createGetDataAction(expansionTarget, false));
    }

    public static void addGetDataMenuItem(RSyntaxTextArea textArea, ModelItem contextModelItem) {
        RSyntaxTextAreaPropertyExpansionTarget expansionTarget = new RSyntaxTextAreaPropertyExpansionTarget(textArea, contextModelItem);
        expansionTarget.setAlwaysShowUpdatePropertyDialog(true);
        attachDropTargetAndMenu(textArea, expansionTarget, textArea.getPopupMenu(), createGetDataAction(expansionTarget, false));
    }

    public static void addGetDataMenuItem(GroovyEditor groovyEditor, ModelItem contextModelItem) {
        GroovyEditorPropertyExpansionTarget expansionTarget = new GroovyEditorPropertyExpansionTarget(groovyEditor, contextModelItem);
        expansionTarget.setAlwaysShowUpdatePropertyDialog(true);
        attachDropTargetAndMenu(groovyEditor.getEditArea(), expansionTarget, groovyEditor.getEditArea().getComponentPopupMenu(), createGetDataAction(expansionTarget, false));
    }

    /**
     * Adds only the menu entry, with no drop target, for callers that already have a target and
     * menu.
     */
    public static void addGetDataMenuItem(PropertyExpansionTarget expansionTarget, JPopupMenu contextMenu) {
        addGetDataMenuEntry(contextMenu, createGetDataAction(expansionTarget, false));
    }

    private static void attachDropTargetAndMenu(JTextComponent textComponent, PropertyExpansionTarget expansionTarget, JPopupMenu popupMenu, Action getDataAction) {
        // The DropTarget constructor registers itself with the component, so the new object needs
        // no reference kept.
        new DropTarget(textComponent, new PropertyExpansionDropTarget(expansionTarget)).setDefaultActions(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
        addGetDataMenuEntry(popupMenu, getDataAction);
    }

    private static void addGetDataMenuEntry(JPopupMenu popupMenu, Action getDataAction) {
        // Skips a null menu and any menu that already has a "Get Data" item, so repeated calls on
        // one menu add only one entry.
        if (popupMenu != null && !PropertyExpansionPopupListener.popupContainsMenu(popupMenu, getDataLabel)) {
            JMenuItem menuItem = new JMenuItem(getDataAction);
            menuItem.setText(getDataLabel);
            menuItem.getAccessibleContext().setAccessibleName(getDataLabel);
            popupMenu.add(menuItem);
        }
    }

    /**
     * Has no NAME, so a button using it shows only the icon; each click opens a fresh wizard.
     */
    private static Action createOpenWizardAction(PropertyExpansionTarget expansionTarget, boolean appendToField) {
        Action action = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                GetDataWizard dialog = new GetDataWizard(expansionTarget.getContextModelItem(), expansionTarget, settings, appendToField);
                dialog.setVisible(true);
            }
        };
        action.putValue(Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/get_data.svg")));
        action.putValue(Action.SHORT_DESCRIPTION, getDataTooltip);
        return action;
    }

    private static Action createGetDataAction(PropertyExpansionTarget expansionTarget, boolean appendToField) {
        Action action = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                GetDataWizard dialog = new GetDataWizard(expansionTarget.getContextModelItem(), expansionTarget, settings, appendToField);
                dialog.setVisible(true);
            }
        };
        // Unlike the button action, this one carries a NAME so it can label a menu item.
        action.putValue(Action.NAME, getDataLabel);
        action.putValue(Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/get_data.svg")));
        action.putValue(Action.SHORT_DESCRIPTION, getDataTooltip);
        return action;
    }
}
