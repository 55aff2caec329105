/*
 * Callback for browser notification strings; returning true asks the handler to drop this
 * listener.
 */
package com.welvitro.ready.core.event;

public interface BrowserEventListener
{
	boolean onNotification( String value );
}
