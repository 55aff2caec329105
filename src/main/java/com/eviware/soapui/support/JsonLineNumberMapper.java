package com.eviware.soapui.support;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the JSON pointer of every node in a JSON or YAML document to the lines it spans.
 */
public class JsonLineNumberMapper {

    /**
     * Escapes a member name for use in a JSON pointer: "~" becomes "~0" and "/" becomes "~1".
     */
    public static String processNodeName(String name) {
        return name.replace("~", "~0").replace("/", "~1");
    }

    /**
     * Reads the whole document from the parser. A member starts on the line of its name, an
     * array item on the line of its first token.
     */
    public Map<JsonPointer, NodeRange> mapLineNumber(JsonParser parser, boolean isYaml) throws IOException {
        Map<JsonPointer, NodeRange> result = new HashMap<>();
        JsonToken token;
        while ((token = parser.nextToken()) != null) {
            int line = parser.currentTokenLocation().getLineNr();
            JsonStreamContext context = parser.getParsingContext();
            if (token.isStructStart()) {
                JsonPointer pointer = context.getParent() == null ? context.pathAsPointer()
                        : context.getParent().pathAsPointer();
                result.putIfAbsent(pointer, new NodeRange(line));
            } else if (token == JsonToken.FIELD_NAME) {
                result.put(context.pathAsPointer(), new NodeRange(line));
            } else {
                // A scalar value or the end of an object or array: the node ends here.
                result.computeIfAbsent(context.pathAsPointer(), pointer -> new NodeRange(line)).endLine = line;
            }
        }
        return result;
    }
}
