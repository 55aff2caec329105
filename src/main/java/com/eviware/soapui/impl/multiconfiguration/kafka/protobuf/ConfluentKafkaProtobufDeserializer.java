/*
 * Decodes Protobuf bytes that carry a schema registry header into JSON text that keeps the .proto
 * field names. configure must run first: it records whether the subject is the key or the value
 * one and builds the registry client. deserialize checks the magic byte and reads the schema id.
 * It gets the compiled file for that id through the getFile cache, lets readMessageType consume
 * the message indexes from the same stream, and parses the rest as that message type.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.protobuf;

import com.eviware.soapui.support.protobuf.ProtobufLoader;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.util.JsonFormat;

import io.confluent.kafka.schemaregistry.client.rest.RestService;
import io.confluent.kafka.schemaregistry.client.rest.utils.UrlList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Deserializer;

/**
 * Reads Protobuf messages written in the schema registry's wire format (zero magic byte, schema
 * id, message indexes, message bytes) into JSON text. The .proto of each schema id is fetched
 * from the registry named by "schema.registry.url" and compiled once.
 */
public class ConfluentKafkaProtobufDeserializer implements Deserializer<String> {
    private static final byte MAGIC_BYTE = 0x0;

    /**
     * Holds compiled files by schema id; each is filled on first use and kept for the
     * deserializer's lifetime, guarded by getFile's lock.
     */
    private final Map<Integer, Descriptors.FileDescriptor> filesById = new HashMap<>();
    private RestService restService;
    private boolean isKey;

    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
        this.isKey = isKey;
        restService = new RestService(new UrlList(String.valueOf(configs.get("schema.registry.url"))));
        restService.configure(configs);
    }

    @Override
    public String deserialize(String topic, byte[] data) {
        if (data == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        if (buffer.get() != MAGIC_BYTE) {
            throw new SerializationException("Unknown magic byte: the message was not written for a schema registry");
        }
        int id = buffer.getInt();
        try {
            // The stream begins after the five header bytes and is shared. readMessageType must
            // read the indexes before parseFrom runs, so that parseFrom starts at the message
            // bytes.
            CodedInputStream in = CodedInputStream.newInstance(data, buffer.position(), buffer.remaining());
            Descriptors.Descriptor descriptor = readMessageType(getFile(id, topic + (isKey ? "-key" : "-value")), in);
            DynamicMessage message = DynamicMessage.parseFrom(descriptor, in);
            return JsonFormat.printer().preservingProtoFieldNames().print(message);
        } catch (Exception e) {
            throw new SerializationException("Error deserializing Protobuf message of schema id " + id, e);
        }
    }

    private synchronized Descriptors.FileDescriptor getFile(int id, String subject) throws Exception {
        Descriptors.FileDescriptor file = filesById.get(id);
        if (file == null) {
            // The registry schema for the id becomes a descriptor set file. Only its first file is
            // built, and it is built with no dependency files.
            File descFile = ProtobufLoader.getDescFile(restService.getSchemaById(id, subject));
            try (InputStream in = new FileInputStream(descFile)) {
                DescriptorProtos.FileDescriptorProto proto = DescriptorProtos.FileDescriptorSet.parseFrom(in).getFile(0);
                file = Descriptors.FileDescriptor.buildFrom(proto, new Descriptors.FileDescriptor[0]);
            }
            filesById.put(id, file);
        }
        return file;
    }

    /**
     * The message indexes give the path of the message type in the file; a single 0 stands for
     * the first top-level message.
     */
    private static Descriptors.Descriptor readMessageType(Descriptors.FileDescriptor file, CodedInputStream in) throws Exception {
        int count = in.readSInt32();
        if (count == 0) {
            return file.getMessageTypes().get(0);
        }
        // For example, indexes [1, 0] (count 2) pick the second top-level message, then that
        // message's first nested type.
        Descriptors.Descriptor descriptor = file.getMessageTypes().get(in.readSInt32());
        for (int i = 1; i < count; i++) {
            descriptor = descriptor.getNestedTypes().get(in.readSInt32());
        }
        return descriptor;
    }
}
