/*
 * Passes each monitor event to every registered listener in the order they were added, catching a
 * RuntimeException from one so the rest are still called. The route servlet fires onRequest first,
 * beforeProxy just before sending, and afterProxy once the send has finished or failed. It fires
 * onMessageExchange only when a response was written back.
 */
package com.eviware.soapui.impl.wsdl.monitor;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpRequest;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Tells the monitor listeners of the traffic that passes the HTTP monitor. A listener that fails
 * is logged and the others are still told.
 */
public class SoapMonitorListenerCallBack
{
	private static final Logger log = LogManager.getLogger( SoapMonitorListenerCallBack.class );

	/**
	 * A copy-on-write list lets server threads loop over it while the UI thread adds or removes
	 * listeners. Each loop sees the list as it was when the loop began, so a listener added during
	 * an event is not called for that event.
	 */
	private final List<MonitorListener> listeners = new CopyOnWriteArrayList<MonitorListener>();

	public void addMonitorListener( MonitorListener listener )
	{
		// Duplicates are not checked, so a listener added twice is called twice.
		listeners.add( listener );
	}

	public void removeMonitorListener( MonitorListener listener )
	{
		// Removes one occurrence; a listener that is not in the list is ignored.
		listeners.remove( listener );
	}

	public void fireOnRequest( WsdlProject project, ServletRequest request, ServletResponse response )
	{
		for( MonitorListener listener : listeners )
		{
			try
			{
				listener.onRequest( project, request, response );
			}
			catch( RuntimeException e )
			{
				// Only RuntimeExceptions are caught here; an Error still ends the loop.
				log.error( "Monitor listener failed on request", e );
			}
		}
	}

	public void fireBeforeProxy( WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method )
	{
		for( MonitorListener listener : listeners )
		{
			try
			{
				listener.beforeProxy( project, request, response, method );
			}
			catch( RuntimeException e )
			{
				log.error( "Monitor listener failed before proxy", e );
			}
		}
	}

	public void fireAfterProxy( WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method,
			WsdlMonitorMessageExchange messageExchange )
	{
		for( MonitorListener listener : listeners )
		{
			try
			{
				listener.afterProxy( project, request, response, method, messageExchange );
			}
			catch( RuntimeException e )
			{
				log.error( "Monitor listener failed after proxy", e );
			}
		}
	}

	/**
	 * A new exchange was recorded.
	 */
	public void fireAddMessageExchange( WsdlMonitorMessageExchange messageExchange )
	{
		for( MonitorListener listener : listeners )
		{
			try
			{
				listener.onMessageExchange( messageExchange );
			}
			catch( RuntimeException e )
			{
				log.error( "Monitor listener failed on message exchange", e );
			}
		}
	}
}
