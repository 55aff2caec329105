/*
 * Adds a tab strip to the header panel whose tab contents are created lazily. Subclasses register
 * tabs from addTabs through addTabView; each tab starts as an empty placeholder and its real
 * component comes from a LazyInitializationComponent when the tab is selected. Two maps translate
 * between tab names and positions, and one change listener on the tabbed pane drives loading and
 * the handleTabSelection hook. The tabbed pane is created inside the header but then moved into
 * the view container.
 */
package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.monitor.ReadyApiMonitorPanel;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.components.designkit.tabs.TabbedPaneType;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.ui.LazyInitializationComponent;
import com.welvitro.ready.util.ui.LazyInitializer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class ModelItemTabViewDesktopPanel<T extends ModelItem> extends ModelItemHeaderDesktopPanel<T> {

    private JPanel tabsPanel;
    private SBTabbedPane tabbedPane;

    /**
     * Both maps are filled together in addTabView and stay correct only while tabs are appended
     * and never removed or moved.
     */
    private LinkedHashMap<String, Integer> tabNameToIndex = new LinkedHashMap<>();
    private Map<Integer, String> indexToTabName = new HashMap<>();

    /**
     * Lazy suppliers keyed by tab name; the same objects are also registered with the initializer.
     */
    private Map<String, LazyInitializationComponent> tabNameToComponentForDisplay = new HashMap<>();
    private LazyInitializer initializer = new LazyInitializer();
    /**
     * One layout instance returned by headerPanelLayout: 8 pixel side margins and two rows.
     */
    private final MigLayout headerLayout = new MigLayout("wrap", "8[grow, fill]8", "0[]0[]0");

    public ModelItemTabViewDesktopPanel(T modelItem) {
        this(modelItem, modelItem);
    }

    public ModelItemTabViewDesktopPanel(T modelItem, ModelItem navigatorModelItem) {
        super(modelItem, navigatorModelItem);
    }

    @Override
    protected MigLayout headerPanelLayout() {
        return headerLayout;
    }

    @Override
    protected Component buildViewContainer() {
        // BorderLayout lets buildDesktopPanelUI place the tabbed pane in the centre.
        JPanel viewContainer = new SBPanel(new BorderLayout());
        viewContainer.setBorder(createViewContainerBorder());
        return viewContainer;
    }

    @Override
    protected void buildDesktopPanelUI() {
        super.buildDesktopPanelUI();
        Component viewContainer = getViewContainer();
        // buildHeaderPanel already put the tabbed pane in the tabs panel; a Swing component has
        // one parent, so adding it here moves the tabs into the view container.
        if (viewContainer instanceof JPanel viewContainerPanel) {
            viewContainerPanel.add(tabbedPane, "Center");
        }
    }

    @Override protected JPanel buildHeaderPanel() {
        JPanel headerPanel = super.buildHeaderPanel();
        // The tabbed pane must exist before addTabs, because every addTabView call adds to it.
        tabsPanel = buildTabsPanel();

        addTabs();
        // The change listener is registered after the first tab is added, so it misses the initial
        // selection of tab 0; that tab is loaded and announced here instead.
        if (tabbedPane.getTabCount() > 0) {
            loadTabContent(getTabNameByIndex(0), 0);
            handleTabSelection(getTabNameByIndex(0));
        }

        headerPanel.add(tabsPanel, "left");

        return headerPanel; }

    @Override
    protected JPanel buildSecondHeaderPanel() {
        JPanel readyApiMonitorPanel = new ReadyApiMonitorPanel(ModuleType.SOAPUI_NG);
        readyApiMonitorPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.defaultBorderColor()));
        return readyApiMonitorPanel;
    }

    private JPanel buildTabsPanel() {
        tabbedPane = new SBTabbedPane(TabbedPaneType.REGULAR, 1, 1);
        JPanel tabsContainer = new JPanel(new MigLayout("","0[grow, fill]0","0[]0"));
        tabsContainer.add(tabbedPane, "grow");
        return tabsContainer;
    }

    protected abstract void addTabs();

    protected void addTabView(String viewName, Component component) {
        // Wraps a ready component so both overloads share one path; initialize just returns it.
        addTabView(viewName, new LazyInitializationComponent() {
            @Override
            protected Component initialize() {
                return component;
            }
        });
    }

    protected void addTabView(String viewName, LazyInitializationComponent component) {
        initializer.add(component);
        tabNameToComponentForDisplay.put(viewName, component);
        // Placeholder shown until loadTabContent puts the real component in its place.
        JPanel tabPanel = new JPanel(new BorderLayout());
        tabbedPane.addTab(viewName, tabPanel);
        // Index of the tab just appended, e.g. 2 when two tabs already existed.
        int tabIndex = tabbedPane.getTabCount() - 1;
        tabNameToIndex.put(viewName, tabIndex);
        indexToTabName.put(tabIndex, viewName);
        // The listener is registered once, when the first tab is added; with no braces only that
        // statement is conditional.
        if(tabIndex == 0)
        tabbedPane.addChangeListener(e -> {
            int selectedIndex = tabbedPane.getSelectedIndex();
            // The index is -1 when nothing is selected; it maps to no name and is ignored.
            String selectedTabName = getTabNameByIndex(selectedIndex);
            if (selectedTabName != null) {
                loadTabContent(selectedTabName, selectedIndex);
                handleTabSelection(selectedTabName);
            }
        });
    }

    private String getTabNameByIndex(int index) {
        return indexToTabName.get(index);
    }

    /**
     * Asks the lazy supplier for the component on each selection and sets it at the tab's index;
     * an unknown name or a null component leaves the tab as it is.
     */
    private void loadTabContent(String tabName, int tabIndex) {
        LazyInitializationComponent lazyComponent = tabNameToComponentForDisplay.get(tabName);
        if (lazyComponent == null){
            return;
        }
        Component component = lazyComponent.get();
        if(component == null){
            return;
        }
        tabbedPane.setComponentAt(tabIndex, component);
    }

    protected void showView(String viewName) {
        if (viewName ==null)
            return;

        // Unknown names are ignored; selecting the tab fires the change listener, so loading runs
        // under the hourglass cursor.
        Integer tabIndex = tabNameToIndex.get(viewName);
        if (tabIndex != null) {
            UISupport.setHourglassCursor();
            tabbedPane.setSelectedIndex(tabIndex);
            UISupport.resetCursor();
        }
    }

    /**
     * Called after a tab's content is loaded; does nothing by default.
     */
    protected void handleTabSelection(String viewName) {}

    public LazyInitializer getInitializer(){
        return initializer;
    }

    public SBTabbedPane getTabbedPane() {
        return tabbedPane;
    }
}
