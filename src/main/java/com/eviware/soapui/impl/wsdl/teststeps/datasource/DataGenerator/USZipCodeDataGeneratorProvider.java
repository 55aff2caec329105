/*
 * Produces US ZIP codes with datafaker, choosing the plain form, the ZIP+4 form or a mix according
 * to the format string chosen in the UI panel. The format is compared against the panel's
 * FORMAT_TYPE entries on every call.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.UnitedStatesZIPCodePanel;

import java.util.Locale;

import net.datafaker.Faker;

public class USZipCodeDataGeneratorProvider extends BaseParrotProvider {

    private final USZipCodeProperties properties;
    /**
     * Yields 0 to 2; in mixed mode only 0 selects the ZIP+4 form.
     */
    private final IntegerInternalGenerator zipPlusFourSelector = new IntegerInternalGenerator(0, 2, false, 1);
    private final Faker faker = new Faker(Locale.US);

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.usZipCode);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        USZipCodeProperties prop = new USZipCodeProperties();
        prop.setFormat(UnitedStatesZIPCodePanel.FORMAT_TYPE[0]);
        gd.setProperties(prop);
        return gd;
    }

    public USZipCodeDataGeneratorProvider(USZipCodeProperties prop) {
        this.properties = prop;
    }

    @Override
    protected String getNewValueInternal() {
            // Entry 1 selects plain ZIP codes, entry 2 ZIP+4 codes, and entry 0, the default,
            // mixes both; any other format returns a fixed message instead of a code.
            if (properties.getFormat().equals(UnitedStatesZIPCodePanel.FORMAT_TYPE[1])) {
                return faker.address().zipCode();
            } else if (properties.getFormat().equals(UnitedStatesZIPCodePanel.FORMAT_TYPE[2])) {
                return faker.address().zipCodePlus4();
            } else if (properties.getFormat().equals(UnitedStatesZIPCodePanel.FORMAT_TYPE[0])) {
                if (zipPlusFourSelector.getNewValueInt() == 0) return faker.address().zipCodePlus4();
                else return faker.address().zipCode();
            } else return "Unknown US Zip Code type";
    }
}
