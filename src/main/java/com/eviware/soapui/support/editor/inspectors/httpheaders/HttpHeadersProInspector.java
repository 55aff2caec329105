/*
 * Replaces the header table's String cell editor with a text cell that supports property
 * expansion, choosing the expansion style by the kind of model item the headers belong to.
 */
package com.eviware.soapui.support.editor.inspectors.httpheaders;

import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;

import javax.swing.DefaultCellEditor;

public class HttpHeadersProInspector extends HttpHeadersInspector {
    public HttpHeadersProInspector(HttpHeadersInspectorModel model) {
        super(model);
    }

    @Override
    protected void setupPropertyExpansion() {
        // The editor is only swapped when the model is an AbstractHeadersModel, since only that
        // model exposes a model item; for any other model this method leaves the table untouched.
        if (model instanceof HttpHeadersInspectorModel.AbstractHeadersModel) {
            HttpHeadersInspectorModel.AbstractHeadersModel headersModel = (HttpHeadersInspectorModel.AbstractHeadersModel) model;
            SBTextCell cell = SBTextCellFactory.createTextCell().build();
            ModelItem modelItem = headersModel.getModelItem();
            // Items that are a TestStep or a TestRequest get a data-picking menu item on the cell;
            // every other item gets the plain property-expansion popup instead.
            if (ModelSupport.isOneOf(modelItem, new Class[]{TestStep.class, TestRequest.class})) {
                PropertyExpansionUI.addGetDataMenuItem(cell, modelItem);
            } else {
                PropertyExpansionPopupListener.enable(cell, modelItem);
            }

            headersTable.setDefaultEditor(
                    String.class,
                    new DefaultCellEditor(cell)
            );
        }
    }
}
