/*
 * Binds two street settings to the form through the base panel's helpers. A check box sets whether
 * the length is restricted, and a spinner sets the maximum length.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.StreetGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.StreetProperties;
import com.eviware.soapui.support.components.SimpleForm;

import javax.swing.SpinnerNumberModel;

/**
 * Address type panel of data generators: whether street addresses are kept within a length.
 */
public class AddressPanel extends AbstractGeneratorSettingsPanel<StreetProperties> {

    public AddressPanel(GeneratorDescriptor descriptor) {
        super(descriptor, "Address", StreetGeneratedValueProvider::getDefaultDescriptor);
        buildForm();
    }

    @Override
    protected void buildSettings(SimpleForm form) {
        // The lambdas call properties() each time instead of holding the object, because Set
        // Default Value replaces it.
        appendFlag(form, "Restrict length", () -> properties().isLengthRestricted(), v -> properties().restrictLength(v));
        // The spinner runs from MIN_LENGTH to 200 in steps of 1. setMaxLength also raises anything
        // lower to MIN_LENGTH.
        appendNumber(form, "Maximum length", "The most characters in an address",
                new SpinnerNumberModel(StreetGeneratedValueProvider.MIN_LENGTH, StreetGeneratedValueProvider.MIN_LENGTH, 200, 1),
                () -> properties().getMaxLength(), v -> properties().setMaxLength(v.intValue()));
    }
}
