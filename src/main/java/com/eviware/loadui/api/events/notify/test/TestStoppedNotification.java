/*
 * A test notification of the stopped kind, carrying only the canvas item.
 */
package com.eviware.loadui.api.events.notify.test;

import com.eviware.loadui.api.model.CanvasItem;

public class TestStoppedNotification extends TestNotification {

	public TestStoppedNotification( CanvasItem canvasItem )
	{
		super( canvasItem );
	}
}
