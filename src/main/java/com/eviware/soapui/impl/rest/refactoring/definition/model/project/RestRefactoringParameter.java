/*
 * Holds one REST parameter's name, description, default value, style name, type, required flag and
 * options as a leaf of the refactoring model, created with a name only or copied from a
 * RestParamProperty. It accepts no children, and scopeInfo renders its fields as text.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.support.RestParamProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class RestRefactoringParameter implements RestRefactoringData {
    private String name;
    private String defaultValue;
    private String description;
    private String style;
    private boolean isRequired;
    private List<String> options;
    private QName type;
    /**
     * Set through setParentResource, for example when RestRefactoringMethod.addParameter adds this
     * parameter.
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

    public RestRefactoringParameter(String name){
        setName(name);
    }

    /**
     * The style is stored as its enum constant name, and the options array is copied into a new
     * list.
     */
    public RestRefactoringParameter(RestParamProperty rest){
        setName(rest.getName());
        setDescription(rest.getDescription());
        setDefaultValue(rest.getDefaultValue());
        setRequired(rest.getRequired());
        setStyle(rest.getStyle().name());
        setType(rest.getType());
        setOptions(Arrays.asList(rest.getOptions()));
    }

    /**
     * A leaf: add never accepts data and getChildList returns null.
     */
    @Override
    public boolean add(RestRefactoringData data) {
        return false;
    }

    @Override
    public List getChildList(Class type) {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public List<String> getOptions() {
        return options;
    }

    /**
     * Copies the given list, so later changes to the argument do not alter the options; a null
     * argument throws NullPointerException.
     */
    public void setOptions(List<String> operations) {
        this.options = new ArrayList<>(operations);
    }

    public QName getType() {
        return type;
    }

    public void setType(QName type) {
        this.type = type;
    }

    /**
     * Writes one field per line prefixed Property., then one Option line per option, ending with a
     * blank line; null fields print as null.
     */
    @Override
    public String scopeInfo() {
        String base = "Property";
        StringBuffer sb = new StringBuffer(base + ".name: " + getName());
        sb.append("\n");
        sb.append(base + ".description: " + getDescription());
        sb.append("\n");
         sb.append(base + ".defaultValue: " + getDefaultValue());
         sb.append("\n");
         sb.append(base + ".style: " + getStyle());
        sb.append("\n");

        sb.append(base + ".type: " + getType());
        sb.append("\n");
        sb.append(base + ".isRequired: " + isRequired());
        if(options != null && options.size() > 0){
            for(String opt : options){
                sb.append("\n");
                sb.append(base + ".Option: " + opt);
            }
        }
        sb.append("\n\n");
        return sb.toString();
    }
}
