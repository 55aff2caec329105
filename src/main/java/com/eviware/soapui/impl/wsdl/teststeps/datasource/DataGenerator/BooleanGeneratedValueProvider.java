/*
 * Generates random booleans and leaves the decision of when a fresh value is drawn to
 * BaseParrotProvider's repeat logic. The view type is fixed at construction and picks the two
 * texts that are written. getDefaultDescriptor is the starting setup of a new boolean generator:
 * no repetition and the Classic view.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random booleans, written as the view type says: true/false, Yes/No or 1/0.
 */
public class BooleanGeneratedValueProvider extends BaseParrotProvider {

    public enum BooleanViewType {
        Classic("true", "false"),
        YesNo("Yes", "No"),
        Digit("1", "0");

        private final String trueText;
        private final String falseText;

        BooleanViewType(String trueText, String falseText) {
            this.trueText = trueText;
            this.falseText = falseText;
        }

        public String format(boolean value) {
            return value ? trueText : falseText;
        }

        /**
         * Reads a custom string parameter such as "True/False", "Yes/No" or "1/0".
         */
        public static BooleanViewType fromParameter(String parameter) {
            // Matching trims and ignores case, and accepts either the constant name or the
            // true/false pair, so " yes/no " matches YesNo through "Yes/No" and "digit" matches
            // Digit by name; any other text throws.
            String p = parameter.trim();
            for (BooleanViewType type : values()) {
                if (p.equalsIgnoreCase(type.name()) || p.equalsIgnoreCase(type.trueText + "/" + type.falseText)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unknown boolean format: " + parameter);
        }
    }

    private final BooleanViewType viewType;

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.bool);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        BooleanProperties properties = new BooleanProperties();
        properties.setViewType(BooleanViewType.Classic);
        gd.setProperties(properties);
        return gd;
    }

    public BooleanGeneratedValueProvider(BooleanProperties properties) {
        // A BooleanProperties whose view type was never set falls back to Classic, so
        // getNewValueInternal always has texts to format.
        this.viewType = properties.getViewType() == null ? BooleanViewType.Classic : properties.getViewType();
    }

    @Override
    protected String getNewValueInternal() {
        // ThreadLocalRandom gives each thread its own generator, so providers used from several
        // threads do not contend over one shared Random.
        return viewType.format(ThreadLocalRandom.current().nextBoolean());
    }
}
