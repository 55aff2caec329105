/*
 * Produces first, last or full names, drawing first names from the pool given to the constructor
 * and last names from the shared library list. The configured nameType decides which parts appear,
 * with full names joined by one space.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.ArrayList;

public class NameGeneratedValueInternalProvider extends BaseParrotProvider implements NameValueConsistency {

    private StringInternalGenerator firstNameGenerator;
    private StringInternalGenerator lastNameGenerator = new StringInternalGenerator(GeneratorAtomValuesLibrary.LastNames);
    /**
     * Starts as null; setNameType must be called before values are drawn, because switching on a
     * null enum throws NullPointerException.
     */
    NameType nameType;


    public NameGeneratedValueInternalProvider(ArrayList<String> namesPool) {
        firstNameGenerator = new StringInternalGenerator(namesPool);
    }

    @Override
    protected String getNewValueInternal() {
        switch (nameType) {
            case Full:
                // Each part is drawn fresh on every call, so first and last names vary
                // independently.
                return firstNameGenerator.getNewValue() + " " + lastNameGenerator.getNewValue();
            case FirstName:
                return firstNameGenerator.getNewValue();
            case LastName:
                return lastNameGenerator.getNewValue();
            default:
                return "";
        }
    }

    @Override
    public NameType getNameType() {
        return this.nameType;
    }

    @Override
    public void setNameType(NameType type) {
        this.nameType = type;
    }
}
