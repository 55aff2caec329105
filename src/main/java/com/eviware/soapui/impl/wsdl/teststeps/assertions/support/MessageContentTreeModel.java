/*
 * Backs a tree table of XML response nodes, where each row's assertion settings live in a
 * MessageContent keyed by the node's XPath. Every read or write rebuilds that XPath from the
 * node's DOM node and looks up the matching element. Reads fall back to the current response value
 * when no element exists. Writes first create the element on demand, then change its enabled flag,
 * operator or expected value, usually recompare, and fire a structure change so the view repaints.
 * Comparison operators are mirrored between the stored form and the form shown in the columns.
 * setMessageContent must be called before any cell is read or written.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.assertion.messagecontent.MessageContent;
import com.eviware.soapui.assertion.messagecontent.MessageContentElement;
import com.eviware.soapui.assertion.messagecontent.Operator;
import com.eviware.soapui.impl.support.xml.ProXmlUtils;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaTypeSystem;

public class MessageContentTreeModel extends XmlObjectTreeModel {
	private static final String conditionFailedFormat = "The [%s] [%s] [%s] condition check failed";
	private static final String simpleConditionFailedFormat = "The [%s] condition check failed";
	private static final String missingNodeMessage = "The node is missing in the response";
	/**
	 * Column indexes used throughout: 0 tree, 1 type, 2 actual value, 3 enable checkbox, 4
	 * operator, 5 expected value, 6 error text.
	 */
	private static final String[] columnNames = {"Response", "Type", "Actual Value", "", "Validation", "Expected Value", "Error Message"};

	private MessageContent messageContent;

	public MessageContentTreeModel(SchemaTypeSystem schemaTypeSystem) {
		super(schemaTypeSystem);
	}

	public void setMessageContent(MessageContent messageContent) {
		this.messageContent = messageContent;
	}

	public MessageContent getMessageContent() {
		return messageContent;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		XmlTreeNode treeNode = (XmlTreeNode) node;
		switch (column) {
			case 3:
			case 4:
			case 5:
				return ProXmlUtils.isLeaf(treeNode);
			default:
				return false;
		}
	}

	@Override
	public Object getValueAt(Object node, int column) {
		XmlTreeNode treeNode = (XmlTreeNode) node;
		String xPath = XmlUtils.createXPath(treeNode.getDomNode(), true, false);
		MessageContentElement messageContentElement = messageContent.getByXpath(xPath);

		switch (column) {
			case 0:
			case 1:
				return super.getValueAt(node, column);
			case 2:
				// A missing element or a blank stored value falls back to selecting the XPath from
				// the current response; a null from either source shows as an empty string.
				String value = messageContentElement == null || StringUtils.isBlank(messageContentElement.getValue())
						? messageContent.selectFromCurrent(xPath)
						: messageContentElement.getValue();
				return value == null ? "" : value;
			case 3:
				if (messageContentElement != null) {
					return messageContentElement.isEnabled();
				}
				return false;
			case 4:
				if (messageContentElement != null) {
					return invertAccordingToColumns(messageContentElement.getOperator());
				}
				// With no element, the operator and expected-value columns fall through to the
				// empty string at the end; the renderer maps an empty operator to NO_OPERATOR.
				break;
			case 5:
				if (messageContentElement != null) {
					return messageContentElement.getExpectedValue();
				}
				break;
			case 6:
				// A passed check shows nothing, and a node with no element reports as missing, so
				// the operator is read only when an element exists.
				if (messageContentElement != null && messageContentElement.isAssertionPassed()) {
					return "";
				}
				if (messageContentElement == null) {
					return missingNodeMessage;
				}
				Operator operator = messageContentElement.getOperator();
				if (operator == Operator.EXISTS || operator == Operator.NOT_EXISTS) {
					return String.format(simpleConditionFailedFormat, operator);
				} else {
					String actualValue = StringUtils.defaultString(messageContentElement.getValue());
					String expectedValue = StringUtils.defaultString(messageContentElement.getExpectedValue());
					// With inversion on, the actual value comes first and the operator is
					// mirrored. For example, stored GREATER_THAN with actual 5 and expected 10
					// gives [5], then LESS_THAN's text, then [10].
					return String.format(conditionFailedFormat,
							needsToInvertOperator() ? actualValue : expectedValue,
							invertAccordingToColumns(operator),
							needsToInvertOperator() ? expectedValue : actualValue);
				}
		}

		return "";
	}

	public static boolean needsToInvertOperator() {
		return true;
	}

	@Nullable
	public static Operator invertAccordingToColumns(@Nullable Operator operator) {
		if (operator == null || !needsToInvertOperator()) {
			return  operator;
		}

		switch (operator) {
			case GREATER_THAN:
				return Operator.LESS_THAN;
			case LESS_THAN:
				return Operator.GREATER_THAN;
			case GREATER_OR_EQUALS_THAN:
				return Operator.LESS_OR_EQUALS_THAN;
			case LESS_OR_EQUALS_THAN:
				return Operator.GREATER_OR_EQUALS_THAN;
			default:
				return operator;
		}
	}

	@Override
	public Class<?> getColumnClass(int column) {
		switch (column) {
			case 0:
			case 1:
				return super.getColumnClass(column);
			case 3:
				return Boolean.class;
			case 4:
				return Operator.class;
			default:
				return Object.class;
		}
	}

	/**
	 * Creates the element if needed and enables it without recomparing, so its pass state stays as
	 * it was until the next recompare.
	 */
	public void enableElementWithoutRecomparing(Object node) {
		XmlTreeNode treeNode = (XmlTreeNode) node;
		String xPath = XmlUtils.createXPath(treeNode.getDomNode(), true, false);
		MessageContentElement messageContentElement = ensureElement(treeNode, xPath);
		messageContentElement.setEnabled(true);
		fireTreeStructureChanged(treeNode);
	}

	@Override
	public void setValueAt(Object aValue, Object node, int column) {
		XmlTreeNode treeNode = (XmlTreeNode) node;
		String xPath = XmlUtils.createXPath(treeNode.getDomNode(), true, false);
		// The element is created before the column is examined. As a result, clearing the operator
		// or expected value on a node with no element adds an element and then removes it again.
		MessageContentElement messageContentElement = ensureElement(treeNode, xPath);

		setValueAt(aValue, treeNode, column, xPath, messageContentElement);
	}

	protected void setValueAt(Object aValue, XmlTreeNode treeNode, int column, String xPath, MessageContentElement messageContentElement) {
		switch (column) {
			case 3:
				// Unchecking removes the whole element when it has no expected value, but only
				// disables it when it has one, so that value is kept. This column fires no
				// structure change.
				if ((boolean) aValue) {
					messageContent.recompare();
					messageContentElement.setEnabled(true);
				} else {
					if (messageContentElement.getExpectedValue() == null) {
						messageContent.removeElement(xPath);
					} else {
						messageContentElement.setEnabled(false);
					}
				}
				break;
			case 4:
				// NO_OPERATOR deletes the element, and any other choice is mirrored back into
				// stored form before recomparing.
				if (aValue.equals(Operator.NO_OPERATOR)) {
					messageContent.removeElement(xPath);
				} else {
					messageContentElement.setOperator(invertAccordingToColumns((Operator) aValue));
					messageContent.recompare();
				}
				fireTreeStructureChanged(treeNode);
				break;
			case 5:
				if (aValue == null) {
					messageContent.removeElement(xPath);
				} else {
					messageContentElement.setExpectedValue((String) aValue);
					messageContent.recompare();
				}

				fireTreeStructureChanged(treeNode);
				break;
			default:
				break;
		}
	}

	private MessageContentElement ensureElement(MessageContentElement messageContentElement, String xPath, XmlTreeNode treeNode) {
		if (messageContentElement == null) {
			messageContentElement = createElement(xPath, treeNode);
		}

		return messageContentElement;
	}

	private MessageContentElement ensureElement(XmlTreeNode treeNode, String xPath) {
		MessageContentElement messageContentElement = messageContent.getByXpath(xPath);

		return ensureElement(messageContentElement, xPath, treeNode);
	}

	private MessageContentElement createElement(String xPath, XmlTreeNode treeNode) {
		// Without a schema type, the element gets an empty type name and is marked non-numeric.
		return messageContent.addElement(xPath, treeNode.getNodeName(),
				treeNode.getSchemaType() != null ? treeNode.getSchemaType().getShortJavaName() : "",
				treeNode.getSchemaType() != null && treeNode.getSchemaType().isNumeric());
	}
}
