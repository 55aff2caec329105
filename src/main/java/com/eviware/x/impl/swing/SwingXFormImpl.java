/*
 * Builds a Swing form on a FormLayout panel and keeps a name-to-field map for reading and writing
 * values. Every add call goes through appendRow, which puts a spacing row before each new content
 * row once the layout has rows, so content rows sit at 1, 3, 5 and spacing rows at 2, 4, 6.
 * addComponent places a caption and its field, or the field alone spanning columns 2 to 4, and
 * records the caption's row and the field's name. setRowSpacing and setRowAlignment rewrite the
 * recorded spacing rows and captions, so they also take effect after fields are added.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.XFormTextField;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * An XForm on a FormLayout panel: one row per field, the caption in column 2 and the field in
 * column 4, with spacing rows between them. A name starting with "###" shows no caption.
 */
public class SwingXFormImpl implements XForm {
    /**
     * A name with this prefix keeps its field in the name map but gets no caption, and the field
     * then spans the caption column too.
     */
    public static final String HIDDEN_LABEL_PREFIX = "###";

    private final String name;
    private final JPanel panel;
    private final FormLayout layout;
    private final CellConstraints cc = new CellConstraints();
    /**
     * Insertion order is kept so getFormFields and getValues list fields in the order they were
     * added; a second field under the same name replaces the first in the map but both stay on the
     * panel.
     */
    private final Map<String, XFormField> components = new LinkedHashMap<String, XFormField>();
    /**
     * Each shown caption with its content row, so setRowAlignment can re-place captions already on
     * the panel.
     */
    private final Map<JLabel, Integer> labelRows = new LinkedHashMap<JLabel, Integer>();
    /**
     * Row numbers of the spacing rows, so setRowSpacing can resize them later.
     */
    private final List<Integer> gapRows = new ArrayList<Integer>();
    private int rowSpacing = 5;
    private String rowAlignment = "top";

    public SwingXFormImpl(String name) {
        // Five columns: 5px margins at 1, 3 and 5, captions at preferred width in column 2, and
        // fields that grow in column 4.
        this(name, new FormLayout("5px, left:pref, 5px, left:default:grow, 5px"));
    }

    public SwingXFormImpl(String name, FormLayout layout) {
        this.name = name;
        this.layout = layout;
        panel = new SBPanel(layout);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    }

