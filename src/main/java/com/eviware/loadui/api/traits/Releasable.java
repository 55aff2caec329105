package com.eviware.loadui.api.traits;

/**
 * Something that holds resources until it is released.
 */
public interface Releasable {

	void release();
}
