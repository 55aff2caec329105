package com.eviware.soapui.support.editor.views.xml.form2.model;

import org.apache.xmlbeans.SchemaType;

/**
 * A particle holding text content of a schema type.
 */
public interface ContentEditorParticle extends FormEditorParticle {

    SchemaType getSchemaType();

    /**
     * The allowed values, or null when any value of the type is allowed.
     */
    String[] getOptions();

    boolean isAttribute();
}
