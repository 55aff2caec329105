package com.eviware.soapui.reporting;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;

import java.util.Collection;
import java.util.List;

/**
 * The report data of one model item: its sub-reports, and the level that picks which report
 * templates apply to it.
 */
public interface ModelItemReport extends Releasable
{
	ModelItem getModelItem();

	ReportTypeConfig.Enum getLevel();

	Collection<SubReport> getSubReports();

	<T extends SubReport> List<T> getSubReportsByType( Class<T> type );
}
