package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.SubReport;

/**
 * Sub-report about one model item; the id is the name the report templates use for it.
 *
 * @param <T>
 *           type of the reported ModelItem
 */
public abstract class AbstractModelItemSubReport<T extends ModelItem> implements SubReport
{
	private T modelItem;
	private final String id;

	protected AbstractModelItemSubReport( T modelItem, String id )
	{
		this.modelItem = modelItem;
		this.id = id;
	}

	public T getModelItem()
	{
		return modelItem;
	}

	@Override
	public String getNameInReport()
	{
		return id;
	}

	@Override
	public void release()
	{
		modelItem = null;
	}
}
