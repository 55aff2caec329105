/*
 * Builds a searchable popup of test-step choices, grouped into vertical submenus that are filled
 * from TestStepButtonFactory for one model item. The constructor adds the groups in a fixed order.
 * filterMenuItems, an override of SearchablePopupMenu, takes the search text, collapses every
 * group, hides groups with no matching item, and expands the groups that match. Blank search text
 * undoes this by showing every group and item again. The MQTT and Plugins groups are added only
 * when they end up with at least one item.
 */
package com.welvitro.soapui.ui.components.popupmenu;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;
import com.welvitro.ready.ui.components.designkit.menus.SBVerticalMenu;
import com.welvitro.ready.ui.components.designkit.menus.SearchablePopupMenu;
import com.welvitro.soapui.ui.components.TestStepButtonFactory;

import jakarta.annotation.Nonnull;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Popup whose top-level entries are SBVerticalMenu groups. Filtering and restoring operate on
 * those groups and on the items inside them.
 */
public class AddTestStepPopupMenu extends SearchablePopupMenu {
    private static final MessageSupport messages = MessageSupport.getMessages(AddTestStepPopupMenu.class);

    /**
     * Passed unchanged to every TestStepButtonFactory call, so all items in all groups are built
     * for the same model item.
     */
    private final ModelItem modelItem;

    public AddTestStepPopupMenu(ModelItem modelItem) {
        this.modelItem = modelItem;

        // The groups are added before the border and focus settings are applied. The order of
        // calls inside addTestStepOptions is the top-to-bottom order of the groups in the popup.
        addTestStepOptions();
        setFocusTraversalKeysEnabled(true);
        requestFocusInWindow();
        setBorder(BorderFactory.createLineBorder(UIManager.getColor("AddTestStepPopupMenu.borderColor"), 1, true));
    }

    private void addTestStepOptions() {
        buildApisMenu();
        buildPropertiesMenu();
        buildDataMenu();
        buildConditionalMenu();
        buildScriptsAndAssertionsMenu();
        buildVirtualServicesMenu();
        buildFilesAndMailMenu();
        buildMQTTMenu();
        buildIntegrationsMenu();
        buildPluginsMenu();
    }

    /**
     * The APIs group is always added, holding thirteen factory items in the listed order.
     */
    private void buildApisMenu() {
        JMenu apisMenu = new SBVerticalMenu(messages.get("AddTestStep.PopupMenu.APIs.Title"));
        apisMenu.add(TestStepButtonFactory.createEventDrivenMenuItem(modelItem));
        apisMenu.add(TestStepButtonFactory.createSoapRequestMenuItem(modelItem));
        apisMenu.add(TestStepButtonFactory.createRestRequestMenuItem(modelItem));
        apisMenu.add(TestStepButtonFactory.createHttpRequestMenuItem(modelItem));
        apisMenu.add(TestStepButtonFactory.createJDBCRequestMenuItem(modelItem));
        apisMenu.add(TestStepButtonFactory.createJMSRequestMenuItem(modelItem));
        apisMenu.add(TestStepButtonFactory.createGraphQLQueryMenuItem(modelItem));
        apisMenu.add(TestStepButtonFactory.createGraphQLMutationMenuItem(modelItem));
        apisMenu.add(TestStepButtonFactory.createGraphQLRequestMenuItem(modelItem));
        apisMenu.add(TestStepButtonFactory.createXmlRpcRequestMenuItem(modelItem));
        apisMenu.add(TestStepButtonFactory.createManualMenuItem(modelItem));
        apisMenu.add(TestStepButtonFactory.createDelayMenuItem(modelItem));
        apisMenu.add(TestStepButtonFactory.createRunTestCaseMenuItem(modelItem));
        add(apisMenu);
    }

    private void buildPropertiesMenu() {
        JMenu propertiesMenu = new SBVerticalMenu(messages.get("AddTestStep.PopupMenu.Properties.Title"));
        propertiesMenu.add(TestStepButtonFactory.createPropertiesMenuItem(modelItem));
        propertiesMenu.add(TestStepButtonFactory.createPropertyTransferMenuItem(modelItem));
        propertiesMenu.add(TestStepButtonFactory.createPropertyWaitMenuItem(modelItem));
        add(propertiesMenu);
    }

