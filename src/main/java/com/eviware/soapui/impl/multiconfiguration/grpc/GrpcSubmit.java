/*
 * Runs one gRPC request and reports its progress through the Submit interface. start first asks
 * every submit listener, and any refusal cancels the submit without making a call. Otherwise call
 * runs on another thread through CompletableFuture.runAsync; it builds the response or the error
 * and then notifies the listeners. status, response and error are volatile, so threads polling the
 * submit see what the worker wrote. waitUntilFinished blocks on the future and turns interruption,
 * cancellation and failure into a status.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.google.protobuf.Descriptors;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * One call of a gRPC request: the message and endpoint are expanded in the context, the method's
 * descriptors are read from the service definition, and the call runs on its own thread. The
 * submit listeners of the request are told before and after.
 */
public class GrpcSubmit implements Submit {

    private final GrpcRequest request;
    private final SubmitContext context;
    /**
     * Written by the worker thread and by cancel or waitUntilFinished on other threads.
     */
    private volatile Status status = Status.RUNNING;
    private volatile GrpcResponse response;
    private volatile Exception error;
    /**
     * Stays null when a listener refused the call; cancel and waitUntilFinished then do nothing.
     */
    private CompletableFuture<Void> future;

    public GrpcSubmit(GrpcRequest request, SubmitContext context) {
        this.request = request;
        this.context = context;
    }

    public Submit start(boolean async) {
        for (SubmitListener listener : request.getSubmitListeners()) {
            // The first listener that returns false ends the loop: later listeners are not asked,
            // and no afterSubmit follows.
            if (!listener.beforeSubmit(this, context)) {
                status = Status.CANCELED;
                return this;
            }
        }
        // Without an executor argument, runAsync uses the common ForkJoin pool.
        future = CompletableFuture.runAsync(this::call);
        // When the call is synchronous, the caller blocks here, so the returned submit already
        // holds its final status.
        if (!async) {
            waitUntilFinished();
        }
        return this;
    }

    private String expand(String value) {
        // Without a context the text is used as written, with no property expansion.
        return value == null || context == null ? value : PropertyExpander.expandProperties(context, value);
    }

    private void call() {
        long start = System.currentTimeMillis();
        GrpcStep step = request.getTestStep();
        String message = expand(request.getRequestContent());
        StringToStringsMap headers = step.createCallHeaders(context);
        try {
            GrpcMethod method = request.getOperation();
            GrpcService service = method.getService();
            Descriptors.MethodDescriptor descriptor = service.getDefinitionContext().getInterfaceDefinition()
                    .getServiceDescriptor().getMethodDescriptor(method.getName());
            // The method name is looked up in the service's parsed definition; a name the
            // definition lacks ends as an ERROR status with this message.
            if (descriptor == null) {
                throw new IllegalStateException("The definition of service [" + service.getName() + "] has no method ["
                        + method.getName() + "]");
            }
            GrpcCaller.Result result = GrpcCaller.call(expand(request.getEndpoint()), service.isSecureTransport(), descriptor,
                    message, headers, step.getTimeout(context), step.isAddDefaultValuesToResponse());
            response = new GrpcResponse(request, result.responseJson(), message, result.statusCode(),
                    result.statusDescription(), headers, result.responseHeaders(), start,
                    System.currentTimeMillis() - start);
            // A null response JSON is the failure signal, but the response object with its status
            // code and description is still kept. For example, code 14 with description
            // "unavailable" gives the error "gRPC call failed with status 14: unavailable".
            status = result.responseJson() != null ? Status.FINISHED : Status.ERROR;
            if (status == Status.ERROR) {
                error = new Exception("gRPC call failed with status " + result.statusCode()
                        + (result.statusDescription() == null ? "" : ": " + result.statusDescription()));
            }
        } catch (Exception e) {
            error = e;
            status = Status.ERROR;
        } finally {
            // In the finally block, listeners hear afterSubmit after a success, a failed status or
            // a thrown exception alike.
            for (SubmitListener listener : request.getSubmitListeners()) {
                listener.afterSubmit(this, context);
            }
        }
    }

    @Override
    public GrpcRequest getRequest() {
        return request;
    }

    @Override
    public void cancel() {
        // Only a submit that is still RUNNING is marked CANCELED; a finished one keeps its status.
        if (future != null && status == Status.RUNNING) {
            future.cancel(true);
            status = Status.CANCELED;
        }
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public GrpcResponse getResponse() {
        return response;
    }

    @Override
    public Exception getError() {
        return error;
    }

    /**
     * Blocks until the call ended and gives its status.
     */
    public Status waitUntilFinished() {
        if (future != null) {
            try {
                future.get();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so code further up the caller's stack can still see
                // it.
                Thread.currentThread().interrupt();
                status = Status.CANCELED;
            } catch (CancellationException e) {
                status = Status.CANCELED;
            } catch (ExecutionException e) {
                error = e;
                status = Status.ERROR;
            }
        }
        return status;
    }
}
