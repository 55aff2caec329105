/*
 * Settings form for the UK postcode generator, with one choice row over
 * UKPostCodeValueProvider.FORMAT_TYPE. The panel therefore offers exactly the templates the
 * provider reads, with "All" first. The chosen template string is stored unchanged in
 * UKPostCodesProperties.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UKPostCodeValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UKPostCodesProperties;
import com.eviware.soapui.support.components.SimpleForm;

/**
 * United Kingdom postcode type panel of data generators: the postcode format, A for a letter and
 * 9 for a digit.
 */
public class UKPostCodePanel extends AbstractGeneratorSettingsPanel<UKPostCodesProperties> {

    public UKPostCodePanel(GeneratorDescriptor descriptor) {
        super(descriptor, "United Kingdom Postcode", UKPostCodeValueProvider::getDefaultDescriptor);
        buildForm();
    }

    @Override
    protected void buildSettings(SimpleForm form) {
        // The provider treats "All", compared ignoring case, as a random pick of one of the other
        // formats for each value.
        appendChoice(form, "Format", "The postcode format, or All for a mix", UKPostCodeValueProvider.FORMAT_TYPE,
                () -> properties().getPostCodeTemplate(), v -> properties().setPostCodeTemplate(v));
    }
}
