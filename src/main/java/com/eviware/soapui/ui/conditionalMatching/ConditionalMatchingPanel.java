/*
 * Places a ConditionalMatchingTreeTable inside a scroll pane in a vertically stacked panel, and
 * passes row additions and listener registration on to that table. The table is built from the
 * model, child flag, signature flag and area given to the constructor, and those fields persist so
 * that refresh can throw the table away and build a fresh one from the same values.
 */
package com.eviware.soapui.ui.conditionalMatching;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.conditionalMatching.tree.ConditionalMatchingTreeTable;

import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.event.TreeModelListener;

public class ConditionalMatchingPanel extends SBPanel{
    private ConditionalMatchingTreeTable matchingTreeTable;
    private ConditionalMatchingTreeModel matchingTreeModel;
    private JScrollPane treeTableScrollPane;
    private final boolean isSignaturePanel;
    private boolean allowChildren;
    private ConditionArea conditionArea;

    public ConditionalMatchingPanel(ConditionalMatchingTreeModel matchingTreeModel, boolean allowChildren, boolean isSignaturePanel, ConditionArea conditionArea){
        this.allowChildren = allowChildren;
        this.matchingTreeModel = matchingTreeModel;
        this.isSignaturePanel = isSignaturePanel;
        this.conditionArea = conditionArea;
        buildContent(isSignaturePanel);
    }

    /**
     * Builds a new table and scroll pane on every call, so it is run once from the constructor and
     * again from each refresh.
     */
    private void buildContent(boolean isSignaturePanel) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        matchingTreeTable = new ConditionalMatchingTreeTable(matchingTreeModel, allowChildren, isSignaturePanel, conditionArea);
        treeTableScrollPane = new JScrollPane(matchingTreeTable);
        add(treeTableScrollPane);
    }

    /**
     * Add row to the ConditionalMatchingTreeTable
     **/
    public void addParameter() {
        matchingTreeTable.addRow();
    }

    public void addListener(TreeModelListener listener){
        matchingTreeTable.addListener(listener);
    }

    /**
     * Removes the old scroll pane first so that only the rebuilt table stays in the panel;
     * revalidate and repaint then make Swing lay out and draw the replacement.
     */
    public void refresh() {
        remove(treeTableScrollPane);
        buildContent(isSignaturePanel);
        revalidate();
        repaint();
    }
}
