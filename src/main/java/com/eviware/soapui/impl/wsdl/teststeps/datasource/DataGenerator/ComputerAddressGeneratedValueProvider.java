/*
 * Builds random IPv4, IPv6 or MAC address strings. The kind is fixed when the provider is made
 * from its ComputerAddressProperties, and BaseParrotProvider decides when a fresh address is
 * built. fromParameter maps a macro parameter to the kind, and getDefaultDescriptor starts new
 * generators on IPv4 without repetition.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Random computer addresses: IPv4, IPv6 or MAC.
 */
public class ComputerAddressGeneratedValueProvider extends BaseParrotProvider {

    public enum ComputerAddress {
        IPv4,
        IPv6,
        MAC;

        /**
         * Reads a custom string parameter in any letter case.
         */
        public static ComputerAddress fromParameter(String parameter) {
            for (ComputerAddress address : values()) {
                // The parameter is trimmed and compared without case, so " ipv6 " gives IPv6 and
                // "mac" gives MAC.
                if (address.name().equalsIgnoreCase(parameter.trim())) {
                    return address;
                }
            }
            throw new IllegalArgumentException("Unknown computer address type: " + parameter);
        }
    }

    private final ComputerAddress address;

    public static GeneratorDescriptor getDefaultDescriptor() {
        GeneratorDescriptor gd = new GeneratorDescriptor();
        gd.setTab(null);
        gd.setType(GeneratorType.compAddress);
        gd.setRepetitionCount(0);
        gd.setRepeatValues(false);
        ComputerAddressProperties properties = new ComputerAddressProperties();
        properties.setAddress(ComputerAddress.IPv4);
        gd.setProperties(properties);
        return gd;
    }

    public ComputerAddressGeneratedValueProvider(ComputerAddressProperties properties) {
        // A missing address falls back to IPv4, which matches the default branch of the switch.
        this.address = properties.getAddress() == null ? ComputerAddress.IPv4 : properties.getAddress();
    }

    @Override
    protected String getNewValueInternal() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        StringBuilder sb = new StringBuilder();
        switch (address) {
            case IPv6:
                // Eight groups of 0 to 65535 are written as lowercase hex without leading zeros,
                // for example 4095 as "fff" and 0 as "0". Runs of zero groups are never shortened
                // to "::".
                for (int i = 0; i < 8; i++) {
                    if (i > 0) sb.append(':');
                    sb.append(Integer.toHexString(random.nextInt(0x10000)));
                }
                break;
            case MAC:
                // Six bytes are each written as two uppercase hex digits padded with zero, so 10
                // gives "0A". Locale.ROOT keeps the output independent of the default locale.
                for (int i = 0; i < 6; i++) {
                    if (i > 0) sb.append(':');
                    sb.append(String.format(Locale.ROOT, "%02X", random.nextInt(256)));
                }
                break;
            default:
                // The first octet avoids 0 and the multicast and reserved ranges.
                sb.append(1 + random.nextInt(223));
                for (int i = 0; i < 3; i++) {
                    sb.append('.').append(random.nextInt(256));
                }
        }
        return sb.toString();
    }
}
