/*
 * Generates city names by handing each fresh value to a StringInternalGenerator over the library's
 * Cities list, while BaseParrotProvider handles repetition. Its default descriptor sets no
 * properties, because cities take no settings.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * City names, picked at random from the library.
 */
public class CityGeneratedValueProvider extends BaseParrotProvider {
    private final StringInternalGenerator cityGenerator = new StringInternalGenerator(GeneratorAtomValuesLibrary.Cities);

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.city);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        return gd;
    }

    @Override
    protected String getNewValueInternal() {
        return cityGenerator.getNewValue();
    }
}
