// Stands in for the Confluent KafkaProtobufSerializer: Protobuf bytes behind the registry's wire format header and message indexes.
package io.confluent.kafka.serializers.protobuf;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;

import io.confluent.kafka.serializers.AbstractKafkaSchemaSerDe;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Serializer;

public class KafkaProtobufSerializer<T extends Message> extends AbstractKafkaSchemaSerDe implements Serializer<T> {

    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
        configureClient(configs, isKey);
    }

    @Override
    public byte[] serialize(String topic, T message) {
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream out = startRecord(topic);
        try {
            CodedOutputStream coded = CodedOutputStream.newInstance(out);
            writeMessageIndexes(message.getDescriptorForType(), coded);
            message.writeTo(coded);
            coded.flush();
        } catch (IOException e) {
            throw new SerializationException("Error serializing Protobuf message", e);
        }
        return out.toByteArray();
    }

    /**
     * The path of the message type in its .proto file, as zigzag varints led by their count; the
     * first top-level message is written as a single 0.
     */
    private static void writeMessageIndexes(Descriptors.Descriptor descriptor, CodedOutputStream out) throws IOException {
        Deque<Integer> indexes = new ArrayDeque<>();
        for (Descriptors.Descriptor d = descriptor; d != null; d = d.getContainingType()) {
            indexes.push(d.getIndex());
        }
        if (indexes.size() == 1 && indexes.peek() == 0) {
            out.writeSInt32NoTag(0);
            return;
        }
        out.writeSInt32NoTag(indexes.size());
        for (int index : indexes) {
            out.writeSInt32NoTag(index);
        }
    }
}
