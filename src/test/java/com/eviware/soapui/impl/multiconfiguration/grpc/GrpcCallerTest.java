/*
 * Builds a protobuf descriptor in code, serves it from a real gRPC server on a free local port,
 * and calls it through GrpcCaller.call. The same MethodDescriptor drives both sides:
 * GrpcCaller.unaryMethod gives the server its method definition, and the client uses the
 * descriptor to turn the JSON body into a message and the reply back into JSON. A server
 * interceptor stores the authorization header it receives in a shared AtomicReference, which the
 * test reads after the call returns. The server is shut down in finally, whether or not the
 * assertions pass.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.support.types.StringToStringsMap;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.MethodDescriptorProto;
import com.google.protobuf.DescriptorProtos.ServiceDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;

import io.grpc.Grpc;
import io.grpc.InsecureServerCredentials;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.stub.ServerCalls;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * A gRPC step's call to a real server: the JSON message goes out as protobuf with the step's
 * metadata, and the answer comes back as JSON.
 */
public class GrpcCallerTest {

    @Test
    public void unaryCallSendsJsonMessageAndMetadataAndReadsTheAnswer() throws Exception {
        // Package demo holds one message, Greeting, with string name as field 1 and int32 count as
        // field 2, and a service Greeter whose Greet method takes and returns Greeting. The type
        // names are fully qualified with a leading dot.
        FileDescriptorProto file = FileDescriptorProto.newBuilder().setName("demo.proto").setPackage("demo").setSyntax("proto3")
                .addMessageType(DescriptorProto.newBuilder().setName("Greeting")
                        .addField(field("name", 1, FieldDescriptorProto.Type.TYPE_STRING))
                        .addField(field("count", 2, FieldDescriptorProto.Type.TYPE_INT32)))
                .addService(ServiceDescriptorProto.newBuilder().setName("Greeter")
                        .addMethod(MethodDescriptorProto.newBuilder().setName("Greet")
                                .setInputType(".demo.Greeting").setOutputType(".demo.Greeting")))
                .build();
        // The dependency array is empty because the file imports nothing, so ".demo.Greeting"
        // resolves inside this file.
        Descriptors.MethodDescriptor method = Descriptors.FileDescriptor.buildFrom(file, new Descriptors.FileDescriptor[0])
                .findServiceByName("Greeter").findMethodByName("Greet");
        Descriptors.FieldDescriptor name = method.getInputType().findFieldByName("name");

        // gRPC metadata key names are lower case, so this key is the one that matches the
        // "Authorization" header the step adds below.
        Metadata.Key<String> authorization = Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER);
        // The interceptor runs on a server thread, and the test thread reads the value after the
        // call, so an AtomicReference hands it across.
        AtomicReference<String> receivedAuthorization = new AtomicReference<>();
        ServerInterceptor headerCapture = new ServerInterceptor() {
            @Override
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers, ServerCallHandler<Q, R> next) {
                // The header is recorded before startCall, so it is captured before the handler
                // runs.
                receivedAuthorization.set(headers.get(authorization));
                return next.startCall(call, headers);
            }
        };
        // The service name must be the package plus the service name, so that the full method name
        // the client uses routes to this definition.
        ServerServiceDefinition greeter = ServerServiceDefinition.builder("demo.Greeter")
                .addMethod(GrpcCaller.unaryMethod(method), ServerCalls.asyncUnaryCall((DynamicMessage request, io.grpc.stub.StreamObserver<DynamicMessage> answer) -> {
                    // The reply sets only name, to "Hello " plus the request's name, and leaves
                    // count unset.
                    answer.onNext(DynamicMessage.newBuilder(method.getOutputType())
                            .setField(name, "Hello " + request.getField(name)).build());
                    answer.onCompleted();
                }))
                .build();
        // Port 0 lets the system choose a free port, which getPort reads back for the target
        // address.
        Server server = Grpc.newServerBuilderForPort(0, InsecureServerCredentials.create())
                .addService(ServerInterceptors.intercept(greeter, headerCapture)).build().start();
        try {
            StringToStringsMap headers = new StringToStringsMap();
            headers.add("Authorization", "Basic dXNlcjpwYXNz");

            // The JSON body gives only name, so "Ann" reaches the handler and "Hello Ann" comes
            // back.
            GrpcCaller.Result result = GrpcCaller.call("localhost:" + server.getPort(), false, method,
                    "{\"name\": \"Ann\"}", headers, 10000, true);

            assertEquals("OK", result.statusCode());
            assertEquals("Basic dXNlcjpwYXNz", receivedAuthorization.get());
            assertTrue(result.responseJson().contains("\"name\": \"Hello Ann\""), result.responseJson());
            // count is never set in the reply, yet it appears in the JSON as 0, so the conversion
            // writes fields that hold their proto3 default values.
            assertTrue(result.responseJson().contains("\"count\": 0"), result.responseJson());
        } finally {
            server.shutdownNow();
        }
    }

    /**
     * Every field is built as a singular optional field, as proto3 fields are.
     */
    private static FieldDescriptorProto.Builder field(String name, int number, FieldDescriptorProto.Type type) {
        return FieldDescriptorProto.newBuilder().setName(name).setNumber(number).setType(type)
                .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL);
    }
}
