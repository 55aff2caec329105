/*
 * Draws the cells of a MessageContentTree. For each row it takes the tree node from the row's path
 * and looks up its assertion element by XPath. From that element it derives four flags: failed,
 * enabled, EXISTS and NOT_EXISTS. It then fills in and returns one of a few label, checkbox and
 * combo components that are shared by every cell. Text turns red only when an element is both
 * enabled and failing. Non-leaf nodes get blank components in the editable columns. Rows with no
 * path, or tables of another type, use the default renderer.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.assertion.messagecontent.MessageContent;
import com.eviware.soapui.assertion.messagecontent.MessageContentElement;
import com.eviware.soapui.assertion.messagecontent.Operator;
import com.eviware.soapui.impl.support.xml.ProXmlUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;

import jakarta.validation.constraints.NotNull;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaType;

class MessageContentTreeNodeTableCellRenderer extends DefaultTableCellRenderer {
	private final static MessageSupport messages = MessageSupport.getMessages(MessageContentTreeNodeTableCellRenderer.class);
	/**
	 * May be null, in which case all four flags stay false and no cell is coloured as failing.
	 */
	private final MessageContent messageContent;
	private JLabel typeLabel = new JLabel();
	private JLabel blankLabel = new JLabel();
	private JLabel expectedValueLabel = new JLabel();
	private JLabel errorLabel = new JLabel();
	private JLabel nodeTextLabel = new JLabel();
	/**
	 * These components are reused for every cell, so each branch sets the text, colours and
	 * tooltip it depends on before returning one.
	 */
	private SelectElementCell selectCell = new SelectElementCell();
	private JComboBox operatorComboBox = SBComboBoxFactory.small()
			.items(Operator.values())
			.accessibleName("MessageContentTreeNodeTableCellRenderer.Operator")
			.build();
	private JLabel emptyLabel = new JLabel("");

	public MessageContentTreeNodeTableCellRenderer(@NotNull MessageContent messageContent) {
		super();

		this.messageContent = messageContent;
		nodeTextLabel.setOpaque(true);
		typeLabel.setOpaque(true);
		nodeTextLabel.setOpaque(true);
		blankLabel.setOpaque(true);
		expectedValueLabel.setOpaque(true);
		operatorComboBox.setToolTipText(messages.get("MessageContentTreeNodeTableCellRenderer.Operator.Tooltip"));
		errorLabel.setOpaque(true);

		// Turns off border painting on the combo's button children, so only the rounded border set
		// per cell is drawn.
		for (int i = 0; i < operatorComboBox.getComponentCount(); i++) {
			if (operatorComboBox.getComponent(i) instanceof AbstractButton) {
				((AbstractButton) operatorComboBox.getComponent(i)).setBorderPainted(false);
			}
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
												   int column) {

		TreePath path = null;
		if (table instanceof MessageContentTree) {
			path = ((MessageContentTree) table).getPathForRow(row);
		}

		if (path != null) {

			XmlTreeNode node = (XmlTreeNode) path.getLastPathComponent();

			String xPath = XmlUtils.createXPath(node.getDomNode(), true, false);
			boolean invalid = false;
			boolean enabled = false;
			boolean existInstruction = false;
			boolean notExistInstruction = false;

			// A node with no element, or an empty XPath, keeps the flags false and renders as
			// neutral black text.
			if (messageContent != null && !StringUtils.isBlank(xPath)) {
				MessageContentElement messageContentElement = messageContent.getByXpath(xPath);

				if (messageContentElement != null) {
					invalid = !messageContentElement.isAssertionPassed();
					enabled = messageContentElement.isEnabled();
					existInstruction = messageContentElement.getOperator() == Operator.EXISTS;
					notExistInstruction = messageContentElement.getOperator() == Operator.NOT_EXISTS;
				}
			}

			if (value instanceof XmlTreeNode) {

				// Values that are tree nodes are drawn from the node itself: column 2 from its
				// text and column 1 from its schema type. Other columns of a node value fall
				// through to the default renderer.
				if (column == 2) {

					String nodeText = ((XmlTreeNode) value).getNodeText();
					nodeTextLabel.setText(nodeText);
					// Long node text is shown in full in an HTML tooltip, capped at 500, while the
					// cell shows it in one line.
					nodeTextLabel.setToolTipText(StringUtils.isNotBlank(nodeText)
							? com.eviware.soapui.support.StringUtils.toHtml(nodeText, 500) : null);
					if (invalid && enabled) {
						nodeTextLabel.setForeground(Color.RED);
					} else {
						nodeTextLabel.setForeground(Color.BLACK);
					}
					nodeTextLabel.setBackground(isSelected ? table.getSelectionBackground() : getBackground());
					return nodeTextLabel;
				} else if (column == 1) {

					SchemaType t = ((XmlTreeNode) value).getSchemaType();
					if (t != null && t.getName() != null) {
						// Built-in schema types get an xsd: prefix on their local name. For
						// example, a primitive type named string shows as "(xsd:string)".
						if (t.isPrimitiveType()) {
							typeLabel.setText("(xsd:" + t.getName().getLocalPart() + ")");
						} else {
							typeLabel.setText("(" + t.getName().getLocalPart() + ")");
						}
					} else {
						typeLabel.setText("");
					}

					typeLabel.setToolTipText(com.eviware.soapui.support.StringUtils.nullIfEmtpy(typeLabel.getText()));
					if (invalid && enabled) {
						typeLabel.setForeground(Color.RED);
					} else {
						typeLabel.setForeground(Color.BLACK);
					}

					typeLabel.setBackground(isSelected ? table.getSelectionBackground() : getBackground());
					return typeLabel;
				}
			} else {
				switch (column) {
					case 2:
						nodeTextLabel.setText((String) value);
						nodeTextLabel.setToolTipText(com.eviware.soapui.support.StringUtils.nullIfEmtpy((String) value));
						if (invalid && enabled) {
							nodeTextLabel.setForeground(Color.RED);
						} else {
							nodeTextLabel.setForeground(Color.BLACK);
						}
						nodeTextLabel.setBackground(isSelected ? table.getSelectionBackground() : getBackground());
						return nodeTextLabel;
					case 3:
						Color backgroundColor = isSelected ? table.getSelectionBackground() : getBackground();
						if (!ProXmlUtils.isLeaf(node)) {
							blankLabel.setBackground(backgroundColor);
							return blankLabel;
						} else {
							selectCell.setSelected((boolean) value);
							return selectCell;
						}
					case 4:
						if (ProXmlUtils.isLeaf(node)) {
							if (enabled) {
								operatorComboBox.setBorder(new RoundedCornerBorder(Color.BLACK, GlobalStyles.defaultBorderArc() - 1));
							} else {
								operatorComboBox.setBorder(new RoundedCornerBorder(GlobalStyles.defaultDisabledBackgroundColor(), GlobalStyles.defaultBorderArc() - 1));
							}

							Operator operator;

							// The model returns an empty string when a row has no element, and
							// that maps to NO_OPERATOR. Any other value is parsed back from its
							// text.
							if ("".equals(value.toString())) {
								operator = Operator.NO_OPERATOR;
							} else {
								operator = Operator.newInstance(value.toString());
							}

							operatorComboBox.setSelectedItem(operator);
							return operatorComboBox;
						} else {
							return emptyLabel;
						}
					case 5:
						if (!ProXmlUtils.isLeaf(node)) {
							expectedValueLabel.setText("");
							expectedValueLabel.setToolTipText(null);
						} else {
							// Existence operators ignore the expected value and show a fixed grey
							// message instead.
							if (existInstruction) {
								expectedValueLabel.setText(messages.get("MessageContentTreeNodeTableCellRenderer.ExistsOperator.ExpectedValue"));
								expectedValueLabel.setToolTipText(messages.get("MessageContentTreeNodeTableCellRenderer.ExistsOperator.ExpectedValue"));
								expectedValueLabel.setForeground(Color.GRAY);
							} else if (notExistInstruction) {
								expectedValueLabel.setText(messages.get("MessageContentTreeNodeTableCellRenderer.NotExistsOperator.ExpectedValue"));
								expectedValueLabel.setToolTipText(messages.get("MessageContentTreeNodeTableCellRenderer.NotExistsOperator.ExpectedValue"));
								expectedValueLabel.setForeground(Color.GRAY);
							} else {
								// A null value leaves the previous cell's text in the shared
								// label.
								if (value != null) {
									expectedValueLabel.setText(value.toString());
									expectedValueLabel.setToolTipText(com.eviware.soapui.support.StringUtils.nullIfEmtpy(value.toString()));
								}
								if (invalid && enabled) {
									expectedValueLabel.setForeground(Color.RED);
								} else {
									expectedValueLabel.setForeground(Color.BLACK);
								}
							}
						}

						expectedValueLabel.setBackground(isSelected ? table.getSelectionBackground() : getBackground());
						// The black frame marks an editable expected value, so it appears on
						// enabled rows unless the operator is EXISTS. The null check reuses the
						// existing border rather than creating a new one on every paint.
						if (enabled && !existInstruction) {
							if (expectedValueLabel.getBorder() == null) {
								expectedValueLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
							}
						} else {
							expectedValueLabel.setBorder(null);
						}
						return expectedValueLabel;
					case 6:
						if (!ProXmlUtils.isLeaf(node)) {
							errorLabel.setText("");
							errorLabel.setToolTipText(null);
						} else {
							// The model's error text is shown only for enabled failing rows, so a
							// disabled row that fails stays blank.
							if (invalid && enabled) {
								errorLabel.setForeground(Color.RED);
								errorLabel.setText((String) value);
								errorLabel.setToolTipText(com.eviware.soapui.support.StringUtils.nullIfEmtpy((String) value));
							} else {
								errorLabel.setText("");
								errorLabel.setToolTipText(null);
								errorLabel.setForeground(Color.BLACK);
							}
						}

						errorLabel.setBackground(isSelected ? table.getSelectionBackground() : getBackground());
						return errorLabel;
				}
			}


		}

		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
