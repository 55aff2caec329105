/*
 * Backs the data and metadata XML table. Each tree node maps to an XPath built from its DOM node,
 * and that path looks up the assertion element held in DataAndMetadataContent. getValueAt reads
 * element fields per column and falls back to defaults when no element exists. setValueAt creates
 * the element on demand, updates it and asks the content to recompare. caseSensitiveByDefault
 * holds the table-wide case setting that is applied when a leaf switches to an operator that
 * supports case.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataContent;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataElement;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataOperator;
import com.eviware.soapui.impl.support.xml.ProXmlUtils;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaTypeSystem;

public class DataAndMetadataXmlTreeModel extends XmlObjectTreeModel {

	/**
	 * Set from the column 3 header.
	 */
	private boolean caseSensitiveByDefault;

	public DataAndMetadataXmlTreeModel(SchemaTypeSystem system) {
		super(system);
	}

	public DataAndMetadataContent getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(DataAndMetadataContent messageContent) {
		this.messageContent = messageContent;
	}

	public boolean isCaseSensitiveByDefault() {
		return caseSensitiveByDefault;
	}

	public void setCaseSensitiveByDefault(boolean caseSensitiveByDefault) {
		this.caseSensitiveByDefault = caseSensitiveByDefault;
	}

	@Override
	public int getColumnCount() {
		return AbstractContentTree.columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return AbstractContentTree.columnNames[column];
	}

	@Nullable
	private DataAndMetadataElement findElement(XmlTreeNode node) {
		// Every method here builds paths with the same createXPath(node, true, false) call, so
		// lookups, additions and removals agree on keys.
		String path = XmlUtils.createXPath(node.getDomNode(), true, false);
		return getMessageContent().getByPath(path);
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		XmlTreeNode treeNode = (XmlTreeNode) node;
		// Operator (1) and enabled (5) are editable on leaves. Case (3) is editable only when an
		// element exists and its operator supports case. Expected value (2) is editable only on
		// leaves whose operator takes a value. Columns 0 and 4 are read-only.
		switch (column) {
			case 1:
			case 5:
				return ProXmlUtils.isLeaf(treeNode);
			case 3: {
				DataAndMetadataElement assertionElement = findElement(treeNode);
				return assertionElement != null && DataAndMetadataOperator.isCaseSensitiveSupported(assertionElement.getOperator());
			}
			case 2:
				// A leaf with no element counts as NO_OPERATOR, so its expected value can't be
				// edited until an operator is picked.
				return ProXmlUtils.isLeaf(treeNode) && takesExpectedValue(findElement(treeNode));
			default:
				return false;
		}
	}

	@Override
	public Object getValueAt(Object node, int column) {
		XmlTreeNode treeNode = (XmlTreeNode) node;
		String xpath = XmlUtils.createXPath(treeNode.getDomNode(), true, false);
		DataAndMetadataElement assertionContentElement = messageContent.getByPath(xpath);
		switch (column) {
			case 2:
				return assertionContentElement != null ? assertionContentElement.getExpectedValue() : "";
			case 1:
				// The stored operator passes through invertAccordingToColumns for display, and
				// setValueAt applies the same conversion when storing.
				return assertionContentElement != null ? DataAndMetadataUtils.invertAccordingToColumns(assertionContentElement.getOperator()) : "";
			case 3:
				return assertionContentElement != null && assertionContentElement.isCaseSensitive();
			case 5:
				return assertionContentElement != null && assertionContentElement.isEnabled();
			case 4:
				// Prefers the value saved on the element. If that is missing or blank, the value
				// is selected from the current message by XPath, and a null result becomes "", so
				// this column never returns null.
				String valueFromDom = assertionContentElement != null && !StringUtils.isBlank(assertionContentElement.getValue())
					? assertionContentElement.getValue()
					: messageContent.selectFromCurrent(xpath);
				return valueFromDom == null ? "" : valueFromDom;
			case 0:
				return super.getValueAt(node, column);
			default:
				return "";
		}
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Boolean for columns 3 and 5 and the operator class for column 1 guide JTable's default
		// renderer and editor choice where none is set per column.
		switch (column) {
			case 0:
				return super.getColumnClass(column);
			case 1:
				return DataAndMetadataOperator.class;
			case 5:
			case 3:
				return Boolean.class;
			default:
				return Object.class;
		}
	}

	/**
	 * Creates the element if it is absent and skips the recompare, for bulk updates. The flag is
	 * forced to false when the element's operator lacks case support.
	 */
	public void setCaseSensitiveWithoutRecomparing(XmlTreeNode treeNode, boolean caseSensitive) {
		String path = XmlUtils.createXPath(treeNode.getDomNode(), true, false);
		DataAndMetadataElement assertionElement = findOrCreateElement(path, treeNode);
		assertionElement.setCaseSensitive(caseSensitive && DataAndMetadataOperator.isCaseSensitiveSupported(assertionElement.getOperator()));
		fireTreeStructureChanged(treeNode);
	}

	/**
	 * Enables the element, creating it if needed, without a recompare; used for bulk
	 * initialisation.
	 */
	public void enableElementWithoutRecomparing(Object node) {
		XmlTreeNode treeNode = (XmlTreeNode) node;
		String path = XmlUtils.createXPath(treeNode.getDomNode(), true, false);
		DataAndMetadataElement assertionElement = findOrCreateElement(path, treeNode);
		assertionElement.setEnabled(true);
		fireTreeStructureChanged(treeNode);
	}

	@Override
	public void setValueAt(Object value, Object node, int column) {
		XmlTreeNode treeNode = (XmlTreeNode) node;
		String path = XmlUtils.createXPath(treeNode.getDomNode(), true, false);
		// The element is created first so that each column branch can use it; branches that clear
		// the row then remove it again.
		DataAndMetadataElement assertionElement = findOrCreateElement(path, treeNode);
		setValueAt(value, treeNode, column, path, assertionElement);
	}

	protected void setValueAt(Object value, XmlTreeNode treeNode, int column, String path, DataAndMetadataElement assertionElement) {
		switch (column) {
			case 1:
				// NO_OPERATOR removes the element entirely.
				if (value.equals(DataAndMetadataOperator.NO_OPERATOR)) {
					messageContent.removeElement(path);
				} else {
					boolean oldCaseSensitiveSupported = DataAndMetadataOperator.isCaseSensitiveSupported(assertionElement.getOperator());
					DataAndMetadataOperator newOperator = (DataAndMetadataOperator) value;
					assertionElement.setOperator(DataAndMetadataUtils.invertAccordingToColumns(newOperator));
					// Only a switch from an operator without case support to one with it picks up
					// the table default, for example when moving from EXISTS to an operator that
					// supports case.
					if (!oldCaseSensitiveSupported && DataAndMetadataOperator.isCaseSensitiveSupported(newOperator)) {
						setCaseSensitiveWithoutRecomparing(treeNode, isCaseSensitiveByDefault());
					}
					messageContent.recompare();
				}
				fireTreeStructureChanged(treeNode);
				break;
			case 3:
				// Ignored for operators without case support, and no tree event is fired here.
				if (DataAndMetadataOperator.isCaseSensitiveSupported(assertionElement.getOperator())) {
					assertionElement.setCaseSensitive((Boolean) value);
					messageContent.recompare();
				}
				break;
			case 2:
				// A null expected value removes the element.
				if (value == null) {
					messageContent.removeElement(path);
				} else {
					assertionElement.setExpectedValue((String) value);
					messageContent.recompare();
				}
				fireTreeStructureChanged(treeNode);
				break;
			case 5:
				if ((Boolean) value) {
					assertionElement.setEnabled(true);
					messageContent.recompare();
				} else if (assertionElement.getExpectedValue() == null) {
					messageContent.removeElement(path);
				} else {
					assertionElement.setEnabled(false);
				}
		}
	}

	private DataAndMetadataElement resolveElement(DataAndMetadataElement navigateTo, String path, XmlTreeNode treeNode) {
		return navigateTo == null ? createElement(path, treeNode) : navigateTo;
	}

	private boolean takesExpectedValue(@Nullable DataAndMetadataElement assertionElement) {
		// A null element counts as NO_OPERATOR. The existence and emptiness operators take no
		// expected value.
		DataAndMetadataOperator operator = assertionElement == null ? DataAndMetadataOperator.NO_OPERATOR : assertionElement.getOperator();
		return operator != DataAndMetadataOperator.NO_OPERATOR && operator != DataAndMetadataOperator.EXISTS
			&& operator != DataAndMetadataOperator.NOT_EXISTS && operator != DataAndMetadataOperator.EMPTY
			&& operator != DataAndMetadataOperator.NOT_EMPTY;
	}

	private DataAndMetadataElement findOrCreateElement(String xpath, XmlTreeNode treeNode) {
		DataAndMetadataElement navigateTo = messageContent.getByPath(xpath);
		return resolveElement(navigateTo, xpath, treeNode);
	}

	private DataAndMetadataElement createElement(String xpath, XmlTreeNode treeNode) {
		// The numeric flag comes from the node's schema type and is false when the node has none.
		return messageContent.addElement(xpath, treeNode.getNodeName(),
			treeNode.getSchemaType() != null && treeNode.getSchemaType().isNumeric());
	}

	private DataAndMetadataContent messageContent;
}
