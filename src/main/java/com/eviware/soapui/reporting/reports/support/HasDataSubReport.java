package com.eviware.soapui.reporting.reports.support;

/**
 * A sub-report data source that can tell whether it holds any rows, so templates that depend on
 * it are offered only when it does.
 */
public interface HasDataSubReport
{
	boolean hasData();
}
