/*
 * Provider that returns strings from a copied set. It either cycles through them in order or picks
 * one uniformly at random on each call. getDefaultDescriptor supplies an empty set in random mode.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Values taken from a fixed set: in order, starting again after the last, or at random. An empty
 * set gives empty strings.
 */
public class ValueFromSetGeneratedValueProvider extends BaseParrotProvider {
    private final String[] values;
    private final boolean sequence;
    /**
     * Index of the next value in sequence mode. It starts at 0 and wraps back to the start.
     */
    private int next;

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.valueFromSet);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        ValueFromSetProperties properties = new ValueFromSetProperties();
        properties.setSequence(false);
        properties.setStrings(new String[0]);
        gd.setProperties(properties);
        return gd;
    }

    public ValueFromSetGeneratedValueProvider(ValueFromSetProperties properties) {
        // A null array becomes an empty one. Cloning keeps later changes to the properties' array
        // out of this provider.
        this.values = properties.getStrings() == null ? new String[0] : properties.getStrings().clone();
        this.sequence = properties.isSequence();
    }

    @Override
    protected String getNewValueInternal() {
        if (values.length == 0) {
            return "";
        }
        if (sequence) {
            String value = values[next];
            // Wraps with the modulo, so with three values the indices go 0, 1, 2, 0, 1 and so on.
            next = (next + 1) % values.length;
            return value;
        }
        // nextInt(values.length) returns 0 to length-1, each equally likely.
        return values[ThreadLocalRandom.current().nextInt(values.length)];
    }
}
