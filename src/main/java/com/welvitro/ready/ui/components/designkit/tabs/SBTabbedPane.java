package com.welvitro.ready.ui.components.designkit.tabs;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * The tabbed pane of the design kit. The type picks the FlatLaf tab look; vertical panes show a
 * {@link LeftSBTabComponent} with a title and a description for each tab.
 */
public class SBTabbedPane extends JTabbedPane {
    private static final String TAB_TYPE_PROPERTY = "JTabbedPane.tabType";
    private static final String SHOW_TAB_SEPARATORS_PROPERTY = "JTabbedPane.showTabSeparators";

    public SBTabbedPane() {
        this(TabbedPaneType.REGULAR);
    }

    public SBTabbedPane(TabbedPaneType type) {
        this(type, type == TabbedPaneType.VERTICAL ? LEFT : TOP);
    }

    public SBTabbedPane(TabbedPaneType type, int tabPlacement) {
        this(type, tabPlacement, WRAP_TAB_LAYOUT);
    }

    public SBTabbedPane(TabbedPaneType type, int tabPlacement, int tabLayoutPolicy) {
        super(tabPlacement, tabLayoutPolicy);
        if (type == TabbedPaneType.REGULAR) {
            putClientProperty(TAB_TYPE_PROPERTY, "underlined");
        } else {
            putClientProperty(TAB_TYPE_PROPERTY, "card");
            putClientProperty(SHOW_TAB_SEPARATORS_PROPERTY, true);
        }
    }

    /**
     * Adds a tab whose header shows the title above the description.
     */
    public void addLeftTab(String title, String description, Component component) {
        addTab(title, component);
        int index = getTabCount() - 1;
        LeftSBTabComponent tab = new LeftSBTabComponent(title, description);
        setTabComponentAt(index, tab);
        tab.setSelected(getSelectedIndex() == index);
        addChangeListener(e -> tab.setSelected(indexOfTabComponent(tab) == getSelectedIndex()));
    }
}
