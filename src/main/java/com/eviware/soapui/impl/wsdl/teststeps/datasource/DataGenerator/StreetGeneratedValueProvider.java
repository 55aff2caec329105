/*
 * Generates street addresses as a house number, an optional direction, a name drawn from either
 * last names or country names, and a street type. When length restriction is on, the constructor
 * splits the character budget between the name and the house number and filters the name lists to
 * fit.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StreetGeneratedValueProvider extends BaseParrotProvider {

    /**
     * Number, then direction and name with no space between them, then street type.
     */
    private final static String ADDRESS_FORMAT = "%s %s%s %s";
    private final static float NAME_RATIO = 0.8f;
    public final static int MIN_LENGTH = 20;
    private static final int MAX_NAME_PART_LENGTH = 5;
    /**
     * The format has 3 spaces, which the constructor subtracts from the length budget.
     */
    private static final int FORMAT_SPACE_COUNT = StringUtils.countMatches(ADDRESS_FORMAT, " ");
    private static final int MAX_STREET_PART_LENGTH = 5;

    private int maxLength;
    private boolean lengthRestricted;
    private int restrictedPartLength;

    IntegerInternalGenerator digitGenerator = new IntegerInternalGenerator(0, 9, false, 1);
    IntegerGeneratedValueProviderInternal houseNumberGenerator;
    StringInternalGenerator directionGenerator = new StringInternalGenerator(GeneratorAtomValuesLibrary.Directions);
    CountryGeneratedValueProvider countryGenerator = new CountryGeneratedValueProvider();
    StringInternalGenerator lastNameGenerator;
    StringInternalGenerator streetTypeGenerator = new StringInternalGenerator(GeneratorAtomValuesLibrary.StreetTypes);

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.address);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        StreetProperties prop = new StreetProperties();
        prop.restrictLength(false);
        prop.setMaxLength(MIN_LENGTH);
        gd.setProperties(prop);
        return gd;
    }

    public StreetGeneratedValueProvider(StreetProperties properties) {
        countryGenerator.setRepeatValues(false);
        countryGenerator.setIterationCount(0);
        lengthRestricted = properties.isLengthRestricted();
        maxLength = properties.getMaxLength();
        // Budget left after the spaces and a 5-character street type; with the default maxLength
        // 20 it is 20 - 3 - 5 = 12.
        int totalDigits = maxLength - FORMAT_SPACE_COUNT - MAX_STREET_PART_LENGTH;
        // Despite its name, this value sets how many digits the house number can have, 5 when
        // length is unrestricted.
        int streetTypeLen = MAX_STREET_PART_LENGTH;

        if (lengthRestricted) {
            // About 80% of the budget goes to direction plus name and the rest to house-number
            // digits; for a budget of 12 that is round(9.6) = 10 and 2 digits.
            restrictedPartLength = Math.round(totalDigits * NAME_RATIO);
            streetTypeLen = totalDigits - restrictedPartLength;
            // With maxLength 50 the budget is 42, giving 34 and 8; the digits are capped at 5 and
            // the name part grows to 37.
            if (streetTypeLen > MAX_NAME_PART_LENGTH) {
                streetTypeLen = MAX_NAME_PART_LENGTH;
                restrictedPartLength = totalDigits - streetTypeLen;
            }
            countryGenerator = new CountryGeneratedValueProvider(filterByLength(GeneratorAtomValuesLibrary.Countries, restrictedPartLength));
            lastNameGenerator = new StringInternalGenerator(filterByLength(GeneratorAtomValuesLibrary.LastNames, restrictedPartLength));
        } else {
            countryGenerator = new CountryGeneratedValueProvider();
            lastNameGenerator = new StringInternalGenerator(GeneratorAtomValuesLibrary.LastNames);
        }
        // House numbers run from 1 to 10^digits - 1, so 1–99 for 2 digits and 1–99999 for 5
        // digits.
        houseNumberGenerator = new IntegerGeneratedValueProviderInternal(1, Math.round(Math.pow(10, streetTypeLen)) - 1, IntegerGeneratedValueProviderInternal.Radix.Decimal, false, 1);
    }

    @Override
    protected String getNewValueInternal() {
        String direction = "";
        String name = "";
        // Two separate digit draws decide whether a direction appears and whether the name comes
        // from last names or from country names.
        if (digitGenerator.getNewValueInt() % 2 == 0)
            direction = directionGenerator.getNewValue();
        if (digitGenerator.getNewValueInt() % 2 == 0)
            name = lastNameGenerator.getNewValue();
        else name = countryGenerator.getNewValue();
        // When the direction plus name would exceed the name budget, the direction is dropped;
        // names were already filtered to fit the budget alone.
        if (lengthRestricted && (direction.length() + name.length() > restrictedPartLength)) {
            direction = "";
        }
        return String.format(ADDRESS_FORMAT, houseNumberGenerator.getNewValue().toString(), direction, name, streetTypeGenerator.getNewValue());
    }

    /**
     * Returns a new list holding only the entries of val no longer than len, keeping their order.
     */
    private List<String> filterByLength(List<String> val, int len) {
        List<String> result = new ArrayList<>();
        for (String str : val) {
            if (str.length() <= len) result.add(str);
        }

        return result;
    }
}
