package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

/**
 * Marks what assertion entries of an assertion step can be placed in: the step itself or a group
 * entry.
 */
public interface AssertionEntryMarker
{
}
