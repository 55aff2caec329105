package com.eviware.loadui.api.events.notify.test;

import com.eviware.loadui.api.model.CanvasItem;

/**
 * Tells that a test of a canvas item changed state.
 */
public abstract class TestNotification {

	private final CanvasItem canvasItem;

	protected TestNotification( CanvasItem canvasItem )
	{
		this.canvasItem = canvasItem;
	}

	public CanvasItem getCanvasItem()
	{
		return canvasItem;
	}

	public String getSourceItemId()
	{
		return canvasItem.getId();
	}
}
