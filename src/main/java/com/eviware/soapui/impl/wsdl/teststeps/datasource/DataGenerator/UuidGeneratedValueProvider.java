/*
 * Generator of random UUID strings from UUID.randomUUID(), with no settings.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.UUID;

/**
 * Random UUIDs (GUIDs) in their usual 36-character form.
 */
public class UuidGeneratedValueProvider extends BaseParrotProvider {

    /**
     * The descriptor gets no properties object, because this type has nothing to configure.
     */
    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.guid);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        return gd;
    }

    @Override
    protected String getNewValueInternal() {
        return UUID.randomUUID().toString();
    }
}
