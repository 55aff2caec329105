/*
 * A Jetty server built on the given thread pool that, when the log monitor offers a "Jetty Log"
 * area, sends org.eclipse.jetty logging into that area.
 */
package com.eviware.soapui.impl.wsdl.monitor.jettyproxy;

import com.welvitro.ready.core.Logging;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.thread.ThreadPool;

public class JettyServer extends Server  {

	public JettyServer(ThreadPool threadPool) {
		super( threadPool );
        
        if( Logging.getLogMonitor() != null ) {
        	if( Logging.getLogMonitor().getLogArea("Jetty Log") != null ) {
        		Logging.getLogMonitor().getLogArea("Jetty Log").addLogger( "org.eclipse.jetty", true );
        	}
        }
	}


}
