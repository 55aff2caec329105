package com.eviware.soapui.support.editor.views.xml.form2.rest;

import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.model.SingleContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.AbstractFormEditorParticle;
import com.networknt.schema.JsonType;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;

/**
 * Base of the particles holding one value of a REST request, such as a parameter. The value has
 * a built-in schema type when its type names one, or else a JSON type.
 */
public abstract class AbstractRestParamContentParticle extends AbstractFormEditorParticle implements SingleContentEditorParticle {
    private final QName typeName;
    private final JsonType jsonType;

    protected AbstractRestParamContentParticle(String name, String description, QName typeName, JsonType jsonType,
                                               FormEditorParticle parent) {
        super(name, description, parent, Type.CONTENT);
        this.typeName = typeName;
        this.jsonType = jsonType;
    }

    /**
     * The built-in schema type the value's type names; null for a JSON-typed value.
     */
    @Override
    public SchemaType getSchemaType() {
        return typeName == null ? null : XmlBeans.getBuiltinTypeSystem().findType(typeName);
    }

    /**
     * The JSON type of the value; null when it has none.
     */
    public JsonType getJsonType() {
        return jsonType;
    }

    /**
     * The JSON type as shown next to the field; a value without one is a string.
     */
    public String getJsonTypeLabel() {
        return jsonType == null ? "string" : jsonType.toString();
    }

    @Override
    public String getTypeName() {
        SchemaType type = getSchemaType();
        if (type != null && type.getName() != null) {
            return type.getName().getLocalPart();
        }
        return getJsonTypeLabel();
    }

    @Override
    public boolean isAttribute() {
        return false;
    }

    @Override
    public boolean validate(List<ParticleValidationError> result) {
        if (isRequired() && StringUtils.isEmpty(getValue())) {
            result.add(new ParticleValidationError(this, "Missing value for [" + getName() + "]"));
            return false;
        }
        return true;
    }

    protected void fireChanged() {
        FormEditorModel model = getEditorModel();
        if (model != null) {
            model.fireParticleChanged(this);
        }
    }

    @Override
    protected FormEditorParticle[] getChildren() {
        return new FormEditorParticle[0];
    }
}
