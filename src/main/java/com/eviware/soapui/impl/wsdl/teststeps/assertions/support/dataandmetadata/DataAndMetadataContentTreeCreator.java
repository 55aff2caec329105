/*
 * Builds the assertion tree table and shows a data-and-metadata message as a JSON or XML tree. It
 * picks the tree class from the content type, then applies table behaviour, column widths, a tree
 * renderer that colours failing leaves, and the editors for columns 2 and 3. The assertion columns
 * are referred to by fixed index (0 is the tree, 2 the expected value, 3 and 5 check box columns),
 * so any table passed in must have at least six columns. It also provides header renderers for the
 * empty-state table, which have no click handling.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataContent;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataElement;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataJsonContent;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.CheckBoxCellEditor;
import com.eviware.soapui.support.editor.views.xml.outline.support.AbstractOutlineTreeTable;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.common.cellrenderer.CellRendererStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swingx.JXTable;

/**
 * Creates xml or json tree with all table columns
 */

public class DataAndMetadataContentTreeCreator {

    /**
     * Fixed pixel widths; columns 1, 3 and 5 get the same minimum and preferred width so they open
     * at that size.
     */
    private static final int COLUMN0_MIN_WIDTH = 250;
    private static final int COLUMN1_WIDTH = 110;
    private static final int COLUMN2_MIN_WIDTH = 190;
    private static final int COLUMN4_MIN_WIDTH = 190;
    private static final int COLUMN3_WIDTH = 110;
    private static final int COLUMN5_WIDTH = 70;
    private static final int TREE_LEFT_INDENT = 12;

    /**
     * Public borders: a one-pixel light line on the left, and that line wrapped around the
     * standard inner cell border.
     */
    public static final Border OUTSIDE_BORDER =
            BorderFactory.createMatteBorder(0, 1, 0, 0, GlobalStyles.Common.LIGHT_BORDER_COLOR);
    public static final Border COMPOUND_BORDER = BorderFactory.createCompoundBorder(
            OUTSIDE_BORDER,
            CellRendererStyle.TABLE_CELL_INSIDE_BORDER);

    /**
     * Content of the JSON content type gets the JSON tree; any other content gets the XML tree.
     */
    public static AbstractOutlineTreeTable create(final TableCellSize size, DataAndMetadataContent messageContent) {

        AbstractOutlineTreeTable result;
        if (messageContent instanceof DataAndMetadataJsonContent) {
            result = new DataAndMetadataJsonContentTree(size, messageContent, messageContent.getAssertable().getModelItem());
        } else {
            result = new DataAndMetadataXmlContentTree(size, messageContent, messageContent.getAssertable().getModelItem());
        }
        // Configuration runs after construction, so widths and behaviour apply to the columns the
        // tree created.
        configureTable(size, result);

        result.setTreeCellRenderer(new MessageContentTreeRenderer(messageContent, result));
        setValidValueEditor(result, messageContent);
        // Column 3 gets a plain check box editor here; the JSON tree sets its own column 5 editor
        // in its constructor.
        setCheckBoxEditor(result);

        return result;
    }

    private static void setValidValueEditor(final AbstractOutlineTreeTable result, DataAndMetadataContent messageContent) {
        TableCellEditor validValueCellEditor = new ValidValueCellEditor(messageContent, messageContent.getAssertable().getModelItem());
        result.getColumnModel().getColumn(2).setCellEditor(validValueCellEditor);
    }

    private static void setCheckBoxEditor(AbstractOutlineTreeTable tree) {
        TableCellEditor editor = new CheckBoxCellEditor();
        tree.getColumnModel().getColumn(3).setCellEditor(editor);
    }

