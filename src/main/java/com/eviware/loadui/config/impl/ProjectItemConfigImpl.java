package com.eviware.loadui.config.impl;

import com.eviware.loadui.config.AgentItemConfig;
import com.eviware.loadui.config.ProjectItemConfig;
import com.eviware.loadui.config.SceneAssignmentConfig;
import com.eviware.loadui.config.SceneItemConfig;
import com.eviware.loadui.config.StatisticsConfig;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlLong;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;

/**
 * An XML project-item(@http://eviware.com/loadui/config).
 *
 * This is a complex type.
 */
public class ProjectItemConfigImpl extends CanvasItemConfigImpl implements ProjectItemConfig {
	private static final long serialVersionUID = 1L;

	public ProjectItemConfigImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * "scene", "sceneAssignment" and "agent" are repeated elements, while "statistics" and
	 * "heatUpTime" are read only at index 0. Content inherited from CanvasItemConfigImpl sits
	 * alongside these.
	 */
	private static final javax.xml.namespace.QName SCENE$0 = new javax.xml.namespace.QName(
			"http://eviware.com/loadui/config", "scene");
	private static final javax.xml.namespace.QName SCENEASSIGNMENT$2 = new javax.xml.namespace.QName(
			"http://eviware.com/loadui/config", "sceneAssignment");
	private static final javax.xml.namespace.QName STATISTICS$4 = new javax.xml.namespace.QName(
			"http://eviware.com/loadui/config", "statistics");
	private static final javax.xml.namespace.QName AGENT$6 = new javax.xml.namespace.QName(
			"http://eviware.com/loadui/config", "agent");
	private static final javax.xml.namespace.QName HEATUPTIME$8 = new javax.xml.namespace.QName(
			"http://eviware.com/loadui/config", "heatUpTime");

	/**
	 * Gets a List of "scene" elements
	 */
	public List<SceneItemConfig> getSceneList()
	{
		synchronized (monitor()) {
			check_orphaned();
			// The list is a live view, not a snapshot. Each list operation calls back into the
			// array accessors, so edits go straight into the XML and later reads see later
			// changes.
			return new JavaListXmlObject<>(this::getSceneArray, this::setSceneArray, this::insertNewScene,
					this::removeScene, this::sizeOfSceneArray);
		}
	}

	/**
	 * Gets array of all "scene" elements
	 */
	public SceneItemConfig[] getSceneArray()
	{
		// The typed empty array lets the result be cast to SceneItemConfig[]; with no scenes the
		// array is empty.
		return (SceneItemConfig[]) getXmlObjectArray(SCENE$0, new SceneItemConfig[0]);
	}

