/*
 * Aggregates child coverages for one model item by summing their counts and merging their per-line
 * arrays. Children are added and removed by reference, and null is ignored.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.ModelItem;

import java.util.LinkedList;
import java.util.List;

public class CompositeCoverage<T extends ModelItem> implements Coverage<T>
{
	private List<Coverage> coverages = new LinkedList<>();
	private T modelItem;
	private final Type type;

	public CompositeCoverage( T modelItem, Type type )
	{
		this.modelItem = modelItem;
		this.type = type;
	}

	@Override
	public Type getType()
	{
		return type;
	}

	@Override
	public T getModelItem()
	{
		return modelItem;
	}

	@Override
	public String toString()
	{
		return "CompositeCoverage" + coverages;
	}

	public void add( Coverage coverage )
	{
		if( coverage != null )
		{
			coverages.add( coverage );
		}
	}

	public void remove( Coverage coverage )
	{
		if( coverage != null )
		{
			coverages.remove( coverage );
		}
	}

	public final void removeAll()
	{
		coverages.clear();
	}

	public void release()
	{
		// Only the model item reference is dropped; the children stay in the list.
		modelItem = null;
	}

	@Override
	public int getAssertionCoverageCount()
	{
		int count = 0;
		for( Coverage c : coverages )
		{
			count += c.getAssertionCoverageCount();
		}
		return count;
	}

	@Override
	public int getCoverageCount()
	{
		if( coverages.size() == 0 )
		{
			return 0;
		}

		if( coverages.size() == 1 )
		{
			return coverages.get( 0 ).getCoverageCount();
		}

		int count = 0;
		for( Coverage c : coverages )
		{
			count += c.getCoverageCount();
		}
		return count;
	}

	@Override
	public int getElementCount()
	{
		if( coverages.size() == 0 )
		{
			return 0;
		}

		if( coverages.size() == 1 )
		{
			return coverages.get( 0 ).getElementCount();
		}

		int count = 0;
		for( Coverage c : coverages )
		{
			count += c.getElementCount();
		}
		return count;
	}

	@Override
	public LineCoverage[] getLineCoverage()
	{
		if( coverages.size() == 0 )
		{
			// With no children a new empty array is returned, not null.
			return new LineCoverage[0];
		}

		if( coverages.size() == 1 )
		{
			// With one child, that child's array is returned as is, without merging.
			return coverages.get( 0 ).getLineCoverage();
		}

		List<LineCoverage[]> lcl = new LinkedList<>();
		int maxSize = 0;

		// find max lines and collect lineCoverages
		for( Coverage c : coverages )
		{
			LineCoverage[] lc = c.getLineCoverage();
			if( lc != null )
			{
				lcl.add( lc );
				if( lc.length > maxSize )
				{
					maxSize = lc.length;
				}
			}
		}

		// The result is as long as the longest child array, and null child arrays are skipped; for
		// example, children of length 3 and 5 give 5 slots, where indexes 3 and 4 come only from
		// the second.
		LineCoverage[] result = new LineCoverage[maxSize];
		//fill result
		for( LineCoverage[] lca : lcl )
		{
			for( int i = 0; i < lca.length; i++ )
			{
				LineCoverage lc = lca[i];
				if( lc != null )
				{
					if( result[i] == null )
					{
						result[i] = lc;
					}
					else
					{
						// A line present in several children is combined pairwise through
						// LineCoverage.join in child order; a slot stays null when no child has
						// that line.
						result[i] = LineCoverage.join( result[i], lc );
					}
				}
			}
		}

		return result;
	}

	@Override
	public boolean initialize()
	{
		return true;
	}
}
