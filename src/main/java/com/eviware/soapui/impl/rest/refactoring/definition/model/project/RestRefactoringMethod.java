/*
 * Holds a REST method's name, HTTP verb, description, parameters, representations and requests as
 * a plain refactoring model, built from a name alone or copied from a RestMethod. Children added
 * through the add methods take this method's current parent resource, and add also copies the
 * resource's and the method's parameters into a request. scopeInfo renders the method and its
 * children as text.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RestRefactoringMethod implements RestRefactoringData{

    private Logger log = LogManager.getLogger(RestRefactoringMethod.class);
    private List<RestRefactoringRequest> requests = new ArrayList<>();
    private List<RestRefactoringParameter> parameters = new ArrayList<>();
    private List<RestRefactoringRepresentationElement> representationElements = new ArrayList<>();
    private String name;
    private RestRequestInterface.HttpMethod method;
    private String description;
    private RestRefactoringService service;
    /**
     * Children copy whatever value this holds when they are added; a later change does not reach
     * them.
     */
    public RestRefactoringResource parentResource = null;

    @Override
    public RestRefactoringResource getParentResource(){
        return parentResource;
    }

    @Override
    public void setParentResource(RestRefactoringResource parent){
        this.parentResource = parent;
    }

    /**
     * Accepts only requests; other data gives false and nothing is stored. parentResource must
     * already be set, because its parameter list is read. Resource parameters are added to the
     * request before the method's own.
     */
    @Override
    public boolean add(RestRefactoringData res) {
        if(res instanceof RestRefactoringRequest) {
            res.setParentResource(parentResource);
            ((RestRefactoringRequest) res).setParentMethod(this);
            for (RestRefactoringParameter p : parentResource.getParameterList()) {
                ((RestRefactoringRequest) res).addParameter( p );
            }
            for (RestRefactoringParameter p : getParameterList()) {
                ((RestRefactoringRequest) res).addParameter( p );
            }
            return requests.add((RestRefactoringRequest)res);
        }
        return false;
    }

    /**
     * Unlike add, sets neither the parent method nor any parameters on the request.
     */
    public void addRestRefactoringRequest(RestRefactoringRequest restRefactoringRequest){
        restRefactoringRequest.setParentResource(parentResource);
        requests.add(restRefactoringRequest);
    }

    public void addParameter(RestRefactoringParameter param){
        param.setParentResource(parentResource);
        parameters.add(param);
    }

    public void addRepresentationElement(RestRefactoringRepresentationElement elem){
        elem.setParentResource(parentResource);
        representationElements.add(elem);
    }

    public RestRefactoringMethod(String name) {
        setName(name);
    }

    /**
     * Each property of restMethod is cast to RestParamProperty, so a property of another type
     * throws ClassCastException.
     */
    public RestRefactoringMethod(RestMethod restMethod){
        setName(restMethod.getName());
        setDescription(restMethod.getDescription());
        setMethod(restMethod.getMethod());
        for(TestProperty prop : restMethod.getPropertyList()){
            RestParamProperty restParam = (RestParamProperty)prop;
            addParameter( new RestRefactoringParameter(restParam) );
        }
        for(RestRepresentation representation : restMethod.getRepresentations()) {
            addRepresentationElement( new RestRefactoringRepresentationElement( representation ) );
        }
    }

    /**
     * Returns an empty string rather than null when no name is set.
     */
    @Override
    public String getName() {
        return StringUtils.emptyIfNull(name);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public RestRequestInterface.HttpMethod getMethod() {
        return method;
    }

    public void setMethod(RestRequestInterface.HttpMethod method) {
        this.method = method;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<RestRefactoringRequest> getRequestList() {
        return requests;
    }

    public List<RestRefactoringParameter> getParameterList() {
        return parameters;
    }

    public List<RestRefactoringRepresentationElement> getRepresentations(){
        return representationElements;
    }

    /**
     * Only requests and parameters are returned by type; representations and any other class give
     * null.
     */
    @Override
    public List getChildList(Class type) {
        if(type == RestRefactoringRequest.class)
            return requests;
        if(type == RestRefactoringParameter.class)
            return parameters;
        return null;
    }

    @Override
    public String toString(){
        return getName();
    }

    /**
     * Equal only to a RestMethod whose name matches getName().
     */
    @Override
    public boolean equals(Object o){
        if(o instanceof RestMethod && ((RestMethod)o).getName().equals(getName()))
            return true;
        else return false;
    }

    /**
     * Lists the name and HTTP verb, then each parameter's and representation's scopeInfo, ending
     * with a blank line; method must be set, since its name() is called.
     */
    @Override
    public String scopeInfo(){
        StringBuffer sb = new StringBuffer("Method.name: " + getName());
        sb.append("\n");
        sb.append("Method.type: " + getMethod().name() );
        sb.append("\n\n");
        for(RestRefactoringParameter p : getParameterList()){
            sb.append(p.scopeInfo());
        }
        for (RestRefactoringRepresentationElement el : representationElements) {
            sb.append(el.scopeInfo());
        }
        sb.append("\n\n");
        return sb.toString();
    }

    /**
     * Service this method belongs to, held apart from parentResource.
     */
    public void setInterface(RestRefactoringService iface) {
        this.service = iface;
    }

    public RestRefactoringService getInterface(){
        return service;
    }
}
