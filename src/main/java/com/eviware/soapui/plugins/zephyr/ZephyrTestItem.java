package com.eviware.soapui.plugins.zephyr;

/**
 * A Zephyr test (a Jira issue of type Test): its issue id and the "KEY - summary" text shown for
 * it.
 */
public class ZephyrTestItem
{
	private final String id;
	private final String key;

	public ZephyrTestItem( String id, String key )
	{
		this.id = id;
		this.key = key;
	}

	public String getId()
	{
		return id;
	}

	public String getKey()
	{
		return key;
	}

	@Override
	public String toString()
	{
		return key;
	}
}
