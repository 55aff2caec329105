package com.welvitro.ready.ui.actions.toolbar;

import com.eviware.soapui.impl.wsdl.actions.ButtonAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.components.JButtonBar;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.module.ToolbarActionAssistant;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A toolbar action that shows a component for its target in a modal dialog with OK and Cancel
 * buttons and, when a help page is set, a help link.
 *
 * @param <T> the kind of model item the action runs on
 */
public abstract class AbstractModalDialogToolbarAction<T extends ModelItem> extends AbstractSoapUIAction<T> {
    private static final Dimension DIALOG_SIZE = new Dimension(900, 640);

    private final Class<T> targetClass;
    private String helpUrl;
    private String helpUrlTitle;

    protected AbstractModalDialogToolbarAction(String name, String description, Class<T> targetClass) {
        super(name, description);
        this.targetClass = targetClass;
    }

    public Class<T> getTargetClass() {
        return targetClass;
    }

    /**
     * The content of the dialog; null shows no dialog.
     */
    protected abstract Component buildComponent(T target);

    /**
     * Lets subclasses relabel, hide or add to the OK and Cancel buttons.
     */
    protected void changeButtons(JButtonBar buttons) {
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setHelpUrlTitle(String helpUrlTitle) {
        this.helpUrlTitle = helpUrlTitle;
    }

    @Override
    public void perform(T target, Object param) {
        Component component = buildComponent(target);
        if (component != null) {
            new ToolbarActionAssistant().showDialog(new ActionDialog(component));
        }
    }

    private class ActionDialog extends ReadyApiBaseDialog {
        private final Component component;

        ActionDialog(Component component) {
            super(AbstractModalDialogToolbarAction.this.getName(), DIALOG_SIZE, helpUrlTitle, helpUrl);
            this.component = component;
        }

        @Override
        public JComponent buildContent() {
            JPanel content = new JPanel(new BorderLayout());
            content.add(component, BorderLayout.CENTER);
            return content;
        }

        @Override
        protected void buildButtonsPanel() {
            JButtonBar buttonBar = new JButtonBar();
            buttonsPanel = new JPanel(new BorderLayout());
            buttonsPanel.setOpaque(false);
            buttonsPanel.add(buttonBar, BorderLayout.CENTER);
            // The bar lays its buttons out itself, so they go in as actions; OK is the primary one.
            Action okAction = new DefaultOkButtonAction();
            okAction.putValue("buttonActionName", ButtonAction.TYPE.OK);
            ActionList actions = new DefaultActionList();
            actions.addAction(okAction, true);
            actions.addAction(new DefaultCancelButtonAction());
            buttonBar.addActions(actions, 0);
            getRootPane().setDefaultButton(buttonBar.getDefaultButton());
            changeButtons(buttonBar);
        }
    }
}