	/**
	 * Gets ith "scene" element
	 */
	public SceneItemConfig getSceneArray(int i)
	{
		synchronized (monitor()) {
			check_orphaned();
			SceneItemConfig target = null;
			target = (SceneItemConfig) get_store().find_element_user(SCENE$0, i);
			// An out-of-range index throws here, unlike the single-element getters, which return
			// null.
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	/**
	 * Returns number of "scene" element
	 */
	public int sizeOfSceneArray()
	{
		synchronized (monitor()) {
			check_orphaned();
			// Only "scene" children are counted, not agents or assignments.
			return get_store().count_elements(SCENE$0);
		}
	}

	/**
	 * Sets array of all "scene" element
	 */
	public void setSceneArray(SceneItemConfig[] sceneArray)
	{
		check_orphaned();
		// The whole set of scene elements is replaced by the contents of the given array.
		arraySetterHelper(sceneArray, SCENE$0);
	}

	/**
	 * Sets ith "scene" element
	 */
	public void setSceneArray(int i, SceneItemConfig scene)
	{
		// Replaces the scene at position i rather than inserting a new one.
		generatedSetterHelperImpl(scene, SCENE$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
	}

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "scene" element
	 */
	public SceneItemConfig insertNewScene(int i)
	{
		synchronized (monitor()) {
			check_orphaned();
			SceneItemConfig target = null;
			// Scenes from position i onward move up one place, so indexes callers held for them
			// shift.
			target = (SceneItemConfig) get_store().insert_element_user(SCENE$0, i);
			return target;
		}
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "scene" element
	 */
	public SceneItemConfig addNewScene()
	{
		synchronized (monitor()) {
			check_orphaned();
			SceneItemConfig target = null;
			target = (SceneItemConfig) get_store().add_element_user(SCENE$0);
			return target;
		}
	}

	/**
	 * Removes the ith "scene" element
	 */
	public void removeScene(int i)
	{
		synchronized (monitor()) {
			check_orphaned();
			// Later scenes move down one place, so indexes held by callers go stale.
			get_store().remove_element(SCENE$0, i);
		}
	}

	/**
	 * Gets a List of "sceneAssignment" elements
	 */
	public List<SceneAssignmentConfig> getSceneAssignmentList()
	{
		synchronized (monitor()) {
			check_orphaned();
			// The same live-view rule holds: list changes write through to the "sceneAssignment"
			// elements.
			return new JavaListXmlObject<>(this::getSceneAssignmentArray, this::setSceneAssignmentArray,
					this::insertNewSceneAssignment, this::removeSceneAssignment, this::sizeOfSceneAssignmentArray);
		}
	}

	/**
	 * Gets array of all "sceneAssignment" elements
	 */
	public SceneAssignmentConfig[] getSceneAssignmentArray()
	{
		return (SceneAssignmentConfig[]) getXmlObjectArray(SCENEASSIGNMENT$2, new SceneAssignmentConfig[0]);
	}

	/**
	 * Gets ith "sceneAssignment" element
	 */
	public SceneAssignmentConfig getSceneAssignmentArray(int i)
	{
		synchronized (monitor()) {
			check_orphaned();
			SceneAssignmentConfig target = null;
			target = (SceneAssignmentConfig) get_store().find_element_user(SCENEASSIGNMENT$2, i);
			if (target == null) {
				// A missing index throws rather than returning null.
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	/**
	 * Returns number of "sceneAssignment" element
	 */
	public int sizeOfSceneAssignmentArray()
	{
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(SCENEASSIGNMENT$2);
		}
	}

	/**
	 * Sets array of all "sceneAssignment" element
	 */
	public void setSceneAssignmentArray(SceneAssignmentConfig[] sceneAssignmentArray)
	{
		check_orphaned();
		arraySetterHelper(sceneAssignmentArray, SCENEASSIGNMENT$2);
	}

	/**
	 * Sets ith "sceneAssignment" element
	 */
	public void setSceneAssignmentArray(int i, SceneAssignmentConfig sceneAssignment)
	{
		generatedSetterHelperImpl(sceneAssignment, SCENEASSIGNMENT$2, i,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
	}

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "sceneAssignment" element
	 */
	public SceneAssignmentConfig insertNewSceneAssignment(int i)
	{
		synchronized (monitor()) {
			check_orphaned();
			SceneAssignmentConfig target = null;
			// Assignments from position i onward move up one place.
			target = (SceneAssignmentConfig) get_store().insert_element_user(SCENEASSIGNMENT$2, i);
			return target;
		}
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "sceneAssignment" element
	 */
	public SceneAssignmentConfig addNewSceneAssignment()
	{
		synchronized (monitor()) {
			check_orphaned();
			SceneAssignmentConfig target = null;
			target = (SceneAssignmentConfig) get_store().add_element_user(SCENEASSIGNMENT$2);
			return target;
		}
	}

	/**
	 * Removes the ith "sceneAssignment" element
	 */
	public void removeSceneAssignment(int i)
	{
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_element(SCENEASSIGNMENT$2, i);
		}
	}

	/**
	 * Gets the "statistics" element
	 */
	public StatisticsConfig getStatistics()
	{
		synchronized (monitor()) {
			check_orphaned();
			StatisticsConfig target = null;
			// Statistics is optional; null means the element is absent.
			target = (StatisticsConfig) get_store().find_element_user(STATISTICS$4, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "statistics" element
	 */
	public void setStatistics(StatisticsConfig statistics)
	{
		generatedSetterHelperImpl(statistics, STATISTICS$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "statistics" element
	 */
	public StatisticsConfig addNewStatistics()
	{
		synchronized (monitor()) {
			check_orphaned();
			StatisticsConfig target = null;
			// This appends even if a statistics element exists, and getStatistics sees only the
			// first one.
			target = (StatisticsConfig) get_store().add_element_user(STATISTICS$4);
			return target;
		}
	}

	/**
	 * Gets a List of "agent" elements
	 */
	public List<AgentItemConfig> getAgentList()
	{
		synchronized (monitor()) {
			check_orphaned();
			// A live view over the "agent" elements, backed by the accessors below.
			return new JavaListXmlObject<>(this::getAgentArray, this::setAgentArray, this::insertNewAgent,
					this::removeAgent, this::sizeOfAgentArray);
		}
	}

	/**
	 * Gets array of all "agent" elements
	 */
	public AgentItemConfig[] getAgentArray()
	{
		return (AgentItemConfig[]) getXmlObjectArray(AGENT$6, new AgentItemConfig[0]);
	}

	/**
	 * Gets ith "agent" element
	 */
	public AgentItemConfig getAgentArray(int i)
	{
		synchronized (monitor()) {
			check_orphaned();
			AgentItemConfig target = null;
			target = (AgentItemConfig) get_store().find_element_user(AGENT$6, i);
			if (target == null) {
				// A missing index throws rather than returning null.
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	/**
	 * Returns number of "agent" element
	 */
	public int sizeOfAgentArray()
	{
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(AGENT$6);
		}
	}

	/**
	 * Sets array of all "agent" element
	 */
	public void setAgentArray(AgentItemConfig[] agentArray)
	{
		check_orphaned();
		arraySetterHelper(agentArray, AGENT$6);
	}

	/**
	 * Sets ith "agent" element
	 */
	public void setAgentArray(int i, AgentItemConfig agent)
	{
		generatedSetterHelperImpl(agent, AGENT$6, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
	}

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "agent" element
	 */
	public AgentItemConfig insertNewAgent(int i)
	{
		synchronized (monitor()) {
			check_orphaned();
			AgentItemConfig target = null;
			target = (AgentItemConfig) get_store().insert_element_user(AGENT$6, i);
			return target;
		}
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "agent" element
	 */
	public AgentItemConfig addNewAgent()
	{
		synchronized (monitor()) {
			check_orphaned();
			AgentItemConfig target = null;
			target = (AgentItemConfig) get_store().add_element_user(AGENT$6);
			return target;
		}
	}

	/**
	 * Removes the ith "agent" element
	 */
	public void removeAgent(int i)
	{
		synchronized (monitor()) {
			check_orphaned();
			// Later agents move down one place after removal.
			get_store().remove_element(AGENT$6, i);
		}
	}

	/**
	 * Gets the "heatUpTime" element
	 */
	public long getHeatUpTime()
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(HEATUPTIME$8, 0);
			if (target == null) {
				// A missing heatUpTime reads as 0, which cannot be told apart from an explicit 0.
				// Use xgetHeatUpTime, which returns null when the element is absent.
				return 0L;
			}
			return target.getLongValue();
		}
	}

	/**
	 * Gets (as xml) the "heatUpTime" element
	 */
	public XmlLong xgetHeatUpTime()
	{
		synchronized (monitor()) {
			check_orphaned();
			XmlLong target = null;
			target = (XmlLong) get_store().find_element_user(HEATUPTIME$8, 0);
			return target;
		}
	}

	/**
	 * Sets the "heatUpTime" element
	 */
	public void setHeatUpTime(long heatUpTime)
	{
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(HEATUPTIME$8, 0);
			// The element is created on first set, and updated in place afterwards, so there is
			// only ever one heatUpTime.
			if (target == null) {
				target = (SimpleValue) get_store().add_element_user(HEATUPTIME$8);
			}
			target.setLongValue(heatUpTime);
		}
	}

	/**
	 * Sets (as xml) the "heatUpTime" element
	 */
	public void xsetHeatUpTime(XmlLong heatUpTime)
	{
		synchronized (monitor()) {
			check_orphaned();
			XmlLong target = null;
			target = (XmlLong) get_store().find_element_user(HEATUPTIME$8, 0);
			if (target == null) {
				// The same find-or-create order as setHeatUpTime keeps a single element.
				target = (XmlLong) get_store().add_element_user(HEATUPTIME$8);
			}
			target.set(heatUpTime);
		}
	}
}
