package com.eviware.soapui.impl.graphql.support;

import com.eviware.soapui.impl.graphql.GraphQLDefinitionContext;
import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.support.definition.ImportParams;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.ModelItemNamer;
import graphql.language.AstPrinter;
import graphql.language.FieldDefinition;
import graphql.language.InputValueDefinition;
import graphql.language.InterfaceTypeDefinition;
import graphql.language.ListType;
import graphql.language.NonNullType;
import graphql.language.ObjectTypeDefinition;
import graphql.language.OperationTypeDefinition;
import graphql.language.Type;
import graphql.language.TypeDefinition;
import graphql.language.TypeName;
import graphql.schema.idl.TypeDefinitionRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Imports a GraphQL API from its schema (a schema file, or an endpoint that answers the
 * introspection query): a service with an operation per field of the query and mutation types,
 * each with a first request that calls the field with its arguments as variables.
 */
public class GraphQLImporter {

    private static final String FIRST_REQUEST_NAME = "Request 1";

    private final WsdlProject project;

    public GraphQLImporter(WsdlProject project) {
        this.project = project;
    }

    public GraphQLService importDefinition(String definition) throws Exception {
        return importDefinition(definition, null);
    }

    /**
     * The service is removed from the project again when the schema cannot be read. The endpoint
     * of the params is the service's endpoint; without one, a definition that is no schema file
     * is the endpoint.
     */
    public GraphQLService importDefinition(String definition, Consumer<ImportParams.Builder> params) throws Exception {
        ImportParams importParams = ImportParams.of(params);
        GraphQLService service = (GraphQLService) project.addNewInterface(
                ModelItemNamer.createName(serviceName(definition), project.getInterfaceList()), GraphQLService.TYPE);
        try {
            service.setDefinitionUrl(definition);
            GraphQLInterfaceDefinition interfaceDefinition = new GraphQLDefinitionContext(definition, service).getInterfaceDefinition();
            String endpoint = importParams.getEndpoint() != null && !importParams.getEndpoint().isBlank() ? importParams.getEndpoint()
                    : GraphQLClientLoader.isSchemaFile(definition) || !GraphQLClientLoader.isEndpoint(definition) ? null : definition;
            if (endpoint != null) {
                service.addEndpoint(endpoint);
            }
            TypeDefinitionRegistry registry = interfaceDefinition.getTypeDefinitionRegistry();
            addOperations(registry, rootTypeName(registry, "query", "Query"), service.getQueriesGroup(), "query", endpoint);
            addOperations(registry, rootTypeName(registry, "mutation", "Mutation"), service.getMutationsGroup(), "mutation", endpoint);
        } catch (Exception e) {
            project.removeInterface(service);
            throw e;
        }
        return service;
    }

    private static String serviceName(String definition) {
        String name = definition.replaceAll("[?#].*$", "").replaceAll("/+$", "");
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        name = slash >= 0 ? name.substring(slash + 1) : name;
        int dot = name.lastIndexOf('.');
        if (dot > 0 && GraphQLClientLoader.isSchemaFile(name)) {
            name = name.substring(0, dot);
        }
        return name.isBlank() ? "GraphQL API" : name;
    }

    /**
     * The type the schema names for the operation kind, or the default name.
     */
    private static String rootTypeName(TypeDefinitionRegistry registry, String operation, String defaultName) {
        return registry.schemaDefinition()
                .flatMap(schema -> schema.getOperationTypeDefinitions().stream()
                        .filter(definition -> operation.equals(definition.getName()))
                        .map(OperationTypeDefinition::getTypeName)
                        .map(TypeName::getName)
                        .findFirst())
                .orElse(defaultName);
    }

    private static void addOperations(TypeDefinitionRegistry registry, String typeName, GraphQLOperationGroup group,
                                      String kind, String endpoint) {
        for (FieldDefinition field : fields(registry, typeName)) {
            if (group.getOperationByName(field.getName()) != null) {
                continue;
            }
            GraphQLOperation operation = group.addNewOperation(field.getName(), field.getName());
            GraphQLRequest request = operation.addNewRequest(FIRST_REQUEST_NAME);
            request.setQuery(document(registry, kind, field));
            if (endpoint != null) {
                request.setEndpoint(endpoint);
            }
        }
    }

