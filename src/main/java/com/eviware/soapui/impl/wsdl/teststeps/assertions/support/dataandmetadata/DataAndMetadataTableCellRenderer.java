/*
 * Renders every cell of the data-and-metadata outline table by finding the row's tree node,
 * resolving it to an element path, and handing the cell to a column-specific component. XML nodes
 * are resolved by XPath and JSON nodes by JSON path, and the element found there supplies the
 * operator that the operator, value and case-sensitivity renderers need. Non-leaf rows show blank
 * text in the operator, case-sensitivity, current-value and enabled columns. Every returned
 * component is shared across cells, so each call resets its text, colours and tooltip before
 * returning it.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataContent;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataElement;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataOperator;
import com.eviware.soapui.impl.support.xml.ProXmlUtils;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.CheckBoxCellPanel;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.support.AbstractOutlineTreeTable;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;

import jakarta.validation.constraints.NotNull;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;

class DataAndMetadataTableCellRenderer extends DefaultTableCellRenderer {
    private final DataAndMetadataContent messageContent;
    private final CaseSensitiveCellPanel caseSensitivePanel;
    private final CheckBoxCellPanel checkBoxPanel;
    private final ValidationDropDownCellRenderer validationRenderer;
    private final ValidValueCellRenderer validValueRenderer;
    private final ValidValueDataTypeDropDownCellRenderer dataTypeRenderer;
    private final JLabel label = new JLabel();

    /**
     * Panels get no border so they fill the cell. The value label uses an 8-pixel left indent.
     */
    private static final Border emptyBorder = BorderFactory.createEmptyBorder();
    private static final Border indentedBorder = BorderFactory.createEmptyBorder(0, 8, 0, 0);

    /**
     * Panels and the label are made opaque so the row background colour set on each call is
     * actually painted.
     */
    DataAndMetadataTableCellRenderer(@NotNull DataAndMetadataContent messageContent, ModelItem modelItem) {
        this.messageContent = messageContent;
        this.caseSensitivePanel = new CaseSensitiveCellPanel();
        caseSensitivePanel.setOpaque(true);
        caseSensitivePanel.setBorder(emptyBorder);
        checkBoxPanel = new CheckBoxCellPanel();
        checkBoxPanel.setOpaque(true);
        checkBoxPanel.setBorder(emptyBorder);
        validationRenderer = new ValidationDropDownCellRenderer();
        validValueRenderer = new ValidValueCellRenderer(modelItem);
        label.setOpaque(true);
        label.setFont(UISupport.getEditorFont());
        label.setBorder(indentedBorder);
        dataTypeRenderer = new ValidValueDataTypeDropDownCellRenderer();
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The default label paints column 0, non-leaf cells and any row whose tree path cannot be
        // found.
        JLabel renderer = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Color rowBackgroundColor = isSelected ? table.getSelectionBackground() : table.getBackground();
        renderer.setBackground(rowBackgroundColor);
        TreePath path = null;
        // A row path is only available from an AbstractOutlineTreeTable. Any other table falls
        // through to the default label.
        if (table instanceof AbstractOutlineTreeTable) {
            AbstractOutlineTreeTable outline = (AbstractOutlineTreeTable) table;
            path = outline.getPathForRow(row);
        }
        if (path != null) {
            String xpath = "";
            Object node = path.getLastPathComponent();
            if (node instanceof XmlTreeNode) {
                xpath = XmlUtils.createXPath(((XmlTreeNode) node).getDomNode(), true, false);
            } else if (node instanceof JsonTreeNode) {
                xpath = ((JsonTreeNode) node).getJsonPath();
            }


            // Stays null when there is no content, the path is blank or no element exists there.
            // The renderers then receive null as the operator.
            DataAndMetadataOperator currentOperator = null;
            if (messageContent != null && !StringUtils.isBlank(xpath)) {
                DataAndMetadataElement currentElement = messageContent.getByPath(xpath);
                if (currentElement != null) {
                    if ((currentElement.isAssertionPassed())) {
                    }
                    boolean enabledOperator = currentElement.isEnabled();
                    currentOperator = currentElement.getOperator();
                }
            }

            switch (column) {
                case 1:
                    if (isLeafNode(node)) {
                        return validationRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    }
                    renderer.setText("");
                    break;
                case 2:
                    // IS_DATA_TYPE rows show a data-type dropdown instead of a free-text value.
                    if (currentOperator == DataAndMetadataOperator.IS_DATA_TYPE) {
                        validValueRenderer.setForeground(renderer.getForeground());
                        validValueRenderer.setRendererBackground(rowBackgroundColor);
                        return dataTypeRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    } else {
                        // The value renderer is configured on every call because one instance
                        // serves every row.
                        validValueRenderer.setLeaf(isLeafNode(node));
                        validValueRenderer.setOperator(currentOperator);
                        validValueRenderer.setForeground(renderer.getForeground());
                        validValueRenderer.setRendererBackground(rowBackgroundColor);
                        return validValueRenderer.getTableCellRendererComponent(table,
                                value, isSelected, hasFocus, row, column);
                    }
                // The case-sensitivity panel receives the operator so it can reflect whether that
                // operator supports case sensitivity.
                case 3:
                    if (isLeafNode(node)) {
                        caseSensitivePanel.setOperator(currentOperator);
                        caseSensitivePanel.updatePanel(value, isSelected);
                        caseSensitivePanel.setBackground(rowBackgroundColor);
                        caseSensitivePanel.setForeground((renderer.getForeground()));
                        return caseSensitivePanel;
                    }
                    renderer.setText("");
                    break;
                case 4:
                    String text;
                    String tooltip;
                    // Non-leaf rows get an empty label and tooltip, because only leaves carry a
                    // value.
                    if (!isLeafNode(node)) {
                        text = "";
                        tooltip = "";
                    } else if (value instanceof XmlTreeNode) {
                        text = ((XmlTreeNode) value).getNodeText();
                        // XML text becomes an HTML tooltip via toHtml with 500, and blank text
                        // gets no tooltip.
                        tooltip = StringUtils.isNotBlank(text) ? com.eviware.soapui.support.StringUtils.toHtml(text, 500) : null;
                    } else if (value instanceof JsonTreeNode) {
                        text = ((JsonTreeNode) value).getNodeText();
                        tooltip = com.eviware.soapui.support.StringUtils.nullIfEmtpy(text);
                    } else {
                        text = (String) value;
                        tooltip = com.eviware.soapui.support.StringUtils.nullIfEmtpy(text);
                    }
                    label.setText(text);
                    // The table font replaces the editor font set in the constructor, so the
                    // current-value column matches the other columns.
                    label.setFont(table.getFont());
                    label.setToolTipText(tooltip);
                    label.setBackground(rowBackgroundColor);
                    label.setForeground(renderer.getForeground());
                    return label;
                case 5:
                    if (isLeafNode(node)) {
                        checkBoxPanel.updatePanel(value, isSelected);
                        checkBoxPanel.setBackground(rowBackgroundColor);
                        checkBoxPanel.setForeground(renderer.getForeground());
                        return checkBoxPanel;
                    }
                    renderer.setText("");
                    break;
            }
        }
        return renderer;
    }

    /**
     * XML leaves are decided by ProXmlUtils and JSON leaves by the node itself. Any other object
     * counts as non-leaf, so it is rendered as blank.
     */
    private boolean isLeafNode(Object node) {
        if (node instanceof XmlTreeNode) {
            XmlTreeNode XmlTreeNode = (XmlTreeNode) node;
            return ProXmlUtils.isLeaf(XmlTreeNode);
        }
        if (node instanceof JsonTreeNode) {
            JsonTreeNode JsonTreeNode = (JsonTreeNode) node;
            return JsonTreeNode.isLeaf();
        }
        return false;
    }
}
