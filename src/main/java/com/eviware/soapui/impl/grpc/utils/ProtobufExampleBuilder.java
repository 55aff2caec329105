package com.eviware.soapui.impl.grpc.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.protobuf.Descriptors;

import java.util.HashSet;
import java.util.Set;

/**
 * Builds an example message in the JSON form of protobuf (field json names, enums by name, 64-bit
 * numbers and bytes as strings) with a value for every field: one element for repeated fields and
 * maps, and nested messages filled in until a message type repeats inside itself.
 */
public class ProtobufExampleBuilder {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;

    private ProtobufExampleBuilder() {
    }

    /**
     * An example of the message the method takes; empty for a null method.
     */
    public static String buildInputExample(Descriptors.MethodDescriptor method) {
        return method == null ? "" : buildInputExample(method.getInputType());
    }

    /**
     * An example of the message, pretty printed; empty for a null message type.
     */
    public static String buildInputExample(Descriptors.Descriptor message) {
        if (message == null) {
            return "";
        }
        try {
            return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(buildMessage(message, new HashSet<>()));
        } catch (JsonProcessingException e) {
            return "";
        }
    }

    private static ObjectNode buildMessage(Descriptors.Descriptor message, Set<String> open) {
        ObjectNode node = NODES.objectNode();
        if (!open.add(message.getFullName())) {
            return node;
        }
        Set<String> oneofsDone = new HashSet<>();
        for (Descriptors.FieldDescriptor field : message.getFields()) {
            // only the first field of a oneof can be set
            Descriptors.OneofDescriptor oneof = field.getRealContainingOneof();
            if (oneof != null && !oneofsDone.add(oneof.getFullName())) {
                continue;
            }
            if (field.isMapField()) {
                Descriptors.Descriptor entry = field.getMessageType();
                ObjectNode map = NODES.objectNode();
                map.set(exampleValue(entry.findFieldByName("key"), open).asText(), exampleValue(entry.findFieldByName("value"), open));
                node.set(field.getJsonName(), map);
            } else if (field.isRepeated()) {
                ArrayNode array = NODES.arrayNode();
                array.add(exampleValue(field, open));
                node.set(field.getJsonName(), array);
            } else {
                node.set(field.getJsonName(), exampleValue(field, open));
            }
        }
        open.remove(message.getFullName());
        return node;
    }

    private static com.fasterxml.jackson.databind.JsonNode exampleValue(Descriptors.FieldDescriptor field, Set<String> open) {
        return switch (field.getJavaType()) {
            case INT, FLOAT, DOUBLE -> NODES.numberNode(0);
            case LONG -> NODES.textNode("0");
            case BOOLEAN -> NODES.booleanNode(false);
            case STRING -> NODES.textNode(field.getName());
            case BYTE_STRING -> NODES.textNode("");
            case ENUM -> NODES.textNode(field.getEnumType().getValues().get(0).getName());
            case MESSAGE -> buildMessage(field.getMessageType(), open);
        };
    }
}
