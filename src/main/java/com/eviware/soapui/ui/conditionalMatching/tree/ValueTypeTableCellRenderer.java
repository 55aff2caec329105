/*
 * Renders the value-type column as a reused combo box preselected with the leaf node's value type,
 * and a blank panel for non-leaf nodes. It also holds the three public arrays of selectable types
 * that both it and the value-type editor use. The list shown is chosen once, in the constructor,
 * from the signature flag and the condition area. Rendering only sets the selected item and
 * padding on the shared combo each time.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.conditionalMatching.ConditionArea;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer class for Value type column
 */
public class ValueTypeTableCellRenderer implements TableCellRenderer {

    /**
     * Full six-entry list: text, number and boolean, plus an array form of each.
     */
    public static final ConditionalMatchValueTypeConfig.Enum[] VALID_VALUE_TYPES = {ConditionalMatchValueTypeConfig.TEXT,
            ConditionalMatchValueTypeConfig.NUMBER, ConditionalMatchValueTypeConfig.BOOLEAN,
            ConditionalMatchValueTypeConfig.ARRAY_TEXT, ConditionalMatchValueTypeConfig.ARRAY_NUMBER,
            ConditionalMatchValueTypeConfig.ARRAY_BOOLEAN};

    /**
     * Path variables are limited to the three scalar types.
     */
    public static final ConditionalMatchValueTypeConfig.Enum[] PATH_VALID_VALUE_TYPES = {ConditionalMatchValueTypeConfig.TEXT,
            ConditionalMatchValueTypeConfig.NUMBER, ConditionalMatchValueTypeConfig.BOOLEAN};

    /**
     * Zero-length list used for signature renderers and editors, so their combo has nothing to
     * choose.
     */
    public static final ConditionalMatchValueTypeConfig.Enum[] EMPTY_VALUE_TYPES = new ConditionalMatchValueTypeConfig.Enum[0];

    /**
     * The same combo instance paints every leaf row; only its selected item and border change per
     * call.
     */
    private SBComboBox<ConditionalMatchValueTypeConfig.Enum> comboBox;

    public ValueTypeTableCellRenderer(boolean isSignatureRenderer, ConditionArea conditionArea) {
        comboBox = SBComboBoxFactory.medium()
                .items(getValueTypesForConditionArea(isSignatureRenderer, conditionArea))
                .accessibleName("Value type combo")
                .build();
    }

    /**
     * The signature flag takes priority, so a signature renderer for PATH_VARIABLES still gets the
     * empty list; only a non-signature PATH_VARIABLES area gets the three scalar types.
     */
    private ConditionalMatchValueTypeConfig.Enum[] getValueTypesForConditionArea(boolean isSignatureRenderer, ConditionArea conditionArea) {
        if (isSignatureRenderer) {
            return EMPTY_VALUE_TYPES;
        }
        if (conditionArea == ConditionArea.PATH_VARIABLES) {
            return PATH_VALID_VALUE_TYPES;
        }
        return VALID_VALUE_TYPES;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        ConditionalMatchingNodeModel node = (ConditionalMatchingNodeModel) value;
        // Non-leaf rows get a freshly created blank panel on each call.
        if (!node.isLeaf()) {
            return SBPanel.createNoRadiusPanel();
        }
        comboBox.setSelectedItem(node.getValueType());
        comboBox.setBorder(ColumnLayout.COLUMN_PADDING);

        return comboBox;
    }
}
