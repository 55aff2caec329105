/*
 * Settings form for the real-number generator: spinners for minimum, maximum, step and decimal
 * places, plus the random-or-sequential choice. It uses IntegerPanel.GENERATION_MODES, so both
 * panels show and map the mode labels the same way, with index 1 meaning sequential.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.RealGeneratedValueProviderInternal;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.RealProperties;
import com.eviware.soapui.support.components.SimpleForm;

import javax.swing.SpinnerNumberModel;

/**
 * Real number type panel of data generators: the range, the step, the digits after the point, and
 * random or sequential values.
 */
public class RealPanel extends AbstractGeneratorSettingsPanel<RealProperties> {

    public RealPanel(GeneratorDescriptor descriptor) {
        super(descriptor, "Real", RealGeneratedValueProviderInternal::getDefaultDescriptor);
        buildForm();
    }

    @Override
    protected void buildSettings(SimpleForm form) {
        // The lower bound is -Double.MAX_VALUE because Double.MIN_VALUE is the smallest positive
        // double and would rule out zero and negatives. The spinner moves in steps of 0.1.
        appendNumber(form, "Minimum value", "The smallest value",
                new SpinnerNumberModel(0.0, -Double.MAX_VALUE, Double.MAX_VALUE, 0.1),
                () -> properties().getMin(), v -> properties().setMin(v.doubleValue()));
        appendNumber(form, "Maximum value", "The largest value",
                new SpinnerNumberModel(0.0, -Double.MAX_VALUE, Double.MAX_VALUE, 0.1),
                () -> properties().getMax(), v -> properties().setMax(v.doubleValue()));
        // The step's lower bound is 0.0, so unlike the integer step a zero step is allowed. The
        // getter passes the stored step through unchanged.
        appendNumber(form, "Step", "The difference between sequential values",
                new SpinnerNumberModel(1.0, 0.0, Double.MAX_VALUE, 0.1),
                () -> properties().getStep(), v -> properties().setStep(v.doubleValue()));
        // Decimal places run from 0 to 15 and start at 2. The spinner's Number is stored with
        // intValue().
        appendNumber(form, "Decimal places", "The digits shown after the decimal point",
                new SpinnerNumberModel(2, 0, 15, 1),
                () -> properties().getDecimalDigitsAfterPoint(), v -> properties().setDecimalDigitsAfterPoint(v.intValue()));
        // isSequent true selects index 1 and false selects index 0. Writing compares only with
        // index 1, so any other label stores random.
        appendChoice(form, "Generation mode", "Random values, or values in order from the minimum", IntegerPanel.GENERATION_MODES,
                () -> properties().isSequent() ? IntegerPanel.GENERATION_MODES[1] : IntegerPanel.GENERATION_MODES[0],
                v -> properties().setSequent(IntegerPanel.GENERATION_MODES[1].equals(v)));
    }
}
