/*
 * Exposes one XML config element as typed Java accessors that read and write its child elements
 * through the XmlBeans store behind the object. Each child is addressed by a qualified name in
 * PROPERTY_QNAME, and each accessor picks its child by a fixed index into that array. Single
 * children (the project, the two script strings, the report script and the report parameters) are
 * looked up at position 0. Repeated children (scenarios, cloud agents, credentials, panel data,
 * statistics) get array, indexed, size, insert, append and remove methods, plus a live List view
 * built from those methods. Most methods take the lock from monitor() and call check_orphaned()
 * before touching the store, so edits to one document are serialized and a detached object is
 * refused.
 */
package com.eviware.soapui.config.impl;

import com.eviware.loadui.config.ProjectItemConfig;
import com.eviware.soapui.config.LoadUICloudAgentConfig;
import com.eviware.soapui.config.LoadUICredentialConfig;
import com.eviware.soapui.config.LoadUIPanelDataConfig;
import com.eviware.soapui.config.LoadUIStatisticConfig;
import com.eviware.soapui.config.LoadUITestConfig;
import com.eviware.soapui.config.LoadUITestScenarioConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.ScriptConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;

/**
 * Accessors here cast whatever the store holds under each qualified name to the interface type for
 * that child, so the store's schema type must map those names to matching implementation classes.
 */
public class LoadUITestConfigImpl extends ModelItemConfigImpl implements LoadUITestConfig {
    private static final long serialVersionUID = 1L;

    /**
     * Hands the schema type describing this element to the superclass; the store and lock used by
     * every accessor come from that base.
     */
    public LoadUITestConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Fixed order that every accessor relies on: 0 is the project element from the loadui
     * namespace, 1 to 4 are the repeated scenario, cloud agent, credential and panel data
     * elements, 5 and 6 are the setup and teardown script text, 7 is the repeated statistics, 8 is
     * the report script and 9 is the report parameters. Reordering or inserting an entry shifts
     * these indices and points accessors at the wrong child.
     */
    private static final QName[] PROPERTY_QNAME = {
            new QName("http://eviware.com/loadui/config", "loadui-project"),
            new QName("http://eviware.com/soapui/config", "loadUITestScenario"),
            new QName("http://eviware.com/soapui/config", "loadUICloudAgents"),
            new QName("http://eviware.com/soapui/config", "loadUICredentials"),
            new QName("http://eviware.com/soapui/config", "loadUIPanelData"),
            new QName("http://eviware.com/soapui/config", "setupScript"),
            new QName("http://eviware.com/soapui/config", "teardownScript"),
            new QName("http://eviware.com/soapui/config", "statistics"),
            new QName("http://eviware.com/soapui/config", "reportScript"),
            new QName("http://eviware.com/soapui/config", "reportParameters"),
    };

