/*
 * Edits the value column of an XML outline table. For each edited XmlTreeNode it returns one of
 * two components: an editable combo box filled with the node's schema enumeration values, or a
 * text cell holding the node text. It remembers that component, so getCellEditorValue reads the
 * value back from the same one. The constructor gives the text cell a popup menu whose extra items
 * depend on the model item, and release disables the property expansion popup on that cell.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.swing.JTextComponentPopupMenu;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;

public class XmlTreeNodeCellEditor extends DefaultCellEditor implements TableCellEditor {
	private XmlTreeNode treeNode;
	/**
	 * Set on every getTableCellEditorComponent call. getCellEditorValue depends on it to know
	 * whether to read text or a combo selection.
	 */
	private JComponent editorComponent;
	private JComboBox enumComboBox = SBComboBoxFactory.small()
			.accessibleName("XmlTreeNodeCellEditor.Value").build();
	private final SBTextCell textCell = SBTextCellFactory.createTextCell().build();

	public XmlTreeNodeCellEditor() {
		this(null);
	}

	public XmlTreeNodeCellEditor(ModelItem modelItem) {
		// The superclass gets its own text cell, separate from the textCell field. It is shown
		// only when the edited value is null.
		super(SBTextCellFactory.createTextCell().build());
		JTextComponentPopupMenu.add(textCell);
		// Test steps get a get-data menu item and other non-null model items get a property
		// expansion popup. With no model item the cell keeps only the plain text popup.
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
		treeNode = (XmlTreeNode) value;
		if (treeNode == null) {
			editorComponent = (JComponent) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		} else {
			editorComponent = getEditorComponent(treeNode);
		}
		return editorComponent;
	}

	@Override
	public Object getCellEditorValue() {
		return getEditorValue(editorComponent);
	}

	public JComponent getEditorComponent(XmlTreeNode treeNode) {
		SchemaType schemaType = treeNode.getSchemaType();
		String text = treeNode.getNodeText();
		if (schemaType != null) {
			String[] enumerationValues = getEnumerationValues(schemaType);
			if (enumerationValues.length > 0) {
				// Editable, so a value outside the enumeration can still be typed; the current
				// node text is preselected.
				enumComboBox.setModel(new DefaultComboBoxModel<>(enumerationValues));
				enumComboBox.setEditable(true);
				enumComboBox.setSelectedItem(text.toString());
				return enumComboBox;
			}
		}
		// A null node text shows as an empty field.
		textCell.setText(text == null ? "" : text.toString());
		JTextComponentPopupMenu.add(textCell);
		return textCell;
	}

	/**
	 * Any component other than SBTextCell or JComboBox yields null.
	 */
	public Object getEditorValue(JComponent editorComponent) {
		if (editorComponent instanceof SBTextCell) {
			return ((SBTextCell) editorComponent).getText();
		}

		if (editorComponent instanceof JComboBox) {
			return ((JComboBox) editorComponent).getSelectedItem();
		}

		return null;
	}

	/**
	 * Returns an empty array, never null, when the type is null or has no enumeration, so callers
	 * only test length. For example, a type enumerating A and B gives {"A", "B"}.
	 */
	public String[] getEnumerationValues(SchemaType type) {
		if (type != null) {
			XmlAnySimpleType[] enumerationValues = type.getEnumerationValues();
			if (enumerationValues != null && enumerationValues.length > 0) {
				String[] result = new String[enumerationValues.length];
				for (int c = 0; c < result.length; c++) {
					result[c] = enumerationValues[c].getStringValue();
				}
				return result;
			}
		}

		return new String[0];
	}

}
