/*
 * Keeps per-user property values in memory, keyed first by Project and then by model item id, and
 * moves them to and from an encrypted config section. setOverridenPropertyValuesConfig decrypts
 * stored values but accepts only model item ids and property names already held in memory, so
 * properties must be registered through sayPropertyIsPresent or setUserSpecificValue before
 * loading. saveCurrentStateToConfig rebuilds the whole config section from memory and encrypts
 * each value. Message-bus handlers drop values when a qualifying model item is deleted or a
 * project is removed other than for reload. Lookups move a reloaded project's values onto its new
 * Project instance by matching path.
 */
package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.ProjectRemovedMessage;
import com.eviware.soapui.config.ModelItemPropertyValuesConfig;
import com.eviware.soapui.config.OverridenPropertyValuesConfig;
import com.eviware.soapui.config.ProjectPropertyValuesConfig;
import com.eviware.soapui.config.StringToStringMapConfig;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.settings.AESCipher;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.engio.mbassy.listener.Handler;

public class UserSpecificProperties {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance,
     * so all callers share the maps below.
     */
    private static UserSpecificProperties instance = new UserSpecificProperties();

    private UserSpecificProperties() {
    }

    public static UserSpecificProperties instance() {
        return instance;
    }

    /**
     * Config section remembered by setOverridenPropertyValuesConfig and rewritten by
     * saveCurrentStateToConfig; while it is null, saving does nothing.
     */
    private OverridenPropertyValuesConfig overridenPropertyValuesConfig;
    //per project: model item id -> user specific property values
    private Map<Project, Map<String, StringToStringMap>> values = Collections.synchronizedMap(new HashMap<>());
    /**
     * Computed at the end of each load by adding to the current total; it is never reset.
     */
    private long totalPropertiesCount = 0;

    public void setOverridenPropertyValuesConfig(OverridenPropertyValuesConfig overridenPropertyValuesConfig, List<Project> projectList) {
        this.overridenPropertyValuesConfig = overridenPropertyValuesConfig;

        // With a null project list the config is still kept for later saving, but nothing is
        // loaded or counted.
        if (projectList == null) {
            return;
        }

        for (ProjectPropertyValuesConfig projectPropertyValuesConfig : overridenPropertyValuesConfig.getProjectPropertyValuesList()) {
            List<ModelItemPropertyValuesConfig> modelItemPropertyValuesList = projectPropertyValuesConfig.getModelItemPropertyValuesList();
            if (modelItemPropertyValuesList.isEmpty()) {
                continue;
            }

            String projectPath = projectPropertyValuesConfig.getProjectPath();
            // An entry whose path matches no listed project is skipped, and the next save drops it
            // from config because that save rebuilds the list from memory only.
            Project project = getProjectByPath(projectList, projectPath);
            if (project == null) {
                continue;
            }

            // May re-key a same-path entry onto this instance; a project with nothing held in
            // memory yields null and is skipped.
            Map<String, StringToStringMap> modelItemIdToPropertyValues = getValuesByProject(project);
            if (modelItemIdToPropertyValues == null) {
                continue;
            }

            for (ModelItemPropertyValuesConfig modelItemPropertyValuesConfig : modelItemPropertyValuesList) {
                StringToStringMapConfig values = modelItemPropertyValuesConfig.getValues();
                if (values.sizeOfEntryArray() == 0) {
                    continue;
                }
                String modelItemId = modelItemPropertyValuesConfig.getModelItemId();
                // Loaded values only go to model item ids that already have an entry in memory.
                if (!modelItemIdToPropertyValues.containsKey(modelItemId)) {
                    continue;
                }
                StringToStringMap loadedMap = StringToStringMap.fromXml(values);
                StringToStringMap mapToUse = new StringToStringMap();
                StringToStringMap existingProperties = modelItemIdToPropertyValues.get(modelItemId);
                // Only stored names already present in memory are kept, and mapToUse replaces the
                // old map. Example: memory holds {a, b} and config holds {a, c}, so the result is
                // {a} with a's decrypted value; b's in-memory value is lost.
                for (Map.Entry<String, String> propertyValueEntry : loadedMap.entrySet()) {
                    if (!existingProperties.containsKey(propertyValueEntry.getKey())) {
                        continue;
                    }
                    String value = propertyValueEntry.getValue();
                    try {
                        value = AESCipher.decrypt(value);

                        mapToUse.put(propertyValueEntry.getKey(), value);
                    } catch (Exception e) {
                        Logging.logError(e);
                    }
                }

                modelItemIdToPropertyValues.put(modelItemId, mapToUse);
            }
        }

        // Counts every property of every project in memory, not only the ones just loaded.
        for (Map<String, StringToStringMap> projectModelItems : values.values()) {
            if (projectModelItems == null || projectModelItems.isEmpty()) {
                continue;
            }
            for (StringToStringMap modelItemProperties : projectModelItems.values()) {
                if (modelItemProperties == null || modelItemProperties.isEmpty()) {
                    continue;
                }
                totalPropertiesCount += modelItemProperties.size();
            }
        }
    }

