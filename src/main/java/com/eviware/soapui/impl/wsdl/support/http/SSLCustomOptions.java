package com.eviware.soapui.impl.wsdl.support.http;

/**
 * Only one option exists: BAN_WEAK_CIPHERS.
 */
public enum SSLCustomOptions {
    // Options are applied to SSL HTTP connections
    BAN_WEAK_CIPHERS
}
