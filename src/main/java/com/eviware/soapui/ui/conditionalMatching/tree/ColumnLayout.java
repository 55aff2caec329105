/*
 * Fixes the widths of columns in a ConditionalMatchingTreeTable. It sets each column's minimum,
 * preferred and maximum width to the same value, so the user cannot resize that column. Columns
 * are looked up by index in the table's column model. The signature layout flag widens the valid
 * value column. setCustomColumnWidth is the only public entry, and it applies only the name,
 * actions and valid value widths.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;

public class ColumnLayout {
    public static final Border COLUMN_PADDING = BorderFactory.createEmptyBorder(0, 4, 0, 4);

    /**
     * These are positions in the table's column model, which getColumnAt reads. They must match
     * the column order in that model, or a width lands on the wrong column.
     */
    public static final int NAME_COLUMN_INDEX = 0;
    public static final int ACTIONS_COLUMN_INDEX = 1;
    public static final int CONDITION_COLUMN_INDEX = 2;
    public static final int VALID_VALUE_COLUMN_INDEX = 3;
    public static final int VALUE_TYPE_COLUMN_INDEX = 4;
    public static final int CASE_SENSITIVE_COLUMN_INDEX = 5;

    public static final int VALID_VALUE_COLUMN_WIDTH = 220;
    public static final int SIGNATURE_EDITOR_FREE_SPACE = 150;

    private static final int BUTTON_COLUMN_WIDTH = 15;
    private static final int VALUE_TYPE_COLUMN_WIDTH = 140;
    private static final int CASE_SENSITIVE_COLUMN_WIDTH = 100;
    private static final int NAME_COLUMN_WIDTH = 300;
    private static final int CONDITION_COLUMN_WIDTH = 130;

    /**
     * Set once in the constructor; it picks the wider valid value column and skips the value type
     * and case-sensitive widths.
     */
    private final boolean isSignatureLayout;
    private ConditionalMatchingTreeTable treeTable;

    public ColumnLayout(ConditionalMatchingTreeTable treeTable, boolean isSignatureLayout) {
        this.treeTable = treeTable;
        this.isSignatureLayout = isSignatureLayout;
    }

    /**
     * Columns other than these three keep whatever sizing the table already gives them.
     */
    public void setCustomColumnWidth() {
        setNameColumnWidth();
        setButtonColumnWidth();
        setValidValueColumnWidth();
    }

    private void setNameColumnWidth() {
        // Equal max, preferred and min values pin the column; for example, the name column is held
        // at exactly 300 pixels.
        getNameColumn().setMaxWidth(NAME_COLUMN_WIDTH);
        getNameColumn().setPreferredWidth(NAME_COLUMN_WIDTH);
        getNameColumn().setMinWidth(NAME_COLUMN_WIDTH);
    }

    private void setConditionColumnWidth() {
        getConditionColumn().setMaxWidth(CONDITION_COLUMN_WIDTH);
        getConditionColumn().setPreferredWidth(CONDITION_COLUMN_WIDTH);
        getConditionColumn().setMinWidth(CONDITION_COLUMN_WIDTH);
    }

    private void setButtonColumnWidth() {
        getButtonColumn().setMaxWidth(BUTTON_COLUMN_WIDTH);
        getButtonColumn().setPreferredWidth(BUTTON_COLUMN_WIDTH);
        getButtonColumn().setMinWidth(BUTTON_COLUMN_WIDTH);
    }

    private void setValidValueColumnWidth() {
        // In the signature layout the column gets 220 + 150 = 370 pixels; otherwise it gets 220.
        final int columnWidth = isSignatureLayout ?
                VALID_VALUE_COLUMN_WIDTH + SIGNATURE_EDITOR_FREE_SPACE :
                VALID_VALUE_COLUMN_WIDTH;
        getValidValueColumn().setMaxWidth(columnWidth);
        getValidValueColumn().setPreferredWidth(columnWidth);
        getValidValueColumn().setMinWidth(columnWidth);
    }

    private void setValueTypeColumnWidth() {
        if (!isSignatureLayout) {
            getValueTypeColumn().setMaxWidth(VALUE_TYPE_COLUMN_WIDTH);
            getValueTypeColumn().setPreferredWidth(VALUE_TYPE_COLUMN_WIDTH);
            getValueTypeColumn().setMinWidth(VALUE_TYPE_COLUMN_WIDTH);
        }
    }

    private void setCaseSensitiveColumnWidth() {
        if (!isSignatureLayout) {
            getCaseSensitiveColumn().setMaxWidth(CASE_SENSITIVE_COLUMN_WIDTH);
            getCaseSensitiveColumn().setPreferredWidth(CASE_SENSITIVE_COLUMN_WIDTH);
            getCaseSensitiveColumn().setMinWidth(CASE_SENSITIVE_COLUMN_WIDTH);
        }
    }

    private TableColumn getNameColumn() {
        return getColumnAt(NAME_COLUMN_INDEX);
    }

    private TableColumn getButtonColumn() {
        return getColumnAt(ACTIONS_COLUMN_INDEX);
    }

    private TableColumn getValidValueColumn() {
        return getColumnAt(VALID_VALUE_COLUMN_INDEX);
    }

    private TableColumn getValueTypeColumn() {
        return getColumnAt(VALUE_TYPE_COLUMN_INDEX);
    }

    private TableColumn getConditionColumn() {
        return getColumnAt(CONDITION_COLUMN_INDEX);
    }

    private TableColumn getCaseSensitiveColumn() {
        return getColumnAt(CASE_SENSITIVE_COLUMN_INDEX);
    }

    private TableColumn getColumnAt(int index) {
        // An index at or past the column count makes the column model throw, so the table must
        // already have its columns when setCustomColumnWidth runs.
        return treeTable.getColumnModel().getColumn(index);
    }

}
