package com.eviware.soapui.model.testsuite;

/**
 * A test property shown under another name than the one it is stored by.
 */
public interface DisplayableTestProperty extends TestProperty
{
	String getDisplayName();
}
