/*
 * Declares the settings of a virtual service that listens on a TCP port as getter and setter
 * pairs: port and path, HTTPS, host-only binding, and a route mode with its endpoint, flags for
 * unmatched and live operations and recording, and a cap on routed responses.
 */
package com.eviware.soapui.impl.support;

/**
 * A virtual service that listens on a TCP port: its address, security and route-mode settings.
 */
public interface TcpMockService
{
	int getPort();

	void setPort( int port );

	String getPath();

	void setPath( String path );

	boolean isHttpSecure();

	void setHttpSecure( boolean isHttpSecure );

	/**
	 * This setting can only be read through this interface, since it declares no setter for it.
	 */
	boolean getBindToHostOnly();

	boolean isRouteModeEnabled();

	void setRouteModeEnabled( boolean routeModeEnabled );

	String getRouteEndpoint();

	void setRouteEndpoint( String routeEndpoint );

	boolean isRouteUnmatchedOperation();

	void setRouteUnmatchedOperation( boolean routeUnmatchedOperation );

	boolean isRouteToLiveOperation();

	void setRouteToLiveOperation( boolean routeToLiveOperation );

	boolean isRecordedForConditionalMatch();

	void setRecordedForConditionalMatch( boolean recordedForConditionalMatch );

	boolean isAddUnmatchedOperation();

	void setAddUnmatchedOperation( boolean addUnmatchedOperation );

	int getMaxNumberOfRoutedResponse();

	void setMaxNumberOfRoutedResponse( int maxNumberOfRoutedResponse );
}
