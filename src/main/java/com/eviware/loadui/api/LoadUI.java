package com.eviware.loadui.api;

import java.awt.GraphicsEnvironment;

/**
 * Facts about the running load test program.
 */
public final class LoadUI {

	/**
	 * System property that runs the load tests without a user interface.
	 */
	public static final String HEADLESS = "loadui.headless";

	private LoadUI()
	{
	}

	public static boolean isHeadless()
	{
		return Boolean.getBoolean( HEADLESS ) || GraphicsEnvironment.isHeadless();
	}
}
