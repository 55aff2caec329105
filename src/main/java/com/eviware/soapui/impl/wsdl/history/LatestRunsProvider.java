package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.security.SecurityTest;
import com.welvitro.ready.db.model.TestRunMetadata;

/**
 * Reads the latest stored runs of model items from the test history, and the run chosen as the
 * baseline that later runs are compared with. Each getter gives null when there is no such run.
 */
public interface LatestRunsProvider {

	TestSuiteRun getLatestRun(WsdlTestSuite testSuite);

	TestSuiteRun getBaselineRun(WsdlTestSuite testSuite);

	TestRun getLatestRun(SecurityTest securityTest);

	TestRunMetadata getLatestRunMetadata(WsdlTestCase testCase);

	/**
	 * Makes the run the baseline of its model item, in place of any earlier one.
	 */
	void setBaselineRun(TestRun testRun);
}