    /**
     * The fields of the type and of its extensions; none when the schema lacks the type.
     */
    private static List<FieldDefinition> fields(TypeDefinitionRegistry registry, String typeName) {
        Optional<ObjectTypeDefinition> type = registry.getType(typeName, ObjectTypeDefinition.class);
        if (type.isEmpty()) {
            return List.of();
        }
        List<FieldDefinition> fields = new ArrayList<>(type.get().getFieldDefinitions());
        registry.objectTypeExtensions().getOrDefault(typeName, List.of())
                .forEach(extension -> fields.addAll(extension.getFieldDefinitions()));
        return fields;
    }

    /**
     * The document that calls the field of the query ("query") or mutation ("mutation") type, as
     * an imported operation's first request has it; null when the schema has no such field.
     */
    public static String document(TypeDefinitionRegistry registry, String kind, String fieldName) {
        String typeName = rootTypeName(registry, kind, "mutation".equals(kind) ? "Mutation" : "Query");
        for (FieldDefinition field : fields(registry, typeName)) {
            if (field.getName().equals(fieldName)) {
                return document(registry, kind, field);
            }
        }
        return null;
    }

    /**
     * "query user($id: ID!) {\n  user(id: $id) {\n    id\n    name\n  }\n}": the arguments as
     * variables, and the scalar fields of an object result selected.
     */
    static String document(TypeDefinitionRegistry registry, String kind, FieldDefinition field) {
        StringBuilder document = new StringBuilder(kind).append(' ').append(field.getName());
        List<InputValueDefinition> arguments = field.getInputValueDefinitions();
        if (!arguments.isEmpty()) {
            List<String> variables = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (InputValueDefinition argument : arguments) {
                variables.add("$" + argument.getName() + ": " + AstPrinter.printAst(argument.getType()));
                values.add(argument.getName() + ": $" + argument.getName());
            }
            document.append('(').append(String.join(", ", variables)).append(')');
            document.append(" {\n  ").append(field.getName()).append('(').append(String.join(", ", values)).append(')');
        } else {
            document.append(" {\n  ").append(field.getName());
        }
        String selection = selection(registry, field.getType());
        if (selection != null) {
            document.append(" {\n").append(selection).append("  }");
        }
        return document.append("\n}").toString();
    }

    /**
     * The scalar and enum fields of an object or interface type, one per line; "__typename" for a
     * type with none or a union; null for a scalar or enum result.
     */
    private static String selection(TypeDefinitionRegistry registry, Type<?> type) {
        String typeName = typeName(type);
        Optional<TypeDefinition> definition = registry.getType(typeName);
        if (definition.isEmpty()) {
            return null;
        }
        List<FieldDefinition> fields;
        if (definition.get() instanceof ObjectTypeDefinition objectType) {
            fields = objectType.getFieldDefinitions();
        } else if (definition.get() instanceof InterfaceTypeDefinition interfaceType) {
            fields = interfaceType.getFieldDefinitions();
        } else if (definition.get() instanceof graphql.language.UnionTypeDefinition) {
            fields = List.of();
        } else {
            return null;
        }
        StringBuilder selection = new StringBuilder();
        for (FieldDefinition field : fields) {
            Optional<TypeDefinition> fieldType = registry.getType(typeName(field.getType()));
            boolean leaf = fieldType.isEmpty() || !(fieldType.get() instanceof ObjectTypeDefinition
                    || fieldType.get() instanceof InterfaceTypeDefinition || fieldType.get() instanceof graphql.language.UnionTypeDefinition);
            if (leaf && field.getInputValueDefinitions().stream().noneMatch(argument -> argument.getType() instanceof NonNullType)) {
                selection.append("    ").append(field.getName()).append('\n');
            }
        }
        return selection.length() == 0 ? "    __typename\n" : selection.toString();
    }

    private static String typeName(Type<?> type) {
        if (type instanceof NonNullType nonNull) {
            return typeName(nonNull.getType());
        }
        if (type instanceof ListType list) {
            return typeName(list.getType());
        }
        return ((TypeName) type).getName();
    }
}
