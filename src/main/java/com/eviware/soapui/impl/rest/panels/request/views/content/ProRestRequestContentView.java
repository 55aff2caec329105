/*
 * Extends the REST request content view with two additions: a Format JSON action plus a separator
 * at the top of the content editor's popup menu, and a parameter-table cell editor with property
 * expansion. The action is enabled only while the request's media type contains "json", and
 * propertyChange re-checks this on each mediaType change before passing the event to the parent.
 * The action is created in buildComponent, so propertyChange relies on that having run first.
 */
package com.eviware.soapui.impl.rest.panels.request.views.content;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.panels.request.views.json.actions.FormatJsonAction;
import com.eviware.soapui.impl.rest.panels.request.views.json.actions.RestRequestFormatJsonAction;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;

import java.beans.PropertyChangeEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JPopupMenu;

public class ProRestRequestContentView extends RestRequestContentView {

    private FormatJsonAction formatJsonAction;

    public ProRestRequestContentView(AbstractHttpXmlRequestDesktopPanel.HttpRequestMessageEditor editor,
                                     RestRequestInterface rri) {
        super(editor, rri);
    }

    @Override
    protected void buildComponent() {
        super.buildComponent();

        formatJsonAction = new RestRequestFormatJsonAction(contentEditor);
        formatJsonAction.setEnabled(isJsonMediaType());
        // Inserting at positions 0 and 1 places the format action and its separator before the
        // menu items added by the parent view.
        contentEditor.getPopupMenu().insert(formatJsonAction, 0);
        contentEditor.getPopupMenu().insert(new JPopupMenu.Separator(), 1);

        SBTextCell cell = SBTextCellFactory.createTextCell().build();
        PropertyExpansionPopupListener.enable(cell, getRestRequest());
        // String cells of the params table are edited with a text cell that offers the property
        // expansion popup.
        getParamsTable().getParamsTable().setDefaultEditor(String.class, new DefaultCellEditor(cell));
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("mediaType")) {
            formatJsonAction.setEnabled(isJsonMediaType());
        }
        super.propertyChange(evt);
    }

    private boolean isJsonMediaType() {
        // A case-sensitive substring test: "application/json" and "application/vnd.api+json" both
        // enable the action.
        return getRestRequest().getMediaType().contains("json");
    }
}
