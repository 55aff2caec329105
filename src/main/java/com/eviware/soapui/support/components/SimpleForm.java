/*
 * Lays out a Swing form on a JGoodies FormLayout, appending layout rows for each line: a gap row
 * (except before the first) and a content row, into which the caption label and component are
 * placed by CellConstraints. Components appended under a name go into a map, through which
 * getValues and setValues read and write all fields as strings, with a second map turning keyed
 * combo box items into their keys. A captioned component drives its caption: one listener copies
 * its enabled state, another hides the caption and collapses the gap row above it while the
 * component is hidden. Right-hand components go into the current row, so they must follow the line
 * they belong to.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.LabelForegroundColor;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.ready.ui.components.designkit.textfield.SBPasswordField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.PasswordField;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * Builds a form row by row on a FormLayout: a caption in column 2, the field in column 4 and up
 * to two buttons to its right in columns 6 and 8. Named fields can be read and written as strings.
 */
public class SimpleForm {
    /**
     * Layout columns counted from 1: column 1 is a margin, 2 holds captions, 4 fields, 6 and 8
     * right-hand components, with 5px gap columns between them and a growing column 9 at the end.
     */
    private static final int LABEL_COLUMN = 2;
    private static final int FIELD_COLUMN = 4;
    /**
     * A full-width field spans columns 4 to 8, over the right-hand columns; a whole-row component
     * spans columns 2 to 9.
     */
    private static final int FIELD_SPAN = 5;
    private static final int FULL_SPAN = 8;
    private static final int LAST_RIGHT_COLUMN = 8;

    protected JPanel panel;
    /**
     * Fields by the name they were appended under; a second append under one name replaces the
     * entry. Being a HashMap, it gives getValues the names in no set order.
     */
    protected Map<String, JComponent> components = new HashMap<String, JComponent>();
    // For combo boxes built from a map: the shown text of each item mapped to its key's string.
    private Map<String, Map<String, String>> comboBoxKeys = new HashMap<String, Map<String, String>>();
    /**
     * Columns of text fields, password fields and text areas appended afterwards; fields already
     * added keep theirs.
     */
    protected int defaultTextFieldColumns = 30;
    /**
     * Font of caption labels created while it is set; null keeps the label factory's font.
     */
    protected Font labelFont;

    private final FormLayout layout;
    private final CellConstraints cc = new CellConstraints();
    /**
     * FormLayout row spec text used for each content row appended afterwards.
     */
    private String rowSpec = "top:pref";
    private int rowSpacing = 5;
    /**
     * Index, counted from 1, of the last content row; addRightComponent places components there.
     */
    private int currentRow;
    /**
     * Index of the gap row added before the current row, or -1 when addRow added none; each
     * LabelHider copies it when created.
     */
    private int spacingRow = -1;
    /**
     * Column for the next right-hand component of the current row: 6, then 8, reset by each new
     * row.
     */
    private int rightColumn;

    public SimpleForm() {
        // Nine columns matching the constants above; only the last one takes spare width.
        layout = new FormLayout("5px, left:pref, 5px, left:default, 5px, left:pref, 5px, left:pref, 5px:grow");
        panel = new SBPanel(layout);
        panel.setBorder(BorderFactory.createEmptyBorder());
    }

    public JPanel getPanel() {
        return panel;
    }

