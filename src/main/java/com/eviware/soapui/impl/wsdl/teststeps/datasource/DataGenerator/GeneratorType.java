/*
 * Enumerates the generator types and links each one to four things: the upper-case key used in
 * custom string macros and in saved settings, the label shown in the type list, a provider class
 * and a settings panel class. Lookups go from a macro key, ignoring case, or from a label,
 * matching exactly, back to a constant. Unknown input gives null rather than an exception.
 * DataGeneratorProviderFactory chooses the provider with its own switch on these constants.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.AddressPanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.BooleanPanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.ComputerAddressPanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.CustomStringPanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.DateAndTimePanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.IntegerPanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.NamePanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.PasswordPanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.PhoneNumberPanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.RealPanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.SampleOnlyPanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.SocialSecurityNumberPanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.StatePanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.UKPostCodePanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.UnitedStatesZIPCodePanel;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.ValueFromSetPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of value the data generator makes. Each has the name used for it in saved settings
 * and in custom string macros (%NAME), the name shown in the type list, the provider class whose
 * static getDefaultDescriptor gives its defaults, and the class of its settings panel.
 */
public enum GeneratorType {
    /**
     * The address type is produced by the street provider.
     */
    address("ADDRESS", "Address", StreetGeneratedValueProvider.class, AddressPanel.class),
    bool("BOOL", "Boolean", BooleanGeneratedValueProvider.class, BooleanPanel.class),
    /**
     * SampleOnlyPanel is used by the four types that have no settings: city, country, email and
     * guid. The factory also builds these without properties.
     */
    city("CITY", "City", CityGeneratedValueProvider.class, SampleOnlyPanel.class),
    compAddress("COMPADDRESS", "Computer Address", ComputerAddressGeneratedValueProvider.class, ComputerAddressPanel.class),
    country("COUNTRY", "Country", CountryGeneratedValueProvider.class, SampleOnlyPanel.class),
    customString("CUSTOMSTRING", "Custom String", CustomStringGeneratedValueProvider.class, CustomStringPanel.class),
    dateTime("DATETIME", "Date and Time", DateTimeGeneratedValueProvider.class, DateAndTimePanel.class),
    email("EMAIL", "E-Mail", EmailGeneratedValueProvider.class, SampleOnlyPanel.class),
    guid("GUID", "Guid", UuidGeneratedValueProvider.class, SampleOnlyPanel.class),
    integer("INTEGER", "Integer", IntegerGeneratedValueProviderInternal.class, IntegerPanel.class),
    name("NAME", "Name", NameGeneratedValueProvider.class, NamePanel.class),
    phone("PHONE", "Phone Number", PhoneNumberGeneratedValueProvider.class, PhoneNumberPanel.class),
    /**
     * Real is the one type that the factory builds outside createParrotProvider.
     */
    real("REAL", "Real", RealGeneratedValueProviderInternal.class, RealPanel.class),
    ssn("SSN", "Social Security Number", SSNDataGeneratorProvider.class, SocialSecurityNumberPanel.class),
    state("STATE", "State", StateGeneratedValueProvider.class, StatePanel.class),
    /**
     * String values come from the password provider and its panel.
     */
    string("STRING", "String", PasswordGeneratedValueProvider.class, PasswordPanel.class),
    ukPostCode("UKPOSTCODE", "United Kingdom Postcode", UKPostCodeValueProvider.class, UKPostCodePanel.class),
    usZipCode("USZIPCODE", "United States ZIP Code", USZipCodeDataGeneratorProvider.class, UnitedStatesZIPCodePanel.class),
    valueFromSet("VALUEFROMSET", "Value from Set", ValueFromSetGeneratedValueProvider.class, ValueFromSetPanel.class);

    /**
     * Every key is the upper-case form of its constant's name; getValueByCustomStringValue relies
     * on this being unique without regard to case.
     */
    private final String customStringView;
    private final String uiView;
    /**
     * Stored as Class objects; nothing here creates instances from them.
     */
    private final Class<?> provider;
    private final Class<?> uiPanel;

    GeneratorType(String customStringView, String uiView, Class<?> provider, Class<?> uiPanel) {
        this.customStringView = customStringView;
        this.uiView = uiView;
        this.provider = provider;
        this.uiPanel = uiPanel;
    }

    public String getCustomStringView() {
        return customStringView;
    }

    public String getUiView() {
        return uiView;
    }

    /**
     * Names the class whose static getDefaultDescriptor supplies defaults; the factory itself does
     * not read this field.
     */
    public Class<?> getProvider() {
        return provider;
    }

    /**
     * The class of the settings panel for the type, which is created outside this enum.
     */
    public Class<?> getUIPanel() {
        return uiPanel;
    }

    /**
     * The names shown in the type list, in declaration order.
     */
    public static String[] getUiViews() {
        // Labels follow declaration order, so a label's index in the array equals its constant's
        // ordinal. Reordering the constants changes the order of the list.
        List<String> views = new ArrayList<>();
        for (GeneratorType type : values()) {
            views.add(type.getUiView());
        }
        return views.toArray(new String[0]);
    }

    /**
     * The type saved or written in a macro as value, in any letter case; null when there is none.
     */
    public static GeneratorType getValueByCustomStringValue(String value) {
        // The match ignores case: "datetime" and "DateTime" both give dateTime. A null value
        // matches nothing and yields null.
        for (GeneratorType type : values()) {
            if (type.getCustomStringView().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The type shown as uiView in the type list; null when there is none.
     */
    public static GeneratorType getValueByUiView(String uiView) {
        // Unlike the key lookup, this one needs an exact, case-sensitive match. For example,
        // "boolean" gives null while "Boolean" gives bool.
        for (GeneratorType type : values()) {
            if (type.getUiView().equals(uiView)) {
                return type;
            }
        }
        return null;
    }
}
