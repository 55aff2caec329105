/*
 * Holds one API's row for the statistics table in final fields: its name, icon and the
 * TestStatistics for functional, load, security and virt tests. ApiTestCounter builds one per
 * interface, and ApiStatisticsTablePanel reads it through the getters.
 */
package com.eviware.soapui.ui;

import javax.swing.Icon;

public class ApiTestCount {
	private final String apiName;
	private final TestStatistics functionalTestStatistics;
	private final TestStatistics loadTestStatistics;
	private final TestStatistics securityTestStatistics;
	/**
	 * When this is null the panel draws no virt rows; ApiTestCounter always passes null here.
	 */
	private final TestStatistics virtTestStatistics;
	private final Icon apiIcon;

	public ApiTestCount(String apiName, Icon apiIcon, TestStatistics functionalTestStatistics, TestStatistics loadTestStatistics, TestStatistics securityTestStatistics, TestStatistics virtTestStatistics) {
		this.apiName = apiName;
		this.functionalTestStatistics = functionalTestStatistics;
		this.loadTestStatistics = loadTestStatistics;
		this.securityTestStatistics = securityTestStatistics;
		this.virtTestStatistics = virtTestStatistics;
		this.apiIcon = apiIcon;
	}

	public String getApiName() {
		return apiName;
	}

	public Icon getApiIcon() {
		return apiIcon;
	}

	public TestStatistics getFunctionalTestStatistics() {
		return functionalTestStatistics;
	}

	public TestStatistics getLoadTestStatistics() {
		return loadTestStatistics;
	}

	public TestStatistics getSecurityTestStatistics() {
		return securityTestStatistics;
	}

	public TestStatistics getVirtTestStatistics() {
		return virtTestStatistics;
	}
}
