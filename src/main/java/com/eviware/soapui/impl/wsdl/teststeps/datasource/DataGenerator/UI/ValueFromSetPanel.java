/*
 * Settings form for the value-from-set generator: a multi-line row for the values and a flag for
 * output in order. Both rows act on ValueFromSetProperties through properties() at the time they
 * are used.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.ValueFromSetGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.ValueFromSetProperties;
import com.eviware.soapui.support.components.SimpleForm;

/**
 * Value-from-set type panel of data generators: the values, one per line, given in order or at
 * random.
 */
public class ValueFromSetPanel extends AbstractGeneratorSettingsPanel<ValueFromSetProperties> {

    public ValueFromSetPanel(GeneratorDescriptor descriptor) {
        super(descriptor, "Value from Set", ValueFromSetGeneratedValueProvider::getDefaultDescriptor);
        buildForm();
    }

    @Override
    protected void buildSettings(SimpleForm form) {
        // Reads and writes the whole String array at once. The provider clones the array when it
        // is built, so later edits reach only providers built afterwards.
        appendLines(form, "Values", "The values, one per line", () -> properties().getStrings(), v -> properties().setStrings(v));
        // Checked makes the provider cycle through the values in order. Unchecked makes it pick
        // one at random on each call.
        appendFlag(form, "In order", () -> properties().isSequence(), v -> properties().setSequence(v));
    }
}
