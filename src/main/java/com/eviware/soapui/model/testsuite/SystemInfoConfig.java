package com.eviware.soapui.model.testsuite;

/**
 * The header names under which a test case run sends the user name and host name.
 */
public record SystemInfoConfig( String userNameHeaderKey, String hostNameHeaderKey )
{
}
