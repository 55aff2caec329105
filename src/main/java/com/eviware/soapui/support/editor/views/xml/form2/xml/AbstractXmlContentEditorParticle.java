package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.editor.views.xml.form2.model.ContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;
import com.eviware.soapui.support.xml.XmlUtils;

import java.io.PrintWriter;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.w3c.dom.Node;

/**
 * Base of the particles holding text of a simple type, in an element or an attribute. A value is
 * checked against the type when the form is validated.
 */
public abstract class AbstractXmlContentEditorParticle<T extends Node> extends AbstractXmlEditorParticle<T>
        implements ContentEditorParticle {

    protected AbstractXmlContentEditorParticle(SchemaItem item, T node, XmlFormEditorParticle parent) {
        super(item, node, parent, Type.CONTENT);
    }

    @Override
    public SchemaType getSchemaType() {
        return getSchemaItem().getSchemaType();
    }

    /**
     * The values of an enumerated type, or "true" and "false" for a boolean; null when any value
     * of the type may be given.
     */
    @Override
    public String[] getOptions() {
        SchemaType type = getSchemaType();
        if (type == null) {
            return null;
        }
        XmlAnySimpleType[] values = type.getEnumerationValues();
        if (values != null && values.length > 0) {
            String[] options = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                options[i] = values[i].getStringValue();
            }
            return options;
        }
        if (type.isSimpleType() && type.getPrimitiveType() != null
                && type.getPrimitiveType().getBuiltinTypeCode() == SchemaType.BTC_BOOLEAN) {
            return new String[]{"true", "false"};
        }
        return null;
    }

    /**
     * A required value must be given, and a given value must fit a simple type; values with
     * property expansions are taken as they are.
     */
    @Override
    public boolean validate(List<ParticleValidationError> result) {
        String value = hasDomNode() ? XmlUtils.getNodeValue(getDomNode(false)) : null;
        if (value == null || value.isEmpty()) {
            if (isRequired() && getParent() != null && getParent().getDomNode(false) != null) {
                result.add(new ParticleValidationError(this, "Missing value for [" + getName() + "]"));
                return false;
            }
            return true;
        }
        SchemaType type = getSchemaType();
        if (type != null && type.isSimpleType() && !value.contains("${")) {
            try {
                type.newValue(value);
            } catch (RuntimeException e) {
                result.add(new ParticleValidationError(this, "Invalid value [" + value + "] for [" + getName() + "]: "
                        + e.getMessage()));
                return false;
            }
        }
        return true;
    }

    @Override
    public void dump(PrintWriter writer, String indent) {
        writer.println(indent + getType() + " [" + getName() + "]" + (getTypeName() == null ? "" : " of " + getTypeName())
                + (isAttribute() ? " (attribute)" : ""));
    }
}
