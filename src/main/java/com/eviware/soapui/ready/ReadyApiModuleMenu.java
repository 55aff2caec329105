/*
 * Builds a module's top-level menus from named action groups, adds a "Window" menu from the
 * desktop's actions and optionally four "Project" menu variants, and keeps item state in step with
 * the selected model item and the license. Callers register groups through addMenu and
 * setEnabledProjectActionGroup, then call buildMenus, which builds once and caches. While
 * building, every SwingActionDelegate found is collected in delegates. Opening a menu and the
 * selection, refresh and license messages received from the EventBus all re-run
 * enableMenuItemsForCurrentModelItem on the EDT over that set. That method refreshes tooltips,
 * icons and enabled state, then shows the Project variant that matches the project's state.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.plugins.vcs.actions.AbstractVcsAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.ActionSupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.RefreshMenuMessage;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.ui.swinginvoke.SwingInvoke;
import com.welvitro.soapui.ui.components.menu.Menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import net.engio.mbassy.listener.Handler;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadyApiModuleMenu {

    public static final Logger logger = LoggerFactory.getLogger(ReadyApiModuleMenu.class);
    public static final String DESKTOP_MENU_NAME = "Window";
    public static final String PROJECT_MENU_TEXT = "Project";
    private final SoapUIDesktop desktop;
    /**
     * Menus are built in the order addMenu was called.
     */
    private List<MenuTuple> menuTuples = new ArrayList<>();
    /**
     * Stays null until buildMenus runs, and serves as the marker that menus were already built.
     */
    private ArrayList<JMenu> menus;
    /**
     * Holds the Project variants; getMenus lists them ahead of the module menus.
     */
    private ArrayList<JMenu> projectMenus;
    /**
     * Updated by selection messages and passed to ActionListBuilder when action lists are built.
     */
    private ModelItem currentModelItem;
    /**
     * A set, so adding the same delegate again while building does not create a duplicate entry.
     */
    private Set<SwingActionDelegate> delegates = new HashSet<>();
    private JMenu windowMenu;
    private String projectActionGroup;
    private JMenu projectMenu;
    private JMenu closedProjectMenu;
    private JMenu encryptedProjectMenu;
    private JMenu disabledProjectMenu;

    public ReadyApiModuleMenu(SoapUIDesktop desktop) {
        this.desktop = desktop;
        // Registering makes the @Handler methods below receive messages posted on the bus.
        EventBus.getEventBus().register(this);
    }

    @Deprecated
    public ReadyApiModuleMenu(ClassicModulePanel application) {
        this(application.getDesktop());
    }

    /**
     * Returns this for chaining; it has an effect only before the first buildMenus call, since
     * later calls return the cached menus.
     */
    public ReadyApiModuleMenu addMenu(String menuText, String actionGroup) {
        menuTuples.add(new MenuTuple(menuText, actionGroup));
        return this;
    }

    public ModelItem getCurrentModelItem() {
        return currentModelItem;
    }

    /**
     * Builds only on the first call; later calls return the same menus, so groups added or a
     * project group set afterwards are ignored.
     */
    public List<JMenu> buildMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
            projectMenus = new ArrayList<>();
            if (projectActionGroup != null) {
                initProjectMenus();
            }
            for (MenuTuple menuTuple : menuTuples) {

                final JMenu jMenu = new Menu(menuTuple.label);

                // Refreshing whenever the menu opens makes item states reflect the latest
                // selection and license before the user sees them.
                jMenu.addMenuListener(new MenuListener() {
                    @Override
                    public void menuSelected(MenuEvent e) {
                        refreshMenuItems();
                    }

                    @Override
                    public void menuDeselected(MenuEvent e) {
                    }

                    @Override
                    public void menuCanceled(MenuEvent e) {
                    }
                });

                menus.add(buildMenu(jMenu, menuTuple.actionGroup));
            }

            // build desktop menu
            windowMenu = ActionSupport.buildMenu(desktop.getActions());
            if (windowMenu != null) {
                windowMenu.setText(DESKTOP_MENU_NAME);
                menus.add(windowMenu);
            }
        }
        // Returns the project variants first, then the module menus, as an unmodifiable list.
        return getMenus();
    }

    /**
     * Creates four menus that all carry the text "Project", one per project state. Only the
     * open-project menu starts visible; setEnabledProjectMenu switches the others on later.
     */
    protected void initProjectMenus() {
        projectMenu = new Menu(PROJECT_MENU_TEXT);

        projectMenu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                refreshMenuItems();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        projectMenus.add(buildMenu(projectMenu, projectActionGroup));

        disabledProjectMenu = new Menu(PROJECT_MENU_TEXT);
        disabledProjectMenu.setVisible(false);
        projectMenus.add(buildMenu(disabledProjectMenu, "DefaultTopLevelDisabledProjectActions"));

        closedProjectMenu = new Menu(PROJECT_MENU_TEXT);
        closedProjectMenu.setVisible(false);
        projectMenus.add(buildMenu(closedProjectMenu, "DefaultTopLevelClosedProjectActions"));

        encryptedProjectMenu = new Menu(PROJECT_MENU_TEXT);
        encryptedProjectMenu.setVisible(false);
        projectMenus.add(buildMenu(encryptedProjectMenu, "DefaultTopLevelEncryptedProjectActions"));
    }

    @Nullable
    public JMenu getMenu(String menuName) {
        // Searches only the module and Window menus by exact text, so "Project" is never found
        // here; the result is null before buildMenus runs.
        if (menus == null || menus.isEmpty()) {
            return null;
        }
        for (JMenu menu : menus) {
            if (menu.getText().equals(menuName)) {
                return menu;
            }
        }
        return null;
    }

    /**
     * Top-level delegates get their enabled state set at once. Delegates nested one level down in
     * ActionListAction submenus are only collected, so their state is first set on the next
     * refresh. The AddWsdlTestStepAction mapping is tagged with MAIN_MENU as its source.
     */
    protected JMenu buildMenu(JMenu menu, String actionGroup) {
        ActionList actions = buildActionsForActionGroup(actionGroup);

        for (int i = 0; i < actions.getActionCount(); i++) {
            Action action = actions.getActionAt(i);
            if (action instanceof SwingActionDelegate) {
                SwingActionDelegate delegate = (SwingActionDelegate) action;
                updateActionState(delegate);
                delegates.add(delegate);
            } else if (action instanceof ActionSupport.ActionListAction) {
                for (Object nestedAction : ((ActionSupport.ActionListAction) action).getActionList()) {
                    if (nestedAction instanceof SwingActionDelegate) {
                        SwingActionDelegate delegate = (SwingActionDelegate) nestedAction;
                        if (StringUtils.equals(delegate.getMapping().getActionId(), "AddWsdlTestStepAction")) {
                            delegate.getMapping().setSource(WsdlTestStepFactory.Source.MAIN_MENU);
                        }
                        delegates.add(delegate);
                    }
                }

            }
        }

        ActionSupport.addActions(actions, menu);
        return menu;
    }

    protected ActionList buildActionsForActionGroup(String actionGroup) {
        return ActionListBuilder.buildActions(actionGroup, currentModelItem, false);
    }

    /**
     * Indexes the module and Window menus only, excluding the project variants; it returns null
     * before buildMenus.
     */
    public JMenu get(int i) {
        return menus == null ? null : menus.get(i);
    }

    public List<JMenu> getMenus() {
        // ListUtils.union copies projectMenus and appends menus, so the caller gets a fresh
        // read-only snapshot.
        return Collections.unmodifiableList(ListUtils.union(projectMenus, menus));
    }

    @Handler(priority = 60)
    @SwingInvoke
    public void handleModelItemSelectionMessage(ModelItemSelectionMessage message) {
        // Items are compared by identity; shouldForceSelect makes the handler refresh even when
        // the same item is selected again.
        if (currentModelItem != message.getItemSelected() || message.shouldForceSelect()) {
            currentModelItem = message.getItemSelected();
            refreshMenuItems();
        }
    }

    @Handler
    public void handleRefreshMenuMessage(RefreshMenuMessage message) {
        refreshMenuItems();
    }

    /**
     * Refreshes the menu items on the EDT. A call from another thread blocks until the EDT has
     * finished the refresh. Interruption or a failure inside the refresh is logged and not
     * rethrown.
     */
    private void refreshMenuItems() {
        try {
            // Menu items are updated on the EDT; wait for it when called from another thread
            if (SwingUtilities.isEventDispatchThread()) {
                enableMenuItemsForCurrentModelItem();
            } else {
                SwingUtilities.invokeAndWait(this::enableMenuItemsForCurrentModelItem);
            }
        } catch (Exception e) {
            logger.error("Failed to enable menu items.", e);
        }
    }

    @SwingInvoke
    @Handler
    void onLicenseUpdated(LicenseUpdatedMessage message) {
        refreshMenuItems();
    }

    @Handler
    @SwingInvoke
    void onLicenseLost(LicenseLostMessage message) {
        refreshMenuItems();
    }

    protected void setEnabledProjectMenu() {
        // Returns early when the selection has no project, leaving the variants' visibility as it
        // was; the cast requires the project to be a WsdlProjectPro.
        WsdlProjectPro project = (WsdlProjectPro) ModelSupport.getModelItemProject(currentModelItem);
        if (project == null) {
            return;
        }
        boolean isEncrypted = project.getEncryptionStatus() != WsdlProject.ProjectEncryptionStatus.NOT_ENCRYPTED;

        // For example, an open unencrypted project shows only projectMenu. A closed encrypted
        // project shows encryptedProjectMenu, and a closed unencrypted one shows
        // closedProjectMenu. disabledProjectMenu follows isDisabled on its own, so it can show
        // alongside one of the others.
        projectMenu.setVisible(project.isOpen());
        disabledProjectMenu.setVisible(project.isDisabled());
        closedProjectMenu.setVisible(!isEncrypted && !project.isOpen());
        encryptedProjectMenu.setVisible(isEncrypted && !project.isOpen());

    }

    /**
     * For SoapUI actions, resets the tooltip from the mapping and swaps the icon to the themed
     * pro-disabled image when the license is invalid. Every delegate then has its enabled state
     * recomputed. Project visibility is updated only once buildMenus has created projectMenus.
     */
    protected void enableMenuItemsForCurrentModelItem() {
        for (SwingActionDelegate delegate : delegates) {
            if (delegate.getAction() instanceof AbstractSoapUIAction<?>) {
                delegate.putValue(Action.SHORT_DESCRIPTION, delegate.getMapping().getDescription());
                if (!((AbstractSoapUIAction<?>) delegate.getAction()).isLicenseValid()) {
                    delegate.putValue(Action.SMALL_ICON,
                            ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/pro-disabled.png")));
                } else {
                    delegate.putValue(Action.SMALL_ICON,
                            ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(delegate.getMapping().getIconPath())));
                }

            }
            updateActionState(delegate);
        }

        if (projectMenus != null) {
            setEnabledProjectMenu();
        }
    }

    private void updateActionState(SwingActionDelegate delegate) {
        // If we don't have appropriate license then the action
        // is disabled. If we do have license, then depending
        // on type of the action we need to fetch VCS config
        // and then update the state as necessary
        if (!(delegate.getAction() instanceof AbstractSoapUIAction<?>)) {
            // An action that is not a SoapUI action is enabled exactly when its target resolves to
            // a model item.
            delegate.setEnabled(delegate.getTarget() != null);
        } else if (((AbstractSoapUIAction<?>) delegate.getAction()).isLicenseValid()) {
            updateVcsActionState(delegate);
        } else {
            delegate.setEnabled(false);
        }
    }

    /**
     * Non-VCS actions get their state synchronously. For VCS actions, the target is resolved on a
     * worker thread, and done() applies the state on the EDT later, so the previous enabled state
     * stays until then.
     */
    private void updateVcsActionState(final SwingActionDelegate delegate) {
        // No need for VCS checks if we don't have a VCS action
        if (!(delegate.getAction() instanceof AbstractVcsAction)) {
            delegate.setEnabled(delegate.getTarget() != null);
            return;
        }

        // Resolve the action's target and update its state
        // in background thread to avoid blocking UI
        new SwingWorker<ModelItem, Void>() {
            @Override
            protected ModelItem doInBackground() {
                return delegate.getTarget();
            }

            @Override
            protected void done() {
                try {
                    ModelItem item = this.get();
                    // If resolving the target threw, get() rethrows it, the error is logged and
                    // the enabled state is left unchanged.
                    delegate.setEnabled(item != null);
                } catch (Exception e) {
                    logger.error("Error determining if action should be enabled", e);
                }
            }
        }.execute();
    }

    /**
     * Must be called before buildMenus for the Project menus to be created at all.
     */
    public void setEnabledProjectActionGroup(String actionGroup) {
        projectActionGroup = actionGroup;
    }

    public String getEnabledProjectActionGroup() {
        return projectActionGroup;
    }

    /**
     * Pairs a menu label with the action group that fills it.
     */
    private static class MenuTuple {
        String label;
        String actionGroup;

        private MenuTuple(String label, String actionGroup) {
            this.label = label;
            this.actionGroup = actionGroup;
        }
    }
}
