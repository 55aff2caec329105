package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm.MergeState;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal.InternalMergeNode;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A Swing tree node for one side of a compared node. The local, result and remote trees each hold
 * one such node per row, all three around the same internal node, so a row's merge state is the
 * same in every tree.
 */
public abstract class BaseUIMergeTreeNode<T extends InternalMergeNode> extends DefaultMutableTreeNode implements UITreeNode {
    protected final T node;
    private Mode mode;

    protected BaseUIMergeTreeNode(T node) {
        this.node = node;
    }

    public T getInternalNode() {
        return node;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    /**
     * Sets the side this node shows; given once when the node is put in its tree.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public MergeState getMergeState() {
        return node.getMergeState();
    }

    public boolean isConflict() {
        return node.isConflict();
    }

    public boolean isContainerNode() {
        return node.isContainerNode();
    }

    /**
     * Resolves the row with the side this node shows: a local node takes the local version into
     * the result, a remote node the remote one. A result node keeps the result as it is and marks
     * nothing.
     */
    public void resolve() {
        if (mode == Mode.OURS) {
            node.resolve(MergeState.OURS);
        } else if (mode == Mode.THEIRS) {
            node.resolve(MergeState.THEIRS);
        }
    }

    public Icon getIcon() {
        return mode == null ? null : node.getIcon(mode);
    }

}
