/*
 * Settings form for the generator this panel calls "String", backed by PasswordProperties. It has
 * two length spinners and four checkboxes that choose letters, digits, punctuation marks and
 * spaces. Every row reads and writes the properties through properties() at the time it is used.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.PasswordGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.PasswordProperties;
import com.eviware.soapui.support.components.SimpleForm;

import javax.swing.SpinnerNumberModel;

/**
 * String type panel of data generators: the length range and the kinds of characters used.
 */
public class PasswordPanel extends AbstractGeneratorSettingsPanel<PasswordProperties> {

    /**
     * The type name shown is "String", while the properties and the default descriptor come from
     * the password generator.
     */
    public PasswordPanel(GeneratorDescriptor descriptor) {
        super(descriptor, "String", PasswordGeneratedValueProvider::getDefaultDescriptor);
        buildForm();
    }

    @Override
    protected void buildSettings(SimpleForm form) {
        // The spinner limits both lengths to 0 through 10,000. 5 and 10 are only the models'
        // starting values. The two length rows are set independently, with no check here between
        // minimum and maximum.
        appendNumber(form, "Minimum length", "The fewest characters in a value",
                new SpinnerNumberModel(5, 0, 10_000, 1),
                () -> properties().getMinCharacterCount(), v -> properties().setMinCharacterCount(v.intValue()));
        appendNumber(form, "Maximum length", "The most characters in a value",
                new SpinnerNumberModel(10, 0, 10_000, 1),
                () -> properties().getMaxCharacterCount(), v -> properties().setMaxCharacterCount(v.intValue()));
        // Each flag stores the checkbox's boolean as it is, and the four flags are independent of
        // one another.
        appendFlag(form, "Letters", () -> properties().isUseLetters(), v -> properties().setUseLetters(v));
        appendFlag(form, "Digits", () -> properties().isUseDigits(), v -> properties().setUseDigits(v));
        appendFlag(form, "Punctuation marks", () -> properties().isUsePunctuationMarks(), v -> properties().setUsePunctuationMarks(v));
        appendFlag(form, "Spaces", () -> properties().isUseSpaces(), v -> properties().setUseSpaces(v));
    }
}
