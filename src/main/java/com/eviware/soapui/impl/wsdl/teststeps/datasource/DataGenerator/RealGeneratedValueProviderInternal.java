/*
 * Generates real numbers through RealInternalGenerator and returns them as strings with a fixed
 * number of decimals and comma grouping. getValue and getNewValue differ only in which base-class
 * method supplies the number.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.Formatter;
import java.util.Locale;

public class RealGeneratedValueProviderInternal extends RealInternalGenerator implements GeneratedDataValue {

    /**
     * Digits after the decimal point; the constructor rejects values below zero.
     */
    private int decimalDigits;

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.real);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        RealProperties properties = new RealProperties();
        properties.setMin(1.0);
        properties.setMax(100.0);
        properties.setStep(1.0);
        properties.setDecimalDigitsAfterPoint(2);
        gd.setProperties(properties);
        return gd;
    }

    public RealGeneratedValueProviderInternal(double min, double max,
                                              boolean repeatValues, double step, int decimalDigits) {
        super(min, max, repeatValues, step);
        // These checks run only after the super constructor has already received the same
        // arguments.
        if (min > max) {
            throw new IllegalArgumentException("Minimal value can't be greater than maximum.");
        }
        if (decimalDigits < 0) {
            throw new IllegalArgumentException("Decimal digits can't be less zero.");
        }

        this.decimalDigits = decimalDigits;
    }

    private String formatValue(double val) {
        // With decimalDigits 2 the pattern is "%,.2f", so 1234.5 becomes "1,234.50". Locale.US
        // fixes the comma as the grouping separator and the dot as the decimal point.
        String format = "%,." + decimalDigits + "f";

        StringBuilder sb = new StringBuilder();
        try (Formatter f = new Formatter(sb, Locale.US)) {
            f.format(format, Double.valueOf(val));
        }
        return sb.toString();
    }

    @Override
    public String getValue() {
        // Formats the value from getNextValue, whereas getNewValue below formats getNewValueReal.
        return formatValue(getNextValue());
    }

    @Override
    public String getNewValue() {
        return formatValue(getNewValueReal());
    }

}
