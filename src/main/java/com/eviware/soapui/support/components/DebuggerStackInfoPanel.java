/*
 * Shows a suspended script's call stack as a list of frame locations beside a tree table of the
 * selected frame's variables. Each stack update rebuilds the list model from currentStackFrames
 * and selects the top frame. That selection fires the listener, which scrolls the script to the
 * frame's line and loads its variables from stackInfoMap.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.impl.wsdl.panels.teststeps.GroovyScriptStepDesktopPanel;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.sun.jdi.Location;
import com.sun.jdi.StackFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows local variable call stack.
 */
public class DebuggerStackInfoPanel extends AbstractStackInfoPanel {

    private JList frameList;
    private StackVariablesTreeTable variablesTable;

    public DebuggerStackInfoPanel(GroovyScriptStepDesktopPanel desktopPanel) {
        super(desktopPanel);

        setLayout(new BorderLayout());
        JPanel frameListPanel = new SBPanel(new BorderLayout());
        Dimension minListSize = new Dimension(100, 100);
        frameListPanel.setMinimumSize(minListSize);
        variablesTable = new StackVariablesTreeTable();
        Dimension minParamsSize = new Dimension(100, 100);
        frameListPanel.setMinimumSize(minParamsSize);
        // The frame list sits on the left and the variables on the right, with the divider
        // starting 300 pixels from the left; one-touch arrows let either side collapse.
        JSplitPane basePanel = UISupport.createHorizontalSplit(new CommonJScrollPane(frameListPanel), new CommonJScrollPane(variablesTable.getComponent()));
        basePanel.setOneTouchExpandable(true);
        basePanel.setDividerLocation(300);
        add(basePanel, BorderLayout.CENTER);
        frameList = new JList();
        frameListPanel.add(frameList, BorderLayout.CENTER);
        frameList.addListSelectionListener(new FrameListSelectionListener());
    }

    @Override
    protected void updatePanelData() {
        // Locations are added in frame order, so a list index is also an index into
        // currentStackFrames, which the selection listener relies on.
        List<Location> locations  = new ArrayList<>();
        for(StackFrame stackFrame : currentStackFrames) {
            locations.add(stackFrame.location());
        }
        frameList.setModel(new StackFrameLocationListModel(locations));
        // With no frames nothing can be selected, so the variables table is cleared directly;
        // otherwise selecting index 0 fires the listener that fills it.
        if (currentStackFrames.isEmpty()) {
            variablesTable.setStackInfo(null);
        } else {
            frameList.setSelectedIndex(0);
        }
    }

    private class FrameListSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            int selectedIndex = frameList.getSelectedIndex();
            // The index is -1 when the selection is cleared, for example after a new model is set,
            // and such events are ignored.
            if (selectedIndex >= 0) {
                StackFrame stackFrame = currentStackFrames.get(selectedIndex);
                desktopPanel.scrollScriptToLine(stackFrame.location().lineNumber());
                StackFrameInfo stackInfo = stackInfoMap.get(stackFrame);
                variablesTable.setStackInfo(stackInfo);
            }
        }
    }

    /**
     * Read-only model over a fixed list. It fires no change events, so each update replaces the
     * whole model.
     */
    private class StackFrameLocationListModel extends AbstractListModel<Location> {
        private final List<Location> locationList;

        public StackFrameLocationListModel(List<Location> locationList) {
            this.locationList = locationList;
        }

        @Override
        public int getSize() {
            return locationList.size();
        }

        @Override
        public Location getElementAt(int index) {
            return locationList.get(index);
        }
    }
}
