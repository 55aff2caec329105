/*
 * Paints the version cell of the SwaggerHub table when it is not being edited, in the look of a
 * closed combo box. It shows the selected version as text, a caret icon, and a default-version
 * icon when the selection equals the row's default. One outer panel, one inner panel and three
 * labels are built once and reconfigured on each call, so every cell shares these components. The
 * row's default comes from the SwaggerHubTableModel given to the constructor, and the selected
 * version comes from the combo model stored in the cell.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import static com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableColumns.VERSION_COLUMN;

public class SwaggerVersionCellRenderer extends DefaultTableCellRenderer {
    private final SwaggerHubTableModel tableModel;
    /**
     * Insert position for the default icon in innerPanel, which places it after valueLabel and
     * before caretLabel.
     */
    private static final int DEFAULT_VALUE = 1;

    /**
     * normalLayout has two columns, for the value and the caret; defaultLayout adds a middle
     * column for the default icon.
     */
    private final MigLayout normalLayout = new MigLayout("", "8[grow,left][right]6", "[center]");
    private final MigLayout defaultLayout = new MigLayout("", "8[grow,left][]8[right]6", "[center]");
    /**
     * On macOS the outer panel has no vertical inset; on other platforms it gets 6 pixels above
     * and below.
     */
    private final JPanel outerPanel = UISupport.isMac() ? new SBPanel
            (new MigLayout("", "0[]0", "0[center]0")) : new SBPanel(new MigLayout("", "0[]0", "6[center]6"));
    private final JPanel innerPanel = new SBPanel(defaultLayout);

    private JLabel valueLabel;
    private JLabel defaultLabel;
    private JLabel caretLabel;

    public static Icon createCaretDownIcon() {
        ImageLoaderSingleton loader = ImageLoaderSingleton.INSTANCE;
        return loader.load(ImagePath.themed("/chevron-down.svg"));
    }

    SwaggerVersionCellRenderer(SwaggerHubTableModel tableModel) {
        this.tableModel = tableModel;
        setUI();
    }

    /**
     * Builds the labels and adds the value and caret in that order; defaultLabel is attached per
     * cell in getTableCellRendererComponent.
     */
    public void setUI() {
        valueLabel = new JLabel();
        defaultLabel = new JLabel(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/default-version.svg")));
        caretLabel = new JLabel(createCaretDownIcon());
        innerPanel.add(valueLabel);
        innerPanel.add(caretLabel);
        outerPanel.add(innerPanel);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        Color background = table.getDefaultRenderer(Object.class)
                .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
                .getBackground();
        outerPanel.setBackground(background);
        innerPanel.setBackground(background);
        if (table instanceof SwaggerHubTable) {
            TableColumn tableColumn = ((SwaggerHubTable) table).getColumnModel().getColumn(VERSION_COLUMN.getIndex());
            innerPanel.setMaximumSize(new Dimension(tableColumn.getWidth() - 8, 46));
            innerPanel.setPreferredSize(new Dimension(tableColumn.getWidth() - 8, 46));
        }
        // The last column gets no right border. For example, with five columns, column 4 draws
        // only the bottom line.
        int rightBorder = column == table.getColumnCount() - 1 ? 0 : SwaggerHubTable.BORDER_THICKNESS;
        outerPanel.setBorder(BorderFactory.createMatteBorder(0, 0, SwaggerHubTable.BORDER_THICKNESS, rightBorder,
                SwaggerHubTable.HEADER_BORDER_COLOR));
        if (table instanceof SwaggerHubTable) {
            int cellWidth = ((SwaggerHubTable) table).getColumnModel()
                    .getColumn(VERSION_COLUMN.getIndex()).getWidth() - 8;
            // This second sizing replaces the one above and caps the height by the row. For
            // example, a row height of 40 with a border of 1 gives 39, while a row height of 60
            // gives 46.
            int height = Math.min(46, table.getRowHeight() - SwaggerHubTable.BORDER_THICKNESS);
            innerPanel.setMaximumSize(new Dimension(cellWidth, height));
            innerPanel.setPreferredSize(new Dimension(cellWidth, height));
        }
        if (value instanceof DefaultComboBoxModel) {
            DefaultComboBoxModel model = (DefaultComboBoxModel) value;
            Object current = model.getSelectedItem();
            if (current instanceof String) {
                valueLabel.setText((String) current);
                // The components are shared, so the icon has to be added or removed explicitly on
                // every call; otherwise it would stay on from an earlier row that showed its
                // default version.
                if (tableModel.getEntry(row).getDefaultVersion().equals(model.getSelectedItem())) {
                    innerPanel.setLayout(defaultLayout);
                    // Adding the label again while it is already attached moves it to index 1
                    // rather than duplicating it, because Container.add first removes a component
                    // from its current parent.
                    innerPanel.add(defaultLabel, DEFAULT_VALUE);
                } else {
                    innerPanel.setLayout(normalLayout);
                    innerPanel.remove(defaultLabel);
                }
            }
        }
        return outerPanel;
    }

}
