/*
 * Builds coverage of the elements in a sample XML message, feeds it one message to accumulate,
 * checks which sample lines are covered, then measures one other message alone.
 */
package com.eviware.soapui.impl.coverage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class XmlDocumentCoverageTest
{
	private static final String SAMPLE = "<a xmlns=\"urn:x\">\n  <b>1</b>\n  <c>\n    <d>2</d>\n  </c>\n</a>";

	@Test
	public void coversTheElementsOfTheMessagesSeen()
	{
		XmlDocumentCoverage coverage = new XmlDocumentCoverage( null, Coverage.Type.REQUEST, SAMPLE );
		assertTrue( coverage.initialize() );
		// The sample holds four elements: a, b, c and d.
		assertEquals( 4, coverage.getElementCount() );

		coverage.accumulate( "<a xmlns=\"urn:x\"><b>5</b><e/></a>", null );
		// The message has a and b from the sample; e is not in the sample and does not count.
		assertEquals( 2, coverage.getCoverageCount() );

		// Indexes 0 and 1 are the lines of a and b, while 2 and 3 are those of c and d, which the
		// message lacked.
		LineCoverage[] lines = coverage.getLineCoverage();
		assertTrue( lines[0].isCovered() );
		assertTrue( lines[1].isCovered() );
		assertFalse( lines[2].isCovered() );
		assertFalse( lines[3].isCovered() );

		Coverage single = coverage.getCoverage( "<a xmlns=\"urn:x\"><c><d/></c></a>" );
		// Counts a, c and d; the result leaves out the b counted earlier, so this measures the one
		// message on its own.
		assertEquals( 3, single.getCoverageCount() );
		// The fault name is the local name of the element inside the SOAP Body.
		assertEquals( "Fault", ResponseCoverage.getFaultName(
				"<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault/></s:Body></s:Envelope>" ) );
	}
}
