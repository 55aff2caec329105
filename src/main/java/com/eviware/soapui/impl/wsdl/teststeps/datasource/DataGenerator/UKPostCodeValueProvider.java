package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.concurrent.ThreadLocalRandom;

/**
 * United Kingdom postcodes in one of the standard formats, where A stands for a letter and 9 for
 * a digit; "All" picks a format at random for each value.
 */
public class UKPostCodeValueProvider extends BaseParrotProvider {
    public static final String[] FORMAT_TYPE = new String[]{
            "All", "A9 9AA", "A99 9AA", "AA9 9AA", "AA99 9AA", "A9A 9AA", "AA9A 9AA"};

    private static final String LETTERS = "ABCDEFGHIJKLMNOPRSTUWYZ";
    /**
     * The letters of the inward code never include C, I, K, M, O or V.
     */
    private static final String INWARD_LETTERS = "ABDEFGHJLNPQRSTUWXYZ";

    private final String template;

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.ukPostCode);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        UKPostCodesProperties properties = new UKPostCodesProperties();
        properties.setPostCodeTemplate(FORMAT_TYPE[0]);
        gd.setProperties(properties);
        return gd;
    }

    public UKPostCodeValueProvider(UKPostCodesProperties properties) {
        this.template = properties.getPostCodeTemplate() == null ? FORMAT_TYPE[0] : properties.getPostCodeTemplate();
    }

    @Override
    protected String getNewValueInternal() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        String format = template;
        if (FORMAT_TYPE[0].equalsIgnoreCase(format)) {
            format = FORMAT_TYPE[1 + random.nextInt(FORMAT_TYPE.length - 1)];
        }
        int inwardStart = format.indexOf(' ');
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < format.length(); i++) {
            char ch = format.charAt(i);
            if (ch == 'A') {
                String letters = inwardStart >= 0 && i > inwardStart ? INWARD_LETTERS : LETTERS;
                sb.append(letters.charAt(random.nextInt(letters.length())));
            } else if (ch == '9') {
                sb.append((char) ('0' + random.nextInt(10)));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