    public void saveCurrentStateToConfig() {
        if (overridenPropertyValuesConfig == null) {
            return;
        }

        List<ProjectPropertyValuesConfig> overridenPropertyValuesList = overridenPropertyValuesConfig.getProjectPropertyValuesList();
        // Clearing first makes the stored section mirror memory exactly, so entries for projects
        // no longer held are removed.
        overridenPropertyValuesList.clear();
        if (values == null) {
            return;
        }

        for (Map.Entry<Project, Map<String, StringToStringMap>> stringMapEntry : values.entrySet()) {
            String path = stringMapEntry.getKey().getPath();
            // A project without a path can never be matched by getProjectByPath on the next load,
            // so it is not written.
            if (StringUtils.isNullOrEmpty(path)) {
                continue;
            }
            Map<String, StringToStringMap> modelItemIdToValues = stringMapEntry.getValue();
            if (modelItemIdToValues == null || modelItemIdToValues.isEmpty()) {
                continue;
            }
            ProjectPropertyValuesConfig propertyValuesConfig = ProjectPropertyValuesConfig.Factory.newInstance();
            propertyValuesConfig.setProjectPath(path);
            for (Map.Entry<String, StringToStringMap> stringStringToStringMapEntry : modelItemIdToValues.entrySet()) {
                String modelItemId = stringStringToStringMapEntry.getKey();
                StringToStringMap valuesMap = stringStringToStringMapEntry.getValue();
                if (valuesMap == null || valuesMap.isEmpty()) {
                    continue;
                }

                StringToStringMap mapToSave = new StringToStringMap();

                for (Map.Entry<String, String> propertyValueEntry : valuesMap.entrySet()) {
                    String value = propertyValueEntry.getValue();
                    try {
                        value = AESCipher.encrypt(value);
                        mapToSave.put(propertyValueEntry.getKey(), value);
                    } catch (Exception e) {
                        Logging.logError(e);
                    }
                }

                ModelItemPropertyValuesConfig modelItemPropertyValuesConfig = propertyValuesConfig.addNewModelItemPropertyValues();
                modelItemPropertyValuesConfig.setModelItemId(modelItemId);
                modelItemPropertyValuesConfig.setValues(mapToSave.toXmlConfig());
            }
            // A project entry is written only when at least one of its model items had values.
            if (!propertyValuesConfig.getModelItemPropertyValuesList().isEmpty()) {
                overridenPropertyValuesList.add(propertyValuesConfig);
            }
        }
    }

    @Handler
    public void modelItemDeleted(ModelItemDeletionMessage deletionMessage) {
        if (values == null) {
            return;
        }
        ModelItem itemDeleted = deletionMessage.getItemDeleted();
        // Project removal is handled by projectRemoved; here only types accepted by
        // isApplicableFor are looked up.
        if (itemDeleted instanceof Project || !isApplicableFor(itemDeleted)) {
            return;
        }
        Project project = ModelSupport.getModelItemProject(itemDeleted);
        Map<String, StringToStringMap> modelItemIdToPropertyValues = getValuesByProject(project);

        if (modelItemIdToPropertyValues == null) {
            return;
        }

        // Removes by the deleted item's own id, without mapping a cloned test case to its source
        // through getKeyModelItem.
        modelItemIdToPropertyValues.remove(itemDeleted.getId());
    }

    @Handler
    public void projectRemoved(ProjectRemovedMessage deletionMessage) {
        if (values == null) {
            return;
        }

        // A reload keeps the values so that getValuesByProject can move them by path onto the
        // reloaded project's new instance.
        if (deletionMessage.isForReload()) {
            return;
        }

        Project project = deletionMessage.getProject();
        values.remove(project);
    }

