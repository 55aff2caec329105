/*
 * The constructor parses the format once into an ordered list of parts, which are literal strings
 * and one provider per macro. createProvider turns a macro name and its parameter strings into a
 * GeneratorDescriptor with the matching properties and hands it to DataGeneratorProviderFactory.
 * Each new value then walks the parts, appending the literals and asking each provider for its
 * value. If any step of parsing or building throws, the parts are emptied and the message,
 * prefixed with "Incorrect format: ", is kept in error.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.CustomStringPanel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Values built from a format of literal text and macros, such as "%NAME(Any,Full) lives at
 * %ADDRESS". Each macro is the custom string name of a generator type with its settings as
 * parameters, in the order the Add Macro menu writes them:
 * BOOL(True/False), COMPADDRESS(IPv4), DATETIME("min","max","pattern",sequent,days,hours,mins,secs),
 * INTEGER(min,max,sequent,step), NAME(gender,type), PHONE(template),
 * REAL(min,max,sequent,step,digits), SSN(country), STATE(format), STRING(minLength,maxLength,
 * letters,digits,punctuation,spaces), UKPOSTCODE(format), USZIPCODE(format) and
 * VALUEFROMSET(value,...,inOrder); CITY, COUNTRY, EMAIL, GUID and ADDRESS take none. The macros'
 * providers are built once, so sequences run on from value to value. A format that can not be
 * read gives the reason as its value.
 */
public class CustomStringGeneratedValueProvider extends BaseParrotProvider {
    /**
     * This is the first pattern parseMacroDate tries for the DATETIME minimum and maximum: month,
     * day, two-digit year, 12-hour time with seconds, an AM/PM marker and a zone name.
     */
    private static final String MACRO_DATE_PATTERN = "M/d/yy h:mm:ss a z";

