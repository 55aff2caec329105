package com.eviware.soapui.impl.coverage;

/**
 * Told when the counts of a project coverage change (messages counted, cleared, initialized).
 */
public interface ProjectCoverageListener
{
	void coverageUpdated( ProjectCoverage projectCoverage );
}
