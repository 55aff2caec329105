/*
 * Holds coverage counters for one model item: how many elements exist, how many were covered, and
 * how many were covered by assertions, plus optional per-line coverage. Package-level increment
 * and addLineCoverage calls fill it. getLineCoverage builds an array from the line map lazily and
 * caches it until the next addLineCoverage or clear. The type is given, copied from another
 * coverage, or inferred from the model item's class.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Set;

public class BasicCoverage implements Coverage
{
	private int elementCount = 0;
	private int coverageCount = 0;
	private int assertionCoverageCount = 0;
	private LinkedHashMap<Integer, LineCoverage> lineCoverageMap;
	/**
	 * Null marks the array as stale; ensureLineCoverage rebuilds it on the next read.
	 */
	private LineCoverage[] lineCoverageCache;
	private final Type type;
	private final ModelItem modelItem;

	public BasicCoverage( ModelItem modelItem, Type type )
	{
		this.modelItem = modelItem;
		this.type = type;
	}

	public BasicCoverage( ModelItem modelItem )
	{
		this.modelItem = modelItem;
		// The checks run in this order, so an item matching several types takes the first match;
		// anything else becomes UNKNOWN.
		if( modelItem instanceof Project )
		{
			type = Type.PROJECT;
		}
		else if( modelItem instanceof Interface )
		{
			type = Type.INTERFACE;
		}
		else if( modelItem instanceof Operation )
		{
			type = Type.OPERATION;
		}
		else if( modelItem instanceof TestSuite )
		{
			type = Type.TESTSUITE;
		}
		else if( modelItem instanceof TestCase )
		{
			type = Type.TESTCASE;
		}
		else if( modelItem instanceof RestTestRequestStep )
		{
			type = Type.RESTREQUEST;
		}
		else if( modelItem instanceof WsdlTestRequestStep )
		{
			type = Type.WSDLREQUEST;
		}
		else
		{
			type = Type.UNKNOWN;
		}
	}

	public BasicCoverage( Coverage coverage )
	{
		this.type = coverage.getType();
		this.elementCount = coverage.getElementCount();
		this.coverageCount = coverage.getCoverageCount();
		// The source's array becomes the cache while lineCoverageMap stays null, so a later
		// addLineCoverage starts a new map holding only the added lines and discards this cache.
		this.lineCoverageCache = coverage.getLineCoverage();
		this.assertionCoverageCount = coverage.getAssertionCoverageCount();
		this.modelItem = coverage.getModelItem();
	}

	@Override
	public Type getType()
	{
		return type;
	}

	@Override
	public ModelItem getModelItem()
	{
		return modelItem;
	}

	@Override
	public int getElementCount()
	{
		return elementCount;
	}

	@Override
	public int getCoverageCount()
	{
		return coverageCount;
	}

	@Override
	public int getAssertionCoverageCount()
	{
		return assertionCoverageCount;
	}

	@Override
	public LineCoverage[] getLineCoverage()
	{
		ensureLineCoverage();
		return lineCoverageCache;
	}

	@Override
	public String toString()
	{
		DecimalFormat format = new DecimalFormat( "#" );
		// For example, 3 covered of 10 with 2 assertion-covered prints
		// "3(assertionCoverage=2)/10"; with no assertion coverage the bracketed part is omitted.
		return format.format( coverageCount ) + ( assertionCoverageCount > 0 ? "(assertionCoverage="
				+ assertionCoverageCount + ")"
				: "" ) + "/" + format.format( elementCount );
	}

	void addLineCoverage( int line, LineCoverage lineCoverage )
	{
		if( lineCoverageMap == null )
		{
			lineCoverageMap = new LinkedHashMap<>();
		}

		lineCoverageMap.put( line - 1, lineCoverage );
		lineCoverageCache = null;
	}

	void clear()
	{
		clearAll();
	}

	void clearAll()
	{
		// elementCount is not reset, so element totals survive a clear; line entries are cleared
		// in place, not removed.
		coverageCount = 0;
		assertionCoverageCount = 0;

		if( lineCoverageMap != null )
		{
			for( LineCoverage lc : lineCoverageMap.values() )
			{
				lc.clear();
			}
		}

		lineCoverageCache = null;
	}

	void incrementElementCount()
	{
		elementCount++;
	}

	void incrementCoverageCount()
	{
		coverageCount++;
	}

	void incrementAssertionCoverageCount()
	{
		assertionCoverageCount++;
	}

	private void ensureLineCoverage()
	{
		if( lineCoverageCache == null )
		{
			if( lineCoverageMap != null )
			{
				lineCoverageCache = buildLineCoverageArray();
			}
			else
			{
				lineCoverageCache = LineCoverage.EMPTY;
			}
		}
	}

	private LineCoverage[] buildLineCoverageArray()
	{
		int maxline = 0;
		Set<Integer> keys = lineCoverageMap.keySet();
		for( Integer i : keys )
		{
			if( i > maxline )
			{
				maxline = i;
			}
		}

		// The length is the highest index plus one, with null where no line was added; for
		// example, keys 0 and 4 give length 5 with slots 1 to 3 null.
		LineCoverage[] coverage = new LineCoverage[maxline + 1];
		for( Integer i : keys )
		{
			coverage[i] = lineCoverageMap.get( i );
		}
		return coverage;
	}

	@Override
	public boolean initialize()
	{
		return true;
	}
}
