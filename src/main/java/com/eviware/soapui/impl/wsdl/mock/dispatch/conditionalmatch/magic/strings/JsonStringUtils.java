/*
 * Converts JSON scalar nodes to strings tagged with a ValueType prefix, and back, so that a value
 * can keep its JSON type while it is carried as text. mapToStringWithType writes the prefix
 * followed by the value. mapToJsonNodeWithType reads the prefix and builds a node of that type,
 * and input with no known prefix becomes a plain text node.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.regex.Pattern;

public class JsonStringUtils {
    /**
     * Built once to give ^(\Q<boolean>\E|\Q<integer>\E|...).*, quoted so that "<" and ">" are
     * matched literally.
     */
    private static final String TYPED_STRING_PREFIX_REGEX;

    static {
        StringBuilder regexBuilder = new StringBuilder();
        regexBuilder.append("^(");
        for(ValueType type : ValueType.values()) {
            regexBuilder.append(Pattern.quote(type.getPrefix())).append("|");
        }
        // Drops the trailing "|" left by the loop.
        regexBuilder.setLength(regexBuilder.length() - 1);
        regexBuilder.append(").*");
        TYPED_STRING_PREFIX_REGEX = regexBuilder.toString();
    }

    public static String mapToStringWithType(JsonNode node) {
        String stringWithType;

        // Jackson reads integral values that fit in an int as int nodes, so 5 gives "<integer>5"
        // and 5000000000 gives "<long>5000000000". Nulls and strings fall through to the string
        // branch, where null gives "<string>null".
        if (node.isBoolean()) {
            stringWithType =  ValueType.BOOLEAN.getPrefix() + node.asBoolean();
        } else if (node.isInt()) {
            stringWithType =  ValueType.INTEGER.getPrefix() + node.asInt();
        }  else if (node.isDouble()) {
            stringWithType = ValueType.DOUBLE.getPrefix() + node.asDouble();
        } else if (node.isLong()) {
            stringWithType = ValueType.LONG.getPrefix() + node.asLong();
        } else if (node.isBigDecimal()) {
            stringWithType = ValueType.BIGDECIMAL.getPrefix() + node.decimalValue();
        } else if (node.isBigInteger()) {
            stringWithType = ValueType.BIGINTEGER.getPrefix() + node.bigIntegerValue();
        } else {
            stringWithType = node.asText();
            // An empty value stays "" with no prefix, so reading it back gives an empty text node.
            if(!stringWithType.isEmpty()) { //Do not add type for empty value
                stringWithType = ValueType.STRING.getPrefix() + node.asText();
            }
        }

        return stringWithType;
    }

    public static JsonNode mapToJsonNodeWithType(String stringWithType) {
        // fromString returns STRING when no prefix matches, and the regex check below strips text
        // only when a real prefix is present, so unprefixed input is kept whole.
        ValueType type = ValueType.fromString(stringWithType);
        String value = stringWithType;

        if (stringWithType.matches(TYPED_STRING_PREFIX_REGEX)) {
            value = stringWithType.substring(type.getPrefix().length());
        }

        return switch (type) {
            // parseBoolean yields false for anything other than "true" in any case.
            case BOOLEAN -> JsonNodeFactory.instance.booleanNode(Boolean.parseBoolean(value));
            // Numeric parses throw NumberFormatException for bad text, e.g. "<integer>abc".
            case INTEGER -> JsonNodeFactory.instance.numberNode(Integer.parseInt(value));
            case LONG -> JsonNodeFactory.instance.numberNode(Long.parseLong(value));
            case DOUBLE -> JsonNodeFactory.instance.numberNode(Double.parseDouble(value));
            case BIGDECIMAL -> JsonNodeFactory.instance.numberNode(new BigDecimal(value));
            case BIGINTEGER -> JsonNodeFactory.instance.numberNode(new BigInteger(value));
            default -> JsonNodeFactory.instance.textNode(value);
        };
    }
}