    private static void configureTable(final TableCellSize size, final AbstractOutlineTreeTable result) {
        result.setScrollsOnExpand(true);
        result.setShowsRootHandles(true);
        result.setRootVisible(false);
        result.setHorizontalScrollEnabled(true);
        result.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        result.setDragEnabled(false);
        result.setSortable(false);
        result.setExpandsSelectedPaths(false);
        // With a toggle click count of 0, clicks on a row do not expand or collapse it, so
        // expanding is left to the tree handles.
        result.setToggleClickCount(0);
        setColumnsWidth(result);

        result.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {

                int col = result.columnAtPoint(e.getPoint());
                // The table can take focus only when a press lands on column 2, the expected value
                // column, so presses on other columns do not take focus. A press outside every
                // column gives -1 and leaves the table unfocusable.
                result.setFocusable(col == 2);
            }
        });

    }

    /**
     * Columns 3 and 5 get bordered header check boxes that only draw, with no click handling.
     */
    public static void initializeEmptyStateTableHeader(TableCellSize size, JTable tree) {
        setApplyToAllHeader(size, tree, 3, true);
        setApplyToAllHeader(size, tree, 5, true);
    }

    private static void setApplyToAllHeader(TableCellSize size, JTable table, int column, boolean draw) {
        TableCellRenderer headerRenderer = new ApplyToAllEmptyStateHeaderRenderer(size, draw);
        table.getColumnModel().getColumn(column).setHeaderRenderer(headerRenderer);
    }

    /**
     * Uses JXTable.getColumn(int), so the indices address the table's columns 0 to 5 directly.
     */
    public static void setColumnsWidth(JXTable result) {
        result.getColumn(0).setMinWidth(COLUMN0_MIN_WIDTH);
        result.getColumn(1).setMinWidth(COLUMN1_WIDTH);
        result.getColumn(1).setPreferredWidth(COLUMN1_WIDTH);
        result.getColumn(2).setMinWidth(COLUMN2_MIN_WIDTH);
        result.getColumn(3).setMinWidth(COLUMN3_WIDTH);
        result.getColumn(3).setPreferredWidth(COLUMN3_WIDTH);
        result.getColumn(4).setMinWidth(COLUMN4_MIN_WIDTH);
        result.getColumn(5).setMinWidth(COLUMN5_WIDTH);
        result.getColumn(5).setPreferredWidth(COLUMN5_WIDTH);
    }

    /**
     * Tree renderer that colours leaf rows from the assertion result of the element at the node's
     * path.
     */
    private static class MessageContentTreeRenderer extends DefaultTreeCellRenderer {
        private final DataAndMetadataContent content;
        private final AbstractOutlineTreeTable table;

        public MessageContentTreeRenderer(DataAndMetadataContent content, AbstractOutlineTreeTable table) {
            this.content = content;
            this.table = table;
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus) {
            if (tree.getBorder() == null) {
                // The indent border is set on the first paint only; later paints see a non-null
                // border and skip it.
                tree.setBorder(BorderFactory.createEmptyBorder(0, TREE_LEFT_INDENT, 0, 0));

            }

            Component result =
                    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            if (leaf) {
                // The row is resolved through the table, because the tree-table's rows are the
                // ones that carry the nodes.
                TreePath path = table.getPathForRow(row);
                if (path != null) {
                    String xpath = getNodePath((OutlineTreeNode) path.getLastPathComponent());
                    boolean assertionFailed = false;
                    boolean assertionEnabled = false;
                    // A blank path, such as the empty string returned for unknown node types,
                    // skips the lookup and gives the default colour.
                    if (content != null && !StringUtils.isBlank(xpath)) {
                        DataAndMetadataElement elem = content.getByPath(xpath);
                        assertionFailed = elem != null && !elem.isAssertionPassed();
                        assertionEnabled = elem != null && elem.isEnabled();
                    }
                    // The failure colour is used only when the element is both enabled and failed;
                    // for example, a failed but disabled element is drawn like a passing one.
                    Color nodeColor = DataAndMetadataUtils.getTableRowForegroundColor(assertionFailed && assertionEnabled);
                    result.setForeground(nodeColor);
                }
            }
            return result;
        }

        /**
         * XML nodes give an XPath built from their DOM node and JSON nodes give their JSON path;
         * this must match the key that content.getByPath expects.
         */
        private String getNodePath(OutlineTreeNode component) {
            if (component instanceof XmlTreeNode) {

                return XmlUtils.createXPath(((XmlTreeNode) component).getDomNode(), true, false);
            } else if (component instanceof JsonTreeNode) {
                return ((JsonTreeNode) component).getJsonPath();
            }
            return "";
        }
    }
}
