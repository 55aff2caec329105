package com.eviware.soapui.ready.jms;

/**
 * Where and how a JMS connection is made: the JNDI context (factory class and provider URL), the
 * connection factory and destinations looked up in it, and the credentials, if any. Values may
 * hold property expansions; the connection manager expands them.
 */
public interface JmsConnectionConfiguration {

	String getInitialContextFactoryClass();

	String getProviderUrl();

	String getConnectionFactoryJndiName();

	String getSendDestinationJndiName();

	String getReceiveDestinationJndiName();

	String getUserName();

	String getPassword();

	/**
	 * True when a user name is given, so the connection is made with the user name and password.
	 */
	boolean hasCredentials();
}
