package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * The date and time formats the date generator offers. Each shows as its pattern; formatCustom
 * stands for the user's own pattern.
 */
public enum DateSetting {
    format1("M/d/yyyy h:mm:ss a"),
    format2("MM/dd/yyyy"),
    format3("dd.MM.yyyy"),
    format4("yyyy-MM-dd"),
    format5("yyyy-MM-dd'T'HH:mm:ss"),
    format6("yyyy-MM-dd HH:mm:ss"),
    format7("EEE, d MMM yyyy HH:mm:ss Z"),
    format8("HH:mm:ss"),
    formatCustom("Custom");

    private final String displayString;

    DateSetting(String displayString) {
        this.displayString = displayString;
    }

    public String getDisplayString() {
        return displayString;
    }

    /**
     * The SimpleDateFormat pattern of the format, or null for formatCustom.
     */
    public String getPattern() {
        return this == formatCustom ? null : displayString;
    }

    public static String[] getDisplayStrings() {
        List<String> result = new ArrayList<>();
        for (DateSetting setting : values()) {
            result.add(setting.getDisplayString());
        }
        return result.toArray(new String[0]);
    }

    /**
     * The setting shown as displayString; an unknown string gives format1.
     */
    public static DateSetting getValueByDisplayString(String displayString) {
        for (DateSetting setting : values()) {
            if (setting.getDisplayString().equals(displayString)) {
                return setting;
            }
        }
        return format1;
    }
}
