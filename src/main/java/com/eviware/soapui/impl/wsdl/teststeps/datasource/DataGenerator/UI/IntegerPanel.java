/*
 * Settings form for the integer generator: four rows that edit the minimum, maximum, step and
 * random-or-sequential mode of the descriptor's IntegerProperties. Each row gets a getter and a
 * setter lambda. These call properties() each time they run, so they act on whatever properties
 * object the descriptor holds at that moment.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.IntegerGeneratedValueProviderInternal;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.IntegerProperties;
import com.eviware.soapui.support.components.SimpleForm;

import javax.swing.SpinnerNumberModel;

/**
 * Integer type panel of data generators: the range, the step, and random or sequential values.
 */
public class IntegerPanel extends AbstractGeneratorSettingsPanel<IntegerProperties> {
    /**
     * Index 0 means random and index 1 means sequential. The mode row maps isSequent to and from
     * these labels, and RealPanel uses the same array, so reordering it changes both panels.
     */
    static final String[] GENERATION_MODES = new String[]{"Random", "Sequential"};

    public IntegerPanel(GeneratorDescriptor descriptor) {
        // The default-descriptor method is passed as a reference, not invoked here.
        super(descriptor, "Integer", IntegerGeneratedValueProviderInternal::getDefaultDescriptor);
        buildForm();
    }

    @Override
    protected void buildSettings(SimpleForm form) {
        // Both bounds span the whole int range, so any stored int fits the spinner. The spinner's
        // Number is narrowed with intValue() before it is stored.
        appendNumber(form, "Minimum value", "The smallest value",
                new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 1),
                () -> properties().getMin(), v -> properties().setMin(v.intValue()));
        appendNumber(form, "Maximum value", "The largest value",
                new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 1),
                () -> properties().getMax(), v -> properties().setMax(v.intValue()));
        // The step spinner starts at 1 and allows nothing below 1. The getter clamps a stored step
        // of 0 or less to 1, so a stored -3 shows as 1 and the value given to the model stays
        // inside its range.
        appendNumber(form, "Step", "The difference between values",
                new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1),
                () -> Math.max(1, properties().getStep()), v -> properties().setStep(v.intValue()));
        // Only the exact label "Sequential" stores true; any other label stores false, meaning
        // random.
        appendChoice(form, "Generation mode", "Random values, or values in order from the minimum", GENERATION_MODES,
                () -> properties().isSequent() ? GENERATION_MODES[1] : GENERATION_MODES[0],
                v -> properties().setSequent(GENERATION_MODES[1].equals(v)));
    }
}
