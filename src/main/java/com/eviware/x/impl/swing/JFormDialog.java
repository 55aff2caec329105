/*
 * Builds a modal JDialog around one or more SwingXFormImpl forms and runs it: show blocks until ok
 * or cancel hides the dialog, and returnValue tells which one did. Field lookups, value maps and
 * options are spread across all forms, and the first form that knows a field name wins. The window
 * close box is routed to cancel, so every way out of the dialog sets returnValue. The dialog is
 * packed on each show unless setSize was called first.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.components.JButtonBar;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.x.form.ValidationMessage;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormOptionsField;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The Swing XFormDialog: a modal dialog with an optional description on top, its form (or one tab
 * per form) in the middle and the action buttons below. OK validates every field first.
 */
public class JFormDialog implements XFormDialog {
    private final JDialog dialog;
    private final SwingXFormImpl[] forms;
    private final JComponent formPanel;
    /**
     * Reset to cancel at each show; only ok sets it to OK_OPTION.
     */
    private int returnValue = CANCEL_OPTION;
    /**
     * Set once setSize is called, after which show no longer packs and the chosen size is kept.
     */
    private boolean sized;

    public JFormDialog(String name, SwingXFormImpl[] forms, ActionList actions, String description, ImageIcon icon,
                       Window owner) {
        this.forms = forms;
        dialog = new JDialog(owner == null ? UISupport.getMainFrame() : owner, name, Dialog.ModalityType.APPLICATION_MODAL);
        // Closing is left to the listener below, so the close box acts exactly as cancel.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });

        // A single form is placed directly; several get one tab each, titled with the form name.
        if (forms.length == 1) {
            formPanel = forms[0].getPanel();
        } else {
            JTabbedPane tabs = new JTabbedPane();
            for (SwingXFormImpl form : forms) {
                tabs.addTab(form.getName(), form.getPanel());
            }
            formPanel = tabs;
        }

        JPanel content = new SBPanel(new BorderLayout());
        // The header appears for a non-empty description or an icon; an icon without a description
        // gets an empty-text label.
        if ((description != null && description.length() > 0) || icon != null) {
            JLabel header = SBLabelFactory.createDefaultLabelNoUppercase(description == null ? "" : description).build();
            header.setIcon(icon);
            header.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            content.add(header, BorderLayout.NORTH);
        }
        JPanel center = new SBPanel(new BorderLayout());
        center.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        center.add(formPanel, BorderLayout.CENTER);
        content.add(center, BorderLayout.CENTER);

        if (actions != null) {
            JButtonBar buttons = new JButtonBar();
            buttons.addActions(actions, 0);
            buttons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            content.add(buttons, BorderLayout.SOUTH);
            // The button bar's default button, if any, is pressed by Enter anywhere in the dialog.
            if (buttons.getDefaultButton() != null) {
                dialog.getRootPane().setDefaultButton(buttons.getDefaultButton());
            }
        }
        dialog.setContentPane(content);
    }

    public XForm[] getForms() {
        return forms;
    }

    /**
     * The forms without the description and buttons, for showing them inside another panel.
     */
    public JComponent getPanel() {
        return formPanel;
    }

    public JDialog getDialog() {
        return dialog;
    }

    public boolean show() {
        // setVisible(true) blocks on the modal dialog until ok or cancel hides it, so the result
        // is read after it returns.
        returnValue = CANCEL_OPTION;
        if (!sized) {
            dialog.pack();
        }
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
        return returnValue == OK_OPTION;
    }

    public StringToStringMap show(StringToStringMap values) {
        setValues(values);
        // On cancel the passed map comes back as given; on OK a fresh map merged from all forms is
        // returned.
        return show() ? getValues() : values;
    }

    /**
     * Closes the dialog with OK unless a field fails validation; then the first problem is shown
     * and the dialog stays open.
     */
    public void ok() {
        // Validation stops at the first field with any message, in form order then field order;
        // only that message is shown and returnValue is left unchanged.
        for (SwingXFormImpl form : forms) {
            for (XFormField field : form.getFormFields()) {
                ValidationMessage[] messages = field.validate();
                if (messages != null && messages.length > 0) {
                    UISupport.showErrorMessage(messages[0].getMessage());
                    return;
                }
            }
        }
        returnValue = OK_OPTION;
        dialog.setVisible(false);
    }

    public void cancel() {
        returnValue = CANCEL_OPTION;
        dialog.setVisible(false);
    }

    public int getReturnValue() {
        return returnValue;
    }

    public XFormField getFormField(String name) {
        for (SwingXFormImpl form : forms) {
            // Forms are searched in order, so a name in an earlier form hides a same-named field
            // in a later one.
            XFormField field = form.getFormField(name);
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    public String getValue(String name) {
        XFormField field = getFormField(name);
        return field == null ? null : field.getValue();
    }

    public void setValue(String name, String value) {
        XFormField field = getFormField(name);
        if (field != null) {
            field.setValue(value);
        }
    }

    /**
     * The default is returned when the value is missing or no integer.
     */
    public int getIntValue(String name, int defaultValue) {
        try {
            // A missing field gives null, whose trim raises the NullPointerException caught below;
            // " 42 " gives 42, "4x" gives the default.
            return Integer.parseInt(getValue(name).trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setIntValue(String name, int value) {
        setValue(name, String.valueOf(value));
    }

    public boolean getBooleanValue(String name) {
        // Null or anything other than "true" (any case) reads as false.
        return Boolean.parseBoolean(getValue(name));
    }

    public void setBooleanValue(String name, boolean value) {
        setValue(name, String.valueOf(value));
    }

    public void setOptions(String name, Object[] values) {
        ((XFormOptionsField) getFormField(name)).setOptions(values);
    }

    public StringToStringMap getValues() {
        StringToStringMap values = new StringToStringMap();
        for (SwingXFormImpl form : forms) {
            // Forms are merged in order, so a key present in several forms keeps the value from
            // the last one.
            values.putAll(form.getValues());
        }
        return values;
    }

    public void setValues(StringToStringMap values) {
        for (SwingXFormImpl form : forms) {
            // Each form receives the full map, not a per-form subset.
            form.setValues(values);
        }
    }

    public void setSize(int width, int height) {
        dialog.setSize(width, height);
        sized = true;
    }

    public void setResizable(boolean resizable) {
        dialog.setResizable(resizable);
    }

    public void release() {
        dialog.dispose();
    }
}