    /**
     * Gets the "loadui-project" element
     */
    @Override
    public ProjectItemConfig getLoaduiProject() {
        // The lock covers the lookup so that a concurrent edit of the same document cannot
        // interleave with it.
        synchronized (monitor()) {
            check_orphaned();
            ProjectItemConfig target = null;
            // Position 0 means the first project child; the store yields null when there is none,
            // so a missing project reaches the caller as null rather than as an exception.
            target = (ProjectItemConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "loadui-project" element
     */
    @Override
    public void setLoaduiProject(ProjectItemConfig loaduiProject) {
        // Kind 1 is the helper's single-element mode: it overwrites the child at position 0, or
        // adds one when none exists. The lock and the orphan check are handled inside the helper
        // rather than here.
        generatedSetterHelperImpl(loaduiProject, PROPERTY_QNAME[0], 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "loadui-project" element
     */
    @Override
    public ProjectItemConfig addNewLoaduiProject() {
        synchronized (monitor()) {
            check_orphaned();
            ProjectItemConfig target = null;
            // Appends unconditionally, even when a project child already exists, so two calls
            // leave two project elements; use the setter to replace one instead.
            target = (ProjectItemConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Gets a List of "loadUITestScenario" elements
     */
    @Override
    public java.util.List<LoadUITestScenarioConfig> getLoadUITestScenarioList() {
        synchronized (monitor()) {
            check_orphaned();
            // Returns a live view, not a snapshot. The list calls back into the array getter, the
            // array setter, insertNew, remove and size, so reads reflect the current store and
            // list edits write straight into the XML.
            return new org.apache.xmlbeans.impl.values.JavaListXmlObject<>(this::getLoadUITestScenarioArray,
                    this::setLoadUITestScenarioArray, this::insertNewLoadUITestScenario,
                    this::removeLoadUITestScenario, this::sizeOfLoadUITestScenarioArray);
        }
    }

    /**
     * Gets array of all "loadUITestScenario" elements
     */
    @Override
    public LoadUITestScenarioConfig[] getLoadUITestScenarioArray() {
        // Collects every scenario child into a new array whose element type comes from the
        // zero-length argument.
        return getXmlObjectArray(PROPERTY_QNAME[1], new LoadUITestScenarioConfig[0]);
    }

    /**
     * Gets ith "loadUITestScenario" element
     */
    @Override
    public LoadUITestScenarioConfig getLoadUITestScenarioArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            LoadUITestScenarioConfig target = null;
            // Index i counts only scenario children, not other siblings. A missing position comes
            // back from the store as null and is turned into IndexOutOfBoundsException, so this
            // method does not return null.
            target = (LoadUITestScenarioConfig) get_store().find_element_user(PROPERTY_QNAME[1], i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "loadUITestScenario" element
     */
    @Override
    public int sizeOfLoadUITestScenarioArray() {
        synchronized (monitor()) {
            check_orphaned();
            // The count is read under the same lock as the other accessors; it can go stale once
            // the lock is released, so an index check followed by a separate get is not atomic.
            return get_store().count_elements(PROPERTY_QNAME[1]);
        }
    }

    /**
     * Sets array of all "loadUITestScenario" element
     */
    @Override
    public void setLoadUITestScenarioArray(LoadUITestScenarioConfig[] loadUITestScenarioArray) {
        // Replaces the whole set of scenario children with the given array. The orphan check runs
        // first, so a detached object fails before the helper changes anything.
        check_orphaned();
        arraySetterHelper(loadUITestScenarioArray, PROPERTY_QNAME[1]);
    }

    /**
     * Sets ith "loadUITestScenario" element
     */
    @Override
    public void setLoadUITestScenarioArray(int i, LoadUITestScenarioConfig loadUITestScenario) {
        // Kind 2 is the helper's array-item mode: it overwrites the scenario already at index i
        // instead of appending one, so i must be below sizeOfLoadUITestScenarioArray().
        generatedSetterHelperImpl(loadUITestScenario, PROPERTY_QNAME[1], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "loadUITestScenario" element
     */
    @Override
    public LoadUITestScenarioConfig insertNewLoadUITestScenario(int i) {
        synchronized (monitor()) {
            check_orphaned();
            LoadUITestScenarioConfig target = null;
            // Inserts before the current i-th scenario and shifts the later ones up. For example,
            // with three scenarios, i = 1 makes the new one second and the old second one third.
            target = (LoadUITestScenarioConfig) get_store().insert_element_user(PROPERTY_QNAME[1], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "loadUITestScenario" element
     */
    @Override
    public LoadUITestScenarioConfig addNewLoadUITestScenario() {
        synchronized (monitor()) {
            check_orphaned();
            LoadUITestScenarioConfig target = null;
            // Appending places the new scenario after all existing ones, so its index equals the
            // size from before the call.
            target = (LoadUITestScenarioConfig) get_store().add_element_user(PROPERTY_QNAME[1]);
            return target;
        }
    }

    /**
     * Removes the ith "loadUITestScenario" element
     */
    @Override
    public void removeLoadUITestScenario(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later scenarios move down one index. Removing in a loop by ascending index therefore
            // skips elements, so remove from the highest index down.
            get_store().remove_element(PROPERTY_QNAME[1], i);
        }
    }

    /**
     * Gets a List of "loadUICloudAgents" elements
     */
    @Override
    public java.util.List<LoadUICloudAgentConfig> getLoadUICloudAgentsList() {
        synchronized (monitor()) {
            check_orphaned();
            // Same live-view pattern as the scenario list, backed by the cloud agent accessors
            // below.
            return new org.apache.xmlbeans.impl.values.JavaListXmlObject<>(this::getLoadUICloudAgentsArray,
                    this::setLoadUICloudAgentsArray, this::insertNewLoadUICloudAgents, this::removeLoadUICloudAgents,
                    this::sizeOfLoadUICloudAgentsArray);
        }
    }

    /**
     * Gets array of all "loadUICloudAgents" elements
     */
    @Override
    public LoadUICloudAgentConfig[] getLoadUICloudAgentsArray() {
        // Returns every cloud agent child in document order as a fresh array.
        return getXmlObjectArray(PROPERTY_QNAME[2], new LoadUICloudAgentConfig[0]);
    }

    /**
     * Gets ith "loadUICloudAgents" element
     */
    @Override
    public LoadUICloudAgentConfig getLoadUICloudAgentsArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            LoadUICloudAgentConfig target = null;
            // A missing index raises IndexOutOfBoundsException instead of returning null, as in
            // the scenario accessor.
            target = (LoadUICloudAgentConfig) get_store().find_element_user(PROPERTY_QNAME[2], i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "loadUICloudAgents" element
     */
    @Override
    public int sizeOfLoadUICloudAgentsArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[2]);
        }
    }

    /**
     * Sets array of all "loadUICloudAgents" element
     */
    @Override
    public void setLoadUICloudAgentsArray(LoadUICloudAgentConfig[] loadUICloudAgentsArray) {
        check_orphaned();
        // Replaces all cloud agent children at once; the orphan check runs before anything
        // changes.
        arraySetterHelper(loadUICloudAgentsArray, PROPERTY_QNAME[2]);
    }

    /**
     * Sets ith "loadUICloudAgents" element
     */
    @Override
    public void setLoadUICloudAgentsArray(int i, LoadUICloudAgentConfig loadUICloudAgents) {
        // Array-item mode, so it replaces the existing agent at i and cannot extend the sequence.
        generatedSetterHelperImpl(loadUICloudAgents, PROPERTY_QNAME[2], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "loadUICloudAgents" element
     */
    @Override
    public LoadUICloudAgentConfig insertNewLoadUICloudAgents(int i) {
        synchronized (monitor()) {
            check_orphaned();
            LoadUICloudAgentConfig target = null;
            // The new empty agent lands at i and later agents shift up by one.
            target = (LoadUICloudAgentConfig) get_store().insert_element_user(PROPERTY_QNAME[2], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "loadUICloudAgents" element
     */
    @Override
    public LoadUICloudAgentConfig addNewLoadUICloudAgents() {
        synchronized (monitor()) {
            check_orphaned();
            LoadUICloudAgentConfig target = null;
            target = (LoadUICloudAgentConfig) get_store().add_element_user(PROPERTY_QNAME[2]);
            return target;
        }
    }

    /**
     * Removes the ith "loadUICloudAgents" element
     */
    @Override
    public void removeLoadUICloudAgents(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removing shifts later agents down one index.
            get_store().remove_element(PROPERTY_QNAME[2], i);
        }
    }

    /**
     * Gets a List of "loadUICredentials" elements
     */
    @Override
    public java.util.List<LoadUICredentialConfig> getLoadUICredentialsList() {
        synchronized (monitor()) {
            check_orphaned();
            // Live list backed by the credential accessors; edits through it change the document.
            return new org.apache.xmlbeans.impl.values.JavaListXmlObject<>(this::getLoadUICredentialsArray,
                    this::setLoadUICredentialsArray, this::insertNewLoadUICredentials, this::removeLoadUICredentials,
                    this::sizeOfLoadUICredentialsArray);
        }
    }

    /**
     * Gets array of all "loadUICredentials" elements
     */
    @Override
    public LoadUICredentialConfig[] getLoadUICredentialsArray() {
        // Returns every credential child in document order as a fresh array.
        return getXmlObjectArray(PROPERTY_QNAME[3], new LoadUICredentialConfig[0]);
    }

    /**
     * Gets ith "loadUICredentials" element
     */
    @Override
    public LoadUICredentialConfig getLoadUICredentialsArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            LoadUICredentialConfig target = null;
            // An out-of-range i surfaces as IndexOutOfBoundsException rather than null.
            target = (LoadUICredentialConfig) get_store().find_element_user(PROPERTY_QNAME[3], i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "loadUICredentials" element
     */
    @Override
    public int sizeOfLoadUICredentialsArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[3]);
        }
    }

    /**
     * Sets array of all "loadUICredentials" element
     */
    @Override
    public void setLoadUICredentialsArray(LoadUICredentialConfig[] loadUICredentialsArray) {
        check_orphaned();
        // Replaces all credential children with the given array.
        arraySetterHelper(loadUICredentialsArray, PROPERTY_QNAME[3]);
    }

    /**
     * Sets ith "loadUICredentials" element
     */
    @Override
    public void setLoadUICredentialsArray(int i, LoadUICredentialConfig loadUICredentials) {
        // Replaces the existing credential at i; the index must already exist.
        generatedSetterHelperImpl(loadUICredentials, PROPERTY_QNAME[3], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "loadUICredentials" element
     */
    @Override
    public LoadUICredentialConfig insertNewLoadUICredentials(int i) {
        synchronized (monitor()) {
            check_orphaned();
            LoadUICredentialConfig target = null;
            // The new empty credential lands at i and later ones shift up.
            target = (LoadUICredentialConfig) get_store().insert_element_user(PROPERTY_QNAME[3], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "loadUICredentials" element
     */
    @Override
    public LoadUICredentialConfig addNewLoadUICredentials() {
        synchronized (monitor()) {
            check_orphaned();
            LoadUICredentialConfig target = null;
            target = (LoadUICredentialConfig) get_store().add_element_user(PROPERTY_QNAME[3]);
            return target;
        }
    }

    /**
     * Removes the ith "loadUICredentials" element
     */
    @Override
    public void removeLoadUICredentials(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later credentials move down one index after removal.
            get_store().remove_element(PROPERTY_QNAME[3], i);
        }
    }

    /**
     * Gets a List of "loadUIPanelData" elements
     */
    @Override
    public java.util.List<LoadUIPanelDataConfig> getLoadUIPanelDataList() {
        synchronized (monitor()) {
            check_orphaned();
            // Live list backed by the panel data accessors.
            return new org.apache.xmlbeans.impl.values.JavaListXmlObject<>(this::getLoadUIPanelDataArray,
                    this::setLoadUIPanelDataArray, this::insertNewLoadUIPanelData, this::removeLoadUIPanelData,
                    this::sizeOfLoadUIPanelDataArray);
        }
    }

    /**
     * Gets array of all "loadUIPanelData" elements
     */
    @Override
    public LoadUIPanelDataConfig[] getLoadUIPanelDataArray() {
        // Returns every panel data child in document order as a fresh array.
        return getXmlObjectArray(PROPERTY_QNAME[4], new LoadUIPanelDataConfig[0]);
    }

    /**
     * Gets ith "loadUIPanelData" element
     */
    @Override
    public LoadUIPanelDataConfig getLoadUIPanelDataArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            LoadUIPanelDataConfig target = null;
            // A missing index raises IndexOutOfBoundsException.
            target = (LoadUIPanelDataConfig) get_store().find_element_user(PROPERTY_QNAME[4], i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "loadUIPanelData" element
     */
    @Override
    public int sizeOfLoadUIPanelDataArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[4]);
        }
    }

    /**
     * Sets array of all "loadUIPanelData" element
     */
    @Override
    public void setLoadUIPanelDataArray(LoadUIPanelDataConfig[] loadUIPanelDataArray) {
        check_orphaned();
        // Replaces all panel data children with the given array.
        arraySetterHelper(loadUIPanelDataArray, PROPERTY_QNAME[4]);
    }

    /**
     * Sets ith "loadUIPanelData" element
     */
    @Override
    public void setLoadUIPanelDataArray(int i, LoadUIPanelDataConfig loadUIPanelData) {
        // Replaces the existing panel data entry at i; it does not append.
        generatedSetterHelperImpl(loadUIPanelData, PROPERTY_QNAME[4], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "loadUIPanelData" element
     */
    @Override
    public LoadUIPanelDataConfig insertNewLoadUIPanelData(int i) {
        synchronized (monitor()) {
            check_orphaned();
            LoadUIPanelDataConfig target = null;
            // The new empty entry lands at i and later entries shift up.
            target = (LoadUIPanelDataConfig) get_store().insert_element_user(PROPERTY_QNAME[4], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "loadUIPanelData" element
     */
    @Override
    public LoadUIPanelDataConfig addNewLoadUIPanelData() {
        synchronized (monitor()) {
            check_orphaned();
            LoadUIPanelDataConfig target = null;
            target = (LoadUIPanelDataConfig) get_store().add_element_user(PROPERTY_QNAME[4]);
            return target;
        }
    }

    /**
     * Removes the ith "loadUIPanelData" element
     */
    @Override
    public void removeLoadUIPanelData(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later panel data entries move down one index after removal.
            get_store().remove_element(PROPERTY_QNAME[4], i);
        }
    }

    /**
     * Gets the "setupScript" element
     */
    @Override
    public String getSetupScript() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Reads the text of the first setupScript child through the SimpleValue view; an
            // absent element gives null.
            target = (SimpleValue) get_store().find_element_user(PROPERTY_QNAME[5], 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "setupScript" element
     */
    @Override
    public XmlString xgetSetupScript() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the typed node itself, or null when absent, with no null-to-exception
            // conversion; values set on that node change the document directly.
            target = (XmlString) get_store().find_element_user(PROPERTY_QNAME[5], 0);
            return target;
        }
    }

    /**
     * Sets the "setupScript" element
     */
    @Override
    public void setSetupScript(String setupScript) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Find-or-create: when no setupScript exists one is added first, so setting a value
            // never fails for lack of the element.
            target = (SimpleValue) get_store().find_element_user(PROPERTY_QNAME[5], 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(PROPERTY_QNAME[5]);
            }
            // Passing null here goes to setStringValue on an existing node rather than removing
            // the element, so this setter cannot delete the script.
            target.setStringValue(setupScript);
        }
    }

    /**
     * Sets (as xml) the "setupScript" element
     */
    @Override
    public void xsetSetupScript(XmlString setupScript) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Same find-or-create step as the string setter, so the xml variant also works when
            // the element is absent.
            target = (XmlString) get_store().find_element_user(PROPERTY_QNAME[5], 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(PROPERTY_QNAME[5]);
            }
            // set() copies the given value's content into this document's node; the argument is
            // not attached to this document.
            target.set(setupScript);
        }
    }

    /**
     * Gets the "teardownScript" element
     */
    @Override
    public String getTeardownScript() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Reads the first teardownScript child's text; an absent element gives null.
            target = (SimpleValue) get_store().find_element_user(PROPERTY_QNAME[6], 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "teardownScript" element
     */
    @Override
    public XmlString xgetTeardownScript() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the typed node or null; unlike the indexed getters, a missing element is not
            // an error here.
            target = (XmlString) get_store().find_element_user(PROPERTY_QNAME[6], 0);
            return target;
        }
    }

    /**
     * Sets the "teardownScript" element
     */
    @Override
    public void setTeardownScript(String teardownScript) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Find-or-create, as for the setup script, so the first set adds the element.
            target = (SimpleValue) get_store().find_element_user(PROPERTY_QNAME[6], 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(PROPERTY_QNAME[6]);
            }
            target.setStringValue(teardownScript);
        }
    }

    /**
     * Sets (as xml) the "teardownScript" element
     */
    @Override
    public void xsetTeardownScript(XmlString teardownScript) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Find-or-create before copying the value in with set().
            target = (XmlString) get_store().find_element_user(PROPERTY_QNAME[6], 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(PROPERTY_QNAME[6]);
            }
            target.set(teardownScript);
        }
    }

    /**
     * Gets a List of "statistics" elements
     */
    @Override
    public java.util.List<LoadUIStatisticConfig> getStatisticsList() {
        synchronized (monitor()) {
            check_orphaned();
            // Live list backed by the statistics accessors.
            return new org.apache.xmlbeans.impl.values.JavaListXmlObject<>(this::getStatisticsArray,
                    this::setStatisticsArray, this::insertNewStatistics, this::removeStatistics,
                    this::sizeOfStatisticsArray);
        }
    }

    /**
     * Gets array of all "statistics" elements
     */
    @Override
    public LoadUIStatisticConfig[] getStatisticsArray() {
        // Returns every statistics child in document order as a fresh array.
        return getXmlObjectArray(PROPERTY_QNAME[7], new LoadUIStatisticConfig[0]);
    }

    /**
     * Gets ith "statistics" element
     */
    @Override
    public LoadUIStatisticConfig getStatisticsArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            LoadUIStatisticConfig target = null;
            // An out-of-range i raises IndexOutOfBoundsException.
            target = (LoadUIStatisticConfig) get_store().find_element_user(PROPERTY_QNAME[7], i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "statistics" element
     */
    @Override
    public int sizeOfStatisticsArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[7]);
        }
    }

    /**
     * Sets array of all "statistics" element
     */
    @Override
    public void setStatisticsArray(LoadUIStatisticConfig[] statisticsArray) {
        check_orphaned();
        // Replaces all statistics children with the given array.
        arraySetterHelper(statisticsArray, PROPERTY_QNAME[7]);
    }

    /**
     * Sets ith "statistics" element
     */
    @Override
    public void setStatisticsArray(int i, LoadUIStatisticConfig statistics) {
        // Replaces the existing statistics entry at i; the index must already exist.
        generatedSetterHelperImpl(statistics, PROPERTY_QNAME[7], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "statistics" element
     */
    @Override
    public LoadUIStatisticConfig insertNewStatistics(int i) {
        synchronized (monitor()) {
            check_orphaned();
            LoadUIStatisticConfig target = null;
            // The new empty entry lands at i and later entries shift up.
            target = (LoadUIStatisticConfig) get_store().insert_element_user(PROPERTY_QNAME[7], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "statistics" element
     */
    @Override
    public LoadUIStatisticConfig addNewStatistics() {
        synchronized (monitor()) {
            check_orphaned();
            LoadUIStatisticConfig target = null;
            target = (LoadUIStatisticConfig) get_store().add_element_user(PROPERTY_QNAME[7]);
            return target;
        }
    }

    /**
     * Removes the ith "statistics" element
     */
    @Override
    public void removeStatistics(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later statistics move down one index after removal.
            get_store().remove_element(PROPERTY_QNAME[7], i);
        }
    }

    /**
     * Gets the "reportScript" element
     */
    @Override
    public ScriptConfig getReportScript() {
        synchronized (monitor()) {
            check_orphaned();
            ScriptConfig target = null;
            // Only the first reportScript child is read; absent gives null.
            target = (ScriptConfig) get_store().find_element_user(PROPERTY_QNAME[8], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "reportScript" element
     */
    @Override
    public boolean isSetReportScript() {
        synchronized (monitor()) {
            check_orphaned();
            // A non-zero count means present, so this stays true while any reportScript child
            // remains, even after unsetReportScript removes one of several.
            return get_store().count_elements(PROPERTY_QNAME[8]) != 0;
        }
    }

    /**
     * Sets the "reportScript" element
     */
    @Override
    public void setReportScript(ScriptConfig reportScript) {
        // Single-element mode, so it overwrites the child at position 0 or creates one when
        // absent.
        generatedSetterHelperImpl(reportScript, PROPERTY_QNAME[8], 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "reportScript" element
     */
    @Override
    public ScriptConfig addNewReportScript() {
        synchronized (monitor()) {
            check_orphaned();
            ScriptConfig target = null;
            // Appends unconditionally; calling this while a report script exists leaves two, and
            // the getter still reads the first.
            target = (ScriptConfig) get_store().add_element_user(PROPERTY_QNAME[8]);
            return target;
        }
    }

    /**
     * Unsets the "reportScript" element
     */
    @Override
    public void unsetReportScript() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the child at position 0.
            get_store().remove_element(PROPERTY_QNAME[8], 0);
        }
    }

    /**
     * Gets the "reportParameters" element
     */
    @Override
    public PropertiesTypeConfig getReportParameters() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            // Only the first reportParameters child is read; absent gives null.
            target = (PropertiesTypeConfig) get_store().find_element_user(PROPERTY_QNAME[9], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "reportParameters" element
     */
    @Override
    public boolean isSetReportParameters() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence is tested by counting; any remaining child keeps this true.
            return get_store().count_elements(PROPERTY_QNAME[9]) != 0;
        }
    }

    /**
     * Sets the "reportParameters" element
     */
    @Override
    public void setReportParameters(PropertiesTypeConfig reportParameters) {
        // Single-element mode: it overwrites the existing parameters or creates them.
        generatedSetterHelperImpl(reportParameters, PROPERTY_QNAME[9], 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "reportParameters" element
     */
    @Override
    public PropertiesTypeConfig addNewReportParameters() {
        synchronized (monitor()) {
            check_orphaned();
            PropertiesTypeConfig target = null;
            // Appends unconditionally, so repeated calls add further parameter elements while the
            // getter keeps reading the first.
            target = (PropertiesTypeConfig) get_store().add_element_user(PROPERTY_QNAME[9]);
            return target;
        }
    }

    /**
     * Unsets the "reportParameters" element
     */
    @Override
    public void unsetReportParameters() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first reportParameters child.
            get_store().remove_element(PROPERTY_QNAME[9], 0);
        }
    }
}
