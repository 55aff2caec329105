/*
 * Edits the version cell of the SwaggerHub table with a single combo box inside a panel, and
 * reuses it for every row. When editing starts, the combo adopts the cell's ComboBoxModel, and the
 * item renderer gets the same model so it can mark the default version. getCellEditorValue hands
 * that model back, and the table then passes it to the table model's setValueAt. Editing ends when
 * the popup closes or is cancelled, when the panel is clicked, or when the table reports a hover
 * over a row that is not selected.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.swing.PopupMenuListenerAdapter;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.stream.IntStream;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import static com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableColumns.VERSION_COLUMN;

public class SwaggerVersionCellEditor extends AbstractCellEditor implements SwaggerHubTableInterfaceListener, TableCellEditor {

    private static final String VERSION_EDITOR_NAME = "versionEditor";
    /**
     * Zero insets around a single column keep the combo box flush inside the cell.
     */
    private final JPanel panel = new SBPanel(new MigLayout("", "0[]0", "0[center]0"));
    private SBComboBox<String> comboBox;
    /**
     * The last selection reported by the table; it is read only right after being set in
     * selectedOrHoveredElementChanged.
     */
    private int[] selectedRows;
    private SwaggerVersionRenderer renderer;

    SwaggerVersionCellEditor() {
        initComboBox();
        addListeners();
    }

    private void initComboBox() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // The renderer starts with an empty model and is pointed at each cell's model in
        // getTableCellEditorComponent.
        renderer = new SwaggerVersionRenderer(model);
        comboBox = SBComboBoxFactory.medium()
                .accessibleName(VERSION_EDITOR_NAME)
                .model(model)
                .renderer(renderer)
                .build();
        panel.add(comboBox);
        comboBox.setOpaque(true);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Takes the background the table's default renderer would use for this cell, so the editor
        // panel keeps the row's selection or normal colour.
        Color background = table.getDefaultRenderer(Object.class)
                .getTableCellRendererComponent(table, value, isSelected, false, row, column)
                .getBackground();
        panel.setBackground(background);
        if (table instanceof SwaggerHubTable) {
            TableColumn tableColumn = ((SwaggerHubTable) table).getColumnModel().getColumn(VERSION_COLUMN.getIndex());
            // The combo width follows the current version column width minus 8 pixels, so resizing
            // the column resizes the editor on the next edit.
            comboBox.setMaximumSize(new Dimension(tableColumn.getWidth() - 8, 46));
            comboBox.setPreferredSize(new Dimension(tableColumn.getWidth() - 8, 46));
        }
        panel.setBorder(BorderFactory.createMatteBorder(0, 0, SwaggerHubTable.BORDER_THICKNESS, 0, SwaggerHubTable.HEADER_BORDER_COLOR));
        if (value instanceof ComboBoxModel) {
            ComboBoxModel model = (ComboBoxModel) value;
            // Model and renderer switch together; otherwise the default-version icon would follow
            // the previous row's default.
            comboBox.setModel(model);
            renderer.setModel(model);
        }
        return panel;
    }

    @Override
    public Object getCellEditorValue() {
        // Returns the live combo model, whose selected item is what setValueAt stores on the
        // entry.
        return comboBox.getModel();
    }

    @Override
    public void selectedOrHoveredElementChanged(int rowIndex, int[] selectedRows, boolean isHovered) {
        this.selectedRows = selectedRows;
        // For example, with rows {2, 3} selected, a hover over row 5 stops editing, while a hover
        // over row 3 keeps it open.
        if (IntStream.of(this.selectedRows)
                .noneMatch(element -> element == rowIndex) && isHovered) {
            fireEditingStopped();
        }
    }


    private void addListeners() {
        comboBox.addPopupMenuListener(new PopupMenuListenerAdapter() {
            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // Closing the popup, whether by a choice or a cancel, commits at once, so a single
                // pick from the list stores the version.
                fireEditingStopped();
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                fireEditingStopped();
            }
        });
        panel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // A press on the panel margin outside the combo also ends editing.
                fireEditingStopped();
            }
        });
    }


}