    private void buildDataMenu() {
        JMenu dataMenu = new SBVerticalMenu(messages.get("AddTestStep.PopupMenu.Data.Title"));
        dataMenu.add(TestStepButtonFactory.createDataSourceMenuItem(modelItem));
        dataMenu.add(TestStepButtonFactory.createDataSourceLoopMenuItem(modelItem));
        dataMenu.add(TestStepButtonFactory.createDataGenMenuItem(modelItem));
        dataMenu.add(TestStepButtonFactory.createDataSinkMenuItem(modelItem));
        add(dataMenu);
    }

    private void buildConditionalMenu() {
        JMenu conditionalMenu = new SBVerticalMenu(messages.get("AddTestStep.PopupMenu.Conditional.Title"));
        conditionalMenu.add(TestStepButtonFactory.createConditionalGotoMenuItem(modelItem));
        conditionalMenu.add(TestStepButtonFactory.createFileWaitMenuItem(modelItem));
        // createPropertyWaitMenuItem is also called by buildPropertiesMenu, so property wait is
        // requested for both the Properties group and the Conditional group.
        conditionalMenu.add(TestStepButtonFactory.createPropertyWaitMenuItem(modelItem));
        add(conditionalMenu);
    }

    private void buildScriptsAndAssertionsMenu() {
        JMenu scriptsMenu = new SBVerticalMenu(messages.get("AddTestStep.PopupMenu.ScriptsAndAssertions.Title"));
        scriptsMenu.add(TestStepButtonFactory.createGroovyScriptMenuItem(modelItem));
        scriptsMenu.add(TestStepButtonFactory.createAssertionMenuItem(modelItem));
        add(scriptsMenu);
    }

    private void buildVirtualServicesMenu() {
        JMenu virtualServicesMenu = new SBVerticalMenu(messages.get("AddTestStep.PopupMenu.VirtualServices.Title"));
        virtualServicesMenu.add(TestStepButtonFactory.createSoapVirtResponseMenuItem(modelItem));
        virtualServicesMenu.add(TestStepButtonFactory.createRestVirtResponseMenuItem(modelItem));
        virtualServicesMenu.add(TestStepButtonFactory.createVirtualServiceRunnerMenuItem(modelItem));
        virtualServicesMenu.add(TestStepButtonFactory.creatWebhookServiceRunnerMenuItem(modelItem));
        add(virtualServicesMenu);
    }

    private void buildFilesAndMailMenu() {
        JMenu filesMenu = new SBVerticalMenu(messages.get("AddTestStep.PopupMenu.FilesAndMail.Title"));
        filesMenu.add(TestStepButtonFactory.createSendMailMenuItem(modelItem));
        filesMenu.add(TestStepButtonFactory.createCreateFileMenuItem(modelItem));
        filesMenu.add(TestStepButtonFactory.createFTPMenuItem(modelItem));
        add(filesMenu);
    }

    private void buildMQTTMenu() {
        SBVerticalMenu mqttMenu = new SBVerticalMenu(messages.get("AddTestStep.PopupMenu.MQTT.Title"));
        // The factory may return null for any of the three MQTT items. Nulls are dropped, and the
        // group is added only if at least one item remains; if all three are null, no MQTT group
        // appears.
        Stream.of(TestStepButtonFactory.createMqttReceiveMenuItem(modelItem),
                TestStepButtonFactory.createMqttDropConnectionMenuItem(modelItem),
                TestStepButtonFactory.createMqttPublishMenuItem(modelItem)).filter(Objects::nonNull).forEach(mqttMenu::add);
        if (!mqttMenu.getMenuItems().isEmpty()) {
            add(mqttMenu);
        }
    }

    private void buildIntegrationsMenu() {
        JMenu integrationsMenu = new SBVerticalMenu(messages.get("AddTestStep.PopupMenu.Integrations.Title"));
        integrationsMenu.add(TestStepButtonFactory.createTestCompleteMenuItem(modelItem));
        add(integrationsMenu);
    }

