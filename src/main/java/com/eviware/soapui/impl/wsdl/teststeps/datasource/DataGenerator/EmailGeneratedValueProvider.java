/*
 * Builds fake e-mail addresses from a full name of any gender, an e-mail service name and a
 * top-level domain, each drawn from its own generator. Spaces in the name become dots and the name
 * part is lower-cased.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

public class EmailGeneratedValueProvider extends BaseParrotProvider {

    private NameGeneratedValueProvider nameProvider;
    private StringInternalGenerator topLevelDomainGenerator = new StringInternalGenerator(GeneratorAtomValuesLibrary.TopLevelDomain);
    private StringInternalGenerator emailServiceGenerator = new StringInternalGenerator(GeneratorAtomValuesLibrary.EmailServices);

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.email);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        return gd;
    }

    /**
     * The name generator is fixed to full names of any gender, so the local part normally has the
     * form first.last.
     */
    public EmailGeneratedValueProvider(){
        NameProperties nameProperties = new NameProperties();
        nameProperties.setNameType(NameValueConsistency.NameType.Full);
        nameProperties.setGender(NameGender.Gender.Any);
        nameProvider = new NameGeneratedValueProvider(nameProperties);
    }


    @Override
    protected String getNewValueInternal() {
        // A name "First Last" becomes "first.last@" followed by the service, a dot and the domain.
        // Only the name is lower-cased; the service and domain are used as drawn.
        return nameProvider.getValue().replace(' ', '.').toLowerCase() + "@"  + emailServiceGenerator.getValue() + "." + topLevelDomainGenerator.getValue();
    }
}
