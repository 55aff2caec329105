/*
 * Swing panel with three cascading, searchable combo boxes for choosing a project, a version and a
 * cycle whose names come from the REST client. Each box lists the keys of a name-to-id map behind
 * a leading empty item. Choosing a project reloads the versions, choosing a version reloads the
 * cycles, and every choice sends the ids of the current chain to the updater callback. The three
 * maps are the shared state that turns the chosen names into ids, both for the callback and for
 * saveSelection. Construction loads the projects and then restores the names stored on the
 * project; validateSelection reports the first unset level and saveSelection writes names and ids
 * back.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.zephyr.RestClient;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

class ZephyrSourcePanel extends SBPanel {

    private static final MessageSupport messages = MessageSupport.getMessages(ZephyrSourcePanel.class);

    /**
     * First item of every box and the placeholder for no selection; saved names that are blank are
     * mapped to it.
     */
    private static final String EMPTY_ITEM = "";
    /**
     * The three labels appear both beside the boxes and in the warning text of validateSelection.
     */
    private static final String PROJECT_LABEL = "Project Name";
    private static final String VERSION_LABEL = "Version";
    private static final String CYCLE_LABEL = "Cycle";

    private final WsdlProjectPro project;

    private JComboBox projectComboBox;
    private JComboBox versionComboBox;
    private JComboBox cycleComboBox;

    private RestClient restClient = RestClient.getInstance();
    /**
     * Name-to-id maps, replaced on each load. A name that is not a key, such as the empty item,
     * looks up as null.
     */
    private Map<String, String> projectIds = Collections.emptyMap();
    private Map<String, String> versionIds = Collections.emptyMap();
    private Map<String, String> cycleIds = Collections.emptyMap();

    ZephyrSourcePanel(WsdlProjectPro project, ProjectZephyrConfigurationAction.ZephyrParametersUpdater zephyrParametersUpdater) {
        this.project = project;

        // Three label/box column pairs; each box column grows and fills, with a minimum width of
        // 16%.
        setLayout(new MigLayout("", "7[]8[grow,fill,:16%:]10[]8[grow,fill,:16%:]10[]8[grow,fill,:16%:]7", "10[]7"));

        add(new JLabel(PROJECT_LABEL + ":"));
        projectComboBox = SBComboBoxFactory
                .medium()
                .items(Collections.singletonList(EMPTY_ITEM))
                .accessibleName("ZephyrProject")
                .searchable(true)
                .actionListener(event -> onProjectSelected(event, zephyrParametersUpdater))
                .build();
        add(projectComboBox);

        add(new JLabel(VERSION_LABEL + ":"));
        versionComboBox = SBComboBoxFactory
                .medium()
                .items(Collections.singletonList(EMPTY_ITEM))
                .accessibleName("ZephyrVersion")
                .searchable(true)
                .actionListener(event -> onVersionSelected(event, zephyrParametersUpdater))
                .build();
        // Stays disabled until a chosen project yields at least one version; loadVersions toggles
        // it.
        versionComboBox.setEnabled(false);
        add(versionComboBox);

        add(new JLabel(CYCLE_LABEL + ":"));
        cycleComboBox = SBComboBoxFactory
                .medium()
                .items(Collections.singletonList(EMPTY_ITEM))
                .accessibleName("ZephyrCycle")
                .searchable(true)
                .actionListener(event -> onCycleSelected(event, zephyrParametersUpdater))
                .build();
        // Likewise disabled until a chosen version yields cycles.
        cycleComboBox.setEnabled(false);
        add(cycleComboBox);

        // Projects must be loaded before restoreSelection, otherwise the saved project name would
        // not be in the box's items.
        loadProjects(project);
        restoreSelection(project);
    }

    private void onProjectSelected(ActionEvent event, ProjectZephyrConfigurationAction.ZephyrParametersUpdater zephyrParametersUpdater) {
        String selectedProjectName = (String) ((JComboBox) event.getSource()).getSelectedItem();
        loadVersions(selectedProjectName);
        // Choosing a project clears the version and cycle levels, so null is sent for both.
        zephyrParametersUpdater.setZephyrParameters(projectIds.get(selectedProjectName), null, null);
    }

    private void onVersionSelected(ActionEvent event, ProjectZephyrConfigurationAction.ZephyrParametersUpdater zephyrParametersUpdater) {
        String selectedProjectName = (String) projectComboBox.getSelectedItem();
        String selectedVersionName = (String) ((JComboBox) event.getSource()).getSelectedItem();
        // Reloads the cycles for the new version before the ids are reported.
        loadCycles(selectedProjectName, selectedVersionName);
        zephyrParametersUpdater.setZephyrParameters(projectIds.get(selectedProjectName), versionIds.get(selectedVersionName), null);
    }

    private void onCycleSelected(ActionEvent event, ProjectZephyrConfigurationAction.ZephyrParametersUpdater zephyrParametersUpdater) {
        String selectedProjectName = (String) projectComboBox.getSelectedItem();
        String selectedVersionName = (String) versionComboBox.getSelectedItem();
        String selectedCycleName = (String) ((JComboBox) event.getSource()).getSelectedItem();
        // Each id is looked up by the name currently shown; a name that is not in its map yields
        // null.
        zephyrParametersUpdater.setZephyrParameters(projectIds.get(selectedProjectName), versionIds.get(selectedVersionName), cycleIds.get(selectedCycleName));
    }

    /**
     * Swaps in a new model and keeps the current choice if it is still listed; otherwise it falls
     * back to the empty item. For example, if "v1" is selected and the new list contains "v1", it
     * stays selected.
     */
    private void refreshComboBox(JComboBox<String> comboBox, List<String> items) {
        String selectedItem = (String) comboBox.getSelectedItem();

        ComboBoxModel newModel = new DefaultComboBoxModel<>(items.toArray(new String[0]));
        if (items.contains(selectedItem)) {
            newModel.setSelectedItem(selectedItem);
        } else {
            // The old model is also moved to the empty item before the swap, so both models agree
            // on it.
            comboBox.getModel().setSelectedItem(EMPTY_ITEM);
            newModel.setSelectedItem(EMPTY_ITEM);
        }

        comboBox.setModel(newModel);
    }

    private List<String> buildItemsWithEmpty(Set<String> mapKeysOfItems) {
        // Capacity is one larger than the key set, to hold the leading empty item. The remaining
        // names follow the map's iteration order.
        List<String> itemsWithEmptyItem = new ArrayList<>(mapKeysOfItems.size() + 1);
        itemsWithEmptyItem.add(0, EMPTY_ITEM);
        itemsWithEmptyItem.addAll(mapKeysOfItems);
        return itemsWithEmptyItem;
    }

    private void loadProjects(WsdlProjectPro project) {
        // With no project, the box holds only the empty item and no REST call is made.
        if (project == null) {
            projectIds = Collections.emptyMap();
        } else {
            projectIds = restClient.getJiraProjects();
        }

        refreshComboBox(projectComboBox, buildItemsWithEmpty(projectIds.keySet()));
    }

    private void loadVersions(String selectedProjectName) {
        if (StringUtils.isBlank(selectedProjectName)) {
            versionIds = Collections.emptyMap();
        } else {
            versionIds = restClient.getProjectVersions(projectIds.get(selectedProjectName));
        }

        // loadVersions is always called on project selection
        if (versionIds.isEmpty()) {
            // Clears the choice before disabling, so a box with nothing to offer shows nothing
            // selected.
            versionComboBox.setSelectedIndex(-1);
            versionComboBox.setEnabled(false);
        } else {
            versionComboBox.setEnabled(true);
        }

        // Runs after the enable step, so a selection that is still listed survives the reload.
        refreshComboBox(versionComboBox, buildItemsWithEmpty(versionIds.keySet()));
    }

    private void loadCycles(String selectedProjectName, String selectedVersionName) {
        // Cycles are fetched only when both a project and a version are chosen; otherwise the map
        // is emptied and the box is disabled.
        if (StringUtils.isBlank(selectedProjectName) || StringUtils.isBlank(selectedVersionName)) {
            cycleIds = Collections.emptyMap();
        } else {
            cycleIds = restClient.getCycles(projectIds.get(selectedProjectName), versionIds.get(selectedVersionName));
        }

        if (cycleIds.isEmpty()) {
            cycleComboBox.setSelectedIndex(-1);
            cycleComboBox.setEnabled(false);
        } else {
            cycleComboBox.setEnabled(true);
        }

        refreshComboBox(cycleComboBox, buildItemsWithEmpty(cycleIds.keySet()));
    }

    /**
     * Order matters: selecting a project fires its action listener, which loads the versions, so
     * the saved version can then be found; selecting the version in the same way loads the cycles
     * before the cycle is selected.
     */
    private void restoreSelection(WsdlProjectPro project) {
        String savedProjectName = project.getZephyrProjectName();
        if (StringUtils.isBlank(savedProjectName)) {
            savedProjectName = EMPTY_ITEM;
        }
        projectComboBox.setSelectedItem(savedProjectName);

        String savedVersionName = project.getZephyrVersionName();
        if (StringUtils.isBlank(savedVersionName)) {
            savedVersionName = EMPTY_ITEM;
        }
        versionComboBox.setSelectedItem(savedVersionName);

        String savedCycleName = project.getZephyrCycleName();
        if (StringUtils.isBlank(savedCycleName)) {
            savedCycleName = EMPTY_ITEM;
        }
        cycleComboBox.setSelectedItem(savedCycleName);
    }

    private String getSelectedProjectName() {
        return (String) projectComboBox.getSelectedItem();
    }

    private String getSelectedVersionName() {
        return (String) versionComboBox.getSelectedItem();
    }

    private String getSelectedCycleName() {
        return (String) cycleComboBox.getSelectedItem();
    }

    /**
     * Checks project, then version, then cycle, and stops at the first blank one. It shows a
     * single warning filled with that level's label and a lower-case noun, then returns false.
     */
    boolean validateSelection() {
        boolean valid = true;

        String warningDialogMessageHasToBeNotEmpty = messages.get("ZephyrSourcePanel.WarningDialog.Text");

        if (StringUtils.isBlank(getSelectedProjectName())) {
            valid = false;
            UISupport.showInfoMessage(String.format(warningDialogMessageHasToBeNotEmpty, PROJECT_LABEL, "project"), "Warning");
        } else if (StringUtils.isBlank(getSelectedVersionName())) {
            valid = false;
            UISupport.showInfoMessage(String.format(warningDialogMessageHasToBeNotEmpty, VERSION_LABEL, "version"), "Warning");
        } else if (StringUtils.isBlank(getSelectedCycleName())) {
            valid = false;
            UISupport.showInfoMessage(String.format(warningDialogMessageHasToBeNotEmpty, CYCLE_LABEL, "cycle"), "Warning");
        }

        return valid;
    }

    /**
     * Stores each name together with its id from the current maps; a name missing from its map
     * stores a null id.
     */
    void saveSelection() {
        String selectedProjectName = getSelectedProjectName();
        String selectedVersionName = getSelectedVersionName();
        String selectedCycleName = getSelectedCycleName();

        project.setZephyrProjectName(selectedProjectName);
        project.setZephyrProjectId(projectIds.get(selectedProjectName));

        project.setZephyrVersionName(selectedVersionName);
        project.setZephyrVersionId(versionIds.get(selectedVersionName));

        project.setZephyrCycleName(selectedCycleName);
        project.setZephyrCycleId(cycleIds.get(selectedCycleName));
    }
}
