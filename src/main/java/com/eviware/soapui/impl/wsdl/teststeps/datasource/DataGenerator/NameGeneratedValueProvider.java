/*
 * Builds full, first or last names by handing a first-name pool to an internal provider, which
 * does the generating. The pool is chosen once from the gender, here in the constructor. This
 * class picks that pool, stores the gender, and passes name-type reads and writes straight
 * through. The name type can still change later through setNameType, but the pool can not.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.ArrayList;

/**
 * Person names: full, first or last, with first names of the chosen gender.
 */
public class NameGeneratedValueProvider extends BaseParrotProvider implements NameValueConsistency, NameGender {
    private final NameGeneratedValueInternalProvider internalProvider;
    private Gender gender;

    /**
     * Default settings give full names for any gender, with repetition off and a count of 0.
     */
    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.name);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        NameProperties properties = new NameProperties();
        properties.setNameType(NameType.Full);
        properties.setGender(Gender.Any);
        gd.setProperties(properties);
        return gd;
    }

    public NameGeneratedValueProvider(NameProperties properties) {
        // Settings that are null fall back to Any and Full, the same values as the defaults.
        gender = properties.getGender() == null ? Gender.Any : properties.getGender();
        internalProvider = new NameGeneratedValueInternalProvider(namesFor(gender));
        internalProvider.setNameType(properties.getNameType() == null ? NameType.Full : properties.getNameType());
    }

    /**
     * Any joins the male and female lists into a new list, while Male and Female return the
     * library lists themselves.
     */
    private static ArrayList<String> namesFor(Gender gender) {
        switch (gender) {
            case Male:
                return GeneratorAtomValuesLibrary.MaleNames;
            case Female:
                return GeneratorAtomValuesLibrary.FemaleNames;
            default:
                ArrayList<String> all = new ArrayList<>(GeneratorAtomValuesLibrary.MaleNames);
                all.addAll(GeneratorAtomValuesLibrary.FemaleNames);
                return all;
        }
    }

    @Override
    protected String getNewValueInternal() {
        return internalProvider.getNewValue();
    }

    @Override
    public NameType getNameType() {
        return internalProvider.getNameType();
    }

    @Override
    public void setNameType(NameType type) {
        internalProvider.setNameType(type);
    }

    @Override
    public Gender getGender() {
        return gender;
    }

    /**
     * The gender is fixed when the provider is built, since it chooses the first-name pool; this
     * records it for readers only.
     */
    @Override
    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
