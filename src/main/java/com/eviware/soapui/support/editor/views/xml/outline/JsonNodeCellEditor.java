/*
 * Table cell editor for the JSON outline. One text cell is reused for every edit: it is loaded
 * from the node for the column being edited, and its text is the value handed back to the table.
 * The constructor adds a text popup menu and, depending on the owning model item,
 * property-expansion support. release disables that support again.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.swing.JTextComponentPopupMenu;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Edits JSON outline nodes in a text cell: the key in the tree column and the value in the value
 * column.
 */
public class JsonNodeCellEditor extends DefaultCellEditor {
	private final SBTextCell textCell;

	public JsonNodeCellEditor(ModelItem modelItem) {
		super(SBTextCellFactory.createTextCell().build());
		textCell = (SBTextCell) getComponent();
		JTextComponentPopupMenu.add(textCell);
		// Same owners as XmlTreeNodeCellEditor: test steps get the get-data item, other owners
		// the property-expansion popup.
		if (modelItem instanceof WsdlTestStep) {
			PropertyExpansionUI.addGetDataMenuItem(textCell, modelItem);
		} else if (modelItem != null) {
			PropertyExpansionPopupListener.addPropertyExpansionPopup(textCell, new JPopupMenu(), modelItem);
		}
	}

	public void release() {
		PropertyExpansionPopupListener.disable(textCell);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The view column is converted to the model column so that moved columns still pick the
		// right value. Model column 0 shows the node's name and any other column shows its text.
		// Values that are not JSON nodes go through the default editor setup.
		if (value instanceof JsonTreeNode node) {
			textCell.setText(table.convertColumnIndexToModel(column) == 0 ? node.getNodeName() : node.getNodeText());
			return textCell;
		}
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	public Object getCellEditorValue() {
		return textCell.getText();
	}
}
