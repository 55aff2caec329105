/*
 * One instance acts as both renderer and editor for a table cell. Rendering shows a label beside
 * an add-property icon button. Editing shows a text cell beside a Get Data button. The edited
 * text, as a String, is what the table receives back. A focus listener records the text when the
 * text cell gains focus. It commits the edit when focus leaves while the text cell is no longer
 * showing and its text has changed.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang3.StringUtils;

public class GetDataCell extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
    private final JLabel label;
    /**
     * The same text cell is reused for every edited row; its text and name are reset on each
     * editor request.
     */
    private final SBTextCell textCell = SBTextCellFactory.createTextCell().build();

    private final JPanel textPanel;
    private final JPanel labelPanel;

    private final JButton getDataButton = SBButtonBuilder.createSecondaryButton().setAccessibleName(
            "Get Data Editor").build();

    private final JButton addPropertyButton = SBButtonBuilder.createIconButton(ImagePath.themed("/get_data.svg"),
            "add property").setSize(ButtonSize.EXTRA_SMALL).build();

    /**
     * Text captured on focus gain, used to decide whether a later focus loss should commit the
     * edit.
     */
    private String valueOnFocus;

    /**
     * Fonts set here only hold until the table asks for a renderer or editor, since both calls
     * below replace them with the table's font.
     */
    public GetDataCell(ModelItem modelItem, Font font) {
        this(modelItem);
        textCell.setFont(font);
        label.setFont(font);
    }

    public GetDataCell(ModelItem modelItem) {

        addPropertyButton.setBorder(null);
        getDataButton.setBorder(null);
        textPanel = PropertyExpansionUI.createPanelWithGetDataButton(textCell, getDataButton, modelItem);

        label = new JLabel(" ");
        label.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
        textCell.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));

        // The label panel gets the text cell's preferred size rather than a model item, and uses
        // the icon button instead of the Get Data button.
        labelPanel = PropertyExpansionUI.createPanelWithGetDataButton(label, addPropertyButton,
                textCell.getPreferredSize());

        textCell.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                valueOnFocus = textCell.getText();
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Edits are not committed while the text cell stays visible, or when the text
                // equals the focus-time value. StringUtils.equals also matches two nulls.
                if (!textCell.isShowing() && !StringUtils.equals(valueOnFocus, textCell.getText())) {
                    stopCellEditing();
                }
            }
        });
    }

    /**
     * Selection colors go to the panel, label and button alike, so the whole cell follows the row
     * highlight.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {

        label.setFont(table.getFont());
        label.setText(getStringValue(value));
        Color bg = isSelected ? table.getSelectionBackground() : table.getBackground();
        Color fg = isSelected ? table.getSelectionForeground() : table.getForeground();

        labelPanel.setBackground(bg);
        labelPanel.setForeground(fg);
        label.setBackground(bg);
        label.setForeground(fg);
        addPropertyButton.setBackground(bg);
        addPropertyButton.setForeground(fg);
        return labelPanel;
    }

    protected String getStringValue(Object value) {
        return value == null ? "" : value.toString();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        textCell.setText(getStringValue(value));
        textCell.setFont(table.getFont());
        // The first column's value names the text cell, so a row whose first column holds
        // "username" gets that name. If that value is null, the name from an earlier row stays.
        if (table.getModel().getValueAt(row, 0) != null) {
            textCell.setName(table.getModel().getValueAt(row, 0).toString());
        }
        return textPanel;
    }

    public Object getCellEditorValue() {
        return textCell.getText();
    }

    /**
     * These setters last only until the next render call, which resets the colors from the table.
     * The label's background is left unchanged.
     */
    public void setRendererBackground(Color color) {
        labelPanel.setBackground(color);
        addPropertyButton.setBackground(color);
    }

    public void setForeground(Color color) {
        label.setForeground(color);
        labelPanel.setForeground(color);
        addPropertyButton.setForeground(color);
    }

    public void selectAll() {
        textCell.selectAll();
    }

    public void requestFocus() {
        textCell.requestFocusInWindow();
    }
}
