/*
 * Wraps a log list as an inspector and keeps the log tab's title in step with how many entries the
 * list holds. Every add, remove or change event on the list model calls one update routine. It
 * climbs the Swing parent chain to find a tabbed pane two levels up and a panel header four levels
 * up, then writes a count-based title into each one it finds. If the component is not yet placed
 * in that hierarchy, both lookups come back empty and nothing is renamed.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.log.JLogList;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.soapui.ui.components.tabbedpane.header.TabbedPanelHeader;
import com.welvitro.soapui.ui.components.tabbedpane.header.TabbedPanelHeaderItem;

import java.awt.Container;
import java.util.List;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Inspector used to display logs.
 *
 * @see JLogList
 */
public class JLogInspector extends JComponentInspector {
    /**
     * The log is expected in the second tab, so this index is written only when the pane has more
     * than one tab.
     */
    private static final int LOG_TAB_INDEX = 1;

    public JLogInspector(JLogList logList, String description, boolean enabled) {
        super(logList, logList.getTitle(), description, enabled);
        // All three list events lead to the same update, so the title tracks the entry count after
        // any change.
        logList.addDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                updateLogTabTitle(e);
            }

            public void intervalRemoved(ListDataEvent e) {
                updateLogTabTitle(e);
            }

            public void contentsChanged(ListDataEvent e) {
                updateLogTabTitle(e);
            }
        });
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // Revalidate and repaint so the new title's size and text show at once.
        getComponent().revalidate();
        getComponent().repaint();
    }

    private void updateLogTabTitle(ListDataEvent e) {
        // The event source is cast to a list model, so its size gives the entry count shown in the
        // title.
        ListModel model = (ListModel) e.getSource();

        findLogTabbedPane().ifPresent(tabbedPane -> {
            if (tabbedPane.getTabCount() > 1) {
                tabbedPane.setTitleAt(LOG_TAB_INDEX, StringUtils.requestLogCountTitle(model.getSize()));
            }
        });
        Optional<TabbedPanelHeader> tabbedPanelHeaderOption = findLogTabbedPanelHeader();
        tabbedPanelHeaderOption.ifPresent(tabbedPanelHeader -> {
            List<TabbedPanelHeaderItem> tabbedPanelHeaderItems = tabbedPanelHeader.getItemsList();
            for (TabbedPanelHeaderItem tabbedPanelHeaderItem : tabbedPanelHeaderItems) {
                // Matching is by substring, so every header item whose name contains the text is
                // renamed, not only the first.
                if (tabbedPanelHeaderItem.getName().contains("Log")) {
                    tabbedPanelHeaderItem.setName(StringUtils.requestLogCountTitle(model.getSize()));
                }
            }
            tabbedPanelHeader.revalidate();
            tabbedPanelHeader.repaint();
        });
    }

    private Optional<TabbedPanelHeader> findLogTabbedPanelHeader() {
        // Climbs four levels above the component; a null at any level leaves the result empty.
        Container parent = getComponent().getParent();
        if (parent != null) {
            parent = parent.getParent();
        }
        if (parent != null) {
            parent = parent.getParent();
        }
        if (parent != null) {
            parent = parent.getParent();
        }

        if (parent instanceof JInspectorPanel) {
            return getTabbedPanelHeader((JInspectorPanel) parent);
        }
        return Optional.empty();
    }

    private Optional<TabbedPanelHeader> getTabbedPanelHeader(JInspectorPanel jInspectorPanel) {
        // Returns the first header found among the panel's direct children, or empty if there is
        // none.
        for (int i = 0; i < jInspectorPanel.getComponent().getComponents().length; i++) {
            if (jInspectorPanel.getComponent().getComponents()[i] instanceof TabbedPanelHeader) {
                return Optional.ofNullable((TabbedPanelHeader) jInspectorPanel.getComponent().getComponents()[i]);
            }
        }
        return Optional.empty();
    }

    private Optional<SBTabbedPane> findLogTabbedPane() {
        JComponent component = getComponent();
        if (component == null) {
            return Optional.empty();
        }
        // The pane is expected as the grandparent, with one container between it and the log
        // component.
        Container parent = component.getParent();
        if (parent != null) {
            parent = parent.getParent();
        }
        if (parent instanceof SBTabbedPane) {
            return Optional.of((SBTabbedPane) parent);
        }
        return Optional.empty();
    }
}
