/*
 * Extends the run-test-case step panel so that its properties table edits String cells with a
 * design-kit text cell carrying a get-data menu item bound to this step.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;

import javax.swing.DefaultCellEditor;

public class ProWsdlRunTestCaseStepDesktopPanel extends WsdlRunTestCaseStepDesktopPanel {

    public ProWsdlRunTestCaseStepDesktopPanel(WsdlRunTestCaseTestStep modelItem) {
        super(modelItem);
    }

    @Override
    protected PropertyHolderTable createPropertiesTable() {
        PropertyHolderTable propertyHolderTable = super.createPropertiesTable();

        SBTextCell textCell = SBTextCellFactory.createTextCell().build();
        PropertyExpansionUI.addGetDataMenuItem(textCell, getModelItem());
        // Registering by String.class replaces the editor for every String-typed column that has
        // no editor of its own set on the column.
        propertyHolderTable.getPropertiesTable().setDefaultEditor(String.class, new DefaultCellEditor(textCell));

        return propertyHolderTable;
    }
}
