package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML projectItem.
 * <p/>
 * This is a complex type.
 */
public interface ProjectItemConfig extends CanvasItemConfig {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<ProjectItemConfig> Factory = new DocumentFactory<ProjectItemConfig>(TypeSystemHolder.typeSystem, "projectitemb2bbtype");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets a List of "scene" elements
     */
    java.util.List<SceneItemConfig> getSceneList();

    /**
     * Gets array of all "scene" elements
     */
    SceneItemConfig[] getSceneArray();

    /**
     * Gets ith "scene" element
     */
    SceneItemConfig getSceneArray(int i);

    /**
     * Returns number of "scene" element
     */
    int sizeOfSceneArray();

    /**
     * Sets array of all "scene" element
     */
    void setSceneArray(SceneItemConfig[] sceneArray);

    /**
     * Sets ith "scene" element
     */
    void setSceneArray(int i, SceneItemConfig scene);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "scene" element
     */
    SceneItemConfig insertNewScene(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "scene" element
     */
    SceneItemConfig addNewScene();

    /**
     * Removes the ith "scene" element
     */
    void removeScene(int i);

    /**
     * Gets a List of "sceneAssignment" elements
     */
    java.util.List<SceneAssignmentConfig> getSceneAssignmentList();

    /**
     * Gets array of all "sceneAssignment" elements
     */
    SceneAssignmentConfig[] getSceneAssignmentArray();

    /**
     * Gets ith "sceneAssignment" element
     */
    SceneAssignmentConfig getSceneAssignmentArray(int i);

    /**
     * Returns number of "sceneAssignment" element
     */
    int sizeOfSceneAssignmentArray();

    /**
     * Sets array of all "sceneAssignment" element
     */
    void setSceneAssignmentArray(SceneAssignmentConfig[] sceneAssignmentArray);

    /**
     * Sets ith "sceneAssignment" element
     */
    void setSceneAssignmentArray(int i, SceneAssignmentConfig sceneAssignment);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "sceneAssignment" element
     */
    SceneAssignmentConfig insertNewSceneAssignment(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "sceneAssignment" element
     */
    SceneAssignmentConfig addNewSceneAssignment();

    /**
     * Removes the ith "sceneAssignment" element
     */
    void removeSceneAssignment(int i);

    /**
     * Gets the "statistics" element
     */
    StatisticsConfig getStatistics();

    /**
     * Sets the "statistics" element
     */
    void setStatistics(StatisticsConfig statistics);

    /**
     * Appends and returns a new empty "statistics" element
     */
    StatisticsConfig addNewStatistics();

    /**
     * Gets a List of "agent" elements
     */
    java.util.List<AgentItemConfig> getAgentList();

    /**
     * Gets array of all "agent" elements
     */
    AgentItemConfig[] getAgentArray();

    /**
     * Gets ith "agent" element
     */
    AgentItemConfig getAgentArray(int i);

    /**
     * Returns number of "agent" element
     */
    int sizeOfAgentArray();

    /**
     * Sets array of all "agent" element
     */
    void setAgentArray(AgentItemConfig[] agentArray);

    /**
     * Sets ith "agent" element
     */
    void setAgentArray(int i, AgentItemConfig agent);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "agent" element
     */
    AgentItemConfig insertNewAgent(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "agent" element
     */
    AgentItemConfig addNewAgent();

    /**
     * Removes the ith "agent" element
     */
    void removeAgent(int i);

    /**
     * Gets the "heatUpTime" attribute
     */
    long getHeatUpTime();

    /**
     * Gets (as xml) the "heatUpTime" attribute
     */
    org.apache.xmlbeans.XmlLong xgetHeatUpTime();

    /**
     * Sets the "heatUpTime" attribute
     */
    void setHeatUpTime(long heatUpTime);

    /**
     * Sets (as xml) the "heatUpTime" attribute
     */
    void xsetHeatUpTime(org.apache.xmlbeans.XmlLong heatUpTime);
}
