package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;

/**
 * The panel of a generator type without settings, such as cities or e-mail addresses: the
 * duplicate row, the sample and the default button.
 */
public class SampleOnlyPanel extends PropertyTypeBasePanel {

    public SampleOnlyPanel(GeneratorDescriptor descriptor) {
        super(descriptor);
        getForm().addSpace(10);
        appendDuplicate();
        appendSampleField(15);
        appendSetDefaultValueButton();
        loadSampleTestArea(descriptor);
    }

    @Override
    protected String getPanelType() {
        return descriptor == null || descriptor.getType() == null ? "Generated Value" : descriptor.getType().getUiView();
    }
}
