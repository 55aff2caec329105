package com.eviware.soapui.reporting;

import com.eviware.soapui.model.Releasable;

/**
 * One part of a model item's report, found in a report template by its name.
 */
public interface SubReport extends Releasable
{
	String getNameInReport();
}
