package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML sceneAssignment.
 * <p/>
 * This is a complex type.
 */
public interface SceneAssignmentConfig extends XmlObject {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<SceneAssignmentConfig> Factory = new DocumentFactory<SceneAssignmentConfig>(TypeSystemHolder.typeSystem, "sceneassignment192etype");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "sceneRef" attribute
     */
    java.lang.String getSceneRef();

    /**
     * Gets (as xml) the "sceneRef" attribute
     */
    org.apache.xmlbeans.XmlString xgetSceneRef();

    /**
     * Sets the "sceneRef" attribute
     */
    void setSceneRef(java.lang.String sceneRef);

    /**
     * Sets (as xml) the "sceneRef" attribute
     */
    void xsetSceneRef(org.apache.xmlbeans.XmlString sceneRef);

    /**
     * Gets the "agentRef" attribute
     */
    java.lang.String getAgentRef();

    /**
     * Gets (as xml) the "agentRef" attribute
     */
    org.apache.xmlbeans.XmlString xgetAgentRef();

    /**
     * Sets the "agentRef" attribute
     */
    void setAgentRef(java.lang.String agentRef);

    /**
     * Sets (as xml) the "agentRef" attribute
     */
    void xsetAgentRef(org.apache.xmlbeans.XmlString agentRef);

    /**
     * Gets the "agentLabel" attribute
     */
    java.lang.String getAgentLabel();

    /**
     * Gets (as xml) the "agentLabel" attribute
     */
    org.apache.xmlbeans.XmlString xgetAgentLabel();

    /**
     * True if has "agentLabel" attribute
     */
    boolean isSetAgentLabel();

    /**
     * Sets the "agentLabel" attribute
     */
    void setAgentLabel(java.lang.String agentLabel);

    /**
     * Sets (as xml) the "agentLabel" attribute
     */
    void xsetAgentLabel(org.apache.xmlbeans.XmlString agentLabel);

    /**
     * Unsets the "agentLabel" attribute
     */
    void unsetAgentLabel();

    /**
     * Gets the "agentAddress" attribute
     */
    java.lang.String getAgentAddress();

    /**
     * Gets (as xml) the "agentAddress" attribute
     */
    org.apache.xmlbeans.XmlString xgetAgentAddress();

    /**
     * True if has "agentAddress" attribute
     */
    boolean isSetAgentAddress();

    /**
     * Sets the "agentAddress" attribute
     */
    void setAgentAddress(java.lang.String agentAddress);

    /**
     * Sets (as xml) the "agentAddress" attribute
     */
    void xsetAgentAddress(org.apache.xmlbeans.XmlString agentAddress);

    /**
     * Unsets the "agentAddress" attribute
     */
    void unsetAgentAddress();

    /**
     * Gets the "enabled" attribute
     */
    boolean getEnabled();

    /**
     * Gets (as xml) the "enabled" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetEnabled();

    /**
     * True if has "enabled" attribute
     */
    boolean isSetEnabled();

    /**
     * Sets the "enabled" attribute
     */
    void setEnabled(boolean enabled);

    /**
     * Sets (as xml) the "enabled" attribute
     */
    void xsetEnabled(org.apache.xmlbeans.XmlBoolean enabled);

    /**
     * Unsets the "enabled" attribute
     */
    void unsetEnabled();
}