    public boolean hasComponents() {
        return panel.getComponentCount() > 0;
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public void setDefaultTextFieldColumns(int defaultTextFieldColumns) {
        this.defaultTextFieldColumns = defaultTextFieldColumns;
    }

    public int getRowSpacing() {
        return rowSpacing;
    }

    /**
     * The pixel gap put before each following row.
     */
    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    /**
     * The vertical alignment of the following rows, such as "top" or "center".
     */
    public void setRowAlignment(String alignment) {
        // Only rows added afterwards change; for example "center" gives the spec "center:pref".
        rowSpec = alignment + ":pref";
    }

    /**
     * The row spec of the following rows, such as "fill", "pref", "grow".
     */
    public void setRowAlignment(String alignment, String size, String resize) {
        // Example: ("fill", "pref", "grow") gives "fill:pref:grow" for the rows added afterwards.
        rowSpec = alignment + ":" + size + ":" + resize;
    }

    /**
     * Appends the rows of one line and returns the content row's index. With spacing 5, the first
     * call adds row 1 only and returns 1; the next adds a 5px gap as row 2 and content row 3,
     * returning 3. Rows from addSpace count too, so a gap also follows them; a spacing of 0 adds
     * no gap row.
     */
    private int addRow() {
        // Reset first, so a line without a gap row does not keep the previous line's gap index.
        spacingRow = -1;
        if (layout.getRowCount() > 0 && rowSpacing > 0) {
            layout.appendRow(RowSpec.decode(rowSpacing + "px"));
            spacingRow = layout.getRowCount();
        }
        layout.appendRow(RowSpec.decode(rowSpec));
        currentRow = layout.getRowCount();
        // Each new line starts with both right-hand columns free.
        rightColumn = FIELD_COLUMN + 2;
        return currentRow;
    }

    public void addSpace() {
        addSpace(5);
    }

    public void addSpace(int size) {
        // A fixed-height empty row; currentRow stays, so right-hand components still go to the
        // last line.
        layout.appendRow(RowSpec.decode(size + "px"));
    }

    protected void setToolTip(JComponent component, String tooltip) {
        // Empty or missing text clears the tooltip instead of showing an empty one.
        component.setToolTipText(StringUtils.hasContent(tooltip) ? tooltip : null);
    }

    /**
     * Adds the component as a row of its own, across all columns.
     */
    public void append(JComponent component) {
        int row = addRow();
        // The component spans the whole line and is not registered by name.
        panel.add(component, cc.xyw(LABEL_COLUMN, row, FULL_SPAN));
        // There is no caption to hide, so this listener only collapses the gap row above while the
        // component is hidden.
        component.addComponentListener(new LabelHider(null, spacingRow));
    }

    public <T extends JComponent> T append(String caption, T component) {
        return append(caption, component, null);
    }

    public <T extends JComponent> T append(String caption, T component, String alignments) {
        // The caption is also the name the component is registered under; a null caption gives
        // neither a label nor a registration.
        return append(caption, createCaptionLabel(caption), component, alignments, FIELD_COLUMN, FIELD_SPAN);
    }

    private SBLabel createCaptionLabel(String caption) {
        if (caption == null) {
            return null;
        }
        SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase(caption)
                .foregroundColor(LabelForegroundColor.MEDIUM_TEXT_DEFAULT).build();
        if (labelFont != null) {
            label.setFont(labelFont);
        }
        return label;
    }

    /**
     * Adds a row with the label and the component, registered under the name. A caption with '&'
     * marks the following character as the mnemonic.
     */
    protected <T extends JComponent> T append(String name, JComponent label, T component, String alignments, int column,
                                              int columnSpan) {
        // addRow must run first: it sets spacingRow, which the LabelHider below copies.
        int row = addRow();
        if (label != null) {
            if (label instanceof JLabel) {
                JLabel jLabel = (JLabel) label;
                jLabel.setLabelFor(component);
                String text = jLabel.getText();
                // Only the first '&' counts, and only when a character follows it. Example: "Save
                // &As" becomes "Save As" with mnemonic 'A' at index 5; a caption ending in '&' is
                // kept as it is.
                int ix = text == null ? -1 : text.indexOf('&');
                if (ix >= 0 && ix < text.length() - 1) {
                    jLabel.setText(text.substring(0, ix) + text.substring(ix + 1));
                    jLabel.setDisplayedMnemonic(text.charAt(ix + 1));
                    jLabel.setDisplayedMnemonicIndex(ix);
                }
            }
            panel.add(label, cc.xy(LABEL_COLUMN, row));
            // The enabler is only added with a label, as LabelEnabler needs a non-null one.
            component.addPropertyChangeListener("enabled", new LabelEnabler(label));
        }
        // Added even without a label, so the gap row above still collapses while the component is
        // hidden.
        component.addComponentListener(new LabelHider(label, spacingRow));
        addComponentToRow(name, component, alignments, column, row, columnSpan);
        return component;
    }

    public <T extends JComponent> void addComponentToRow(String name, T component, String alignments, int column, int row,
                                                         int columnSpan) {
        // alignments is CellConstraints' encoded form, such as "left,center"; without it the
        // column and row specs decide the alignment.
        if (alignments == null) {
            panel.add(component, cc.xyw(column, row, columnSpan));
        } else {
            panel.add(component, cc.xyw(column, row, columnSpan, alignments));
        }
        // A null name places the component without registering it, so getValues and setValues skip
        // it.
        if (name != null) {
            components.put(name, component);
        }
    }

    public void appendFixed(String label, JComponent component) {
        // Left, centered alignment keeps the component at its preferred size instead of stretching
        // it over the field columns.
        append(label, component, "left,center");
    }

    public void addComponent(JComponent component) {
        append(component);
    }

    public void addComponentWithoutLabel(JComponent component) {
        addComponentWithoutLabel(component, null);
    }

    public void addComponentWithoutLabel(JComponent component, String alignment) {
        // No caption and no name: the component sits in the field columns unregistered, and its
        // LabelHider only collapses the gap row.
        append(null, null, component, alignment, FIELD_COLUMN, FIELD_SPAN);
    }

    public <T extends JComponent> T addLeftComponent(T component) {
        int row = addRow();
        // Spans the whole line but keeps its preferred width on the left; it gets no name and no
        // LabelHider, so hiding it leaves the gap row.
        panel.add(component, cc.xyw(LABEL_COLUMN, row, FULL_SPAN, "left,center"));
        return component;
    }

    /**
     * Adds the component to the right of the last row's field; a row holds two of them.
     */
    public void addRightComponent(JComponent component) {
        // Only columns 6 and 8 take these, so a third component in one line throws. A field
        // appended with the full span also covers these columns.
        if (rightColumn > LAST_RIGHT_COLUMN) {
            throw new IllegalStateException("No room left in the row");
        }
        panel.add(component, cc.xy(rightColumn, currentRow));
        rightColumn += 2;
    }

    public JButton addRightButton(Action action) {
        JButton button = SBButtonBuilder.createSecondaryButton().setAction(action).build();
        addRightComponent(button);
        return button;
    }

    /**
     * A row with the button at the right end of the field column.
     */
    public JButton addButtonWithoutLabelToTheRight(String text, ActionListener actionListener) {
        JButton button = SBButtonBuilder.createSecondaryButton().setText(text).build();
        // A null listener leaves the button without one.
        if (actionListener != null) {
            button.addActionListener(actionListener);
        }
        // Right alignment across columns 4 to 8 puts the button at the right end of column 8.
        addComponentWithoutLabel(button, "right,center");
        return button;
    }

    public JButton appendButton(String label, Action action) {
        JButton button = SBButtonBuilder.createSecondaryButton().setAction(action).build();
        // The button is registered under the label and stays at its preferred size.
        append(label, button, "left,center");
        return button;
    }

    public void addInputFieldHintText(String text) {
        // The hint sits in the field column without caption or registration, so it has no value in
        // getValues.
        addComponentWithoutLabel(SBLabelFactory.createDefaultLabelNoUppercase(text)
                .foregroundColor(LabelForegroundColor.BODY_TEXT_REGULAR_2).build());
    }

    public void appendSeparator() {
        appendSeparator(new JSeparator());
    }

    public void appendSeparator(JSeparator separator) {
        append(createSeparator(separator));
    }

    protected JComponent createSeparator(JSeparator separator) {
        // Subclasses may wrap or style the separator here; the base returns it unchanged.
        return separator;
    }

    public SBTextField appendTextField(String label, String tooltip) {
        // The label is both caption and field name; on SimpleBindingForm this call reaches its
        // bound override.
        return appendTextField(label, label, tooltip, defaultTextFieldColumns);
    }

    /**
     * Without fill the field keeps its column width and leaves room for buttons to its right.
     */
    public SBTextField appendTextField(String label, String tooltip, boolean fill) {
        SBTextField textField = createTextField(label, tooltip, defaultTextFieldColumns);
        // Without fill the span is 1, so the field keeps column 4's width and columns 6 and 8 stay
        // free for addRightComponent.
        appendField(label, textField, fill);
        return textField;
    }

    public SBTextField appendTextField(String label, String name, String tooltip) {
        return appendTextField(label, name, tooltip, defaultTextFieldColumns);
    }

    public SBTextField appendTextField(String label, String name, String tooltip, int textFieldColumns) {
        // The name only goes to setName; append registers the field under the label.
        SBTextField textField = createTextField(name, tooltip, textFieldColumns);
        append(label, textField);
        return textField;
    }

    private SBTextField createTextField(String name, String tooltip, int columns) {
        TextField textField = TextFieldFactory.createTextFieldWithSize(TextFieldSize.SMALL);
        textField.setName(name);
        textField.setColumns(columns);
        setToolTip(textField, tooltip);
        return textField;
    }

    private void appendField(String label, JComponent component, boolean fill) {
        append(label, createCaptionLabel(label), component, null, FIELD_COLUMN, fill ? FIELD_SPAN : 1);
    }

    public SBPasswordField appendPasswordField(String label, String tooltip) {
        // Registered under the label; getComponentValue reads it through getText like any text
        // component, as plain text.
        PasswordField passwordField = TextFieldFactory.createPasswordFieldWithSize(TextFieldSize.SMALL);
        passwordField.setColumns(defaultTextFieldColumns);
        setToolTip(passwordField, tooltip);
        append(label, passwordField);
        return passwordField;
    }

    public JTextArea appendTextArea(String label, String tooltip) {
        JTextArea textArea = new JTextArea(4, defaultTextFieldColumns);
        setToolTip(textArea, tooltip);
        append(label, new CommonJScrollPane(textArea));
        // append registered the scroll pane under the label; putting the text area in its place
        // lets getComponentValue and setComponentValue reach the text.
        components.put(label, textArea);
        return textArea;
    }

    public JComboBox appendComboBox(String label, Object[] values) {
        return appendComboBox(label, values, null);
    }

    public JComboBox appendComboBox(String label, Object[] values, String tooltip) {
        // The items are listed in the array's order.
        JComboBox comboBox = SBComboBoxFactory.medium().items(values).accessibleName(label).build();
        setToolTip(comboBox, tooltip);
        return append(label, comboBox);
    }

    public JComboBox appendComboBox(String label, Object[] values, String tooltip, boolean fill) {
        JComboBox comboBox = SBComboBoxFactory.medium().items(values).accessibleName(label).build();
        setToolTip(comboBox, tooltip);
        appendField(label, comboBox, fill);
        return comboBox;
    }

    /**
     * A combo box showing the map's values. The form's value for it is the key (as a string) of the
     * selected item, and setting the form's value selects the item of that key.
     */
    public JComboBox appendComboBox(String label, Map<?, String> values) {
        // Keyed by the shown text in the map's iteration order, so the combo box lists texts in
        // that order. Two keys with the same text leave one item, tied to the later key. Example:
        // {1="One", 2="Two"} gives items "One" and "Two" and the map "One" to "1", "Two" to "2".
        Map<String, String> keysByText = new LinkedHashMap<String, String>();
        for (Map.Entry<?, String> entry : values.entrySet()) {
            keysByText.put(entry.getValue(), String.valueOf(entry.getKey()));
        }
        JComboBox comboBox = appendComboBox(label, keysByText.keySet().toArray(), null);
        // Stored under the label, the same name the combo box is registered under, so value
        // lookups find both.
        comboBoxKeys.put(label, keysByText);
        return comboBox;
    }

    public JComboBox appendComboBox(String label, ComboBoxModel model, String tooltip) {
        // The caller's model supplies the items and holds the selection.
        JComboBox comboBox = SBComboBoxFactory.medium().model(model).accessibleName(label).build();
        setToolTip(comboBox, tooltip);
        return append(label, comboBox);
    }

    public JComboBox appendComboBox(String label, ComboBoxModel model, String tooltip, boolean fill) {
        JComboBox comboBox = SBComboBoxFactory.medium().model(model).accessibleName(label).build();
        setToolTip(comboBox, tooltip);
        appendField(label, comboBox, fill);
        return comboBox;
    }

    public JCheckBox appendCheckBox(String caption, String label, boolean selected) {
        JCheckBox checkBox = ButtonFactory.createCheckBox(label);
        checkBox.setSelected(selected);
        // The caption goes in the caption column and the label on the check box; its value is
        // "true" or "false" under the caption.
        return append(caption, checkBox);
    }

    public JCheckBox appendCheckBox(String caption, String label, boolean selected, boolean fill) {
        JCheckBox checkBox = ButtonFactory.createCheckBox(label);
        checkBox.setSelected(selected);
        appendField(caption, checkBox, fill);
        return checkBox;
    }

    /**
     * A check box without a caption, showing the label; its value is kept under the caption.
     */
    public void appendCheckBoxWithoutCaption(String caption, String label, boolean selected) {
        JCheckBox checkBox = ButtonFactory.createCheckBox(label);
        checkBox.setSelected(selected);
        // Registered by hand, since append(component) registers nothing.
        components.put(caption, checkBox);
        append(checkBox);
    }

    /**
     * A check box in the caption column with the label as its text.
     */
    public JCheckBox appendLeadingCheckBox(String caption, String label, boolean selected) {
        JCheckBox checkBox = ButtonFactory.createCheckBox(label);
        checkBox.setSelected(selected);
        // Same placement and registration as appendCheckBoxWithoutCaption, but the check box is
        // returned.
        components.put(caption, checkBox);
        append(checkBox);
        return checkBox;
    }

    public SBRadioButton appendRadioButton(String caption, String label, ButtonGroup group, boolean selected) {
        SBRadioButton radioButton = ButtonFactory.createRadioButton(label);
        radioButton.setSelected(selected);
        // A null group leaves the radio button independent of the others.
        if (group != null) {
            group.add(radioButton);
        }
        return append(caption, radioButton);
    }

    /**
     * The field added under the name, or null when there is none.
     */
    public JComponent getComponent(String name) {
        // For a field from appendTextArea this is the text area itself, not its scroll pane.
        return components.get(name);
    }

    /**
     * The value of the named field: text, selected item, or "true"/"false" for a check box.
     */
    public String getComponentValue(String name) {
        // The type checks run in this order; a name with no field, or a component of another type,
        // gives null.
        JComponent component = components.get(name);
        if (component instanceof JTextComponent) {
            return ((JTextComponent) component).getText();
        } else if (component instanceof JComboBox) {
            Object selected = ((JComboBox<?>) component).getSelectedItem();
            // For a combo box built from a map the shown text is turned back into its key: with
            // "Two" selected the value is "2". Other combo boxes, or a text missing from the map,
            // give the item's string; no selection gives null.
            Map<String, String> keysByText = comboBoxKeys.get(name);
            if (keysByText != null && selected != null && keysByText.containsKey(String.valueOf(selected))) {
                return keysByText.get(String.valueOf(selected));
            }
            return selected == null ? null : String.valueOf(selected);
        } else if (component instanceof JCheckBox) {
            // Always "true" or "false".
            return String.valueOf(((JCheckBox) component).isSelected());
        } else if (component instanceof JFormComponent) {
            return ((JFormComponent) component).getValue();
        } else if (component instanceof JLabel) {
            return ((JLabel) component).getText();
        }
        return null;
    }

    /**
     * Takes values in the same string form getComponentValue returns. A check box is selected only
     * for "true" in any letter case, so null or other text clears it; a name with no field does
     * nothing.
     */
    public void setComponentValue(String name, String value) {
        JComponent component = components.get(name);
        if (component instanceof JTextComponent) {
            ((JTextComponent) component).setText(value);
        } else if (component instanceof JComboBox) {
            // For a map-built combo box the value is a key: the first text whose key equals it is
            // selected instead, so "2" selects "Two". A value with no matching key is passed on
            // unchanged.
            Map<String, String> keysByText = comboBoxKeys.get(name);
            if (keysByText != null) {
                for (Map.Entry<String, String> entry : keysByText.entrySet()) {
                    // Keys were stored through String.valueOf, so they are never null and a null
                    // value matches none.
                    if (entry.getValue().equals(value)) {
                        value = entry.getKey();
                        break;
                    }
                }
            }
            ((JComboBox<?>) component).setSelectedItem(value);
        } else if (component instanceof JCheckBox) {
            ((JCheckBox) component).setSelected(Boolean.parseBoolean(value));
        } else if (component instanceof JFormComponent) {
            ((JFormComponent) component).setValue(value);
        } else if (component instanceof JLabel) {
            ((JLabel) component).setText(value);
        }
    }

    /**
     * Puts the value of every named field into values.
     */
    public void getValues(StringToStringMap values) {
        // Entries already in values are overwritten for the form's names; other entries are kept.
        for (String name : components.keySet()) {
            values.put(name, getComponentValue(name));
        }
    }

    /**
     * Sets the named fields found in values; other fields are left as they are.
     */
    public void setValues(StringToStringMap values) {
        // Iterating the given map, names without a field are skipped and fields without an entry
        // keep their values.
        for (String name : values.keySet()) {
            if (components.containsKey(name)) {
                setComponentValue(name, values.get(name));
            }
        }
    }

    /**
     * Hides the label, and collapses the spacing row before the component, while the component is
     * hidden.
     */
    public class LabelHider extends ComponentAdapter {
        private final JComponent label;
        /**
         * -1 for a component in the first row, or added while the spacing was 0, which leaves no
         * gap row to collapse.
         */
        private final int spacingRow;
        /**
         * Copied when the listener is created, so a later setRowSpacing does not change the height
         * restored on show.
         */
        private final int spacing = rowSpacing;

        public LabelHider(JComponent label, int spacingRow) {
            this.label = label;
            this.spacingRow = spacingRow;
        }

        /**
         * Fires when the component becomes visible again, restoring the caption and the gap.
         */
        @Override
        public void componentShown(ComponentEvent e) {
            setHidden(false);
        }

        @Override
        public void componentHidden(ComponentEvent e) {
            setHidden(true);
        }

        private void setHidden(boolean hidden) {
            if (label != null) {
                label.setVisible(!hidden);
            }
            // Row indices only hold in this form's own layout, so nothing is resized once the
            // panel's layout has been replaced. Example: hiding the component of row 3 sets gap
            // row 2 to 0px; showing it restores 5px, and revalidate makes the layout take the new
            // height.
            if (spacingRow > 0 && panel.getLayout() == layout) {
                layout.setRowSpec(spacingRow, RowSpec.decode((hidden ? 0 : spacing) + "px"));
                panel.revalidate();
            }
        }
    }

    /**
     * Enables and disables the label with its component.
     */
    public static class LabelEnabler implements PropertyChangeListener {
        private final JComponent label;

        public LabelEnabler(JComponent label) {
            this.label = label;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // Registered only for the "enabled" property, whose new value is a Boolean, so the
            // cast holds.
            label.setEnabled((Boolean) evt.getNewValue());
        }
    }

    /**
     * A form on the given FormLayout column specs, with the given border. Where the specs have
     * fewer columns than the caption, field and button columns of the form use, narrow columns
     * are added at the end, the last one taking the spare width.
     */
    public SimpleForm(String columnSpecs, javax.swing.border.Border border) {
        // Pads the specs to nine columns: each step from the given count up to column 8 appends
        // one 5px column, the last one growing. Example: 4 columns gain five, columns 5 to 9, with
        // column 9 growing; 9 or more columns are used as given.
        StringBuilder specs = new StringBuilder(columnSpecs);
        // A throwaway FormLayout parses the specs only to count their columns.
        for (int column = new FormLayout(columnSpecs).getColumnCount(); column <= LAST_RIGHT_COLUMN; column++) {
            specs.append(column == LAST_RIGHT_COLUMN ? ", 5px:grow" : ", 5px");
        }
        layout = new FormLayout(specs.toString());
        panel = new SBPanel(layout);
        // Unlike the default constructor, the caller chooses the border.
        panel.setBorder(border);
    }
}
