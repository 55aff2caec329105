/*
 * Gives each generator type's panel a small binding layer between its fields and the descriptor's
 * properties. A subclass adds its fields in buildSettings through the append helpers, passing each
 * one a getter and a setter. An edit runs the setter through changed, which marks the descriptor
 * updated and reloads the sample. Each helper also keeps a refresher that reads the getter back
 * into its field. A subclass must call buildForm once, after this constructor, to lay out the form
 * and show the first sample.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.AdditionalProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.components.SimpleForm;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.text.Document;

/**
 * Base of the settings panels of the generator types: each field shows a setting of the
 * descriptor's properties and writes it back when changed, refreshing the sample. Set Default
 * Value puts the type's default settings in place and shows them in the fields.
 */
public abstract class AbstractGeneratorSettingsPanel<P extends AdditionalProperties> extends PropertyTypeBasePanel {
    private final String typeName;
    private final Supplier<GeneratorDescriptor> defaults;
    private final List<Runnable> refreshers = new ArrayList<>();
    /**
     * This is true while setDefaultPrefix pushes values into the fields, so the listeners those
     * pushes fire write nothing back.
     */
    private boolean refreshing;
    /**
     * This stays false until buildForm has appended the sample field, so no sample is loaded
     * before that field exists.
     */
    private boolean built;

    protected AbstractGeneratorSettingsPanel(GeneratorDescriptor descriptor, String typeName, Supplier<GeneratorDescriptor> defaults) {
        super(descriptor);
        this.typeName = typeName;
        this.defaults = defaults;
        // A descriptor with no properties gets the type's defaults, so properties() and the
        // getters have an object to read.
        if (descriptor != null && descriptor.getProperties() == null && defaults != null) {
            descriptor.setProperties(defaults.get().getProperties());
        }
    }

    /**
     * Appends the type's own fields to the form.
     */
    protected abstract void buildSettings(SimpleForm form);

    /**
     * Builds the form: the type's fields, the duplicate row, the sample and the default button.
     */
    protected void buildForm() {
        SimpleForm form = getForm();
        form.addSpace(10);
        buildSettings(form);
        form.addSpace(5);
        appendDuplicate();
        appendSampleField(15);
        appendSetDefaultValueButton();
        built = true;
        loadSampleTestArea(descriptor);
    }

    /**
     * The cast is unchecked. The descriptor's properties must be of type P, or the getters fail
     * with ClassCastException when they use the result.
     */
    @SuppressWarnings("unchecked")
    protected P properties() {
        return (P) descriptor.getProperties();
    }

    private void changed(Runnable write) {
        if (refreshing) {
            return;
        }
        write.run();
        descriptor.setUpdated(true);
        if (built) {
            loadSampleTestArea(descriptor);
        }
    }

    protected JComboBox appendChoice(SimpleForm form, String label, String tooltip, String[] options,
                                     Supplier<String> getter, Consumer<String> setter) {
        JComboBox comboBox = form.appendComboBox(label, options, tooltip);
        // The field is set before the listener is added, so showing the stored value writes
        // nothing back.
        comboBox.setSelectedItem(getter.get());
        comboBox.addItemListener(e -> {
            // A change of selection also fires DESELECTED for the old item, so acting only on
            // SELECTED writes once per change.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                changed(() -> setter.accept(comboBox.getSelectedItem().toString()));
            }
        });
        refreshers.add(() -> comboBox.setSelectedItem(getter.get()));
        return comboBox;
    }

    protected JSpinner appendNumber(SimpleForm form, String label, String tooltip, SpinnerNumberModel model,
                                    Supplier<Number> getter, Consumer<Number> setter) {
        JSpinner spinner = TextFieldFactory.createSpinner(model);
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.LEFT);
        spinner.setToolTipText(tooltip);
        spinner.setValue(getter.get());
        spinner.addChangeListener(e -> changed(() -> setter.accept((Number) spinner.getValue())));
        refreshers.add(() -> spinner.setValue(getter.get()));
        form.append(label, spinner);
        return spinner;
    }

    protected JCheckBox appendFlag(SimpleForm form, String label, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        JCheckBox checkBox = form.appendCheckBox(null, label, getter.get());
        // This fires on both checking and unchecking, and each writes the box's new state.
        checkBox.addItemListener(e -> changed(() -> setter.accept(checkBox.isSelected())));
        refreshers.add(() -> checkBox.setSelected(getter.get()));
        return checkBox;
    }

    /**
     * A text area of one value per line.
     */
    protected JTextArea appendLines(SimpleForm form, String label, String tooltip, Supplier<String[]> getter,
                                    Consumer<String[]> setter) {
        JTextArea textArea = form.appendTextArea(label, tooltip);
        textArea.setRows(6);
        textArea.setText(String.join("\n", getter.get() == null ? new String[0] : getter.get()));
        textArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                // Empty text gives an empty array rather than {""}. Lines split on \n or \r\n, and
                // trailing empty lines are dropped, so "a\r\nb\n" gives {"a", "b"}. Every edit of
                // the document writes the value and reloads the sample.
                changed(() -> setter.accept(textArea.getText().isEmpty() ? new String[0] : textArea.getText().split("\r?\n")));
            }
        });
        refreshers.add(() -> textArea.setText(String.join("\n", getter.get() == null ? new String[0] : getter.get())));
        return textArea;
    }

    /**
     * Puts the type's default settings in place and shows them in the fields.
     */
    @Override
    protected void setDefaultPrefix() {
        if (defaults == null) {
            return;
        }
        // A fresh properties object from the type's defaults replaces the old one. The refreshers
        // re-run their getters, so the fields then show the new values.
        descriptor.setProperties(defaults.get().getProperties());
        // Without this guard, each pushed value would write back and reload the sample. Also,
        // setText on a text area first fires a removal, which would store an empty array before
        // the new text arrives.
        refreshing = true;
        try {
            for (Runnable refresher : refreshers) {
                refresher.run();
            }
        } finally {
            // This is in finally so the flag is cleared even if a refresher throws; otherwise
            // every later edit would be ignored.
            refreshing = false;
        }
    }

    @Override
    protected String getPanelType() {
        return typeName;
    }
}
