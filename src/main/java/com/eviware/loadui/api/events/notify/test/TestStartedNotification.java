/*
 * A test notification of the started kind, carrying only the canvas item.
 */
package com.eviware.loadui.api.events.notify.test;

import com.eviware.loadui.api.model.CanvasItem;

public class TestStartedNotification extends TestNotification {

	public TestStartedNotification( CanvasItem canvasItem )
	{
		super( canvasItem );
	}
}
