package com.eviware.soapui.tools.history;

import com.eviware.soapui.impl.wsdl.history.TestCaseRun;
import com.eviware.soapui.impl.wsdl.history.TestSuiteRun;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Compares a test suite run with its baseline run, test case by test case.
 */
public class TestRunDiffTool {

	/**
	 * One line per difference: a test case run that the baseline lacks, one that is gone from
	 * the current run, or one whose status changed. Empty when either run is missing.
	 */
	public List<String> produceDiff(TestSuiteRun current, TestSuiteRun baseline) {
		List<String> diffs = new ArrayList<>();
		if (current == null || baseline == null) {
			return diffs;
		}
		Map<String, TestCaseRun> baselineRuns = baseline.getTestCaseRuns().stream()
				.collect(Collectors.toMap(TestCaseRun::getModelItemId, Function.identity(), (a, b) -> a));
		for (TestCaseRun run : current.getTestCaseRuns()) {
			TestCaseRun baselineRun = baselineRuns.remove(run.getModelItemId());
			if (baselineRun == null) {
				diffs.add("Test case [" + run.getModelItemName() + "] is not in the baseline run");
			} else if (baselineRun.getStatus() != run.getStatus()) {
				diffs.add("Test case [" + run.getModelItemName() + "] status changed from " + baselineRun.getStatus()
						+ " to " + run.getStatus());
			}
		}
		for (TestCaseRun missing : baselineRuns.values()) {
			diffs.add("Test case [" + missing.getModelItemName() + "] of the baseline run did not run");
		}
		return diffs;
	}
}
