package com.eviware.soapui.model;

/**
 * Names of the connection settings of a subscriber step, used for change notifications.
 */
public enum PropertyDescriptor
{
	MAX_IDLE_TIME( "maxIdleTime" ),
	MAX_MESSAGES_RECEIVED( "maxMessagesReceived" ),
	MAX_RUN_TIME( "maxRunTime" ),
	MAX_IDLE_TIME_PROPERTY( "maxIdleTimeProperty" ),
	MAX_MESSAGES_RECEIVED_PROPERTY( "maxMessagesReceivedProperty" ),
	MAX_RUN_TIME_PROPERTY( "maxRunTimeProperty" ),
	IGNORE_MESSAGES_BEFORE_CONNECT( "ignoreMessagesBeforeConnect" );

	private final String name;

	PropertyDescriptor( String name )
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
