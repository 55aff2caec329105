/*
 * Turns a signature body-item config into a tree of sorted items, wrapping each child config
 * recursively in the constructor. Siblings are ordered by compareTo: names like "[2]" that hold a
 * bracketed integer sort by that number, and all other names sort as plain strings. The operator
 * falls back to EXISTS when the config gives none.
 */
package com.eviware.soapui.model.conditionalMatching;

import com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig;

import java.util.Objects;
import java.util.TreeSet;

public class AttributeSortedBodyItem implements Comparable<AttributeSortedBodyItem> {
    private String name;
    private ConditionalMatchSignatureOperatorConfig.Enum operator = ConditionalMatchSignatureOperatorConfig.EXISTS;
    private String value;
    /**
     * Siblings are kept in compareTo order; two children with the same name compare equal, so only
     * the first one added is kept.
     */
    private TreeSet<AttributeSortedBodyItem> children = new TreeSet<>();

    public AttributeSortedBodyItem(ConditionalMatchSignatureBodyItemModelConfig bodyItem) {
        name = bodyItem.getName();
        if (Objects.nonNull(bodyItem.getOperator())) {
            operator = bodyItem.getOperator();
        }
        value = bodyItem.getValue();
        bodyItem.getChildList().forEach(child -> children.add(new AttributeSortedBodyItem(child)));
    }

    public String getName() {
        return name;
    }

    public ConditionalMatchSignatureOperatorConfig.Enum getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public TreeSet<AttributeSortedBodyItem> getChildren() {
        return children;
    }

    @Override
    public int compareTo(AttributeSortedBodyItem o) {
        // Numeric order only applies when both names are indexes: "[2]" and "[10]" give 2 and 10,
        // so "[2]" comes first, whereas string order would put "[10]" first.
        if (isArrayIndex(name) && isArrayIndex(o.getName())) {
            return Integer.compare(parseIndex(name.substring(1, name.length() - 1)),
                    parseIndex(o.getName().substring(1, o.name.length() - 1)));
        }
        return name.compareTo(o.name);
    }

    private boolean isArrayIndex(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }

        if (name.charAt(0) == '[' && name.charAt(name.length() - 1) == ']') {
            String index = name.substring(1, name.length() - 1);
            // -1 is the parse-failure marker, so "[-1]" and "[abc]" are not treated as indexes,
            // while "[-3]" is.
            if (parseIndex(index) != -1) {
                return true;
            }
            return false;
        }

        return false;
    }

    private int parseIndex(String name) {
        try {
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
