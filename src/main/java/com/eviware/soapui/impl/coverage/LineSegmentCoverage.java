package com.eviware.soapui.impl.coverage;

/**
 * The coverage of one element or attribute within a line of a message: its first and last
 * character (both inclusive) and whether it was seen and checked by an assertion.
 */
public class LineSegmentCoverage
{
	private final int start;
	private final int end;
	private boolean covered;
	private boolean assertionCovered;

	public LineSegmentCoverage( int start, int end )
	{
		this.start = start;
		this.end = end;
	}

	public int getStart()
	{
		return start;
	}

	public int getEnd()
	{
		return end;
	}

	public boolean isCovered()
	{
		return covered;
	}

	public void setCovered( boolean covered )
	{
		this.covered = covered;
	}

	public boolean isAssertionCovered()
	{
		return assertionCovered;
	}

	public void setAssertionCovered( boolean assertionCovered )
	{
		this.assertionCovered = assertionCovered;
	}

	public void clear()
	{
		covered = false;
		assertionCovered = false;
	}

	@Override
	public String toString()
	{
		return "[" + start + "-" + end + ( assertionCovered ? " assertion" : covered ? " covered" : "" ) + "]";
	}
}
