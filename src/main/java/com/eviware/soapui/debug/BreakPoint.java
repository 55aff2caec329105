package com.eviware.soapui.debug;

import com.eviware.soapui.config.BreakPointConfig;

/**
 * The breakpoint of one test step in a test case run by the debugger. A step without a stored
 * breakpoint has the status NONE; setting another status stores a breakpoint entry in the test
 * case config, and setting NONE removes it again.
 */
public class BreakPoint {

	/**
	 * When the debugger pauses at the step: not at all, before it runs, or after it has run.
	 */
	public enum Status {
		NONE("/breakpoint_none.svg"),
		BEFORE("/breakpoint_before.svg"),
		AFTER("/breakpoint_after.svg");

		private final String iconPath;

		Status(String iconPath) {
			this.iconPath = iconPath;
		}

		public String getIconPath() {
			return iconPath;
		}

		/**
		 * The status a click on the breakpoint icon moves to: NONE, BEFORE, AFTER and back to NONE.
		 */
		public Status next() {
			return values()[(ordinal() + 1) % values().length];
		}

		static Status fromConfig(String status) {
			for (Status value : values()) {
				if (value.name().equals(status)) {
					return value;
				}
			}
			return NONE;
		}
	}

	private final BreakPoints breakPoints;
	private final String testStepId;

	BreakPoint(BreakPoints breakPoints, String testStepId) {
		this.breakPoints = breakPoints;
		this.testStepId = testStepId;
	}

	public String getTestStepId() {
		return testStepId;
	}

	public Status getStatus() {
		BreakPointConfig config = breakPoints.findConfig(testStepId);
		return config == null ? Status.NONE : Status.fromConfig(config.getStatus());
	}

	public void setStatus(Status status) {
		breakPoints.storeStatus(testStepId, status);
	}

	/**
	 * Moves the breakpoint to its next status, as a click on its icon does.
	 */
	public void toggle() {
		setStatus(getStatus().next());
	}

	public boolean isPauseBefore() {
		return getStatus() == Status.BEFORE;
	}

	public boolean isPauseAfter() {
		return getStatus() == Status.AFTER;
	}

	public String getIconPath() {
		return getStatus().getIconPath();
	}
}
