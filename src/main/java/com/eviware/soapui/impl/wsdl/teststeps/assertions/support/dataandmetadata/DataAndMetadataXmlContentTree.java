/*
 * Builds the XML outline table for a data and metadata assertion. Column 0 shows the message tree,
 * 1 the operator, 2 the expected value, 3 case sensitivity, 4 the value taken from the message,
 * and 5 whether the row is enabled. The constructor installs a DataAndMetadataXmlTreeModel bound
 * to the assertion content, one shared renderer for columns 1 to 5, and editors for the operator
 * and enabled columns. Choosing an operator or ticking enabled calls fillExpectedValue, which
 * copies the message value into an unset expected value of the selected leaf. Header checkboxes on
 * columns 3 and 5 apply their state to the leaves of the whole tree at once.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataContent;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataOperator;
import com.eviware.soapui.impl.support.xml.ProXmlUtils;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.CheckBoxCellEditor;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.views.xml.outline.XmlTreeNodeCellEditor;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTree;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import javax.swing.table.TableCellEditor;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.xmlbeans.XmlBeans;

public class DataAndMetadataXmlContentTree extends XmlObjectTree implements AbstractContentTree {



	public DataAndMetadataXmlContentTree(TableCellSize tablePreferredSize, DataAndMetadataContent messageContent, ModelItem modelItem) {
		super(tablePreferredSize, new DataAndMetadataXmlTreeModel(XmlBeans.getBuiltinTypeSystem()), true);

		// The content must be set before any renderer or editor asks the model for values, because
		// getValueAt reads it without a null check.
		getTreeTableModel().setMessageContent(messageContent);
		// The column index passed here selects the case-sensitive branch in the inner renderer's
		// hooks.
		caseSensitiveHeaderRenderer = new ApplyToAllHeaderXmlTreeRenderer(tablePreferredSize, 3, true);
		getColumnModel().getColumn(3).setHeaderRenderer(caseSensitiveHeaderRenderer);

		// The same class handles column 5, where its hooks act on the enabled flag instead.
		enabledHeaderRenderer = new ApplyToAllHeaderXmlTreeRenderer(tablePreferredSize, 5);

		getColumnModel().getColumn(5).setHeaderRenderer(enabledHeaderRenderer);

		DataAndMetadataTableCellRenderer cellRenderer = new DataAndMetadataTableCellRenderer(messageContent, modelItem);
		setDefaultRenderer(XmlTreeNode.class, cellRenderer);
		getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
		getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
		getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
		getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
		getColumnModel().getColumn(5).setCellRenderer(cellRenderer);
		// Without this, a model structure change would let JTable rebuild the columns and drop the
		// per-column renderers and editors set here.
		setAutoCreateColumnsFromModel(false);
		setupOperatorEditor();
		setupEnabledEditor();
	}

	@Override
	public DataAndMetadataXmlTreeModel getTreeTableModel() {
		return (DataAndMetadataXmlTreeModel) super.getTreeTableModel();
	}


	@Override
	public void release() {
		getTreeTableModel().release();
		// The model is released first; the default editor for tree nodes may be absent, hence the
		// null check.
		XmlTreeNodeCellEditor cellEditor = (XmlTreeNodeCellEditor) getDefaultEditor(XmlTreeNode.class);
		if (cellEditor != null) {
			cellEditor.release();
		}
	}

	private void setupOperatorEditor() {
		// The XML tree offers every operator except IS_DATA_TYPE; removeElement returns a new
		// array without it.
		DataAndMetadataOperator[] operatorsOfXMLTree = (DataAndMetadataOperator[]) ArrayUtils.removeElement(DataAndMetadataOperator.values(), DataAndMetadataOperator.IS_DATA_TYPE);
		// Each action on the operator combo tries to prefill the expected value of the selected
		// node.
		SBComboBox validationComboBox = SBComboBoxFactory.small().items(operatorsOfXMLTree).accessibleName(validationComboBoxName).actionListener(e -> fillExpectedValue()).build();
		TableCellEditor tableCellEditor = DataAndMetadataUtils.createValidationCellEditor(validationComboBox);
		getColumnModel().getColumn(1).setCellEditor(tableCellEditor);
	}

	private void setupEnabledEditor() {
		getColumnModel().getColumn(5).setCellEditor(new CheckBoxCellEditor() {
			@Override
			public void onEditorValueChanged(boolean editorValue) {
				// Only ticking the box prefills; unticking leaves the expected value as it is.
				if (editorValue) {
					fillExpectedValue();
				}
			}
		});
	}

	/**
	 * Acts only on a selected leaf. It reads column 4 and writes it to column 2 only when the
	 * model reports a null expected value, which happens for an existing element whose expected
	 * value is unset; a node with no element reports "" and is left alone. An extracted "?" is
	 * written as an empty string instead. Writing through the model's setValueAt creates the
	 * element if needed and recompares the content.
	 */
	private void fillExpectedValue() {
		XmlTreeNode synchTreeNode = getSelectedTreeNode();
		if (synchTreeNode == null || !ProXmlUtils.isLeaf(synchTreeNode)) {
			return;
		}
		String extractedValue = String.valueOf(getTreeTableModel().getValueAt(synchTreeNode, 4));
		if (extractedValue != null) {
			Object expectedValue = getTreeTableModel().getValueAt(synchTreeNode, 2);
			String currentValue = expectedValue == null ? null : String.valueOf(expectedValue);
			if (currentValue == null) {
				if (!"?".equals(extractedValue)) {
					getTreeTableModel().setValueAt(extractedValue, synchTreeNode, 2);
				} else {
					getTreeTableModel().setValueAt("", synchTreeNode, 2);
				}
			}
		}
	}

	@Override
	public void setAllSelected() {
		// Puts both header checkboxes, case sensitivity and enabled, into their initial selected
		// state.
		caseSensitiveHeaderRenderer.setInitialSelection();
		enabledHeaderRenderer.setInitialSelection();
	}


	/**
	 * getTreeColumnIndex decides whether the hooks act on case sensitivity (3) or the enabled flag
	 * (5); for any other index they do nothing.
	 */
	private class ApplyToAllHeaderXmlTreeRenderer extends ApplyToAllHeaderRenderer {
		public ApplyToAllHeaderXmlTreeRenderer(TableCellSize tableCellSize, int treeColumnIndex) {
			this(tableCellSize, treeColumnIndex, false);
		}

		public ApplyToAllHeaderXmlTreeRenderer(TableCellSize tableCellSize, int treeColumnIndex, boolean isSecondChecked) {
			super(tableCellSize, DataAndMetadataXmlContentTree.this, treeColumnIndex, isSecondChecked);
		}

		@Override
		protected void initTreeNodeSelected(OutlineTreeNode treeNode) {
			XmlTreeNode xmlTreeNode = (XmlTreeNode) treeNode;
			if (ProXmlUtils.isLeaf(xmlTreeNode)) {
				if (getTreeColumnIndex() == 3) {
					DataAndMetadataXmlContentTree.this.getTreeTableModel().setCaseSensitiveWithoutRecomparing(xmlTreeNode, true);
				} else if (getTreeColumnIndex() == 5) {
					DataAndMetadataXmlContentTree.this.getTreeTableModel().enableElementWithoutRecomparing(xmlTreeNode);
				}
			}
		}

		@Override
		protected void onSelectionChange(boolean selected) {
			if (getTreeColumnIndex() != 3) {
				return;
			}
			// Only the case-sensitive header stores its state as the model default, which is
			// applied later when a leaf gets an operator that supports case.
			DataAndMetadataXmlContentTree.this.getTreeTableModel().setCaseSensitiveByDefault(selected);
		}

		@Override
		protected void initChildrenSelected(OutlineTreeNode treeNode) {
			// Depth-first: each child is initialised, then its own subtree.
			for (int i = 0; i < treeNode.getChildCount(); i++) {
				XmlTreeNode child = (XmlTreeNode) treeNode.getChild(i);
				initTreeNodeSelected(child);
				initChildrenSelected(child);
			}
		}

		@Override
		protected void setChildrenSelected(OutlineTreeNode treeNode) {
			for (int i = 0; i < treeNode.getChildCount(); i++) {
				XmlTreeNode child = (XmlTreeNode) treeNode.getChild(i);
				if (ProXmlUtils.isLeaf(child)) {
					DataAndMetadataXmlTreeModel xmlTreeModel = DataAndMetadataXmlContentTree.this.getTreeTableModel();
					String path = XmlUtils.createXPath(child.getDomNode(), true, false);
					// Nodes with no element are skipped when non-existent nodes are ignored,
					// because the model's setValueAt would otherwise create an element for them.
					if (!(isIgnoreNonExistentNodes() && xmlTreeModel.getMessageContent().getByPath(path) == null)) {
						// For column 3 the model ignores the tick when the leaf's operator lacks
						// case support.
						xmlTreeModel.setValueAt(checkBox.isSelected(), child, getTreeColumnIndex());
					}
				}
				// Recurses into every child, leaf or not.
				setChildrenSelected(child);
			}
		}

		@Override
		protected OutlineTreeNode getRootNode() {
			return DataAndMetadataXmlContentTree.this.getTreeTableModel().getRootNode();
		}
	}

	/**
	 * Both renderers are kept so setAllSelected can reset them.
	 */
	private final ApplyToAllHeaderRenderer caseSensitiveHeaderRenderer;
	private final ApplyToAllHeaderRenderer enabledHeaderRenderer;
	private static final String validationComboBoxName = "Validation Combobox";
}
