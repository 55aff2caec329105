package com.eviware.loadui.util.testevents;

/**
 * A message of a running test, with optional extra detail (null when there is none).
 */
public class TestEventMessage {

	private final String message;
	private final String extraDetail;

	public TestEventMessage( String message, String extraDetail )
	{
		this.message = message;
		this.extraDetail = extraDetail;
	}

	public String getMessage()
	{
		return message;
	}

	public String getExtraDetail()
	{
		return extraDetail;
	}

	@Override
	public String toString()
	{
		return extraDetail == null ? message : message + " " + extraDetail;
	}
}
