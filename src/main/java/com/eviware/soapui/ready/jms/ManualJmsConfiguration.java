/*
 * Holds a JMS connection configuration as plain mutable fields filled through setters, plus a
 * label naming the connector. Getters return the fields exactly as set, with no checks.
 * hasCredentials decides from the user name alone, and toString builds a log line that leaves the
 * password out.
 */
package com.eviware.soapui.ready.jms;

import org.apache.commons.lang3.StringUtils;

/**
 * A JMS connection configuration entered by hand, for example on a JMS server of the project.
 */
public class ManualJmsConfiguration implements JmsConnectionConfiguration {

	/**
	 * Not part of JmsConnectionConfiguration; it names the connector in toString.
	 */
	private String connectorLabel;
	private String initialContextFactoryClass;
	private String providerUrl;
	private String connectionFactoryJndiName;
	private String sendDestinationJndiName;
	private String receiveDestinationJndiName;
	private String userName;
	/**
	 * Stored as given and never checked against the user name; toString does not print it.
	 */
	private String password;

	public String getConnectorLabel() {
		return connectorLabel;
	}

	public void setConnectorLabel(String connectorLabel) {
		this.connectorLabel = connectorLabel;
	}

	@Override
	public String getInitialContextFactoryClass() {
		return initialContextFactoryClass;
	}

	public void setInitialContextFactoryClass(String initialContextFactoryClass) {
		this.initialContextFactoryClass = initialContextFactoryClass;
	}

	@Override
	public String getProviderUrl() {
		return providerUrl;
	}

	public void setProviderUrl(String providerUrl) {
		this.providerUrl = providerUrl;
	}

	@Override
	public String getConnectionFactoryJndiName() {
		return connectionFactoryJndiName;
	}

	public void setConnectionFactoryJndiName(String connectionFactoryJndiName) {
		this.connectionFactoryJndiName = connectionFactoryJndiName;
	}

	@Override
	public String getSendDestinationJndiName() {
		return sendDestinationJndiName;
	}

	public void setSendDestinationJndiName(String sendDestinationJndiName) {
		this.sendDestinationJndiName = sendDestinationJndiName;
	}

	@Override
	public String getReceiveDestinationJndiName() {
		return receiveDestinationJndiName;
	}

	public void setReceiveDestinationJndiName(String receiveDestinationJndiName) {
		this.receiveDestinationJndiName = receiveDestinationJndiName;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public boolean hasCredentials() {
		// True only for a non-null, non-empty user name. A blank name such as a single space still
		// counts, while a password set without a user name does not.
		return StringUtils.isNotEmpty(userName);
	}

	/**
	 * Shown in the log; the password is left out.
	 */
	@Override
	public String toString() {
		// Null fields print as the word null. For example, a configuration with only the label set
		// shows as [label: null, null, null, user null].
		return "[" + connectorLabel + ": " + initialContextFactoryClass + ", " + providerUrl + ", "
				+ connectionFactoryJndiName + ", user " + userName + "]";
	}
}
