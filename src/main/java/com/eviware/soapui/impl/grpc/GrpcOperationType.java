package com.eviware.soapui.impl.grpc;

/**
 * The kinds of gRPC calls, by which side sends a stream of messages.
 */
public enum GrpcOperationType {
    UNARY,
    SERVER_STREAMING,
    CLIENT_STREAMING,
    BIDIRECTIONAL_STREAMING;

    public static GrpcOperationType of(boolean clientStreaming, boolean serverStreaming) {
        if (clientStreaming && serverStreaming) {
            return BIDIRECTIONAL_STREAMING;
        }
        if (clientStreaming) {
            return CLIENT_STREAMING;
        }
        return serverStreaming ? SERVER_STREAMING : UNARY;
    }
}
