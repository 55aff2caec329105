/*
 * Carries a user-supplied JMS client ID together with the session and destination names used to
 * build a fallback ID.
 */
package com.eviware.soapui.ready.jms;

public class JmsClientIdWrapper {

	private final String clientId;
	private final String sessionName;
	private final String destinationName;

	public JmsClientIdWrapper(String clientId, String sessionName, String destinationName) {
		this.clientId = clientId;
		this.sessionName = sessionName;
		this.destinationName = destinationName;
	}

	public String getClientId() {
		return clientId;
	}

	/**
	 * For example, session "s1" and destination "orders" give "s1-orders".
	 */
	public String getDefaultClientId() {
		return sessionName + "-" + destinationName;
	}
}
