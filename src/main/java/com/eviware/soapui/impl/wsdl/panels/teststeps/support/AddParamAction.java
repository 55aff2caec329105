package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Adds a parameter (a property of the holder) under a name the user gives, then selects its row
 * in the parameter table and starts editing its value.
 */
public class AddParamAction extends AbstractAction {
    private final JTable parameterTable;
    private final MutableTestPropertyHolder propertyHolder;

    public AddParamAction(JTable parameterTable, MutableTestPropertyHolder propertyHolder, String description) {
        this.parameterTable = parameterTable;
        this.propertyHolder = propertyHolder;
        putValue(SMALL_ICON, ImagePath.themed("/add.svg"));
        putValue(SHORT_DESCRIPTION, description);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String name = UISupport.prompt("Specify unique parameter name", "Add Parameter", "");
        if (name == null || name.isBlank()) {
            return;
        }
        name = name.trim();
        if (propertyHolder.hasProperty(name)) {
            UISupport.showErrorMessage("Parameter name [" + name + "] already exists");
            return;
        }

        propertyHolder.addProperty(name);

        // The new property is the holder's row of that name; the view row may differ when the
        // table is sorted.
        String[] names = propertyHolder.getPropertyNames();
        for (int modelRow = 0; modelRow < names.length; modelRow++) {
            if (name.equals(names[modelRow])) {
                if (modelRow >= parameterTable.getModel().getRowCount()) {
                    return;
                }
                int viewRow = parameterTable.convertRowIndexToView(modelRow);
                if (viewRow != -1) {
                    parameterTable.setRowSelectionInterval(viewRow, viewRow);
                    parameterTable.scrollRectToVisible(parameterTable.getCellRect(viewRow, 1, true));
                    if (parameterTable.getColumnCount() > 1) {
                        parameterTable.editCellAt(viewRow, 1);
                    }
                }
                return;
            }
        }
    }
}
