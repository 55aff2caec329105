package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm.MergeState;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.BaseUIMergeTreeNode;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.UITreeNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * One of the three trees of the merge conflicts dialog. Conflict rows are painted across the whole
 * width in the colour of the tree's side; in the result tree a resolved row shows whether the
 * chosen side added or removed the element. A double click on a conflict row of the local or
 * remote tree takes that side into the result.
 */
public class MergeConflictTree extends JTree {
    private static final int ROW_HEIGHT = 20;

    private final TreeType treeType;
    private TreeMergeActionListener treeMergeActionListener;

    private final MouseAdapter doubleClickListener = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() != 2 || treeType == TreeType.RESULT || treeMergeActionListener == null) {
                return;
            }
            int row = getRowForLocation(e.getX(), e.getY());
            if (row < 0) {
                row = getClosestRowForLocation(e.getX(), e.getY());
            }
            if (getObjectNode(row) instanceof BaseUIMergeTreeNode<?> uiNode && uiNode.isConflict()) {
                treeMergeActionListener.mergeNodeEvent(MergeConflictTree.this, uiNode, row);
            }
        }
    };

    public MergeConflictTree(DefaultTreeModel model, TreeType treeType) {
        super(model);
        this.treeType = treeType;
        setName(treeType.getTitle() + "Tree");
        assignModes((TreeNode) model.getRoot());
        setRootVisible(true);
        setShowsRootHandles(true);
        setOpaque(false);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setCellRenderer(new MergeConflictTreeCellRenderer());
        // Every row has the same height, empty ones (an element the side lacks) too, so the rows
        // of the three trees stay level.
        setRowHeight(Math.max(ROW_HEIGHT, getFontMetrics(getFont()).getHeight() + 4));
        addMouseListener(doubleClickListener);
        expandAll();
    }

    /**
     * Every merge node of this tree shows the side the tree stands for.
     */
    private void assignModes(TreeNode treeNode) {
        if (treeNode == null) {
            return;
        }
        if (treeNode instanceof BaseUIMergeTreeNode<?> uiNode) {
            uiNode.setMode(treeType.getMode());
        }
        Enumeration<? extends TreeNode> children = treeNode.children();
        while (children.hasMoreElements()) {
            assignModes(children.nextElement());
        }
    }

    /**
     * Expands every row, so the three trees line up row by row from the start.
     */
    public void expandAll() {
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    public TreeType getTreeType() {
        return treeType;
    }

    /**
     * The tree node shown in the row; null when there is no such row.
     */
    public Object getObjectNode(int row) {
        TreePath path = row < 0 ? null : getPathForRow(row);
        return path == null ? null : path.getLastPathComponent();
    }

    public void setTreeMergeActionListener(TreeMergeActionListener treeMergeActionListener) {
        this.treeMergeActionListener = treeMergeActionListener;
    }

    /**
     * The colour of the whole row behind the node; null for rows without one.
     */
    Color getRowBackground(Object node) {
        if (!(node instanceof BaseUIMergeTreeNode<?> uiNode) || !uiNode.isConflict()) {
            return null;
        }
        return switch (treeType) {
            case LOCAL -> MergeConflictTreeProperties.LOCAL_CONFLICT_ROW_BACKGROUND_COLOR;
            case REMOTE -> MergeConflictTreeProperties.REMOTE_CONFLICT_ROW_BACKGROUND_COLOR;
            case RESULT -> {
                if (uiNode.getMergeState() == MergeState.NONE) {
                    yield MergeConflictTreeProperties.BASE_CONFLICT_ROW_BACKGROUND_COLOR;
                }
                // When the chosen side lacks the element, it is removed from the result.
                boolean removed = !uiNode.getInternalNode().exists(UITreeNode.Mode.RESULT);
                yield removed ? MergeConflictTreeProperties.RESULT_REMOVED_ROW_BACKGROUND_COLOR
                        : MergeConflictTreeProperties.RESULT_ADDED_ROW_BACKGROUND_COLOR;
            }
        };
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        Rectangle clip = g.getClipBounds();
        int first = clip == null ? 0 : Math.max(0, getClosestRowForLocation(0, clip.y));
        int last = clip == null ? getRowCount() - 1 : getClosestRowForLocation(0, clip.y + clip.height);
        int selectedRow = getLeadSelectionRow();
        for (int row = first; row <= last && row < getRowCount(); row++) {
            Rectangle bounds = getRowBounds(row);
            if (bounds == null) {
                continue;
            }
            Color background = getRowBackground(getObjectNode(row));
            if (background != null) {
                g.setColor(background);
                g.fillRect(0, bounds.y, getWidth(), bounds.height);
            }
            if (row == selectedRow) {
                g.setColor(hasFocus() ? MergeConflictTreeProperties.SELECTED_ROW_BORDER_COLOR
                        : MergeConflictTreeProperties.INACTIVE_SELECTED_ROW_BORDER_COLOR);
                g.drawRect(0, bounds.y, getWidth() - 1, bounds.height - 1);
            }
        }
        super.paintComponent(g);
    }

    public void release() {
        removeMouseListener(doubleClickListener);
        treeMergeActionListener = null;
    }

    /**
     * Draws the node's text and config icon without a selection fill; the tree paints row colours
     * and the selection frame itself.
     */
    private class MergeConflictTreeCellRenderer extends DefaultTreeCellRenderer {
        MergeConflictTreeCellRenderer() {
            setBackgroundNonSelectionColor(null);
            setBackgroundSelectionColor(null);
            setBorderSelectionColor(null);
            setOpaque(false);
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, false);
            if (value instanceof BaseUIMergeTreeNode<?> uiNode) {
                Icon icon = uiNode.getIcon();
                setIcon(icon);
            }
            if (selected) {
                setForeground(tree.hasFocus() ? MergeConflictTreeProperties.SELECTED_ROW_FOREGROUND_COLOR
                        : MergeConflictTreeProperties.INACTIVE_SELECTED_ROW_FOREGROUND_COLOR);
            } else {
                setForeground(MergeConflictTreeProperties.FOREGROUND_COLOR);
            }
            return this;
        }
    }
}
