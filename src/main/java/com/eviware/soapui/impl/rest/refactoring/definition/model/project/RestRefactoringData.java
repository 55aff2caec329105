package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import java.util.List;

/**
 * A node of the tree a REST service is copied into while it is refactored against a new
 * definition: service, resources, methods, requests, parameters and representations.
 */
public interface RestRefactoringData {

    String getName();

    void setName(String name);

    RestRefactoringResource getParentResource();

    void setParentResource(RestRefactoringResource parent);

    /**
     * Adds a child node; false when this node does not take children of that kind.
     */
    boolean add(RestRefactoringData data);

    /**
     * The children of the given node class.
     */
    @SuppressWarnings("rawtypes")
    List getChildList(Class type);

    /**
     * A text that lists this node and what it holds, for comparing scopes.
     */
    String scopeInfo();
}
