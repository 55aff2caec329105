/*
 * Keeps one template, taken from the settings or, when none is set, from the first format the
 * phone number panel offers. Each value is made by copying the template with every X replaced by a
 * fresh random digit.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.PhoneNumberPanel;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Phone numbers made from a template in which each X is replaced by a random digit and every
 * other character is kept.
 */
public class PhoneNumberGeneratedValueProvider extends BaseParrotProvider {
    private final String template;

    /**
     * The default is the panel's first format, with repetition off.
     */
    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.phone);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        PhoneNumberProperties properties = new PhoneNumberProperties();
        properties.setPhoneNumberTemplate(PhoneNumberPanel.FORMAT_TYPE[0]);
        gd.setProperties(properties);
        return gd;
    }

    public PhoneNumberGeneratedValueProvider(PhoneNumberProperties properties) {
        this.template = properties.getPhoneNumberTemplate() == null ? PhoneNumberPanel.FORMAT_TYPE[0]
                : properties.getPhoneNumberTemplate();
    }

    @Override
    protected String getNewValueInternal() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        StringBuilder sb = new StringBuilder(template.length());
        // Only an upper-case X is replaced; a lower-case x and every other character are copied as
        // they are. For example, "+1 XX-x" could give "+1 47-x".
        for (char ch : template.toCharArray()) {
            sb.append(ch == 'X' ? (char) ('0' + random.nextInt(10)) : ch);
        }
        return sb.toString();
    }
}
