/*
 * Adapts a Future to the dialog Worker contract: construct blocks on the future and wraps its
 * result in an Optional, while onCancel cancels the future. Interruption and execution failure are
 * turned into localized messages and passed to the supplied handler. Cancellation is only logged.
 * Every failure path ends in an empty Optional.
 */
package com.eviware.soapui.impl.rest.actions.oauth.worker;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.welvitro.ready.core.Logging;

import java.util.Optional;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Consumer;

public class FutureWorker<T> extends Worker.WorkerAdapter
{
	public static final String INTERRUPTED_MESSAGE_KEY = "CompletableFutureWorker.InterruptedMessage";
	public static final String EXECUTION_FAILURE_MESSAGE_KEY = "CompletableFutureWorker.ExecutionFailureMessage";
	public static final String CANCELLATION_MESSAGE_KEY = "CompletableFutureWorker.CancellationMessage";
	private static final MessageSupport messages = MessageSupport.getMessages( FutureWorker.class );
	private final Future<T> future;
	private final Consumer<String> exceptionHandler;

	public FutureWorker( Future<T> future, Consumer<String> exceptionHandler )
	{
		this.future = future;
		this.exceptionHandler = exceptionHandler;
	}

	@Override
	public Optional<T> construct( XProgressMonitor monitor )
	{
		try
		{
			// Blocks until the future finishes; a null result gives an empty Optional, the same as
			// a failure.
			return Optional.ofNullable( future.get() );
		}
		catch( InterruptedException e )
		{
			final String interruptionWarningMessage = messages.get( INTERRUPTED_MESSAGE_KEY );
			exceptionHandler.accept( interruptionWarningMessage );
			// Restores the interrupt flag that get() cleared, so code further up the stack can
			// still see the interruption.
			Thread.currentThread().interrupt();
		}
		catch( ExecutionException e )
		{
			// The cause's message is put into the localized template; a null message is formatted
			// as the text "null".
			final String executionFailureWarningMessage = String.format(
					messages.get( EXECUTION_FAILURE_MESSAGE_KEY ),
					e.getCause().getMessage() );

			exceptionHandler.accept( executionFailureWarningMessage );
		}
		catch( CancellationException e )
		{
			final String cancellationWarningMessage = messages.get( CANCELLATION_MESSAGE_KEY );
			// Cancellation, such as that caused by onCancel, is only logged and never reaches the
			// handler.
			Logging.log( cancellationWarningMessage );
		}

		return Optional.empty();
	}

	@Override
	public boolean onCancel()
	{
		// Passing true lets cancel interrupt the thread running the task; a get() blocked in
		// construct then throws CancellationException.
		return future.cancel( true );
	}

}
