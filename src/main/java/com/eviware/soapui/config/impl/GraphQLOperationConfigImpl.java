/*
 * Maps a GraphQL operation's config element onto Java: a repeating graphQLRequest child, an
 * optional single environmentSpec child and an optional bindingOperationName attribute, added to
 * what ModelItemConfigImpl supplies. Each value lives in the XmlBeans store reached through
 * get_store() and is looked up by one of three QName constants, so this object caches nothing.
 * Most accessors lock monitor() and call check_orphaned() before using the store. The request list
 * view holds no state and routes each call back to the indexed request methods.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.GraphQLOperationConfig;
import com.eviware.soapui.config.GraphQLRequestConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML GraphQLOperationConfig(@http://eviware.com/soapui/config).
 *
 * This is a complex type.
 */
public class GraphQLOperationConfigImpl extends ModelItemConfigImpl implements GraphQLOperationConfig {
    private static final long serialVersionUID = 1L;

    public GraphQLOperationConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The two child elements use the soapui config namespace, while bindingOperationName is an
     * attribute and uses the empty namespace.
     */
    private static final QName GRAPHQLREQUEST$0 = new QName("http://eviware.com/soapui/config", "graphQLRequest");
    private static final QName ENVIRONMENTSPEC$2 = new QName("http://eviware.com/soapui/config", "environmentSpec");
    private static final QName BINDINGOPERATIONNAME$4 = new QName("", "bindingOperationName");

    /**
     * Live view over the graphQLRequest children; list calls go to getGraphQLRequestArray(int),
     * setGraphQLRequestArray(int, GraphQLRequestConfig), insertNewGraphQLRequest,
     * removeGraphQLRequest and sizeOfGraphQLRequestArray, so list edits change the XML at once.
     */
    @Override
    public java.util.List<GraphQLRequestConfig> getGraphQLRequestList() {
        synchronized (monitor()) {
            check_orphaned();
            return new org.apache.xmlbeans.impl.values.JavaListXmlObject<>(this::getGraphQLRequestArray, this::setGraphQLRequestArray,
                    this::insertNewGraphQLRequest, this::removeGraphQLRequest, this::sizeOfGraphQLRequestArray
            );
        }
    }

    @Override
    public GraphQLRequestConfig[] getGraphQLRequestArray() {
        // The empty array only supplies the element type for the array built from the stored
        // graphQLRequest children.
        return getXmlObjectArray(GRAPHQLREQUEST$0, new GraphQLRequestConfig[0]);
    }

    @Override
    public GraphQLRequestConfig getGraphQLRequestArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            GraphQLRequestConfig target = null;
            // find_element_user yields null when index i is past the last request, e.g. i = 2 with
            // two requests, and that becomes an IndexOutOfBoundsException.
            target = (GraphQLRequestConfig) get_store().find_element_user(GRAPHQLREQUEST$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    @Override
    public int sizeOfGraphQLRequestArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(GRAPHQLREQUEST$0);
        }
    }

    /**
     * Replaces the whole request sequence, matching the child count to the array length, so an
     * empty array removes every graphQLRequest child.
     */
    @Override
    public void setGraphQLRequestArray(GraphQLRequestConfig[] graphQLRequestArray) {
        check_orphaned();
        arraySetterHelper(graphQLRequestArray, GRAPHQLREQUEST$0);
    }

    @Override
    public void setGraphQLRequestArray(int i, GraphQLRequestConfig graphQLRequest) {
        // KIND_SETTERHELPER_ARRAYITEM makes the helper copy the given request into the existing
        // child at index i instead of inserting one.
        generatedSetterHelperImpl(graphQLRequest, GRAPHQLREQUEST$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }

    /**
     * Inserts an empty request at i and shifts later ones up by one, e.g. inserting at 0 into [a,
     * b] gives [new, a, b].
     */
    @Override
    public GraphQLRequestConfig insertNewGraphQLRequest(int i) {
        synchronized (monitor()) {
            check_orphaned();
            GraphQLRequestConfig target = null;
            target = (GraphQLRequestConfig) get_store().insert_element_user(GRAPHQLREQUEST$0, i);
            return target;
        }
    }

    @Override
    public GraphQLRequestConfig addNewGraphQLRequest() {
        synchronized (monitor()) {
            check_orphaned();
            GraphQLRequestConfig target = null;
            target = (GraphQLRequestConfig) get_store().add_element_user(GRAPHQLREQUEST$0);
            return target;
        }
    }

    /**
     * Later requests shift down by one, so index i then refers to what was at i + 1.
     */
    @Override
    public void removeGraphQLRequest(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(GRAPHQLREQUEST$0, i);
        }
    }

    /**
     * Returns null when no environmentSpec child exists, matching isSetEnvironmentSpec returning
     * false.
     */
    @Override
    public AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            AuthProfileHolderEnvironmentSpecConfig target = null;
            target = (AuthProfileHolderEnvironmentSpecConfig) get_store().find_element_user(ENVIRONMENTSPEC$2, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public boolean isSetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(ENVIRONMENTSPEC$2) != 0;
        }
    }

    @Override
    public void setEnvironmentSpec(AuthProfileHolderEnvironmentSpecConfig environmentSpec) {
        // KIND_SETTERHELPER_SINGLETON makes the helper reuse the single environmentSpec, creating
        // it when absent, and copy the given value into it.
        generatedSetterHelperImpl(environmentSpec, ENVIRONMENTSPEC$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends a new empty environmentSpec; use it only when none exists so the element stays
     * single.
     */
    @Override
    public AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            AuthProfileHolderEnvironmentSpecConfig target = null;
            target = (AuthProfileHolderEnvironmentSpecConfig) get_store().add_element_user(ENVIRONMENTSPEC$2);
            return target;
        }
    }

    @Override
    public void unsetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(ENVIRONMENTSPEC$2, 0);
        }
    }

    /**
     * A null result means the attribute is absent, the same test as isSetBindingOperationName()
     * returning false.
     */
    @Override
    public String getBindingOperationName() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(BINDINGOPERATIONNAME$4);
            return (target == null) ? null : target.getStringValue();
        }
    }

    @Override
    public org.apache.xmlbeans.XmlString xgetBindingOperationName() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(BINDINGOPERATIONNAME$4);
            return target;
        }
    }

    @Override
    public boolean isSetBindingOperationName() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(BINDINGOPERATIONNAME$4) != null;
        }
    }

    /**
     * Creates the attribute on first use and reuses it afterwards, so repeated calls leave one
     * attribute holding the latest value.
     */
    @Override
    public void setBindingOperationName(String bindingOperationName) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(BINDINGOPERATIONNAME$4);
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(BINDINGOPERATIONNAME$4);
            }
            target.setStringValue(bindingOperationName);
        }
    }

    @Override
    public void xsetBindingOperationName(org.apache.xmlbeans.XmlString bindingOperationName) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(BINDINGOPERATIONNAME$4);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(BINDINGOPERATIONNAME$4);
            }
            // set copies the value of the given XmlString into the attribute node in the tree.
            target.set(bindingOperationName);
        }
    }

    /**
     * After this, getBindingOperationName returns null.
     */
    @Override
    public void unsetBindingOperationName() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(BINDINGOPERATIONNAME$4);
        }
    }
}
