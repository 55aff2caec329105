/*
 * Tree-table cell editor that reports every cell as editable and will not finish an edit while the
 * value is empty, showing an error and keeping the editor open instead.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.util.EventObject;

import javax.swing.JTree;

import org.jdesktop.swingx.treetable.TreeTableCellEditor;

/**
 * Validate that node name isn't empty
 *
 */
public class ValidatedTreeTableCellEditor extends TreeTableCellEditor {
    private boolean isWarningShown;

    public ValidatedTreeTableCellEditor(JTree tree) {
        super(tree);
    }

    public boolean isCellEditable(EventObject e) {
        return true;
    }

    @Override
    public boolean stopCellEditing() {
        if (hasNoInput()) {
            // If stopCellEditing is entered again while the message is showing, the flag
            // suppresses a second message; it is reset once showErrorMessage returns.
            if (!isWarningShown) {
                isWarningShown = true;
                UISupport.showErrorMessage("Name must not be empty!");
                isWarningShown = false;
            }
            return false;
        }

        // Non-empty input is committed through the superclass's delegate.
        return delegate.stopCellEditing();
    }

    private boolean hasNoInput() {
        return StringUtils.isNullOrEmpty(String.valueOf(super.getCellEditorValue()));
    }
}
