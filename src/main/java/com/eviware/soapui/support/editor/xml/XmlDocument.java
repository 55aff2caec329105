package com.eviware.soapui.support.editor.xml;

import com.eviware.soapui.support.editor.EditorDocument;

import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * An editor document holding XML, with the schema types its content is checked against.
 */
public interface XmlDocument extends EditorDocument {

    SchemaTypeSystem getTypeSystem();
}
