package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one loaduiScene element.
 * <p/>
 * This is a complex type.
 */
public interface LoaduiSceneDocumentConfig extends XmlObject {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<LoaduiSceneDocumentConfig> Factory = new DocumentFactory<LoaduiSceneDocumentConfig>(TypeSystemHolder.typeSystem, "loaduiscene9a4cdoctype");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "loaduiScene" element
     */
    SceneItemConfig getLoaduiScene();

    /**
     * Sets the "loaduiScene" element
     */
    void setLoaduiScene(SceneItemConfig loaduiScene);

    /**
     * Appends and returns a new empty "loaduiScene" element
     */
    SceneItemConfig addNewLoaduiScene();
}
