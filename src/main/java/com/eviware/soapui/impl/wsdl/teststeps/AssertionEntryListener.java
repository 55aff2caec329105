package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntryMarker;

/**
 * Told when assertion entries of an assertion step are added, changed or removed.
 */
public interface AssertionEntryListener
{
	void assertionEntryAdded( AssertionEntry assertionEntry, AssertionEntryMarker entryGroup );

	void assertionEntryChanged( AssertionEntry assertionEntry );

	void assertionEntryRemoved( AssertionEntry assertionEntry, AssertionEntryMarker entryGroup );
}