    /**
     * Holds Strings and GeneratedDataValue providers in format order. error is set only when the
     * constructor failed, and in that case parts is empty.
     */
    private final List<Object> parts = new ArrayList<>();
    private String error;

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.customString);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        CustomStringProperties properties = new CustomStringProperties();
        properties.setValue("%" + GeneratorType.bool.getCustomStringView() + "(True/False)");
        gd.setProperties(properties);
        return gd;
    }

    public CustomStringGeneratedValueProvider(CustomStringProperties properties) {
        // A null format is treated as empty, so the parser always receives a string.
        String format = properties.getValue() == null ? "" : properties.getValue();
        try {
            // FuncCall items become providers, FormattingStatement items become a literal "%", and
            // other items become constant text. A null constant is stored as "", because
            // StringBuilder would otherwise append the text "null".
            for (CustomStringParser.ItemDescriptor item : new CustomStringParser(format).handleFormatterString()) {
                switch (item.getType()) {
                    case FuncCall:
                        parts.add(createProvider(item.getFuncName(), item.getFuncParams()));
                        break;
                    case FormattingStatement:
                        parts.add("%");
                        break;
                    default:
                        parts.add(item.getConstValue() == null ? "" : item.getConstValue());
                }
            }
        } catch (Exception e) {
            // The catch takes any Exception, including NumberFormatException from number
            // parameters and IllegalArgumentException from fromParameter or valueOf. Clearing the
            // list drops providers that were already built for earlier macros, so a partly parsed
            // format never yields values.
            parts.clear();
            error = "Incorrect format: " + e.getMessage();
        }
    }

    private static GeneratedDataValue createProvider(String name, List<String> params) throws Exception {
        GeneratorType type = GeneratorType.getValueByCustomStringValue(name);
        // An unknown name gives null. customString itself is refused as a macro, so a format
        // cannot contain the custom string generator.
        if (type == null || type == GeneratorType.customString) {
            throw new Exception("Unknown macro %" + name);
        }
        // A macro written without parentheses has null params and is treated as having none. Types
        // with defaults still work, and expect reports the types that need parameters.
        List<String> p = params == null ? new ArrayList<>() : params;
        GeneratorDescriptor descriptor = new GeneratorDescriptor();
        descriptor.setType(type);
        switch (type) {
            case bool: {
                BooleanProperties properties = new BooleanProperties();
                properties.setViewType(p.isEmpty() ? BooleanGeneratedValueProvider.BooleanViewType.Classic
                        : BooleanGeneratedValueProvider.BooleanViewType.fromParameter(p.get(0)));
                descriptor.setProperties(properties);
                break;
            }
            case compAddress: {
                ComputerAddressProperties properties = new ComputerAddressProperties();
                properties.setAddress(p.isEmpty() ? ComputerAddressGeneratedValueProvider.ComputerAddress.IPv4
                        : ComputerAddressGeneratedValueProvider.ComputerAddress.fromParameter(p.get(0)));
                descriptor.setProperties(properties);
                break;
            }
            case dateTime: {
                // The format is forced to formatCustom, so the third parameter, once unquoted, is
                // the date pattern. The four step values must be plain integers.
                expect(name, p, 8);
                DateTimeProperties properties = new DateTimeProperties();
                properties.setMinDate(parseMacroDate(p.get(0)));
                properties.setMaxDate(parseMacroDate(p.get(1)));
                properties.setFormat(DateSetting.formatCustom);
                properties.setCustomFormat(unquote(p.get(2)));
                properties.setSequent(Boolean.parseBoolean(p.get(3)));
                properties.setStepDays(Integer.parseInt(p.get(4)));
                properties.setStepHours(Integer.parseInt(p.get(5)));
                properties.setStepMins(Integer.parseInt(p.get(6)));
                properties.setStepSeconds(Integer.parseInt(p.get(7)));
                descriptor.setProperties(properties);
                break;
            }
            case integer: {
                // %INTEGER(1,10,true,2) gives min 1, max 10, sequent true and step 2.
                // Boolean.parseBoolean is true only for "true" in any case, so "yes" counts as
                // false.
                expect(name, p, 4);
                IntegerProperties properties = new IntegerProperties();
                properties.setMin(Integer.parseInt(p.get(0)));
                properties.setMax(Integer.parseInt(p.get(1)));
                properties.setSequent(Boolean.parseBoolean(p.get(2)));
                properties.setStep(Integer.parseInt(p.get(3)));
                descriptor.setProperties(properties);
                break;
            }
            case name: {
                NameProperties properties = new NameProperties();
                // Both parameters are optional and taken by position. valueOf needs the exact
                // constant name with its case, and an unknown name throws and fails the whole
                // format.
                if (p.size() > 0) properties.setGender(NameGender.Gender.valueOf(p.get(0)));
                if (p.size() > 1) properties.setNameType(NameValueConsistency.NameType.valueOf(p.get(1)));
                descriptor.setProperties(properties);
                break;
            }
            case phone: {
                expect(name, p, 1);
                PhoneNumberProperties properties = new PhoneNumberProperties();
                properties.setPhoneNumberTemplate(unquote(p.get(0)));
                descriptor.setProperties(properties);
                break;
            }
            case real: {
                expect(name, p, 5);
                RealProperties properties = new RealProperties();
                properties.setMin(Double.parseDouble(p.get(0)));
                properties.setMax(Double.parseDouble(p.get(1)));
                properties.setSequent(Boolean.parseBoolean(p.get(2)));
                properties.setStep(Double.parseDouble(p.get(3)));
                properties.setDecimalDigitsAfterPoint(Integer.parseInt(p.get(4)));
                descriptor.setProperties(properties);
                break;
            }
            case ssn: {
                SSNProperties properties = new SSNProperties();
                // Without a parameter the first entry of COUNTRY_NAME is used. A given country is
                // used as written, without unquoting.
                properties.setCountry(p.isEmpty() ? SSNDataGeneratorProvider.COUNTRY_NAME[0] : p.get(0));
                descriptor.setProperties(properties);
                break;
            }
            case state: {
                StateProperties properties = new StateProperties();
                // The country is always the first entry of COUNTRY_LIST; only the format comes
                // from the parameter.
                properties.setCountry(StateGeneratedValueProvider.COUNTRY_LIST[0]);
                properties.setFormat(p.isEmpty() ? StateProviderSettings.StateFormat.Full
                        : StateProviderSettings.StateFormat.fromString(p.get(0)));
                descriptor.setProperties(properties);
                break;
            }
            case string: {
                expect(name, p, 6);
                // The STRING macro fills PasswordProperties with the minimum and maximum length,
                // then four flags for letters, digits, punctuation and spaces.
                PasswordProperties properties = new PasswordProperties();
                properties.setMinCharacterCount(Integer.parseInt(p.get(0)));
                properties.setMaxCharacterCount(Integer.parseInt(p.get(1)));
                properties.setUseLetters(Boolean.parseBoolean(p.get(2)));
                properties.setUseDigits(Boolean.parseBoolean(p.get(3)));
                properties.setUsePunctuationMarks(Boolean.parseBoolean(p.get(4)));
                properties.setUseSpaces(Boolean.parseBoolean(p.get(5)));
                descriptor.setProperties(properties);
                break;
            }
            case ukPostCode: {
                UKPostCodesProperties properties = new UKPostCodesProperties();
                properties.setPostCodeTemplate(p.isEmpty() ? UKPostCodeValueProvider.FORMAT_TYPE[0] : unquote(p.get(0)));
                descriptor.setProperties(properties);
                break;
            }
            case usZipCode: {
                USZipCodeProperties properties = new USZipCodeProperties();
                properties.setFormat(p.isEmpty() ? "All" : unquote(p.get(0)));
                descriptor.setProperties(properties);
                break;
            }
            case valueFromSet: {
                expect(name, p, 1);
                ValueFromSetProperties properties = new ValueFromSetProperties();
                // The last parameter is read as the order flag only when it is true or false in
                // any case. %VALUEFROMSET("a","b",true) gives the set a, b in order, and
                // %VALUEFROMSET(a,b) gives the same set with sequence false.
                String last = p.get(p.size() - 1);
                boolean hasFlag = "true".equalsIgnoreCase(last) || "false".equalsIgnoreCase(last);
                List<String> values = hasFlag ? p.subList(0, p.size() - 1) : p;
                List<String> unquoted = new ArrayList<>();
                for (String value : values) {
                    unquoted.add(unquote(value));
                }
                properties.setStrings(unquoted.toArray(new String[0]));
                properties.setSequence(hasFlag && Boolean.parseBoolean(last));
                descriptor.setProperties(properties);
                break;
            }
            default:
                // City, country, e-mail, guid and address take no settings.
                break;
        }
        GeneratedDataValue provider = DataGeneratorProviderFactory.getInstance(descriptor);
        // A type the factory does not build is reported the same way as an unknown macro name.
        if (provider == null) {
            throw new Exception("Unknown macro %" + name);
        }
        return provider;
    }

    private static void expect(String name, List<String> params, int count) throws Exception {
        // Only a minimum is checked. Extra parameters are ignored by the types that read
        // parameters by index.
        if (params.size() < count) {
            throw new Exception("%" + name + " needs " + count + " parameter(s)");
        }
    }

    /**
     * Trims the value, then strips one enclosing pair of double quotes, so "\"abc\"" gives abc. A
     * lone quote character is kept as it is.
     */
    private static String unquote(String value) {
        String v = value.trim();
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
            return v.substring(1, v.length() - 1);
        }
        return v;
    }

    private static Calendar parseMacroDate(String value) throws ParseException {
        String text = unquote(value);
        Calendar calendar = Calendar.getInstance();
        try {
            // A new SimpleDateFormat is made on each call because the class is not thread-safe. If
            // the fallback format also fails, its ParseException propagates and fails the whole
            // format.
            calendar.setTime(new SimpleDateFormat(MACRO_DATE_PATTERN).parse(text));
        } catch (ParseException e) {
            calendar.setTime(CustomStringPanel.DATE_TIME_FORMAT_FOR_MACRO.parse(text));
        }
        return calendar;
    }

    @Override
    protected String getNewValueInternal() {
        // Once parsing has failed, every value is the same error text.
        if (error != null) {
            return error;
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // Macro parts are read through getValue, not getNewValue, so each provider's own
            // repeat logic applies to it. For example, "%BOOL(Yes/No)!" gives "Yes!" or "No!".
            sb.append(part instanceof GeneratedDataValue ? ((GeneratedDataValue) part).getValue() : part);
        }
        return sb.toString();
    }
}