    public String getName() {
        return name;
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * Adds a content row and returns its 1-based number; when the layout already has rows, a
     * spacing row of rowSpacing px goes first and its number is recorded. Example: an empty layout
     * gives row 1, the next call adds spacing row 2 and returns 3.
     */
    private int appendRow() {
        if (layout.getRowCount() > 0) {
            layout.appendRow(RowSpec.decode(rowSpacing + "px"));
            gapRows.add(layout.getRowCount());
        }
        layout.appendRow(RowSpec.decode("pref"));
        return layout.getRowCount();
    }

    public XFormField addComponent(String name, XFormField formField) {
        // The cast requires every field passed in to be an AbstractSwingXFormField; any other
        // XFormField type throws ClassCastException.
        JComponent component = ((AbstractSwingXFormField<?>) formField).getComponent();
        int row = appendRow();
        // A caption is shown only for a non-null name without the hidden prefix whose field also
        // asks for one.
        boolean showLabel = name != null && !name.startsWith(HIDDEN_LABEL_PREFIX)
                && ((AbstractSwingXFormField<?>) formField).showLabel();
        if (showLabel) {
            JLabel label = SBLabelFactory.createDefaultLabelNoUppercase(name).build();
            label.setLabelFor(component);
            labelRows.put(label, row);
            // The caption is left-aligned and placed vertically by the current rowAlignment, which
            // setRowAlignment can change later.
            panel.add(label, cc.xy(2, row, "left," + rowAlignment));
            panel.add(component, cc.xy(4, row));
        } else {
            // Without a caption the component spans three columns from column 2, covering the
            // caption column, the gap and the field column.
            panel.add(component, cc.xyw(2, row, 3));
        }
        // A null name still gets a panel row, but the field can't be looked up, read or set by
        // name.
        if (name != null) {
            components.put(name, formField);
        }
        return formField;
    }

    public XFormTextField addTextField(String name, String description, FieldType type) {
        AbstractSwingXFormField<?> field;
        switch (type) {
            case TEXTAREA -> field = new JTextAreaFormField();
            case PASSWORD -> field = new SBPasswordFieldFormField(description);
            // FILE and FOLDER share one field class; the flag is true only for FOLDER.
            case FILE, FOLDER -> field = new JFileFormField(name, description, type == FieldType.FOLDER);
            default -> field = new SBTextFieldFormField();
        }
        field.getComponent().setName(name);
        field.setToolTip(description);
        addComponent(name, field);
        // The cast requires the field class chosen above to implement XFormTextField.
        return (XFormTextField) field;
    }

    public XFormField addCheckBox(String name, String description) {
        JCheckBoxFormField field = new JCheckBoxFormField(description);
        field.getComponent().setName(name);
        return addComponent(name, field);
    }

    public XFormOptionsField addComboBox(String name, Object[] values, String description) {
        JComboBoxFormField field = new JComboBoxFormField(values, name);
        field.setToolTip(description);
        addComponent(name, field);
        return field;
    }

    public void addSeparator() {
        int row = appendRow();
        panel.add(new JSeparator(), cc.xyw(2, row, 3));
    }

    /**
     * An unknown name throws NullPointerException, and a field that is not an options field throws
     * ClassCastException.
     */
    public void setOptions(String name, Object[] values) {
        ((XFormOptionsField) getFormField(name)).setOptions(values);
    }

    public XFormField getFormField(String name) {
        return components.get(name);
    }

    public XFormField getComponent(String name) {
        return getFormField(name);
    }

    public XFormField[] getFormFields() {
        return components.values().toArray(new XFormField[components.size()]);
    }

    public String getComponentValue(String name) {
        XFormField field = getFormField(name);
        // An unknown name gives null rather than an exception.
        return field == null ? null : field.getValue();
    }

    public void setComponentValue(String name, String value) {
        XFormField field = getFormField(name);
        // An unknown name is ignored silently.
        if (field != null) {
            field.setValue(value);
        }
    }

    public void setValues(StringToStringMap values) {
        // Keys without a matching field are skipped, so the map may carry extra entries.
        for (String key : values.keySet()) {
            setComponentValue(key, values.get(key));
        }
    }

    public StringToStringMap getValues() {
        StringToStringMap values = new StringToStringMap();
        // Only named fields are listed, in insertion order; fields added with a null name are left
        // out.
        for (Map.Entry<String, XFormField> entry : components.entrySet()) {
            values.put(entry.getKey(), entry.getValue().getValue());
        }
        return values;
    }

    /**
     * Sets the pixel height of the spacing rows, including those already added.
     */
    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
        for (int row : gapRows) {
            // Only rows recorded by appendRow change; content rows keep their preferred height.
            layout.setRowSpec(row, RowSpec.decode(rowSpacing + "px"));
        }
        // Revalidation makes the panel lay out again with the new heights.
        panel.revalidate();
    }

    /**
     * Sets the vertical alignment of the captions ("top", "center", "bottom"), including those
     * already added.
     */
    public void setRowAlignment(String rowAlignment) {
        this.rowAlignment = rowAlignment;
        for (Map.Entry<JLabel, Integer> entry : labelRows.entrySet()) {
            // Each caption is re-placed at its recorded row with the new alignment; fields with
            // hidden captions have no entry and stay as they are.
            layout.setConstraints(entry.getKey(), cc.xy(2, entry.getValue(), "left," + rowAlignment));
        }
        panel.revalidate();
    }
}
