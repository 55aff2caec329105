/*
 * Writes integers from an IntegerInternalGenerator as text in a chosen base. The generator decides
 * the value, random or sequential, and this class only converts it to text and upper-cases it.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.Locale;

/**
 * Integers from min to max, random or in sequence, written in the given radix.
 */
public class IntegerGeneratedValueProviderInternal extends BaseParrotProvider {

    /**
     * Each constant carries the numeric base passed to Long.toString.
     */
    public enum Radix {
        Decimal(10),
        Hexadecimal(16),
        Octal(8),
        Binary(2);

        private final int base;

        Radix(int base) {
            this.base = base;
        }

        public int getBase() {
            return base;
        }
    }

    private final IntegerInternalGenerator generator;
    private final Radix radix;

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.integer);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        IntegerProperties properties = new IntegerProperties();
        properties.setMin(1);
        properties.setMax(100);
        properties.setStep(1);
        properties.setSequent(false);
        gd.setProperties(properties);
        return gd;
    }

    /**
     * The generator rejects min greater than max with an IllegalArgumentException and treats a
     * zero step as 1.
     */
    public IntegerGeneratedValueProviderInternal(long min, long max, Radix radix, boolean sequent, long step) {
        this.generator = new IntegerInternalGenerator(min, max, sequent, step);
        this.radix = radix;
    }

    @Override
    protected String getNewValueInternal() {
        // Upper-cases the digits using the root locale, so locale rules cannot alter letters. For
        // example, 255 in hexadecimal becomes "ff", then "FF"; negatives keep their sign, so -10
        // becomes "-A".
        return Long.toString(generator.getNewValueInt(), radix.getBase()).toUpperCase(Locale.ROOT);
    }
}
