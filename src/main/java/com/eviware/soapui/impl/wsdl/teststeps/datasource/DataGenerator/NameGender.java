package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Something that generates names for one gender, or for both.
 */
public interface NameGender {
    enum Gender {
        Male,
        Female,
        Any
    }

    Gender getGender();

    void setGender(Gender gender);
}
