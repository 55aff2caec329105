package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.welvitro.ready.core.ThreadPools;

import java.util.concurrent.CompletableFuture;

/**
 * One run of a JDBC request's query. The submit listeners are asked first (any of them may stop
 * it), then the step runs the query in the submit context; the result becomes the request's
 * response and is checked by its assertions. An error leaves the last response in place and is kept in {@link #getError()}.
 */
public class JdbcSubmit implements Submit {

	private final JdbcRequest request;
	private final SubmitContext context;
	private volatile Status status = Status.RUNNING;
	private volatile Exception error;
	private volatile JdbcResponse response;
	private CompletableFuture<Void> future;

	JdbcSubmit(JdbcRequest request, SubmitContext context) {
		this.request = request;
		this.context = context;
	}

	void start(boolean async) {
		for (SubmitListener listener : request.getSubmitListeners()) {
			if (!listener.beforeSubmit(this, context)) {
				status = Status.CANCELED;
				return;
			}
		}
		if (async) {
			future = CompletableFuture.runAsync(this::run, ThreadPools.getThreadPool());
		} else {
			run();
		}
	}

	private void run() {
		try {
			JdbcResponse result = request.getTestStep().executeRequest(context);
			if (status == Status.RUNNING) {
				response = result;
				request.assertResponse(context);
				status = Status.FINISHED;
			}
		} catch (Exception e) {
			// a cancelled query ends with the driver's error; it stays cancelled
			if (status == Status.RUNNING) {
				error = e;
				status = Status.ERROR;
			}
		} finally {
			for (SubmitListener listener : request.getSubmitListeners()) {
				listener.afterSubmit(this, context);
			}
		}
	}

	/**
	 * Waits for an asynchronous submit to end.
	 */
	public Status waitUntilFinished() {
		if (future != null) {
			future.join();
		}
		return status;
	}

	@Override
	public JdbcRequest getRequest() {
		return request;
	}

	@Override
	public void cancel() {
		if (status == Status.RUNNING) {
			status = Status.CANCELED;
			request.getTestStep().cancel();
		}
	}

	@Override
	public Status getStatus() {
		return status;
	}

	@Override
	public JdbcResponse getResponse() {
		return response;
	}

	@Override
	public Exception getError() {
		return error;
	}
}
