package com.eviware.soapui.impl.actions;

/**
 * Registered in the factory registry; makes the discovery method it stands for.
 */
public interface DiscoveryMethodFactory {

    DiscoveryMethod createNewDiscoveryMethod();
}
