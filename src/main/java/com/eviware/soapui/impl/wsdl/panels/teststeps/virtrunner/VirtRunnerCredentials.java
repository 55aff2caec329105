package com.eviware.soapui.impl.wsdl.panels.teststeps.virtrunner;

/**
 * A virt runner that signs in to a remote virtualization server with a user name and password
 * (basic authorization). Null values mean no authorization.
 */
public interface VirtRunnerCredentials {
    void setUsername(String username);

    void setPassword(String password);
}
