package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Something that generates full names, first names or last names.
 */
public interface NameValueConsistency {
    enum NameType {
        Full,
        FirstName,
        LastName
    }

    NameType getNameType();

    void setNameType(NameType type);
}
