package com.eviware.soapui.impl.wsdl.history;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the bytes of content that the collectors of one run have stored so far. One counter is
 * shared through the run context by all collectors of that run.
 */
public class TestRunSizeCounter {
	private final AtomicLong totalSize = new AtomicLong();

	public long getTotalSize() {
		return totalSize.get();
	}

	public void increaseCountBy(long size) {
		totalSize.addAndGet(size);
	}
}
