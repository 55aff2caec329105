package com.eviware.soapui.model.testsuite;

/**
 * A test property whose value can be kept encrypted.
 */
public interface EncryptableTestProperty extends TestProperty
{
	boolean isEncrypted();

	void setEncrypted( boolean encrypted );
}
