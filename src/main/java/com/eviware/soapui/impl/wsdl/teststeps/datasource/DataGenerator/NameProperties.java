package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the name generator: full, first or last names, and for which gender.
 */
public class NameProperties implements AdditionalProperties, NameValueConsistency, NameGender {
    private NameType nameType = NameType.Full;
    private Gender gender = Gender.Any;

    @Override
    public NameType getNameType() {
        return nameType;
    }

    @Override
    public void setNameType(NameType nameType) {
        this.nameType = nameType;
    }

    @Override
    public Gender getGender() {
        return gender;
    }

    @Override
    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
