package com.eviware.soapui.impl.wsdl.panels.teststeps.support.autocompletion;

import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.utils.GraphQLUtils;

import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLFieldsContainer;
import graphql.schema.GraphQLSchema;
import graphql.schema.GraphQLType;
import graphql.schema.GraphQLTypeUtil;
import graphql.schema.idl.TypeDefinitionRegistry;
import graphql.schema.idl.UnExecutableSchemaGenerator;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Suggests what can be typed at the caret of a GraphQL query of an operation, from the schema of
 * the operation's service: the fields of the type whose selection set the caret is in (starting at
 * the query or mutation root type), the arguments of a field inside its parentheses, and the
 * operation keywords outside any selection set.
 */
public class GraphQLCompletionProvider {
    private static final Logger log = LogManager.getLogger(GraphQLCompletionProvider.class);

    private static final String[] OPERATION_KEYWORDS = {"query", "mutation", "fragment"};

    private final GraphQLOperation operation;

    public GraphQLCompletionProvider(GraphQLOperation operation) {
        this.operation = operation;
    }

    public GraphQLOperation getOperation() {
        return operation;
    }

    /**
     * The name being typed just before the caret; empty when the caret follows no name character.
     */
    public String getAlreadyEnteredText(String textBeforeCaret) {
        int start = textBeforeCaret.length();
        while (start > 0 && isNamePart(textBeforeCaret.charAt(start - 1))) {
            start--;
        }
        return textBeforeCaret.substring(start);
    }

    /**
     * The suggestions for the caret placed after the given text, those starting with the name being
     * typed (ignoring case). Empty when the service has no readable schema.
     */
    public List<Completion> getCompletions(String textBeforeCaret) {
        List<Completion> result = new ArrayList<>();
        GraphQLSchema schema = buildSchema();
        if (schema == null) {
            return result;
        }

        String prefix = getAlreadyEnteredText(textBeforeCaret).toLowerCase(Locale.ROOT);
        Context context = findContext(schema, textBeforeCaret.substring(0, textBeforeCaret.length() - prefix.length()));

        if (context.argumentsOf != null) {
            for (GraphQLArgument argument : context.argumentsOf.getArguments()) {
                addIfMatches(result, prefix, argument.getName(), GraphQLTypeUtil.simplePrint(argument.getType()));
            }
        } else if (context.selectionType == null && context.atTopLevel) {
            for (String keyword : OPERATION_KEYWORDS) {
                addIfMatches(result, prefix, keyword, "keyword");
            }
        } else if (context.selectionType instanceof GraphQLFieldsContainer container) {
            for (GraphQLFieldDefinition field : container.getFieldDefinitions()) {
                addIfMatches(result, prefix, field.getName(), GraphQLTypeUtil.simplePrint(field.getType()));
            }
        }
        return result;
    }

    private static void addIfMatches(List<Completion> result, String prefix, String text, String description) {
        if (text.toLowerCase(Locale.ROOT).startsWith(prefix)) {
            result.add(new Completion(text, description));
        }
    }

    private GraphQLSchema buildSchema() {
        if (operation == null) {
            return null;
        }
        TypeDefinitionRegistry registry = GraphQLUtils.getTypeDefinitionRegistry(operation.getInterface());
        if (registry == null) {
            return null;
        }
        try {
            return UnExecutableSchemaGenerator.makeUnExecutableSchema(registry);
        } catch (RuntimeException e) {
            log.warn("The schema of GraphQL API [" + operation.getInterface().getName()
                    + "] gives no completions: " + e.getMessage());
            return null;
        }
    }

    private GraphQLType getRootType(GraphQLSchema schema) {
        return operation.isMutation() ? schema.getMutationType() : schema.getQueryType();
    }

    /**
     * Walks the query up to the caret: every "{" enters the type of the field named before it
     * (the root type for the outermost one, the named type after "on" in fragments), every "}"
     * leaves it; an open "(" after a field name means its arguments are being typed. Comments,
     * strings and variables are skipped.
     */
    private Context findContext(GraphQLSchema schema, String text) {
        // A null entry stands for a selection set of a type the schema does not give.
        Deque<GraphQLType> selectionTypes = new LinkedList<>();
        String lastName = null;
        boolean afterOn = false;
        int parenDepth = 0;
        GraphQLFieldDefinition argumentsOf = null;

        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '#') {
                while (i < text.length() && text.charAt(i) != '\n') {
                    i++;
                }
            } else if (c == '"') {
                i++;
                while (i < text.length() && text.charAt(i) != '"') {
                    if (text.charAt(i) == '\\') {
                        i++;
                    }
                    i++;
                }
                i++;
            } else if (c == '$') {
                i++;
                while (i < text.length() && isNamePart(text.charAt(i))) {
                    i++;
                }
            } else if (isNamePart(c)) {
                int start = i;
                while (i < text.length() && isNamePart(text.charAt(i))) {
                    i++;
                }
                String name = text.substring(start, i);
                if (parenDepth == 0) {
                    if (afterOn) {
                        lastName = name;
                    } else if (name.equals("on")) {
                        afterOn = true;
                        lastName = null;
                    } else {
                        lastName = name;
                    }
                }
            } else {
                if (c == '(') {
                    if (parenDepth == 0) {
                        argumentsOf = fieldOf(selectionTypes, lastName);
                    }
                    parenDepth++;
                } else if (c == ')') {
                    parenDepth = Math.max(0, parenDepth - 1);
                    if (parenDepth == 0) {
                        argumentsOf = null;
                    }
                } else if (c == '{' && parenDepth == 0) {
                    GraphQLType entered;
                    if (selectionTypes.isEmpty()) {
                        entered = getRootType(schema);
                    } else if (afterOn) {
                        entered = lastName == null ? null : schema.getType(lastName);
                    } else {
                        GraphQLFieldDefinition field = fieldOf(selectionTypes, lastName);
                        entered = field == null ? null : GraphQLTypeUtil.unwrapAll(field.getType());
                    }
                    selectionTypes.push(entered);
                    lastName = null;
                    afterOn = false;
                } else if (c == '}' && parenDepth == 0) {
                    if (!selectionTypes.isEmpty()) {
                        selectionTypes.pop();
                    }
                    lastName = null;
                    afterOn = false;
                }
                i++;
            }
        }

        Context context = new Context();
        context.argumentsOf = parenDepth > 0 ? argumentsOf : null;
        context.atTopLevel = selectionTypes.isEmpty() && parenDepth == 0;
        context.selectionType = selectionTypes.isEmpty() ? null : selectionTypes.peek();
        return context;
    }

    private static GraphQLFieldDefinition fieldOf(Deque<GraphQLType> selectionTypes, String name) {
        if (name == null || selectionTypes.isEmpty()) {
            return null;
        }
        if (selectionTypes.peek() instanceof GraphQLFieldsContainer container) {
            return container.getFieldDefinition(name);
        }
        return null;
    }

    private static boolean isNamePart(char c) {
        return c == '_' || Character.isLetterOrDigit(c);
    }

    private static class Context {
        private GraphQLType selectionType;
        private GraphQLFieldDefinition argumentsOf;
        private boolean atTopLevel;
    }

    /**
     * One suggestion: the text to insert and a short description (the type of a field or
     * argument).
     */
    public static class Completion {
        private final String text;
        private final String description;

        public Completion(String text, String description) {
            this.text = text;
            this.description = description;
        }

        public String getText() {
            return text;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            return description == null || description.isEmpty() ? text : text + " : " + description;
        }
    }
}
