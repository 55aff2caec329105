/*
 * The constructor builds the alphabet and the length range once. After that, each new value draws
 * a length in that range and then that many characters from the alphabet. All random draws come
 * from the calling thread's ThreadLocalRandom.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random strings, such as passwords, of a length within the range, made of the kinds of
 * characters the settings allow. With no kind allowed, letters are used.
 */
public class PasswordGeneratedValueProvider extends BaseParrotProvider {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final String PUNCTUATION = "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";

    private final String alphabet;
    private final int minLength;
    private final int maxLength;

    /**
     * The defaults are 5 to 10 characters, with every kind allowed, spaces included.
     */
    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.string);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        PasswordProperties properties = new PasswordProperties();
        properties.setMinCharacterCount(5);
        properties.setMaxCharacterCount(10);
        properties.setUseLetters(true);
        properties.setUseDigits(true);
        properties.setUsePunctuationMarks(true);
        properties.setUseSpaces(true);
        gd.setProperties(properties);
        return gd;
    }

    public PasswordGeneratedValueProvider(PasswordProperties properties) {
        StringBuilder chars = new StringBuilder();
        if (properties.isUseLetters()) chars.append(LETTERS);
        if (properties.isUseDigits()) chars.append(DIGITS);
        if (properties.isUsePunctuationMarks()) chars.append(PUNCTUATION);
        if (properties.isUseSpaces()) chars.append(' ');
        // With every kind switched off the alphabet would be empty and nextInt(0) would throw, so
        // letters are used instead.
        alphabet = chars.length() == 0 ? LETTERS : chars.toString();
        // The lengths are clamped so that 0 <= minLength <= maxLength. For example, min 8 and max
        // 3 give 3 to 3, min -2 and max 5 give 0 to 5, and min 5 and max -1 give 0 to 0, which
        // means empty strings.
        minLength = Math.max(0, Math.min(properties.getMinCharacterCount(), properties.getMaxCharacterCount()));
        maxLength = Math.max(minLength, properties.getMaxCharacterCount());
    }

    @Override
    protected String getNewValueInternal() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // The bound of nextInt is exclusive, hence the +1: for 5 to 10 the call is nextInt(6),
        // which gives 0 to 5 and so lengths 5 to 10.
        int length = minLength + random.nextInt(maxLength - minLength + 1);
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}
