/*
 * Creates threads for executors with readable numbered names and, when the application core is
 * available, with the extension class loader as their context loader. Each factory takes a global
 * id, and each thread takes a per-factory sequence number.
 */
package com.eviware.soapui;

import com.welvitro.ready.core.ApplicationEnvironment;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class that creates thread and assigns it a name.
 */
public class SoapUIThreadCreator implements ThreadFactory
{
	private static final Logger log = LoggerFactory.getLogger( SoapUIThreadCreator.class );

	private static final AtomicInteger creatorCounter = new AtomicInteger( 0 );
	private static final String THREAD_NAME_PREFIX = "SoapUI-creator-";

	private final int creatorId;
	private final AtomicInteger threadCounter;

	public SoapUIThreadCreator()
	{
		super();
		// The static counter numbers factories from 1 across the whole JVM, for example 1, 2, 3,
		// and so on.
		creatorId = creatorCounter.incrementAndGet();
		threadCounter = new AtomicInteger( 0 );
	}

	@Override
	public Thread newThread( Runnable runnable )
	{
		Thread thread = new Thread( runnable );
		// The second factory's third thread is named "SoapUI-creator-2-thread-3".
		thread.setName( THREAD_NAME_PREFIX + creatorId + "-thread-" + threadCounter.incrementAndGet() );

		SoapUICore soapUICore = ApplicationEnvironment.getSoapUICore();
		if( soapUICore != null )
		{
			// Without this, code run on the thread would not load classes through the extension
			// class loader.
			thread.setContextClassLoader( soapUICore.getExtensionClassLoader() );
		}
		else
		{
			log.warn( "Creating thread without extension classloader" );
		}

		return thread;
	}
}
