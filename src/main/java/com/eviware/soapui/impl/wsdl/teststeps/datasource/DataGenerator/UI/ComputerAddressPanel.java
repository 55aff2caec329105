/*
 * Binds a single choice, the kind of address, to a combo box. The box's entries are the enum
 * constant names, and a selection is turned back into a constant with valueOf.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.ComputerAddressGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.ComputerAddressProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.support.components.SimpleForm;

/**
 * Computer address type panel of data generators: IPv4, IPv6 or MAC addresses.
 */
public class ComputerAddressPanel extends AbstractGeneratorSettingsPanel<ComputerAddressProperties> {
    /**
     * The list is built from the enum's own names, so every entry the combo box can return maps
     * back through valueOf. The three kinds listed are the only ones offered.
     */
    private static final String[] ADDRESS_TYPES = new String[]{
            ComputerAddressGeneratedValueProvider.ComputerAddress.IPv4.name(),
            ComputerAddressGeneratedValueProvider.ComputerAddress.IPv6.name(),
            ComputerAddressGeneratedValueProvider.ComputerAddress.MAC.name()};

    public ComputerAddressPanel(GeneratorDescriptor descriptor) {
        super(descriptor, "Computer Address", ComputerAddressGeneratedValueProvider::getDefaultDescriptor);
        buildForm();
    }

    @Override
    protected void buildSettings(SimpleForm form) {
        // The getter reads name() so that the stored value matches one of the entries and the box
        // preselects it.
        appendChoice(form, "Address type", "The kind of address generated", ADDRESS_TYPES,
                () -> properties().getAddress().name(),
                v -> properties().setAddress(ComputerAddressGeneratedValueProvider.ComputerAddress.valueOf(v)));
    }
}
