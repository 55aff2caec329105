package com.eviware.x.form;

import com.eviware.soapui.support.action.swing.ActionList;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Collects forms and builds them into one dialog; the dialog shows them as tabs when there is
 * more than one.
 */
public abstract class XFormDialogBuilder {
    private final List<XForm> forms = new ArrayList<XForm>();

    public XForm createForm(String name) {
        XForm form = createFormImpl(name);
        forms.add(form);
        return form;
    }

    protected abstract XForm createFormImpl(String name);

    public XForm[] getForms() {
        return forms.toArray(new XForm[forms.size()]);
    }

    public abstract XFormDialog buildDialog(ActionList actions, String description, ImageIcon icon);

    public abstract ActionList buildOkCancelActions();

    public abstract ActionList buildOkCancelHelpActions(String helpUrl);
}
