/*
 * Holds a REST representation's type, media type, sample content, status codes and description as
 * a leaf of the refactoring model, either filled through setters or copied from a
 * RestRepresentation. It has no name and no children, and scopeInfo renders its fields as text.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestRepresentation;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;

public class RestRefactoringRepresentationElement implements RestRefactoringData {

    public RestRefactoringRepresentationElement(){}

    /**
     * Status codes are kept as the list's string form after null entries are removed, e.g. [200,
     * null, 404] becomes "[200, 404]"; removeIf runs on the list that getStatus returned. With no
     * status codes, statusCode stays null.
     */
    public RestRefactoringRepresentationElement(RestRepresentation rest){
        setDescription(rest.getDescription());
        setMediaType(rest.getMediaType());
        setType(rest.getType());
        setSampleContent(rest.getSampleContent());
        if(CollectionUtils.isNotEmpty(rest.getStatus())){
            List codes = rest.getStatus();
            codes.removeIf(Objects::isNull);
            setStatusCode(codes.toString());
        }
    }

    private RestRepresentation.Type type;
    private String mediaType;
    private String sampleContent;
    private String statusCode;
    private String description;
    /**
     * Set through setParentResource, for example when
     * RestRefactoringMethod.addRepresentationElement adds this element.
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

    public RestRepresentation.Type getType() {
        return type;
    }

    public void setType(RestRepresentation.Type type) {
        this.type = type;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getSampleContent() {
        return sampleContent;
    }

    public void setSampleContent(String sampleContent) {
        this.sampleContent = sampleContent;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public List getChildList(Class type) {
        return null;
    }

    /**
     * Does nothing; this element keeps no name and getName returns null.
     */
    @Override
    public void setName(String name) {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean add(RestRefactoringData data) {

        return false;
    }

    /**
     * Writes each field on its own line; a null type is shown as FAULT, and the name line shows
     * null.
     */
    @Override
    public String scopeInfo(){
        String base = "Representation";
        StringBuffer sb = new StringBuffer(base + ".name: " + getName());
        sb.append("\n");
        sb.append(base + ".type: ").append(type != null ? type.name() : RestRepresentation.Type.FAULT.name());
        sb.append("\n");
        sb.append(base + ".mediaType: " + mediaType);
        sb.append("\n");
        sb.append(base + ".sampleContent: " + sampleContent);
        sb.append("\n");
        sb.append(base + ".statusCode: " + statusCode);
        sb.append("\n");
        sb.append(base + ".description: " + description);
        sb.append("\n\n");
        return sb.toString();
    }
}
