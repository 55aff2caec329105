/*
 * Shows the local, result and remote models as three MergeConflictTree views side by side, with a
 * PropertyPanel below for the value of the current node. Each tree's selection, expansion and
 * focus listeners copy the change to the other two by row number. All three share one vertical
 * scroll model, so a given row shows the same element everywhere. The synchronizing flag keeps
 * those copied changes from firing the listeners again. A selection goes to the property panel and
 * to the TreeMergeActionListener, and release removes what the constructor and setters registered.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.MergeConflictsDialogProperties;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component.ConflictsStateManager;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component.MergeConflictTree;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component.TreeMergeActionListener;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component.TreeType;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

/**
 * The local, result and remote trees side by side, with the value of the current node below them.
 * The trees move together: selecting, expanding, collapsing or scrolling in one does the same in
 * the other two, so a row shows the same element in all three.
 */
public class TreesContentPanel extends SBPanel {
    /**
     * An EnumMap iterates in TreeType declaration order, the same order TreeType.values() gives in
     * the layout loops.
     */
    private final Map<TreeType, MergeConflictTree> trees = new EnumMap<>(TreeType.class);
    private final ConflictsStateManager conflictsStateManager;
    private final PropertyPanel propertyPanel;
    private final DefaultTreeModel resultTreeModel;
    private TreeMergeActionListener treeMergeActionListener;
    private KeyListener treeKeyListener;
    /**
     * The tree last selected in or focused; setSelectedRow reports its selection to the listener.
     * It starts as the result tree.
     */
    private MergeConflictTree activeTree;
    /**
     * True while this panel itself is changing the other trees. Selection and expansion events
     * arriving then are echoes and are ignored; otherwise each copied change would be copied back
     * again.
     */
    private boolean synchronizing;

    private final TreeSelectionListener selectionListener = new TreeSelectionListener() {
        @Override
        public void valueChanged(TreeSelectionEvent e) {
            if (synchronizing || !(e.getSource() instanceof MergeConflictTree sourceTree)) {
                return;
            }
            activeTree = sourceTree;
            // Returns -1 when the selection was cleared, and selectRowInAllTrees then clears all
            // three trees.
            int row = sourceTree.getLeadSelectionRow();
            selectRowInAllTrees(row);
            // This runs after every tree is on the row, so the listener sees the trees aligned.
            rowSelected(sourceTree, row);
        }
    };

    private final TreeExpansionListener expansionListener = new TreeExpansionListener() {
        @Override
        public void treeExpanded(TreeExpansionEvent event) {
            followExpansion(event, true);
        }

        @Override
        public void treeCollapsed(TreeExpansionEvent event) {
            followExpansion(event, false);
        }
    };

