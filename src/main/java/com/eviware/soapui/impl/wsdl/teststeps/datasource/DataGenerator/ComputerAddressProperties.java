package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the computer address generator: which kind of address it gives.
 */
public class ComputerAddressProperties implements AdditionalProperties {
    private ComputerAddressGeneratedValueProvider.ComputerAddress address;

    public ComputerAddressGeneratedValueProvider.ComputerAddress getAddress() {
        return address;
    }

    public void setAddress(ComputerAddressGeneratedValueProvider.ComputerAddress address) {
        this.address = address;
    }
}
