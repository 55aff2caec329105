/*
 * Makes one unary gRPC call per invocation of call. The request JSON is parsed against the
 * method's input type, headers become ASCII metadata, and a new channel is opened to the parsed
 * endpoint, used once and shut down. Messages go over the wire through a marshaller that writes
 * and reads protobuf bytes against a descriptor, so no generated message classes are needed. An
 * interceptor captures response headers and trailers into holders that are read after the blocking
 * call returns or throws. Those holders are then merged into one map, and an error status from the
 * server comes back as a Result, not an exception.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.support.types.StringToStringsMap;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientInterceptors;
import io.grpc.Grpc;
import io.grpc.InsecureChannelCredentials;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.StatusRuntimeException;
import io.grpc.TlsChannelCredentials;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.MetadataUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Makes a unary gRPC call with messages built at run time from the method's protobuf descriptors:
 * the request is given and the response returned in the JSON form of protobuf.
 */
public class GrpcCaller {

    /**
     * Used when neither the URL nor "host:port" gives a port: 443 for TLS targets, 80 for
     * plain-text ones.
     */
    private static final int DEFAULT_PORT = 443;
    private static final int DEFAULT_PLAINTEXT_PORT = 80;

    /**
     * What a call gave: the response JSON (null when the call failed), its status, and the
     * metadata sent back.
     */
    public record Result(String responseJson, String statusCode, String statusDescription,
                         StringToStringsMap responseHeaders) {
    }

    /**
     * Where to call: "host:port", or a URL whose scheme (https or http) decides between TLS and
     * plain text; without a scheme, secure decides.
     */
    record Target(String host, int port, boolean secure) {
        static Target parse(String endpoint, boolean secure) {
            String value = endpoint.trim();
            if (value.contains("://")) {
                URI uri = URI.create(value);
                boolean tls = "https".equalsIgnoreCase(uri.getScheme()) || "grpcs".equalsIgnoreCase(uri.getScheme());
                int port = uri.getPort() > 0 ? uri.getPort() : tls ? DEFAULT_PORT : DEFAULT_PLAINTEXT_PORT;
                return new Target(uri.getHost(), port, tls);
            }
            // A colon at index 0 is not taken as a separator, so the whole value becomes the host.
            int colon = value.lastIndexOf(':');
            if (colon > 0) {
                return new Target(value.substring(0, colon), Integer.parseInt(value.substring(colon + 1).replace("/", "")), secure);
            }
            // No port given: "h" with secure true gives h:443 over TLS.
            return new Target(value, secure ? DEFAULT_PORT : DEFAULT_PLAINTEXT_PORT, secure);
        }
    }

    /**
     * Each instance reads only the one message type it was built with, so requests and responses
     * each get their own marshaller.
     */
    private static class DynamicMessageMarshaller implements MethodDescriptor.Marshaller<DynamicMessage> {
        private final Descriptors.Descriptor type;

        DynamicMessageMarshaller(Descriptors.Descriptor type) {
            this.type = type;
        }

        @Override
        public InputStream stream(DynamicMessage value) {
            return value.toByteString().newInput();
        }

        /**
         * A read failure surfaces as an unchecked IllegalArgumentException naming the expected
         * type, because the marshaller interface declares no checked exception.
         */
        @Override
        public DynamicMessage parse(InputStream stream) {
            try {
                return DynamicMessage.parseFrom(type, stream);
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot read a " + type.getFullName() + " message", e);
            }
        }
    }

    /**
     * The gRPC method of a protobuf method, its messages read and written as dynamic messages.
     */
    static MethodDescriptor<DynamicMessage, DynamicMessage> unaryMethod(Descriptors.MethodDescriptor method) {
        // The full name joins the service's full protobuf name and the method name with a slash,
        // which is the path the server routes on.
        return MethodDescriptor.<DynamicMessage, DynamicMessage>newBuilder()
                .setType(MethodDescriptor.MethodType.UNARY)
                .setFullMethodName(MethodDescriptor.generateFullMethodName(method.getService().getFullName(), method.getName()))
                .setRequestMarshaller(new DynamicMessageMarshaller(method.getInputType()))
                .setResponseMarshaller(new DynamicMessageMarshaller(method.getOutputType()))
                .build();
    }

    /**
     * Builds the request message from its JSON form.
     */
    public static DynamicMessage toMessage(Descriptors.Descriptor type, String json) throws InvalidProtocolBufferException {
        // A null or blank request yields a message with every field at its default. Otherwise the
        // JSON is merged in, and malformed JSON or a field the type lacks throws
        // InvalidProtocolBufferException.
        DynamicMessage.Builder builder = DynamicMessage.newBuilder(type);
        if (json != null && !json.isBlank()) {
            JsonFormat.parser().merge(json, builder);
        }
        return builder.build();
    }

