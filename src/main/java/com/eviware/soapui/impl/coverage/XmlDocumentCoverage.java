package com.eviware.soapui.impl.coverage;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * Coverage of the XML elements of a message. The elements are those of the default (sample)
 * message; each is identified by its path of qualified names from the root, and every message
 * seen covers the elements whose paths it contains. Each element is marked on the lines of the
 * default message where it starts.
 */
public class XmlDocumentCoverage extends BasicCoverage
{
	/**
	 * Separates the names of an element path; names and namespace URIs hold no spaces.
	 */
	static final String PATH_SEPARATOR = " ";

	private final String defaultMessage;
	private final Map<String, Entry> elements = new LinkedHashMap<>();
	private boolean initialized;

	public XmlDocumentCoverage( ModelItem modelItem, Type type, String defaultMessage )
	{
		super( modelItem, type );
		this.defaultMessage = defaultMessage;
	}

	public String getDefaultMessage()
	{
		return defaultMessage;
	}

	/**
	 * Reads the element paths and their lines from the default message; false when it is missing
	 * or not XML.
	 */
	@Override
	public synchronized boolean initialize()
	{
		if( initialized )
		{
			return true;
		}
		if( defaultMessage == null || defaultMessage.trim().length() == 0 )
		{
			return false;
		}

		String[] lines = defaultMessage.split( "\r\n|\r|\n", -1 );
		Map<Integer, LineCoverage> lineMap = new LinkedHashMap<>();
		try
		{
			XMLStreamReader reader = createReader( defaultMessage );
			List<String> stack = new ArrayList<>();
			while( reader.hasNext() )
			{
				int event = reader.next();
				if( event == XMLStreamConstants.START_ELEMENT )
				{
					stack.add( qualifiedName( reader ) );
					String path = String.join( PATH_SEPARATOR, stack );
					Entry entry = elements.get( path );
					if( entry == null )
					{
						entry = new Entry();
						elements.put( path, entry );
					}

					int lineNumber = reader.getLocation().getLineNumber();
					if( lineNumber >= 1 && lineNumber <= lines.length )
					{
						LineCoverage line = lineMap.get( lineNumber );
						if( line == null )
						{
							line = new LineCoverage();
							lineMap.put( lineNumber, line );
						}
						LineSegmentCoverage segment = segmentFor( lines[lineNumber - 1], reader.getLocation()
								.getColumnNumber(), reader.getLocalName() );
						line.addSegment( segment );
						entry.lineNumbers.add( lineNumber );
						entry.lines.add( line );
						entry.segments.add( segment );
					}
				}
				else if( event == XMLStreamConstants.END_ELEMENT )
				{
					stack.remove( stack.size() - 1 );
				}
			}
			reader.close();
		}
		catch( XMLStreamException e )
		{
			elements.clear();
			return false;
		}

		for( int i = 0; i < elements.size(); i++ )
		{
			incrementElementCount();
		}
		for( Map.Entry<Integer, LineCoverage> e : lineMap.entrySet() )
		{
			addLineCoverage( e.getKey(), e.getValue() );
		}
		initialized = true;
		return true;
	}

	/**
	 * Covers the elements of the default message found in the content.
	 */
	public synchronized void accumulate( String content, MessageExchange exchange )
	{
		if( !initialize() )
		{
			return;
		}
		for( String path : collectPaths( content ) )
		{
			Entry entry = elements.get( path );
			if( entry != null )
			{
				boolean wasCovered = entry.element.isCovered();
				entry.element.setCoveredByMessage( exchange );
				if( !wasCovered && entry.element.isCovered() )
				{
					incrementCoverageCount();
					entry.markCovered( false );
				}
			}
		}
	}

	/**
	 * Records that the assertion checked the elements found in the content.
	 */
	public synchronized void accumulateAssertion( String content, MessageExchange exchange, TestAssertion assertion )
	{
		if( !initialize() )
		{
			return;
		}
		for( String path : collectPaths( content ) )
		{
			Entry entry = elements.get( path );
			if( entry != null )
			{
				boolean wasCovered = entry.element.isCovered();
				boolean wasAssertionCovered = entry.element.isAssertionCovered();
				entry.element.setCoveredByAssertion( exchange, assertion );
				if( !wasCovered )
				{
					incrementCoverageCount();
				}
				if( !wasAssertionCovered )
				{
					incrementAssertionCoverageCount();
				}
				entry.markCovered( true );
			}
		}
	}

	/**
	 * The coverage by the messages of the container; all messages for null.
	 */
	public synchronized Coverage getCoverage( ResultContainer container )
	{
		if( container == null )
		{
			return this;
		}
		BasicCoverage result = new BasicCoverage( getModelItem(), getType() );
		Map<Integer, LineCoverage> lineMap = new LinkedHashMap<>();
		for( Entry entry : elements.values() )
		{
			result.incrementElementCount();
			boolean covered = entry.element.isCoveredBy( container );
			boolean assertionCovered = entry.element.isCoveredByAnyAssertionIn( container );
			if( covered )
			{
				result.incrementCoverageCount();
			}
			if( assertionCovered )
			{
				result.incrementAssertionCoverageCount();
			}
			entry.copyLines( lineMap, covered, assertionCovered );
		}
		addLines( result, lineMap );
		return result;
	}

