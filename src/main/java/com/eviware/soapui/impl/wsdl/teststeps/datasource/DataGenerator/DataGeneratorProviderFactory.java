/*
 * Turns a GeneratorDescriptor into a ready value provider. getInstance reads the descriptor's
 * type, settings and repetition, builds the real-number provider itself, and hands every other
 * type to createParrotProvider. Each type receives the descriptor's settings only when they are of
 * the class that type expects; otherwise it receives a freshly built default descriptor's
 * settings. After construction the provider's repetition is switched on or off from the
 * descriptor.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Builds the value provider a GeneratorDescriptor describes, set to repeat each value as the
 * descriptor says.
 */
public final class DataGeneratorProviderFactory {

    /**
     * Only static factory methods; the class is never instantiated.
     */
    private DataGeneratorProviderFactory() {
    }

    /**
     * Null when the descriptor has no type. Types with settings fall back to their defaults when
     * the descriptor holds none, or settings of another type.
     */
    public static GeneratedDataValue getInstance(GeneratorDescriptor descriptor) {
        // A null descriptor and a descriptor without a type both give null rather than an
        // exception, so callers must check the result.
        if (descriptor == null || descriptor.getType() == null) {
            return null;
        }
        AdditionalProperties properties = descriptor.getProperties();
        // Repetition counts only when isRepeatValues is set. With it off, the count stored in the
        // descriptor is ignored. For example, repeatValues true with count 3 gives
        // setRepeatValues(true) and setIterationCount(3), while repeatValues true with count 0
        // gives setRepeatValues(false).
        int repetitions = descriptor.isRepeatValues() ? descriptor.getRepetitionCount() : 0;

        switch (descriptor.getType()) {
            case real: {
                // A settings object of another class, or none at all, is replaced by the
                // real-number defaults, so the cast cannot fail.
                RealProperties rp = properties instanceof RealProperties ? (RealProperties) properties
                        : (RealProperties) RealGeneratedValueProviderInternal.getDefaultDescriptor().getProperties();
                RealGeneratedValueProviderInternal provider = new RealGeneratedValueProviderInternal(rp.getMin(), rp.getMax(),
                        rp.isSequent(), rp.getStep(), rp.getDecimalDigitsAfterPoint());
                // Repeating is enabled only for a positive count, so a zero or negative count
                // turns it off even when the descriptor asks for it.
                provider.setRepeatValues(repetitions > 0);
                provider.setIterationCount(repetitions);
                return provider;
            }
            default:
                // Real never reaches this call, because it is handled above; createParrotProvider
                // has no case for it and would reject it.
                BaseParrotProvider provider = createParrotProvider(descriptor.getType(), properties);
                provider.setRepeatValues(repetitions > 0);
                provider.setIterationCount(repetitions);
                return provider;
        }
    }

    /**
     * Chooses the provider class by type and passes it settings of its own class, falling back to
     * that provider's default descriptor. Repetition is not set here; getInstance sets it on the
     * result.
     */
    private static BaseParrotProvider createParrotProvider(GeneratorType type, AdditionalProperties properties) {
        switch (type) {
            case address:
                return new StreetGeneratedValueProvider(properties instanceof StreetProperties ? (StreetProperties) properties
                        : (StreetProperties) StreetGeneratedValueProvider.getDefaultDescriptor().getProperties());
            case bool:
                return new BooleanGeneratedValueProvider(properties instanceof BooleanProperties ? (BooleanProperties) properties
                        : (BooleanProperties) BooleanGeneratedValueProvider.getDefaultDescriptor().getProperties());
            // City, country, email, guid and ssn take no settings, so any settings in the
            // descriptor are dropped for them.
            case city:
                return new CityGeneratedValueProvider();
            case compAddress:
                return new ComputerAddressGeneratedValueProvider(properties instanceof ComputerAddressProperties
                        ? (ComputerAddressProperties) properties
                        : (ComputerAddressProperties) ComputerAddressGeneratedValueProvider.getDefaultDescriptor().getProperties());
            case country:
                return new CountryGeneratedValueProvider();
            case customString:
                return new CustomStringGeneratedValueProvider(properties instanceof CustomStringProperties
                        ? (CustomStringProperties) properties
                        : (CustomStringProperties) CustomStringGeneratedValueProvider.getDefaultDescriptor().getProperties());
            case dateTime:
                return new DateTimeGeneratedValueProvider(properties instanceof DateTimeProperties ? (DateTimeProperties) properties
                        : (DateTimeProperties) DateTimeGeneratedValueProvider.getDefaultDescriptor().getProperties());
            case email:
                return new EmailGeneratedValueProvider();
            case guid:
                return new UuidGeneratedValueProvider();
            // Min and max are passed ordered, so reversed settings such as min 100 and max 1 still
            // give the range 1 to 100. This means IntegerInternalGenerator's min-greater-than-max
            // check never throws from here. The radix is always decimal.
            case integer: {
                IntegerProperties ip = properties instanceof IntegerProperties ? (IntegerProperties) properties
                        : (IntegerProperties) IntegerGeneratedValueProviderInternal.getDefaultDescriptor().getProperties();
                return new IntegerGeneratedValueProviderInternal(Math.min(ip.getMin(), ip.getMax()), Math.max(ip.getMin(), ip.getMax()),
                        IntegerGeneratedValueProviderInternal.Radix.Decimal, ip.isSequent(), ip.getStep());
            }
            case name:
                return new NameGeneratedValueProvider(properties instanceof NameProperties ? (NameProperties) properties
                        : (NameProperties) NameGeneratedValueProvider.getDefaultDescriptor().getProperties());
            case phone:
                return new PhoneNumberGeneratedValueProvider(properties instanceof PhoneNumberProperties
                        ? (PhoneNumberProperties) properties
                        : (PhoneNumberProperties) PhoneNumberGeneratedValueProvider.getDefaultDescriptor().getProperties());
            case ssn:
                return new SSNDataGeneratorProvider();
            case state:
                return new StateGeneratedValueProvider(properties instanceof StateProperties ? (StateProperties) properties
                        : (StateProperties) StateGeneratedValueProvider.getDefaultDescriptor().getProperties());
            case string:
                // The string type is built by the password provider from PasswordProperties.
                return new PasswordGeneratedValueProvider(properties instanceof PasswordProperties ? (PasswordProperties) properties
                        : (PasswordProperties) PasswordGeneratedValueProvider.getDefaultDescriptor().getProperties());
            case ukPostCode:
                return new UKPostCodeValueProvider(properties instanceof UKPostCodesProperties ? (UKPostCodesProperties) properties
                        : (UKPostCodesProperties) UKPostCodeValueProvider.getDefaultDescriptor().getProperties());
            case usZipCode:
                return new USZipCodeDataGeneratorProvider(properties instanceof USZipCodeProperties ? (USZipCodeProperties) properties
                        : (USZipCodeProperties) USZipCodeDataGeneratorProvider.getDefaultDescriptor().getProperties());
            case valueFromSet:
                return new ValueFromSetGeneratedValueProvider(properties instanceof ValueFromSetProperties
                        ? (ValueFromSetProperties) properties
                        : (ValueFromSetProperties) ValueFromSetGeneratedValueProvider.getDefaultDescriptor().getProperties());
            // Reached only by a type added to GeneratorType without a case here, or by real if it
            // were passed directly.
            default:
                throw new IllegalArgumentException("Unknown generator type " + type);
        }
    }
}