    /**
     * Without the flag, fields left at their default (such as an int32 of 0) are omitted; with it,
     * fields without presence tracking are printed even at their default.
     */
    public static String toJson(DynamicMessage message, boolean withDefaultValues) throws InvalidProtocolBufferException {
        JsonFormat.Printer printer = JsonFormat.printer();
        if (withDefaultValues) {
            printer = printer.alwaysPrintFieldsWithNoPresence();
        }
        return printer.print(message);
    }

    /**
     * Calls the method of the service at the endpoint. A failure of the call itself (the server
     * answered with an error status or could not be reached) is returned as the result's status.
     */
    public static Result call(String endpoint, boolean secure, Descriptors.MethodDescriptor method, String requestJson,
                              StringToStringsMap headers, long timeoutMillis, boolean withDefaultValues)
            throws InvalidProtocolBufferException {
        // Checked first, so a streaming method fails before any JSON is parsed or any connection
        // is opened.
        if (method.isClientStreaming() || method.isServerStreaming()) {
            throw new IllegalArgumentException("Method " + method.getFullName() + " streams; only unary calls can be made");
        }
        // Parsed before the channel exists, so bad request JSON throws without any network
        // activity.
        DynamicMessage request = toMessage(method.getInputType(), requestJson);
        MethodDescriptor<DynamicMessage, DynamicMessage> descriptor = unaryMethod(method);

        Metadata metadata = new Metadata();
        if (headers != null) {
            // Each value of a multi-valued header becomes its own metadata entry under the
            // lowercased name.
            headers.forEach((name, values) -> values.forEach(value ->
                    metadata.put(Metadata.Key.of(name.toLowerCase(), Metadata.ASCII_STRING_MARSHALLER), value)));
        }

        Target target = Target.parse(endpoint, secure);
        // A new channel for every call, built with default TLS credentials or plain text as the
        // target says.
        ManagedChannel managedChannel = Grpc.newChannelBuilderForAddress(target.host(), target.port(),
                target.secure() ? TlsChannelCredentials.create() : InsecureChannelCredentials.create()).build();
        // Filled by the capture interceptor as metadata arrives; either holder stays null if the
        // server never sent it, and toMap skips nulls.
        AtomicReference<Metadata> responseHeaders = new AtomicReference<>();
        AtomicReference<Metadata> trailers = new AtomicReference<>();
        try {
            // Every call made through this channel gets the outgoing metadata attached and its
            // incoming metadata captured.
            Channel channel = ClientInterceptors.intercept(managedChannel,
                    MetadataUtils.newAttachHeadersInterceptor(metadata),
                    MetadataUtils.newCaptureMetadataInterceptor(responseHeaders, trailers));
            // A timeout of 0 or less sets no deadline; otherwise an overrun comes back as a
            // DEADLINE_EXCEEDED status.
            CallOptions options = timeoutMillis > 0 ? CallOptions.DEFAULT.withDeadlineAfter(timeoutMillis, TimeUnit.MILLISECONDS)
                    : CallOptions.DEFAULT;
            try {
                DynamicMessage response = ClientCalls.blockingUnaryCall(channel, descriptor, options, request);
                // Success always reports "OK" with no description.
                return new Result(toJson(response, withDefaultValues), "OK", null, toMap(responseHeaders.get(), trailers.get()));
            } catch (StatusRuntimeException e) {
                // On failure the trailers come from the exception, not the captured holder, and
                // the code name (for example "UNAVAILABLE") becomes the status.
                return new Result(null, e.getStatus().getCode().name(), e.getStatus().getDescription(),
                        toMap(responseHeaders.get(), e.getTrailers()));
            }
        } finally {
            // Runs after success, an error status or any thrown exception, so no channel outlives
            // its call.
            managedChannel.shutdownNow();
        }
    }

    /**
     * Merges the parts in the order given into one multi-valued map; null parts are skipped.
     */
    private static StringToStringsMap toMap(Metadata... parts) {
        StringToStringsMap map = new StringToStringsMap();
        for (Metadata part : parts) {
            if (part == null) {
                continue;
            }
            for (String key : part.keys()) {
                // Binary (-bin) entries are dropped, because they cannot be read through an ASCII
                // key.
                if (key.endsWith(Metadata.BINARY_HEADER_SUFFIX)) {
                    continue;
                }
                Iterable<String> values = part.getAll(Metadata.Key.of(key, Metadata.ASCII_STRING_MARSHALLER));
                if (values != null) {
                    values.forEach(value -> map.add(key, value));
                }
            }
        }
        return map;
    }
}
