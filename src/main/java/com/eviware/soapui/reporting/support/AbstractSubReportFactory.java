/*
 * Gives SubReportFactory implementations a name, description and id that are fixed at
 * construction, leaving buildSubReport to subclasses. Note that the constructor takes them in the
 * order name, description, id.
 */
package com.eviware.soapui.reporting.support;

import com.eviware.soapui.reporting.SubReportFactory;

/**
 * SubReportFactory with a fixed name, description and id.
 */
public abstract class AbstractSubReportFactory implements SubReportFactory
{
	private final String name;
	private final String description;
	private final String id;

	protected AbstractSubReportFactory( String name, String description, String id )
	{
		this.name = name;
		this.description = description;
		this.id = id;
	}

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getDescription()
	{
		return description;
	}
}