    private final FocusAdapter focusListener = new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
            if (e.getSource() instanceof MergeConflictTree tree) {
                activeTree = tree;
                // Each tree has its own model, so focusing another tree shows that tree's node at
                // the same row in the value panel.
                showInPropertyPanel(tree);
            }
            // The trees draw the selected-row frame and text in colours that depend on focus, so
            // they are repainted on both gaining and losing focus.
            repaint();
        }

        @Override
        public void focusLost(FocusEvent e) {
            repaint();
        }
    };

    public TreesContentPanel(DefaultTreeModel localTreeModel, DefaultTreeModel resultTreeModel,
                             DefaultTreeModel remoteTreeModel) {
        this.resultTreeModel = resultTreeModel;
        trees.put(TreeType.LOCAL, new MergeConflictTree(localTreeModel, TreeType.LOCAL));
        trees.put(TreeType.RESULT, new MergeConflictTree(resultTreeModel, TreeType.RESULT));
        trees.put(TreeType.REMOTE, new MergeConflictTree(remoteTreeModel, TreeType.REMOTE));
        activeTree = trees.get(TreeType.RESULT);
        // Conflict rows are counted on the result tree, which stands for all three since their
        // rows align.
        conflictsStateManager = new ConflictsStateManager(trees.get(TreeType.RESULT));
        propertyPanel = new PropertyPanel();
        // A merge writes into the result model, and the value panel shows what changed.
        resultTreeModel.addTreeModelListener(propertyPanel);

        setBackground(MergeConflictsDialogProperties.TREES_PANEL_BACKGROUND);
        // The three columns share the size group "trees" and so keep equal widths. The rows are
        // titles, then the growing trees, then the value panel at a fixed 180 pixels.
        setLayout(new MigLayout("fill, insets 0, gap 0",
                "[grow, fill, sg trees][grow, fill, sg trees][grow, fill, sg trees]",
                "[][grow, fill][180!]"));

        BoundedRangeModel sharedScrolling = null;
        for (TreeType treeType : TreeType.values()) {
            JLabel title = new JLabel(treeType.getTitle());
            title.setFont(FontFactory.createSemibold(14));
            // A right border on every column except the remote one draws the dividers between
            // columns.
            title.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(0, 0, 1, treeType == TreeType.REMOTE ? 0 : 1,
                            MergeConflictsDialogProperties.DEFAULT_BORDER_COLOR),
                    BorderFactory.createEmptyBorder(8, 12, 8, 12)));
            add(title, treeType == TreeType.REMOTE ? "wrap" : "");
        }
        for (TreeType treeType : TreeType.values()) {
            MergeConflictTree tree = trees.get(treeType);
            tree.addTreeSelectionListener(selectionListener);
            tree.addTreeExpansionListener(expansionListener);
            tree.addFocusListener(focusListener);
            JScrollPane scrollPane = new JScrollPane(tree);
            scrollPane.setBorder(BorderFactory.createMatteBorder(0, 0, 0, treeType == TreeType.REMOTE ? 0 : 1,
                    MergeConflictsDialogProperties.DEFAULT_BORDER_COLOR));
            // One scroll position for the three trees, so their rows stay side by side.
            if (sharedScrolling == null) {
                // The first tree's scroll model becomes the shared one; the other two scroll panes
                // adopt it.
                sharedScrolling = scrollPane.getVerticalScrollBar().getModel();
            } else {
                scrollPane.getVerticalScrollBar().setModel(sharedScrolling);
            }
            add(scrollPane, treeType == TreeType.REMOTE ? "wrap" : "");
        }
        add(propertyPanel, "span 3, grow");
    }

    private void followExpansion(TreeExpansionEvent event, boolean expanded) {
        if (synchronizing || !(event.getSource() instanceof MergeConflictTree sourceTree)) {
            return;
        }
        // The row is taken from the source tree and applied by number to the others, which relies
        // on the trees being expanded alike. It is negative when the path is not shown, and then
        // nothing is copied.
        int row = sourceTree.getRowForPath(event.getPath());
        if (row < 0) {
            return;
        }
        // The flag is set before expanding so the expansion events of the other trees return at
        // once.
        synchronizing = true;
        try {
            for (MergeConflictTree tree : trees.values()) {
                if (tree != sourceTree) {
                    if (expanded) {
                        tree.expandRow(row);
                    } else {
                        tree.collapseRow(row);
                    }
                }
            }
        } finally {
            synchronizing = false;
        }
    }

    private void selectRowInAllTrees(int row) {
        synchronizing = true;
        try {
            for (MergeConflictTree tree : trees.values()) {
                if (row < 0) {
                    tree.clearSelection();
                } else {
                    tree.setSelectionRow(row);
                    // Because the scroll model is shared, scrolling one tree here moves all three.
                    tree.scrollRowToVisible(row);
                }
            }
        } finally {
            synchronizing = false;
        }
        repaint();
    }

    private void rowSelected(MergeConflictTree sourceTree, int row) {
        showInPropertyPanel(sourceTree);
        if (treeMergeActionListener != null) {
            treeMergeActionListener.onTreeRowSelection(sourceTree, row);
        }
    }

    private void showInPropertyPanel(MergeConflictTree tree) {
        TreePath path = tree.getSelectionPath();
        // A selection event is built by hand so the panel shows the tree's current path. It counts
        // as new only when a path exists.
        propertyPanel.valueChanged(new TreeSelectionEvent(tree, path, path != null, null, path));
    }

    public ConflictsStateManager getConflictsStateManager() {
        return conflictsStateManager;
    }

    public MergeConflictTree getTree(TreeType treeType) {
        return trees.get(treeType);
    }

    /**
     * The selected row, the same in all three trees; -1 when none is selected.
     */
    public int getSelectedRow() {
        return trees.get(TreeType.RESULT).getLeadSelectionRow();
    }

    /**
     * Selects the row in all three trees, scrolls it into view and tells the listener, as a click
     * in the tree last used would.
     */
    public void setSelectedRow(int row) {
        selectRowInAllTrees(row);
        // The listener receives the tree last used, as if the user had clicked there.
        rowSelected(activeTree, row);
    }

    public void setTreeMergeActionListener(TreeMergeActionListener treeMergeActionListener) {
        this.treeMergeActionListener = treeMergeActionListener;
        for (MergeConflictTree tree : trees.values()) {
            // Each tree also gets the listener, for its double-click merges.
            tree.setTreeMergeActionListener(treeMergeActionListener);
        }
    }

    /**
     * The key listener (the dialog's shortcuts) goes on each of the three trees.
     */
    public void setTreeKeyListeners(KeyListener keyListener) {
        for (MergeConflictTree tree : trees.values()) {
            if (treeKeyListener != null) {
                // The previous listener is removed first, so setting a new one replaces the
                // shortcuts instead of adding a second set.
                tree.removeKeyListener(treeKeyListener);
            }
            tree.addKeyListener(keyListener);
        }
        treeKeyListener = keyListener;
    }

    public PropertyPanel getPropertyPanel() {
        return propertyPanel;
    }

    public void release() {
        // This undoes the model listener added in the constructor.
        resultTreeModel.removeTreeModelListener(propertyPanel);
        for (MergeConflictTree tree : trees.values()) {
            tree.removeTreeSelectionListener(selectionListener);
            tree.removeTreeExpansionListener(expansionListener);
            tree.removeFocusListener(focusListener);
            if (treeKeyListener != null) {
                tree.removeKeyListener(treeKeyListener);
            }
            // The tree drops its double-click listener and its merge listener.
            tree.release();
        }
        treeKeyListener = null;
        treeMergeActionListener = null;
    }
}
