/*
 * Runs a command-line tool for a model item once the user confirms its options. perform builds the
 * option dialog on first use and reuses it after that, fills it with the values last saved in the
 * item's settings, and when the dialog is confirmed saves the new values and calls generate with
 * the ToolHost. A tool whose buildDialog returns null skips the dialog and runs at once with the
 * stored values. Errors from generate are logged and shown rather than thrown.
 */
package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.JFormDialog;
import com.welvitro.ready.core.Logging;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Base of the actions that run a command-line tool for a model item. perform shows the tool's
 * option dialog filled with the values used last time for that item, and on Launch stores the
 * values and runs the tool through generate.
 */
public abstract class AbstractToolsAction<T extends ModelItem> extends AbstractSoapUIAction<T> {

    public static final String LAUNCH = "Launch";
    public static final String CLOSE = "Close";

    /**
     * The item of the latest perform; runTool passes it to generate, so it is set before the tool
     * runs.
     */
    private T modelItem;
    protected XFormDialog dialog;
    /**
     * Receives the runners that generate creates; setToolHost replaces the default Swing host.
     */
    private ToolHost toolHost = new SwingToolHost();

    public AbstractToolsAction(String name, String description) {
        super(name, description);
    }

    public AbstractToolsAction(String id, String name, String description) {
        super(id, name, description);
    }

    public T getModelItem() {
        return modelItem;
    }

    public void setToolHost(ToolHost toolHost) {
        this.toolHost = toolHost;
    }

    @Override
    public void perform(T target, Object param) {
        this.modelItem = target;
        // Built once per action instance and reused for later items; subclasses refresh
        // item-dependent options in initValues.
        if (dialog == null) {
            dialog = buildDialog(target);
        }

        // Called after buildDialog, so a subclass can already set combo options on the dialog
        // here.
        StringToStringMap values = initValues(target, param);
        if (dialog == null) {
            // a tool without options runs straight away
            runTool(values);
            return;
        }

        dialog.setValues(values);
        // Values are saved and the tool run only when show returns true; closing leaves the stored
        // values as they were.
        if (dialog.show()) {
            values = dialog.getValues();
            // Saved before the tool runs, so the values are kept even when generate then fails.
            saveValues(target, values);
            runTool(values);
        }
    }

    private void runTool(StringToStringMap values) {
        try {
            generate(values, toolHost, modelItem);
        } catch (Exception e) {
            Logging.logError(e);
            UISupport.showErrorMessage(e);
        }
    }

    /**
     * The values this tool was last launched with for the item, empty the first time.
     */
    protected StringToStringMap initValues(T target, Object param) {
        // A null target or no stored string gives an empty map.
        String stored = target == null ? null : target.getSettings().getString(getValuesKey(), null);
        if (StringUtils.hasContent(stored)) {
            try {
                return StringToStringMap.fromXml(stored);
            } catch (Exception e) {
                // An unreadable stored string is logged and dropped, so the dialog still opens
                // with empty values.
                Logging.logError(e, "Ignoring unreadable stored values of " + getId());
            }
        }
        return new StringToStringMap();
    }

    protected void saveValues(T target, StringToStringMap values) {
        if (target != null) {
            target.getSettings().setString(getValuesKey(), values.toXml());
        }
    }

    private String getValuesKey() {
        // One key per concrete class, so two tools on the same item keep separate values, while
        // each tool keeps one set per item.
        return getClass().getName() + "@values";
    }

    /**
     * The option dialog of the tool, or null for a tool without options.
     */
    protected abstract XFormDialog buildDialog(T modelItem);

    protected abstract void generate(StringToStringMap values, ToolHost toolHost, T modelItem) throws Exception;

    /**
     * Help (when a help page is given), Launch and Close.
     */
    protected ActionList buildDefaultActions(String helpUrl, T forModelItem) {
        DefaultActionList actions = new DefaultActionList("Actions");
        // A null or blank URL leaves out the help button.
        if (StringUtils.hasContent(helpUrl)) {
            actions.addAction(new ShowOnlineHelpAction(helpUrl));
        }
        Action launchAction = new LaunchAction();
        actions.addAction(launchAction);
        actions.addAction(new CloseAction());
        // Launch is the default action of the dialog.
        actions.setDefaultAction(launchAction);
        return actions;
    }

    private final class LaunchAction extends AbstractAction {
        LaunchAction() {
            super(LAUNCH);
            putValue(SHORT_DESCRIPTION, "Runs the tool with these options");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Only a JFormDialog is confirmed; for any other XFormDialog this button does nothing.
            if (dialog instanceof JFormDialog formDialog) {
                formDialog.ok();
            }
        }
    }

    private final class CloseAction extends AbstractAction {
        CloseAction() {
            super(CLOSE);
            putValue(SHORT_DESCRIPTION, "Closes this dialog without running the tool");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Like Launch, this acts only on a JFormDialog.
            if (dialog instanceof JFormDialog formDialog) {
                formDialog.cancel();
            }
        }
    }
}
