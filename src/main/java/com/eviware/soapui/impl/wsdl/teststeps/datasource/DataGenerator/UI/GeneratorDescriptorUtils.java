/*
 * getConfiguration lowercases both strings and tries byName first, then byType. byType has a
 * default case, so text is the last resort for anything no other rule matched. Each descriptor
 * returned comes from a provider's getDefaultDescriptor. Some of them then have one setting
 * changed by a helper here.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.BooleanGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.CityGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.ComputerAddressGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.CountryGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.DateSetting;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.DateTimeGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.DateTimeProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.EmailGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.IntegerGeneratedValueProviderInternal;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.NameGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.NameProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.NameValueConsistency;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.PasswordGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.PasswordProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.PhoneNumberGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.RealGeneratedValueProviderInternal;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.SSNDataGeneratorProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.StateGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.StreetGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.USZipCodeDataGeneratorProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UuidGeneratedValueProvider;

import java.util.Locale;

/**
 * Picks a generator for a request parameter: first by what its name suggests (an e-mail, a city,
 * a phone number, ...), then by its schema or JSON type. Anything else gets random words of
 * letters and digits.
 */
public final class GeneratorDescriptorUtils {

    private GeneratorDescriptorUtils() {
    }

    /**
     * A null name or type counts as empty: an empty name matches no rule, and an empty type falls
     * to the text default. Locale.ROOT keeps the lowercasing the same whatever the default locale
     * is, so "ID" still becomes "id" under a Turkish locale.
     */
    public static GeneratorDescriptor getConfiguration(String name, String type) {
        GeneratorDescriptor byName = byName(name == null ? "" : name.toLowerCase(Locale.ROOT));
        if (byName != null) {
            return byName;
        }
        return byType(type == null ? "" : type.toLowerCase(Locale.ROOT));
    }

    private static GeneratorDescriptor byName(String name) {
        // Underscores and hyphens are dropped, so "first_name", "First-Name" and "firstName" all
        // become "firstname".
        String plain = name.replace("_", "").replace("-", "");
        // The rules run from top to bottom and the first match wins. For example, "countryPhone"
        // gets a country, because that rule comes before the phone rule. The endsWith test also
        // catches "usermail", which does not contain "email".
        if (plain.contains("email") || plain.endsWith("mail")) {
            return EmailGeneratedValueProvider.getDefaultDescriptor();
        }
        if (plain.contains("firstname") || plain.contains("givenname")) {
            return nameDescriptor(NameValueConsistency.NameType.FirstName);
        }
        if (plain.contains("lastname") || plain.contains("surname") || plain.contains("familyname")) {
            return nameDescriptor(NameValueConsistency.NameType.LastName);
        }
        // These are exact matches only, so "username" or "companyname" match none of the name
        // rules and fall through.
        if (plain.equals("name") || plain.equals("fullname")) {
            return nameDescriptor(NameValueConsistency.NameType.Full);
        }
        if (plain.contains("city") || plain.contains("town")) {
            return CityGeneratedValueProvider.getDefaultDescriptor();
        }
        if (plain.contains("country")) {
            return CountryGeneratedValueProvider.getDefaultDescriptor();
        }
        // Only the exact word "state" counts, so "statement" or "status" do not pick states.
        if (plain.equals("state") || plain.contains("province")) {
            return StateGeneratedValueProvider.getDefaultDescriptor();
        }
        // Any zip or postal code name gets US zip codes.
        if (plain.contains("zip") || plain.contains("postcode") || plain.contains("postalcode")) {
            return USZipCodeDataGeneratorProvider.getDefaultDescriptor();
        }
        // tel and fax must match exactly; as substrings they would also match names such as
        // "hotel".
        if (plain.contains("phone") || plain.contains("mobile") || plain.equals("tel") || plain.equals("fax")) {
            return PhoneNumberGeneratedValueProvider.getDefaultDescriptor();
        }
        if (plain.equals("ssn") || plain.contains("socialsecurity")) {
            return SSNDataGeneratorProvider.getDefaultDescriptor();
        }
        // address must match exactly; as a substring it would catch "ipaddress" and "macaddress",
        // which the later rule handles.
        if (plain.contains("street") || plain.equals("address") || plain.equals("addressline")) {
            return StreetGeneratedValueProvider.getDefaultDescriptor();
        }
        if (plain.contains("guid") || plain.contains("uuid")) {
            return UuidGeneratedValueProvider.getDefaultDescriptor();
        }
        // ip is an exact match; as a substring it would match words such as "description".
        if (plain.equals("ip") || plain.contains("ipaddress") || plain.contains("macaddress")) {
            return ComputerAddressGeneratedValueProvider.getDefaultDescriptor();
        }
        return null;
    }

    /**
     * The input is a schema or JSON type name, already lowercased, so "nonNegativeInteger" arrives
     * as "nonnegativeinteger" and "dateTime" as "datetime". The match is exact, so a prefixed name
     * like "xs:int" falls to the text default.
     */
    private static GeneratorDescriptor byType(String type) {
        switch (type) {
            case "boolean":
                return BooleanGeneratedValueProvider.getDefaultDescriptor();
            // The integer types, signed and unsigned alike, all share the integer defaults.
            case "int":
            case "integer":
            case "long":
            case "short":
            case "byte":
            case "nonnegativeinteger":
            case "positiveinteger":
            case "nonpositiveinteger":
            case "negativeinteger":
            case "unsignedint":
            case "unsignedlong":
            case "unsignedshort":
            case "unsignedbyte":
                return IntegerGeneratedValueProviderInternal.getDefaultDescriptor();
            case "decimal":
            case "float":
            case "double":
            case "number":
                return RealGeneratedValueProviderInternal.getDefaultDescriptor();
            case "date":
                return dateDescriptor(DateSetting.format4);
            case "datetime":
                return dateDescriptor(DateSetting.format5);
            case "time":
                return dateDescriptor(DateSetting.format8);
            // Unknown and empty types get text; this includes string, which has no case of its
            // own.
            default:
                return textDescriptor();
        }
    }

    /**
     * Random words of letters and digits, for plain string parameters.
     */
    private static GeneratorDescriptor textDescriptor() {
        // Starts from the password defaults of 5 to 10 characters, then turns off punctuation and
        // spaces, leaving letters and digits.
        GeneratorDescriptor descriptor = PasswordGeneratedValueProvider.getDefaultDescriptor();
        PasswordProperties properties = (PasswordProperties) descriptor.getProperties();
        properties.setUsePunctuationMarks(false);
        properties.setUseSpaces(false);
        return descriptor;
    }

    private static GeneratorDescriptor nameDescriptor(NameValueConsistency.NameType nameType) {
        // The name defaults are full names for any gender; only the name type is changed here.
        GeneratorDescriptor descriptor = NameGeneratedValueProvider.getDefaultDescriptor();
        ((NameProperties) descriptor.getProperties()).setNameType(nameType);
        return descriptor;
    }

    private static GeneratorDescriptor dateDescriptor(DateSetting format) {
        // Only the format is changed on the date and time defaults.
        GeneratorDescriptor descriptor = DateTimeGeneratedValueProvider.getDefaultDescriptor();
        ((DateTimeProperties) descriptor.getProperties()).setFormat(format);
        return descriptor;
    }
}
