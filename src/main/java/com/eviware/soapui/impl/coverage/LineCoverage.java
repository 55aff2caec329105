package com.eviware.soapui.impl.coverage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The coverage of one line of a message: whether an element on it was seen and checked by an
 * assertion, and the segments of the line that stand for single elements, in order.
 */
public class LineCoverage
{
	public static final LineCoverage[] EMPTY = new LineCoverage[0];

	private boolean covered;
	private boolean assertionCovered;
	private final List<LineSegmentCoverage> segments = new ArrayList<LineSegmentCoverage>();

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

	/**
	 * Adds a segment; segments are kept in the order of their start.
	 */
	public void addSegment( LineSegmentCoverage segment )
	{
		int ix = 0;
		while( ix < segments.size() && segments.get( ix ).getStart() < segment.getStart() )
			ix++;
		segments.add( ix, segment );
	}

	public Collection<LineSegmentCoverage> getSegments()
	{
		return Collections.unmodifiableList( segments );
	}

	/**
	 * Resets what was seen; the segments stay.
	 */
	public void clear()
	{
		covered = false;
		assertionCovered = false;
		for( LineSegmentCoverage segment : segments )
			segment.clear();
	}

	/**
	 * The coverage of a line from two coverages of it: covered when either is, with the segments
	 * of both (a segment in both is covered when either's is).
	 */
	public static LineCoverage join( LineCoverage first, LineCoverage second )
	{
		if( first == null )
			return second;
		if( second == null )
			return first;

		LineCoverage result = new LineCoverage();
		result.covered = first.covered || second.covered;
		result.assertionCovered = first.assertionCovered || second.assertionCovered;
		for( LineSegmentCoverage segment : first.segments )
			result.addSegment( copyOf( segment ) );
		for( LineSegmentCoverage segment : second.segments )
		{
			LineSegmentCoverage same = result.findSegment( segment.getStart(), segment.getEnd() );
			if( same == null )
			{
				result.addSegment( copyOf( segment ) );
			}
			else
			{
				same.setCovered( same.isCovered() || segment.isCovered() );
				same.setAssertionCovered( same.isAssertionCovered() || segment.isAssertionCovered() );
			}
		}
		return result;
	}

	private LineSegmentCoverage findSegment( int start, int end )
	{
		for( LineSegmentCoverage segment : segments )
		{
			if( segment.getStart() == start && segment.getEnd() == end )
				return segment;
		}
		return null;
	}

	private static LineSegmentCoverage copyOf( LineSegmentCoverage segment )
	{
		LineSegmentCoverage copy = new LineSegmentCoverage( segment.getStart(), segment.getEnd() );
		copy.setCovered( segment.isCovered() );
		copy.setAssertionCovered( segment.isAssertionCovered() );
		return copy;
	}
}
