package com.eviware.soapui.impl.asyncapi.support;

import com.eviware.soapui.config.MessageDrivenOperationTypeConfig;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.fasterxml.jackson.databind.JsonNode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the messages that a channel, or one of its operations, carries in the AsyncAPI definition
 * of a message-driven service, as the JSON references the definition gives them
 * ("#/components/messages/UserSignedUp"); an inline message is named by its pointer in the
 * definition. Services without a definition have none.
 */
public final class AsyncApiMessageRefs {

    private static final Logger log = LogManager.getLogger(AsyncApiMessageRefs.class);

    private AsyncApiMessageRefs() {
    }

    /**
     * The messages of the channel of the given name (its key under "channels").
     */
    public static List<String> ofChannel(MessageDrivenService service, String channelName) {
        List<String> refs = new ArrayList<>();
        JsonNode root = root(service);
        if (root == null) {
            return refs;
        }
        JsonNode channel = root.path("channels").path(channelName);
        String channelPointer = "#/channels/" + escape(channelName);
        if (isAsyncApi3(root)) {
            collectMessageMap(channel.path("messages"), channelPointer + "/messages", refs);
        } else {
            collectOperationMessage(channel.path("publish").path("message"), channelPointer + "/publish/message", refs);
            collectOperationMessage(channel.path("subscribe").path("message"), channelPointer + "/subscribe/message", refs);
        }
        return refs;
    }

    /**
     * The messages of the channel's publish (send) or subscribe (receive) operation.
     */
    public static List<String> ofOperation(MessageDrivenService service, String channelName,
                                           MessageDrivenOperationTypeConfig.Enum operationType) {
        List<String> refs = new ArrayList<>();
        JsonNode root = root(service);
        if (root == null || operationType == null) {
            return refs;
        }
        boolean publish = operationType == MessageDrivenOperationTypeConfig.PUBLISH;
        String channelPointer = "#/channels/" + escape(channelName);
        if (!isAsyncApi3(root)) {
            String key = publish ? "publish" : "subscribe";
            collectOperationMessage(root.path("channels").path(channelName).path(key).path("message"),
                    channelPointer + "/" + key + "/message", refs);
            return refs;
        }
        String action = publish ? "send" : "receive";
        Iterator<java.util.Map.Entry<String, JsonNode>> operations = root.path("operations").fields();
        while (operations.hasNext()) {
            java.util.Map.Entry<String, JsonNode> operation = operations.next();
            JsonNode node = operation.getValue();
            if (!action.equals(node.path("action").asText()) || !channelPointer.equals(node.path("channel").path("$ref").asText())) {
                continue;
            }
            JsonNode messages = node.path("messages");
            if (messages.isArray() && messages.size() > 0) {
                int index = 0;
                for (JsonNode message : messages) {
                    add(message, "#/operations/" + escape(operation.getKey()) + "/messages/" + index++, refs);
                }
            } else {
                // An operation that names no messages carries all of its channel's.
                collectMessageMap(root.path("channels").path(channelName).path("messages"), channelPointer + "/messages", refs);
            }
        }
        return refs;
    }

    private static JsonNode root(MessageDrivenService service) {
        if (service == null || service.isGenerated()) {
            return null;
        }
        try {
            AsyncApiInterfaceDefinition definition = service.getDefinitionContext().getInterfaceDefinition();
            return definition == null ? null : definition.getRootNode();
        } catch (Exception e) {
            log.debug("The AsyncAPI definition of [" + service.getName() + "] could not be read", e);
            return null;
        }
    }

    private static boolean isAsyncApi3(JsonNode root) {
        return root.path("asyncapi").asText().trim().startsWith("3.");
    }

    /**
     * A 2.x operation message: one message, or several under "oneOf".
     */
    private static void collectOperationMessage(JsonNode message, String pointer, List<String> refs) {
        if (message.isMissingNode() || message.isNull()) {
            return;
        }
        JsonNode oneOf = message.path("oneOf");
        if (oneOf.isArray()) {
            int index = 0;
            for (JsonNode option : oneOf) {
                add(option, pointer + "/oneOf/" + index++, refs);
            }
        } else {
            add(message, pointer, refs);
        }
    }

    /**
     * A 3.x map of messages by id.
     */
    private static void collectMessageMap(JsonNode messages, String pointer, List<String> refs) {
        Iterator<java.util.Map.Entry<String, JsonNode>> entries = messages.fields();
        while (entries.hasNext()) {
            java.util.Map.Entry<String, JsonNode> entry = entries.next();
            add(entry.getValue(), pointer + "/" + escape(entry.getKey()), refs);
        }
    }

    private static void add(JsonNode message, String pointer, List<String> refs) {
        JsonNode ref = message.path("$ref");
        refs.add(ref.isTextual() ? ref.asText() : pointer);
    }

    /**
     * Escapes a key for a JSON pointer ("~" as "~0", "/" as "~1").
     */
    private static String escape(String key) {
        return key.replace("~", "~0").replace("/", "~1");
    }
}
