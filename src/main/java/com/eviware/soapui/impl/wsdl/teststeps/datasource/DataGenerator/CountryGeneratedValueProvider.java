/*
 * Generates country names by handing each fresh value to a StringInternalGenerator built over the
 * list given at construction. The no-argument constructor uses the library's Countries list, and
 * BaseParrotProvider handles repetition.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.List;

/**
 * Country names, picked at random from the library or from a given list of them.
 */
public class CountryGeneratedValueProvider extends BaseParrotProvider {
    private final StringInternalGenerator countryGenerator;

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.country);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        return gd;
    }

    public CountryGeneratedValueProvider() {
        this(GeneratorAtomValuesLibrary.Countries);
    }

    public CountryGeneratedValueProvider(List<String> countries) {
        countryGenerator = new StringInternalGenerator(countries);
    }

    @Override
    protected String getNewValueInternal() {
        return countryGenerator.getNewValue();
    }
}
