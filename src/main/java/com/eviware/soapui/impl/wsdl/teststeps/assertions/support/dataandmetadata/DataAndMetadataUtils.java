/*
 * Static helpers shared by the assertion table: a row text colour chosen by assertion failure, the
 * operator swap applied between table columns and stored elements, and a combo-box editor for the
 * operator column.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataOperator;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.common.cellrenderer.CellRendererStyle;

import java.awt.Color;
import java.awt.Component;

import javax.annotation.Nullable;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DataAndMetadataUtils {

    /**
     * Failed assertions use the failed-value colour, and all other rows use the standard cell font
     * colour.
     */
    public static Color getTableRowForegroundColor(boolean assertionFailed) {
        return assertionFailed
                ? GlobalStyles.Assertion.FAILED_SMART_ASSERTION_VALUE_COLOR
                : CellRendererStyle.FONT_COLOR;
    }

    /**
     * Returns true, so invertAccordingToColumns always swaps the comparison pairs.
     */
    public static boolean needsToInvertOperator() {
        boolean needInvert = true;
        return needInvert;
    }

    @Nullable
    public static DataAndMetadataOperator invertAccordingToColumns(@Nullable DataAndMetadataOperator operator) {
        if (operator != null) {
            if (needsToInvertOperator()) {
                switch (operator) {
                    case GREATER_THAN:
                        operator = DataAndMetadataOperator.LESS_THAN;
                        break;
                    case LESS_THAN:
                        operator = DataAndMetadataOperator.GREATER_THAN;
                        break;
                    case GREATER_OR_EQUALS_THAN:
                        operator = DataAndMetadataOperator.LESS_OR_EQUALS_THAN;
                        break;
                    case LESS_OR_EQUALS_THAN:
                        operator = DataAndMetadataOperator.GREATER_OR_EQUALS_THAN;
                }
            }
        }
        return operator;
    }

    public static TableCellEditor createValidationCellEditor(JComboBox<?> component) {
        return new DefaultCellEditor(component) {
            @Override
            public Component getTableCellEditorComponent(
                    JTable table, Object value, boolean isSelected, int row, int column) {
                JComboBox<?> component = (JComboBox<?>) super.getTableCellEditorComponent(
                        table, value, isSelected, row, column);
                // The tree model returns "" for rows without an element. Mapping that to
                // NO_OPERATOR keeps the combo from showing a stale selection.
                if ("".equals(value)) {
                    component.setSelectedItem(DataAndMetadataOperator.NO_OPERATOR);
                }
                return component;
            }
        };
    }

}
