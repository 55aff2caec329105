package com.eviware.soapui.debug;

import com.eviware.soapui.config.BreakPointConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;

/**
 * The breakpoints of a test case, kept as breakPoint entries of its config so that they are saved
 * with the project. The config is read on every call, so a test case whose config is replaced
 * (moved or reloaded) still answers from its current one.
 */
public class BreakPoints {

	private final WsdlTestCasePro testCase;

	public BreakPoints(WsdlTestCasePro testCase) {
		this.testCase = testCase;
	}

	/**
	 * The breakpoint of the step with the given id; a step without one gets a breakpoint with
	 * status NONE.
	 */
	public BreakPoint getBreakPoint(String testStepId) {
		return new BreakPoint(this, testStepId);
	}

	BreakPointConfig findConfig(String testStepId) {
		for (BreakPointConfig config : testCase.getConfig().getBreakPointList()) {
			if (testStepId != null && testStepId.equals(config.getTestStepId())) {
				return config;
			}
		}
		return null;
	}

	synchronized void storeStatus(String testStepId, BreakPoint.Status status) {
		TestCaseConfig testCaseConfig = testCase.getConfig();
		BreakPointConfig config = findConfig(testStepId);
		if (status == BreakPoint.Status.NONE) {
			if (config != null) {
				removeConfig(testCaseConfig, testStepId);
			}
			return;
		}
		if (config == null) {
			config = testCaseConfig.addNewBreakPoint();
			config.setTestStepId(testStepId);
			config.addNewProperties().setConditionEnabled(false);
			config.getProperties().addNewCondition();
		}
		config.setStatus(status.name());
	}

	private static void removeConfig(TestCaseConfig testCaseConfig, String testStepId) {
		for (int i = 0; i < testCaseConfig.sizeOfBreakPointArray(); i++) {
			if (testStepId.equals(testCaseConfig.getBreakPointArray(i).getTestStepId())) {
				testCaseConfig.removeBreakPoint(i);
				return;
			}
		}
	}
}
