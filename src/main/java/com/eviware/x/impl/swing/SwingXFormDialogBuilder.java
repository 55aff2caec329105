/*
 * Collects forms through the base builder's form-creation hook and turns them into a JFormDialog.
 * The OK and Cancel actions built here hold no dialog of their own: they call ok or cancel on the
 * dialog field, which each buildDialog call replaces. An action list therefore acts on the dialog
 * built last and needs buildDialog to have run before it is triggered.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.actions.ButtonAction;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Builds JFormDialogs. The OK and Cancel actions it hands out act on the dialog built last.
 */
public class SwingXFormDialogBuilder extends XFormDialogBuilder {
    private final String name;
    /**
     * Dialog built last, the target of every OKAction and CancelAction from this builder.
     */
    private JFormDialog dialog;

    public SwingXFormDialogBuilder(String name) {
        this.name = name;
    }

    @Override
    protected XForm createFormImpl(String name) {
        // Every form is a SwingXFormImpl, which buildDialog relies on when it casts the forms.
        return new SwingXFormImpl(name);
    }

    @Override
    public XFormDialog buildDialog(ActionList actions, String description, ImageIcon icon) {
        // With no owner, JFormDialog falls back to the main frame.
        return buildDialog(actions, description, icon, null);
    }

    public XFormDialog buildDialog(ActionList actions, String description, ImageIcon icon, Window owner) {
        XForm[] forms = getForms();
        SwingXFormImpl[] swingForms = new SwingXFormImpl[forms.length];
        for (int c = 0; c < forms.length; c++) {
            swingForms[c] = (SwingXFormImpl) forms[c];
        }
        // Replacing the field redirects actions already handed out to this new dialog.
        dialog = new JFormDialog(name, swingForms, actions, description, icon, owner);
        return dialog;
    }

    @Override
    public ActionList buildOkCancelActions() {
        DefaultActionList actions = new DefaultActionList("Actions");
        OKAction okAction = new OKAction();
        actions.addAction(okAction);
        actions.addAction(new CancelAction());
        actions.setDefaultAction(okAction);
        return actions;
    }

    @Override
    public ActionList buildOkCancelHelpActions(String helpUrl) {
        DefaultActionList actions = new DefaultActionList("Actions");
        // The help action is added ahead of OK and Cancel in the list.
        actions.addAction(new ShowOnlineHelpAction(helpUrl));
        OKAction okAction = new OKAction();
        actions.addAction(okAction);
        actions.addAction(new CancelAction());
        actions.setDefaultAction(okAction);
        return actions;
    }

    private final class OKAction extends AbstractAction {
        OKAction() {
            super("OK");
            putValue("buttonActionName", ButtonAction.TYPE.OK);
        }

        public void actionPerformed(ActionEvent e) {
            // Goes through ok so every field is validated before the dialog closes.
            dialog.ok();
        }
    }

    private final class CancelAction extends AbstractAction {
        CancelAction() {
            super("Cancel");
            putValue("buttonActionName", ButtonAction.TYPE.CANCEL);
        }

        public void actionPerformed(ActionEvent e) {
            dialog.cancel();
        }
    }
}
