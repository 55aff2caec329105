/*
 * Wraps a pcap interface so the device combo box shows its description, or its name when the
 * description is blank, while still giving back the underlying interface.
 */
package com.welvitro.ready.logging;

import jakarta.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.pcap4j.core.PcapNetworkInterface;

public class PcapNetworkInterfaceWrapper {
    private final PcapNetworkInterface networkInterface;

    public PcapNetworkInterfaceWrapper(@NotNull PcapNetworkInterface networkInterface) {
        this.networkInterface = networkInterface;
    }

    public PcapNetworkInterface getPcapNetworkInterface() {
        return networkInterface;
    }

    @Override
    public String toString() {
        return StringUtils.isBlank(networkInterface.getDescription())
                ? networkInterface.getName()
                : networkInterface.getDescription();
    }
}
