/*
 * Builds a single-column vertical form on a MigLayout panel, adding each label, field, checkbox or
 * button row in turn. The vertical gap above each row depends on what was added just before it.
 * The typed append methods ask computeGapConstraint for a gap based on lastComponentType, store it
 * in pendingGapConstraint and then record their own kind. The next add through
 * addToPanelWithNextGapConstraint attaches that gap and clears it. Labelled components put the gap
 * on their label and then add the component in its own row with growx. Labels made by createLabel
 * are kept by caption for later lookup.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.ComboBoxSize;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.LabelForegroundColor;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.ready.ui.components.designkit.textfield.SBPasswordField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.PasswordField;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class ListStyleForm extends SimpleForm {
    /**
     * Kind of the most recently added row, used only to choose the top gap of the next one.
     */
    private enum ComponentType {
        NONE, CHECKBOX, FIELD, SEPARATOR, OTHER
    }

    /**
     * Labels made by createLabel, keyed by caption; a repeated caption replaces the earlier entry.
     * Labels built directly with SBLabelFactory in the field methods are not stored here.
     */
    private Map<String, SBLabel> labels = new HashMap<>();
    /**
     * MigLayout constraint for the next component added through addToPanelWithNextGapConstraint.
     * Null means no extra gap, and the value is cleared once used.
     */
    private String pendingGapConstraint = null;
    /**
     * Starts as NONE so the first typed row gets no top gap.
     */
    private ComponentType lastComponentType = ComponentType.NONE;

    private static final int CHECKBOX_GAP = 6;
    private static final int FIELD_GAP = 8;

    public ListStyleForm() {
        // One growing, filling column plus 'wrap' puts every added component on a new row.
        // 'hidemode 3' lets invisible components take no space, and the 8-pixel side insets and
        // 4-pixel row insets frame the rows.
        this(new MigLayout("wrap, hidemode 3", "8[grow,fill]8", "4[]4"));
    }

    public ListStyleForm(LayoutManager layoutManager) {
        this.panel = new SBPanel(layoutManager);
        // Adds top and bottom padding only; with the default layout, side spacing comes from the
        // column insets.
        panel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
    }

    /**
     * Returns no gap after nothing or after a separator, since a separator already carries a
     * 12-pixel bottom gap. A checkbox after a checkbox gets 'gaptop 6'. Every other pairing, such
     * as a field after a checkbox or a field after a field, gets 'gaptop 8'.
     */
    private String computeGapConstraint(ComponentType currentType) {
        if (lastComponentType == ComponentType.NONE || lastComponentType == ComponentType.SEPARATOR) {
            return null;
        }
        
        if (lastComponentType == ComponentType.CHECKBOX && currentType == ComponentType.CHECKBOX) {
            return "gaptop " + CHECKBOX_GAP;
        }
        
        if (lastComponentType == ComponentType.FIELD && currentType == ComponentType.FIELD) {
            return "gaptop " + FIELD_GAP;
        }
        
        return "gaptop " + FIELD_GAP;
    }

    /**
     * The typed append methods overwrite pendingGapConstraint with their own computed gap. This
     * value therefore only reaches a component added without one, for example through
     * addComponent, addPushedRightComponent or append(JComponent).
     */
    public void setNextGap(int gapPixels) {
        this.pendingGapConstraint = "gaptop " + gapPixels;
    }

    /**
     * Returns null for a caption that never went through createLabel.
     */
    public SBLabel getLabel(String caption) {
        return labels.get(caption);
    }

    @Override
    public SBTextField appendTextField(String label, String name, String tooltip, int textFieldColumns) {
        // The gap must be computed before lastComponentType is updated, because it compares the
        // previous kind with this one.
        pendingGapConstraint = computeGapConstraint(ComponentType.FIELD);
        lastComponentType = ComponentType.FIELD;
        
        TextField textField = TextFieldFactory.createTextFieldWithSize(TextFieldSize.SMALL);
        textField.setName(name);
        textField.setColumns(textFieldColumns);
        setToolTip(textField, tooltip);
        textField.getAccessibleContext().setAccessibleDescription(tooltip);
        
        // The label is a separate SBLabel row added before the field, so the pending gap lands on
        // the label, not on the text field.
        append(label, SBLabelFactory.createDefaultLabel(label)
                .labelSize(LabelSize.SMALL)
                .foregroundColor(LabelForegroundColor.MEDIUM_TEXT_DEFAULT)
                .build(), textField);
        
        return textField;
    }

    /**
     * Consumes the pending gap exactly once, so only the first component added after a gap is
     * computed or set receives it.
     */
    private void addToPanelWithNextGapConstraint(Component component) {
        if (pendingGapConstraint != null) {
            panel.add(component, pendingGapConstraint);
            pendingGapConstraint = null;
        } else {
            panel.add(component);
        }
    }

    @Override
    public JComboBox appendComboBox(String label, Object[] values, String tooltip) {
        pendingGapConstraint = computeGapConstraint(ComponentType.FIELD);
        lastComponentType = ComponentType.FIELD;
        
        // The accessible name falls back to 'ComboBox' when the label is null or empty.
        SBComboBox comboBox = SBComboBoxFactory.small()
                .items(values)
                .accessibleName((String) StringUtils.defaultIfEmpty(label, "ComboBox"))
                .build();
        // An empty tooltip becomes null, which leaves the combo box with no tooltip rather than an
        // empty one.
        comboBox.setToolTipText((String) StringUtils.defaultIfEmpty(tooltip, null));
        comboBox.getAccessibleContext().setAccessibleDescription(tooltip);
        
        append(label, SBLabelFactory.createDefaultLabel(label)
                .labelSize(LabelSize.SMALL)
                .foregroundColor(LabelForegroundColor.MEDIUM_TEXT_DEFAULT)
                .build(), comboBox);
        return comboBox;
    }

    /**
     * Same as the array overload, but it also passes comboBoxSize to the builder after the small
     * preset.
     */
    public JComboBox appendComboBox(String label, Object[] values, String tooltip, ComboBoxSize comboBoxSize) {
        pendingGapConstraint = computeGapConstraint(ComponentType.FIELD);
        lastComponentType = ComponentType.FIELD;
        
        JComboBox comboBox = SBComboBoxFactory.small()
                .items(values)
                .accessibleName((String) StringUtils.defaultIfEmpty(label, "ComboBox"))
                .size(comboBoxSize)
                .build();
        comboBox.setToolTipText((String) StringUtils.defaultIfEmpty(tooltip, null));
        comboBox.getAccessibleContext().setAccessibleDescription(tooltip);
        
        append(label, SBLabelFactory.createDefaultLabel(label)
                .labelSize(LabelSize.SMALL)
                .foregroundColor(LabelForegroundColor.MEDIUM_TEXT_DEFAULT)
                .build(), comboBox);
        return comboBox;
    }

    @Override
    public JComboBox appendComboBox(String label, ComboBoxModel model, String tooltip) {
        pendingGapConstraint = computeGapConstraint(ComponentType.FIELD);
        lastComponentType = ComponentType.FIELD;
        
        // Unlike the array overloads, this one uses the medium preset and hands only the caption
        // to append, with no prebuilt SBLabel.
        SBComboBox comboBox = SBComboBoxFactory.medium()
                .model(model)
                .accessibleName((String) StringUtils.defaultIfEmpty(label, "ComboBox"))
                .build();
        comboBox.setToolTipText((String) StringUtils.defaultIfEmpty(tooltip, null));
        comboBox.getAccessibleContext().setAccessibleDescription(tooltip);
        
        append(label, comboBox);
        return comboBox;
    }


    public JComponent addPushedRightComponent(JComponent component) {
        // The leading 'push' in the inner layout moves the component to the right edge. The inner
        // panel is transparent so the form background shows through.
        SBPanel newPanel = new SBPanel(new MigLayout("", "push[]0", "0[]0"));
        newPanel.setOpaque(false);
        newPanel.add(component);
        addToPanelWithNextGapConstraint(newPanel);
        return component;
    }

    @Override
    public JButton addRightButton(final Action action) {
        SBButton button = SBButtonBuilder.createPrimaryButton()
                .setAction(action)
                .build();
        // Records no row kind, so the spacing of the next typed row is still based on the row
        // added before this button.
        addPushedRightComponent(button);
        return button;
    }

    public JComponent addPushedRightComponent(String label, JComponent component) {
        // The caption sits at the left and the component at the right, with a push gap between
        // them. Zero outer insets keep the row aligned with the others.
        SBPanel newPanel = new SBPanel(new MigLayout("", "0[]push[]0", "0[]0"));
        newPanel.setOpaque(false);
        newPanel.add(createLabel(label));
        newPanel.add(component);
        addToPanelWithNextGapConstraint(newPanel);
        return component;
    }

    @Override
    public JCheckBox appendCheckBox(String caption, String label, boolean selected) {
        // Sets the checkbox kind before delegating, so a following checkbox gets the tighter
        // 6-pixel gap.
        pendingGapConstraint = computeGapConstraint(ComponentType.CHECKBOX);
        lastComponentType = ComponentType.CHECKBOX;
        
        JCheckBox checkBox = ButtonFactory.createCheckBox(label);
        return appendCheckBox(checkBox, caption, selected);
    }

    /**
     * Called directly, this overload computes no gap and leaves lastComponentType alone, so it
     * uses whatever gap is already pending.
     */
    public JCheckBox appendCheckBox(JCheckBox checkBox, String caption, boolean selected) {
        String label = checkBox.getText();
        checkBox.setBackground(GlobalStyles.Dialog.DARK_BACKGROUND_COLOR);
        checkBox.setSelected(selected);
        checkBox.getAccessibleContext().setAccessibleDescription(label);
        components.put(caption, checkBox);
        // Three layouts are possible. No caption adds the bare checkbox. A caption with no
        // checkbox text turns the caption into the checkbox text. When both are present, the
        // caption is passed to append alongside the checkbox.
        if (com.eviware.soapui.support.StringUtils.isNullOrEmpty(caption)) {
            append(checkBox);
        } else if (com.eviware.soapui.support.StringUtils.isNullOrEmpty(label)) {
            checkBox.setText(caption);
            append(checkBox);
        } else {
            append(caption, checkBox);
        }
        return checkBox;
    }

    @Override
    public SBRadioButton appendRadioButton(String caption, String label, ButtonGroup group, boolean selected) {
        pendingGapConstraint = computeGapConstraint(ComponentType.CHECKBOX);
        lastComponentType = ComponentType.CHECKBOX;
        
        SBRadioButton radioButton = ButtonFactory.createRadioButton(label);
        radioButton.setSelected(selected);
        radioButton.getAccessibleContext().setAccessibleDescription(caption);
        // A null group leaves the radio button outside any selection group.
        if (group != null) {
            group.add(radioButton);
        }
        components.put(caption, radioButton);
        append(caption, radioButton);
        return radioButton;
    }

    @Override
    public SBPasswordField appendPasswordField(String label, String tooltip) {
        pendingGapConstraint = computeGapConstraint(ComponentType.FIELD);
        lastComponentType = ComponentType.FIELD;
        
        PasswordField passwordField = TextFieldFactory.createPasswordFieldWithSize(TextFieldSize.SMALL);
        // The width comes from the form-wide defaultTextFieldColumns, not from a caller-supplied
        // count.
        passwordField.setColumns(defaultTextFieldColumns);
        passwordField.setToolTipText((String) StringUtils.defaultIfEmpty(tooltip, null));
        passwordField.getAccessibleContext().setAccessibleDescription(tooltip);
        
        append(label, SBLabelFactory.createDefaultLabel(label)
                .labelSize(LabelSize.SMALL)
                .foregroundColor(LabelForegroundColor.MEDIUM_TEXT_DEFAULT)
                .build(), passwordField);
        return passwordField;
    }

    @Override
    public void addSpace(int size) {
    }

    @Override
    public JButton addButtonWithoutLabelToTheRight(String text, ActionListener actionListener) {
        // A null label is passed on to createLabel, which then skips storing it in labels. The
        // text becomes the accessible name and description before it is set as the visible button
        // text.
        JButton button = appendButtonToRight(null, text);
        button.setText(text);
        button.addActionListener(actionListener);
        return button;
    }

    public JButton appendButtonToRight(String label, String tooltip) {
        SBButton button = SBButtonBuilder.createSecondaryButton()
                .setAccessibleName((String) StringUtils.defaultIfEmpty(tooltip, null))
                .build();
        button.getAccessibleContext().setAccessibleDescription(tooltip);
        addPushedRightComponent(label, button);
        return button;
    }

    @Override
    public void appendSeparator(JSeparator separator) {
        // Added straight to the panel with fixed 12-pixel gaps above and below; this neither uses
        // nor clears a pending gap. Marking SEPARATOR means the next typed row adds no further
        // gap.
        panel.add(createSeparator(separator), "gaptop 12, gapbottom 12");
        lastComponentType = ComponentType.SEPARATOR;
    }

    @Override
    public void addComponentWithoutLabel(JComponent component) {
        addToPanelWithNextGapConstraint(component);
    }

    @Override
    public <T extends JComponent> T addLeftComponent(T component) {
        addToPanelWithNextGapConstraint(component);
        return component;
    }

    @Override
    public void addRightComponent(JComponent component) {
        addToPanelWithNextGapConstraint(component);
    }

    @Override
    public void addComponent(JComponent component) {
        addToPanelWithNextGapConstraint(component);
    }

    public List<Component> getPanelComponents() {
        // Returns a fixed-size list, so adding to it or removing from it throws
        // UnsupportedOperationException.
        return Arrays.asList(panel.getComponents());
    }

    @Override
    public void appendFixed(String label, JComponent component) {
        append(label, component);
    }

    @Override
    protected <T extends JComponent> T append(String name, JComponent label, T component, String alignments, int column,
            int columnSpan) {
        // The alignment, column and span arguments are ignored; every row goes into the single
        // column through the three-argument append.
        pendingGapConstraint = computeGapConstraint(ComponentType.OTHER);
        lastComponentType = ComponentType.OTHER;
        
        return append(name, label, component);
    }

    @Override
    public void append(JComponent component) {
        // A pending gap means a typed append has just recorded this component's kind, so the kind
        // is kept; with no gap pending, the kind becomes OTHER. For example, a first checkbox with
        // no caption gets no gap, so its kind becomes OTHER. A second checkbox then gets 'gaptop
        // 8' instead of 6.
        if (pendingGapConstraint == null) {
            lastComponentType = ComponentType.OTHER;
        }
        addToPanelWithNextGapConstraint(component);
        component.addComponentListener(new SimpleForm.LabelHider(null, -1));
    }

    @Override
    public <T extends JComponent> void addComponentToRow(String name, T component, String alignments, int column,
            int row, int columnSpan) {
        // The alignment, position and span arguments are ignored.
        addComponentToRow(name, component);
    }

    @Override
    public void addComponentWithoutLabel(JComponent component, String alignment) {
        addToPanelWithNextGapConstraint(component);
    }

    @Override
    public <T extends JComponent> T append(String caption, T component, String alignments) {
        SBLabel label = null;
        if (caption != null) {
            label = createLabel(caption);
        }
        return append(caption, label, component);
    }

    private SBLabel createLabel(String caption) {
        SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase(caption)
                .foregroundColor(LabelForegroundColor.MEDIUM_TEXT_DEFAULT).build();
        label.setVerticalAlignment(SBLabel.TOP);
        if (labelFont != null) {
            label.setFont(labelFont);
        }
        if (caption != null) {
            labels.put(caption, label);
        }
        return label;
    }

    public <T extends JComponent> T append(String name, JComponent label, T component) {
        // With a label, the label takes the pending gap and its own row above the component, and
        // listeners tie it to the component. Without a label, the gap is not consumed here; it
        // passes to the next component added through addToPanelWithNextGapConstraint.
        if (label != null) {
            addToPanelWithNextGapConstraint(label);
            component.addComponentListener(new SimpleForm.LabelHider(label, -1));
            component.addPropertyChangeListener("enabled", new SimpleForm.LabelEnabler(label));
            
            if (label instanceof SBLabel) {
                ((SBLabel) label).setLabelFor(component);
                String text = ((SBLabel) label).getText();
                // An '&' marks the mnemonic, and only the first one is handled. For example,
                // '&Host' is shown as 'Host' with mnemonic 'H' at index 0.
                int ix = text.indexOf('&');
                if (ix >= 0) {
                    ((SBLabel) label).setText(text.substring(0, ix) + text.substring(ix + 1));
                    ((SBLabel) label).setDisplayedMnemonicIndex(ix);
                    ((SBLabel) label).setDisplayedMnemonic(text.charAt(ix + 1));
                    if (component.getAccessibleContext() != null) {
                        component.getAccessibleContext().setAccessibleName(text);
                    }
                }
            }
        } else {
            component.addComponentListener(new SimpleForm.LabelHider(null, -1));
        }
        addComponentToRow(name, component);
        return component;
    }

    private <T extends JComponent> void addComponentToRow(String name, T component) {
        // Nested panels are made transparent so the form background shows through.
        if (component instanceof JPanel) {
            component.setOpaque(false);
        }
        // Added directly with growx, so this add never takes or clears a pending gap.
        panel.add(component, "growx");
        components.put(name, component);
    }

    @Override
    public void appendCheckBoxWithoutCaption(String caption, String label, boolean selected) {
        pendingGapConstraint = computeGapConstraint(ComponentType.CHECKBOX);
        lastComponentType = ComponentType.CHECKBOX;
        
        super.appendCheckBoxWithoutCaption(caption, label, selected);
    }

    @Override
    public void addInputFieldHintText(String text) {
        SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase(text)
                .foregroundColor(LabelForegroundColor.BODY_TEXT_REGULAR_2)
                .build();
        // A minimum width of zero lets the hint shrink in a narrow column while it keeps its
        // one-line height.
        label.setMinimumSize(new Dimension(0, label.getPreferredSize().height));
        addComponentWithoutLabel(label);
    }

}