    private void buildPluginsMenu() {
        // CollectionUtils.isEmpty treats a null list and an empty list the same way, so either one
        // means no Plugins group is added.
        List<JMenuItem> pluginMenuItems = TestStepButtonFactory.createMenuItemsFromPlugins(modelItem);
        if (CollectionUtils.isEmpty(pluginMenuItems)) {
            return;
        }

        JMenu pluginsMenu = new SBVerticalMenu(messages.get("AddTestStep.PopupMenu.Plugins.Title"));
        for (JMenuItem menuItem : pluginMenuItems) {
            pluginsMenu.add(menuItem);
        }
        add(pluginsMenu);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension preferred = super.getPreferredSize();
        // Only the width is clamped. A preferred width of 200 becomes 280, a width of 350 stays
        // 350, and the height is passed through unchanged.
        int minWidth = 280;
        return new Dimension(Math.max(preferred.width, minWidth), preferred.height);
    }

    @Override
    @Nonnull
    protected List<Integer> getFilteredMenuItemIndexes() {
        // Returns the ascending child indexes of visible components that are JMenuItems. Groups
        // count too, because SBVerticalMenu is used as a JMenu; any other kind of child component
        // is skipped.
        return IntStream.range(0, getComponentCount())
                .filter(index -> {
                    Component component = getComponent(index);
                    if (component instanceof JMenuItem && component.isVisible()) {
                        return true;
                    }
                    return false;
                })
                .boxed()
                .collect(Collectors.toList());
    }

    @Override
    protected void filterMenuItems(String searchText) {
        // Null, empty and whitespace-only text all count as blank, and each of them restores the
        // full menu rather than filtering.
        if (StringUtils.isBlank(searchText)) {
            restoreState();
            return;
        }

        // Every group is collapsed first, so a group that matches nothing stays collapsed after it
        // is hidden, and only matching groups are expanded again below.
        temporaryCollapseAllMenus();

        for (JMenuItem item : getAllMenuItems()) {
            // A group stays visible and is expanded only when filterSubMenuItems finds a match
            // inside it. Any other top-level entry, including a group with no match or an item
            // that is not a group, is hidden.
            if (item instanceof SBVerticalMenu menu && filterSubMenuItems(menu, searchText)) {
                menu.temporaryExpand();
                menu.setVisible(true);
                continue;
            }

            item.setVisible(false);
        }
    }

    private boolean filterSubMenuItems(SBVerticalMenu menu, String searchText) {
        // The loop never stops early, because every item's visibility must be set: matching items
        // are shown and the rest are hidden. The method returns true if at least one item was left
        // visible.
        boolean hasFilteredItems = false;
        for (JMenuItem menuItem : menu.getMenuItems()) {
            // Only the item text is lowercased; searchText is used as given. For example, "Groovy
            // Script" matches "groovy" and "script", but "Groovy" matches nothing, because the
            // lowercased text never contains an uppercase letter.
            menuItem.setVisible(menuItem.getText().toLowerCase().contains(searchText));
            if (menuItem.isVisible()) {
                hasFilteredItems = true;
            }
        }
        return hasFilteredItems;
    }

    /**
     * Makes every top-level entry visible, shows every item inside each group, and then lets each
     * group run its own restoreState. The revalidate and repaint calls make the popup lay out
     * again after the visibility changes.
     */
    private void restoreState() {
        for (JMenuItem item : getAllMenuItems()) {
            item.setVisible(true);
            showAllMenuItemsOfMenu(item);
        }

        revalidate();
        repaint();
    }

    /**
     * Entries that are not SBVerticalMenu groups have no inner items and are left as they are.
     */
    private void showAllMenuItemsOfMenu(JMenuItem item) {
        if (item instanceof SBVerticalMenu menu) {
            for (JMenuItem menuItem : menu.getMenuItems()) {
                menuItem.setVisible(true);
            }
            menu.restoreState();
            return;
        }
    }

    /**
     * Only SBVerticalMenu groups are collapsed; other top-level entries are not touched.
     */
    private void temporaryCollapseAllMenus() {
        for (JMenuItem item : getAllMenuItems()) {
            if (item instanceof SBVerticalMenu menu) {
                menu.temporaryCollapse();
            }
        }
    }

}
