package com.eviware.loadui.pro.api.monitoring;

/**
 * The server that a monitor watches.
 */
public interface MonitorContext {

	String getServerHost();
}
