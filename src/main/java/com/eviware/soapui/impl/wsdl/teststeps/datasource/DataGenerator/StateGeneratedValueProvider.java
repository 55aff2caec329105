/*
 * The constructor chooses a country's table of name and abbreviation pairs, and a format. Each
 * value is one pair picked at random, giving either its name or its abbreviation. Only Canada
 * selects the province table; any other country, null included, gets the United States table.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.concurrent.ThreadLocalRandom;

/**
 * States or provinces of a country, as full names or postal abbreviations.
 */
public class StateGeneratedValueProvider extends BaseParrotProvider {
    /**
     * Index 0 is the default country, and index 1 is the one the constructor matches to select the
     * province table.
     */
    public static final String[] COUNTRY_LIST = new String[]{"United States", "Canada"};

    /**
     * Each row is {full name, postal abbreviation}, and getNewValueInternal reads index 0 or 1, so
     * any new row must keep that order. There are 50 rows, and each is equally likely.
     */
    private static final String[][] US_STATES = {
            {"Alabama", "AL"}, {"Alaska", "AK"}, {"Arizona", "AZ"}, {"Arkansas", "AR"}, {"California", "CA"},
            {"Colorado", "CO"}, {"Connecticut", "CT"}, {"Delaware", "DE"}, {"Florida", "FL"}, {"Georgia", "GA"},
            {"Hawaii", "HI"}, {"Idaho", "ID"}, {"Illinois", "IL"}, {"Indiana", "IN"}, {"Iowa", "IA"},
            {"Kansas", "KS"}, {"Kentucky", "KY"}, {"Louisiana", "LA"}, {"Maine", "ME"}, {"Maryland", "MD"},
            {"Massachusetts", "MA"}, {"Michigan", "MI"}, {"Minnesota", "MN"}, {"Mississippi", "MS"},
            {"Missouri", "MO"}, {"Montana", "MT"}, {"Nebraska", "NE"}, {"Nevada", "NV"}, {"New Hampshire", "NH"},
            {"New Jersey", "NJ"}, {"New Mexico", "NM"}, {"New York", "NY"}, {"North Carolina", "NC"},
            {"North Dakota", "ND"}, {"Ohio", "OH"}, {"Oklahoma", "OK"}, {"Oregon", "OR"}, {"Pennsylvania", "PA"},
            {"Rhode Island", "RI"}, {"South Carolina", "SC"}, {"South Dakota", "SD"}, {"Tennessee", "TN"},
            {"Texas", "TX"}, {"Utah", "UT"}, {"Vermont", "VT"}, {"Virginia", "VA"}, {"Washington", "WA"},
            {"West Virginia", "WV"}, {"Wisconsin", "WI"}, {"Wyoming", "WY"}};

    /**
     * These rows use the same layout: 13 provinces and territories.
     */
    private static final String[][] CANADIAN_PROVINCES = {
            {"Alberta", "AB"}, {"British Columbia", "BC"}, {"Manitoba", "MB"}, {"New Brunswick", "NB"},
            {"Newfoundland and Labrador", "NL"}, {"Nova Scotia", "NS"}, {"Ontario", "ON"},
            {"Prince Edward Island", "PE"}, {"Quebec", "QC"}, {"Saskatchewan", "SK"},
            {"Northwest Territories", "NT"}, {"Nunavut", "NU"}, {"Yukon", "YT"}};

    private final String[][] states;
    private final StateProviderSettings.StateFormat format;

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.state);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        StateProperties properties = new StateProperties();
        properties.setCountry(COUNTRY_LIST[0]);
        properties.setFormat(StateProviderSettings.StateFormat.Full);
        gd.setProperties(properties);
        return gd;
    }

    public StateGeneratedValueProvider(StateProperties properties) {
        // This is an exact, case-sensitive match, so "canada" or "CANADA" gives the US table.
        states = COUNTRY_LIST[1].equals(properties.getCountry()) ? CANADIAN_PROVINCES : US_STATES;
        // A null format counts as Full.
        format = properties.getFormat() == null ? StateProviderSettings.StateFormat.Full : properties.getFormat();
    }

    @Override
    protected String getNewValueInternal() {
        String[] state = states[ThreadLocalRandom.current().nextInt(states.length)];
        // Short gives index 1 and any other format gives index 0, so a pick of {"Texas", "TX"}
        // yields either "TX" or "Texas".
        return format == StateProviderSettings.StateFormat.Short ? state[1] : state[0];
    }
}
