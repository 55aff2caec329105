/*
 * Reads a coverage's counts once, at construction, and formats them as percentage and fraction
 * strings. A null coverage, or one whose initialize returns false, makes every method return "?".
 */
package com.eviware.soapui.impl.coverage;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormatCoverage
{
	private static NumberFormat percentFormat = NumberFormat.getPercentInstance();
	private static DecimalFormat countFormat = new DecimalFormat( "#" );

	private boolean unavailable = false;
	private int coveredCount;
	private int elementCount;
	private int assertionCount;
	private boolean assertionsOnly = false;

	public FormatCoverage( Coverage<?> coverage )
	{
		if( coverage != null && coverage.initialize() )
		{
			unavailable = false;
			coveredCount = coverage.getCoverageCount();
			elementCount = coverage.getElementCount();
			assertionCount = coverage.getAssertionCoverageCount();
		}
		else
		{
			unavailable = true;
		}
	}

	public void setAssertionsOnly( boolean b )
	{
		assertionsOnly = b;
	}

	public String coveragePercent()
	{
		if( unavailable )
		{
			return "?";
		}

		if( elementCount == 0 )
		{
			return "N/A";
		}

		// For example, 3 covered of 8 gives 0.375, which is passed to the default-locale percent
		// format.
		float percentage = ( float )coveredCount / ( float )elementCount;
		return percentFormat.format( percentage );
	}

	public String assertionsPercent()
	{
		if( unavailable )
		{
			return "?";
		}

		if( elementCount == 0 )
		{
			// With no elements this returns an empty string, so no suffix appears.
			return "";
		}

		//TODO for now this is only about assertions!
		float value = ( float )assertionCount / ( float )elementCount;
		return " (" + percentFormat.format( value ) + ")";
	}

	public String coverageFraction()
	{
		if( unavailable )
		{
			return "?";
		}

		int count;
		if( assertionsOnly )
		{
			count = assertionCount;
		}
		else
		{
			// Without assertionsOnly the larger count is shown; for example, 3 covered and 5
			// assertion-covered of 10 prints "5/10".
			count = Math.max( coveredCount, assertionCount );
		}

		return countFormat.format( count ) + "/" + countFormat.format( elementCount );
	}
}
