package com.eviware.soapui.impl.wsdl.tags;

/**
 * A named label of a project that test suites and test cases are tagged with by its id. The
 * project keeps the id; the tag shows as its name.
 */
public class Tag
{
	private String name;

	public Tag( String name )
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