	/**
	 * The coverage of the elements present in the given content (e.g. of one exchange).
	 */
	public synchronized Coverage getCoverage( String content )
	{
		initialize();
		Set<String> paths = collectPaths( content );
		BasicCoverage result = new BasicCoverage( getModelItem(), getType() );
		Map<Integer, LineCoverage> lineMap = new LinkedHashMap<>();
		for( Map.Entry<String, Entry> e : elements.entrySet() )
		{
			result.incrementElementCount();
			boolean covered = paths.contains( e.getKey() );
			if( covered )
			{
				result.incrementCoverageCount();
			}
			e.getValue().copyLines( lineMap, covered, false );
		}
		addLines( result, lineMap );
		return result;
	}

	/**
	 * The coverage of the elements checked by the assertion.
	 */
	public synchronized Coverage getAssertionCoverage( TestAssertion assertion )
	{
		initialize();
		BasicCoverage result = new BasicCoverage( getModelItem(), getType() );
		Map<Integer, LineCoverage> lineMap = new LinkedHashMap<>();
		for( Entry entry : elements.values() )
		{
			result.incrementElementCount();
			boolean covered = entry.element.isCoveredByAssertion( assertion );
			if( covered )
			{
				result.incrementCoverageCount();
				result.incrementAssertionCoverageCount();
			}
			entry.copyLines( lineMap, covered, covered );
		}
		addLines( result, lineMap );
		return result;
	}

	/**
	 * The qualified name of the content's root element, null when the content is not XML.
	 */
	public static String getRootName( String content )
	{
		Set<String> paths = collectPaths( content );
		return paths.isEmpty() ? null : paths.iterator().next();
	}

	@Override
	synchronized void clear()
	{
		super.clear();
		for( Entry entry : elements.values() )
		{
			entry.element.clear();
		}
	}

	private static void addLines( BasicCoverage result, Map<Integer, LineCoverage> lineMap )
	{
		for( Map.Entry<Integer, LineCoverage> e : lineMap.entrySet() )
		{
			result.addLineCoverage( e.getKey(), e.getValue() );
		}
	}

	static Set<String> collectPaths( String content )
	{
		Set<String> paths = new LinkedHashSet<>();
		if( content == null || content.trim().length() == 0 )
		{
			return paths;
		}
		try
		{
			XMLStreamReader reader = createReader( content );
			List<String> stack = new ArrayList<>();
			while( reader.hasNext() )
			{
				int event = reader.next();
				if( event == XMLStreamConstants.START_ELEMENT )
				{
					stack.add( qualifiedName( reader ) );
					paths.add( String.join( PATH_SEPARATOR, stack ) );
				}
				else if( event == XMLStreamConstants.END_ELEMENT )
				{
					stack.remove( stack.size() - 1 );
				}
			}
			reader.close();
		}
		catch( XMLStreamException e )
		{
			// content that is not (well-formed) XML covers what was read before the error
		}
		return paths;
	}

	private static XMLStreamReader createReader( String content ) throws XMLStreamException
	{
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty( XMLInputFactory.SUPPORT_DTD, Boolean.FALSE );
		factory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE );
		return factory.createXMLStreamReader( new StringReader( content ) );
	}

	private static String qualifiedName( XMLStreamReader reader )
	{
		String ns = reader.getNamespaceURI();
		return ns == null || ns.length() == 0 ? reader.getLocalName() : "{" + ns + "}" + reader.getLocalName();
	}

	/**
	 * The segment of the start tag on its line: the reader's column points just after the tag, so
	 * the tag starts at the last '<' before it that opens the element's name.
	 */
	private static LineSegmentCoverage segmentFor( String line, int column, String localName )
	{
		int end = column <= 0 ? line.length() : Math.min( column - 1, line.length() );
		int start = end > 0 ? line.lastIndexOf( '<', end - 1 ) : -1;
		if( start < 0 )
		{
			start = Math.max( 0, line.indexOf( localName ) - 1 );
		}
		return new LineSegmentCoverage( start, Math.max( start, end ) );
	}

	private static final class Entry
	{
		private final CoveredElement element = new CoveredElement();
		private final List<Integer> lineNumbers = new ArrayList<>();
		private final List<LineCoverage> lines = new ArrayList<>();
		private final List<LineSegmentCoverage> segments = new ArrayList<>();

		private void markCovered( boolean byAssertion )
		{
			for( LineCoverage line : lines )
			{
				line.setCovered( true );
				if( byAssertion )
				{
					line.setAssertionCovered( true );
				}
			}
			for( LineSegmentCoverage segment : segments )
			{
				segment.setCovered( true );
				if( byAssertion )
				{
					segment.setAssertionCovered( true );
				}
			}
		}

		private void copyLines( Map<Integer, LineCoverage> lineMap, boolean covered, boolean assertionCovered )
		{
			for( int i = 0; i < lineNumbers.size(); i++ )
			{
				LineCoverage line = lineMap.get( lineNumbers.get( i ) );
				if( line == null )
				{
					line = new LineCoverage();
					lineMap.put( lineNumbers.get( i ), line );
				}
				LineSegmentCoverage source = segments.get( i );
				LineSegmentCoverage segment = new LineSegmentCoverage( source.getStart(), source.getEnd() );
				segment.setCovered( covered );
				segment.setAssertionCovered( assertionCovered );
				line.addSegment( segment );
				if( covered )
				{
					line.setCovered( true );
				}
				if( assertionCovered )
				{
					line.setAssertionCovered( true );
				}
			}
		}
	}
}
