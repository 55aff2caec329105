/*
 * Generates US-style social security numbers in the form AAA-GG-SSSS from three independent
 * integer generators, one per part. Each part is zero-padded to its fixed width.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.SocialSecurityNumberPanel;

public class SSNDataGeneratorProvider extends BaseParrotProvider {

    final public static String[] COUNTRY_NAME = new String[]{
            "US",
    };
    private String ssnPattern = "AAA-GG-SSSS";

    /**
     * Ranges start at 1, so no part is ever all zeros; each maximum is the largest number that
     * fits the part's width.
     */
    private IntegerInternalGenerator serialGenerator = new IntegerInternalGenerator(1, 9999, false, 1);
    private IntegerInternalGenerator groupGenerator = new IntegerInternalGenerator(1, 99, false, 1);
    private IntegerInternalGenerator areaGenerator = new IntegerInternalGenerator(1, 999, false, 1);

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.ssn);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        SSNProperties properties = new SSNProperties();
        // The default country is taken from the UI panel's list, not from COUNTRY_NAME in this
        // class.
        properties.setCountry(SocialSecurityNumberPanel.COUNTRY_NAME[0]);
        gd.setProperties(properties);
        return gd;
    }

    /**
     * Left-pads digit with zeros to pos characters, for pos 2, 3 or 4. Any other width, or a value
     * too wide for the chosen width, throws IllegalArgumentException.
     */
    private String formatingDigits(int pos, long digit) {
        switch (pos) {
            case 2:
                if (digit < 10) return "0" + digit;
                if (digit < 100) return digit + "";
                break;
            case 3:
                if (digit < 10) return "00" + digit;
                if (digit < 100) return "0" + digit;
                if (digit < 1000) return digit + "";
                break;
            case 4:
                if (digit < 10) return "000" + digit;
                if (digit < 100) return "00" + digit;
                if (digit < 1000) return "0" + digit;
                if (digit < 10000) return digit + "";
                break;
            default:
                throw new IllegalArgumentException("Incorrect argument for getting string view.");
        }
        throw new IllegalArgumentException("Incorrect arguments for getting string view.");
    }

    private String generateSsn() {
        StringBuilder sb = new StringBuilder();
        // Area 7, group 5 and serial 42 yield "007-05-0042".
        sb.append(formatingDigits(3, areaGenerator.getNewValueInt()));
        sb.append("-");
        sb.append(formatingDigits(2, groupGenerator.getNewValueInt()));
        sb.append("-");
        sb.append(formatingDigits(4, serialGenerator.getNewValueInt()));
        return sb.toString();
    }

    @Override
    protected String getNewValueInternal() {
        return generateSsn();
    }
}
