package com.eviware.loadui.api.base;

/**
 * Wall-clock milliseconds that only move forward: taken once from the system clock, then advanced
 * by the monotonic timer, so a clock change during a test does not bend measured intervals.
 */
public final class AbsoluteTime {

	private static final long START_MILLIS = System.currentTimeMillis();
	private static final long START_NANOS = System.nanoTime();

	private AbsoluteTime()
	{
	}

	public static long currentTimeMillis()
	{
		return START_MILLIS + ( System.nanoTime() - START_NANOS ) / 1_000_000L;
	}
}
