/*
 * Swing action, shown with an add icon and the "Add" tooltip, that appends a default parameter row
 * to the target table's model. release detaches the table, after which the action does nothing.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.impl.multiconfiguration.panels.parameters.BaseMetadataTableModel;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTable;

public class AddParameterAction extends AbstractAction implements Releasable {
    private static final String NEW_PARAMETER_NAME = "Add new parameter";
    private static final String ADD_LABEL = "Add";

    private final Icon icon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/add_item.svg"));

    private JTable table;

    public AddParameterAction(JTable targetTable) {
        super(NEW_PARAMETER_NAME);
        this.table = targetTable;
        putValue(SMALL_ICON, icon);
        putValue(SHORT_DESCRIPTION, ADD_LABEL);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The table's model has to be a BaseMetadataTableModel for the cast to succeed; after
        // release the null check turns clicks into no-ops.
        if (table != null) {
            ((BaseMetadataTableModel) table.getModel()).addDefaultTableParameter();
        }
    }

    @Override
    public void release() {
        table = null;
    }
}
