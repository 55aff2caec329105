package com.eviware.soapui.model;

/**
 * Something that holds listeners or resources that must be let go when it is closed.
 */
public interface Releasable
{
	void release();
}