    public void removeUserSpecificValue(Project project, ModelItem modelItem, String name) {
        if (values == null) {
            return;
        }
        Map<String, StringToStringMap> byProject = getValuesByProject(project);
        if (byProject == null) {
            return;
        }
        // getKeyModelItem makes a cloned test case act on its source test case's entry.
        StringToStringMap byModelItem = byProject.get(getKeyModelItem(modelItem).getId());
        if (byModelItem == null) {
            return;
        }
        byModelItem.remove(name);
    }

    public String getUserSpecificValue(Project project, ModelItem modelItem, String name) {
        if (values == null) {
            return null;
        }
        Map<String, StringToStringMap> byProject = getValuesByProject(project);
        if (byProject == null) {
            return null;
        }
        StringToStringMap byModelItem = byProject.get(getKeyModelItem(modelItem).getId());
        if (byModelItem == null) {
            return null;
        }
        return byModelItem.get(name);
    }

    public void setUserSpecificValue(Project project, ModelItem modelItem, String name, String value) {
        if (values == null) {
            return;
        }
        // Creates the project and item maps on demand; this goes straight to values, without the
        // path-based re-keying of getValuesByProject.
        Map<String, StringToStringMap> byProject = values.computeIfAbsent(project, k -> new HashMap<>());
        StringToStringMap byModelItem = byProject.computeIfAbsent(getKeyModelItem(modelItem).getId(), k -> new StringToStringMap());
        byModelItem.put(name, value);
    }

    /**
     * Writes the default only when the name is absent, so an existing or loaded value is kept.
     * Registering names this way before loading is what lets setOverridenPropertyValuesConfig
     * accept their stored values.
     */
    public void sayPropertyIsPresent(Project project, ModelItem modelItem, String name, String defaultValue) {
        if (!isUserSpecificValuePresent(project, modelItem, name)) {
            setUserSpecificValue(project, modelItem, name, defaultValue);
        }
    }

    /**
     * Reports the count computed by the last load; later set and remove calls do not change it.
     */
    public long getTotalNumberOfUnsavedProperties() {
        return totalPropertiesCount;
    }

    public static boolean isApplicableFor(ModelItem modelItem) {
        // Item types for which deletion messages clear stored values.
        return ModelSupport.isOneOf(modelItem, TestCase.class, TestSuite.class, Project.class, LoadTestModelItem.class, AbstractMockService.class, SecurityTest.class);
    }

    private boolean isUserSpecificValuePresent(Project project, ModelItem modelItem, String name) {
        if (values == null) {
            return false;
        }
        Map<String, StringToStringMap> byProject = getValuesByProject(project);
        if (byProject == null) {
            return false;
        }

        StringToStringMap byModelItem = byProject.get(getKeyModelItem(modelItem).getId());
        if (byModelItem == null) {
            return false;
        }

        return byModelItem.containsKey(name);
    }

    @Nullable
    private static Project getProjectByPath(Collection<Project> projects, String projectPath) {
        // A null path matches nothing, even a project whose own path is null.
        if (projectPath == null) {
            return null;
        }
        for (Project project : projects) {
            String path = project.getPath();
            if (projectPath.equals(path)) {
                return project;
            }
        }
        return null;
    }

    @Nullable
    private Map<String, StringToStringMap> getValuesByProject(Project project) {
        // On a miss, the entry held under another Project with an equal path is moved onto this
        // instance. Example: a reloaded project is a new object with the same path, and its first
        // lookup takes over the old map. If no match exists, this project is stored with a null
        // map and null is returned.
        Map<String, StringToStringMap> byProject = values.get(project);
        if (byProject == null) {
            //re-key values stored under another project instance with the same path
            String path = project.getPath();
            Project projectByPath = getProjectByPath(values.keySet(), path);
            byProject = values.get(projectByPath);
            values.put(project, byProject);
            values.remove(projectByPath);
        }
        return byProject;
    }

    private static ModelItem getKeyModelItem(ModelItem modelItem) {
        ModelItem keyModelItem = modelItem;
        // A test case with a non-null getClonedFrom id X resolves to the test case with id X in
        // its own suite, so clone and source share values; if no such test case exists, the clone
        // keys itself.
        if (modelItem instanceof WsdlTestCase wsdlTestCase) {
            WsdlTestCase clonedFrom = wsdlTestCase.getClonedFrom() == null ? null
                    : wsdlTestCase.getTestSuite().getTestCaseById(wsdlTestCase.getClonedFrom());
            keyModelItem = clonedFrom == null ? modelItem : clonedFrom;
        }
        return keyModelItem;
    }

}
