/*
 * Settings form for the state generator: a country choice taken from
 * StateGeneratedValueProvider.COUNTRY_LIST and a format choice between the Full and Short forms.
 * The country is stored as the selected string, while the format is converted to and from the
 * StateFormat enum by constant name.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.StateGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.StateProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.StateProviderSettings;
import com.eviware.soapui.support.components.SimpleForm;

/**
 * State type panel of data generators: the country, and names or abbreviations.
 */
public class StatePanel extends AbstractGeneratorSettingsPanel<StateProperties> {
    /**
     * The options are exactly Full then Short. They are built from the enum's own names, so each
     * label is accepted by valueOf.
     */
    private static final String[] FORMATS = new String[]{StateProviderSettings.StateFormat.Full.name(),
            StateProviderSettings.StateFormat.Short.name()};

    public StatePanel(GeneratorDescriptor descriptor) {
        super(descriptor, "State", StateGeneratedValueProvider::getDefaultDescriptor);
        buildForm();
    }

    @Override
    protected void buildSettings(SimpleForm form) {
        appendChoice(form, "Country", "The country whose states are given", StateGeneratedValueProvider.COUNTRY_LIST,
                () -> properties().getCountry(), v -> properties().setCountry(v));
        // getFormat() must be non-null for name() to work. valueOf only receives the two names in
        // FORMATS.
        appendChoice(form, "Format", "Full names or postal abbreviations", FORMATS,
                () -> properties().getFormat().name(),
                v -> properties().setFormat(StateProviderSettings.StateFormat.valueOf(v)));
    }
}
