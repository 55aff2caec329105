/*
 * Settings form for the name generator, with two choice rows for gender and name type whose
 * options are the constant names of two enums. Each row reads with name() and writes with valueOf,
 * so an option label is always exactly an enum constant name and the two conversions match.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.NameGender;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.NameGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.NameProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.NameValueConsistency;
import com.eviware.soapui.support.components.SimpleForm;

/**
 * Name type panel of data generators: full, first or last names, for which gender.
 */
public class NamePanel extends AbstractGeneratorSettingsPanel<NameProperties> {
    /**
     * Built once when the class loads, in the enum's declaration order, so a new Gender constant
     * becomes a new option with no change here.
     */
    private static final String[] GENDERS = names(NameGender.Gender.values());
    private static final String[] NAME_TYPES = names(NameValueConsistency.NameType.values());

    public NamePanel(GeneratorDescriptor descriptor) {
        super(descriptor, "Name", NameGeneratedValueProvider::getDefaultDescriptor);
        buildForm();
    }

    /**
     * Copies each constant's name() in order; an empty array gives an empty result.
     */
    private static String[] names(Enum<?>[] values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i].name();
        }
        return result;
    }

    @Override
    protected void buildSettings(SimpleForm form) {
        // The getter needs a non-null gender, since it calls name() on it. valueOf only ever
        // receives names taken from GENDERS.
        appendChoice(form, "Gender", "Whose first names are used", GENDERS,
                () -> properties().getGender().name(), v -> properties().setGender(NameGender.Gender.valueOf(v)));
        appendChoice(form, "Name", "Full names, first names or last names", NAME_TYPES,
                () -> properties().getNameType().name(),
                v -> properties().setNameType(NameValueConsistency.NameType.valueOf(v)));
    }
}
