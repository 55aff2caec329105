package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm.MergeState;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.UITreeNode;

import java.util.Objects;

import javax.swing.Icon;

/**
 * One compared XML element: the element as it stands locally (ours), remotely (theirs) and in the
 * merge result. A side that lacks the element is null. Resolving the node puts the chosen side into
 * the result.
 */
public class InternalXmlTreeNode extends InternalMergeNode {
    private final ConfigTreeNode ours;
    private final ConfigTreeNode theirs;
    private final ConfigTreeNode originalResult;
    private ConfigTreeNode result;

    public InternalXmlTreeNode(ConfigTreeNode ours, ConfigTreeNode theirs, ConfigTreeNode result) {
        this.ours = ours;
        this.theirs = theirs;
        this.originalResult = result;
        this.result = result;
    }

    public ConfigTreeNode getOurs() {
        return ours;
    }

    public ConfigTreeNode getTheirs() {
        return theirs;
    }

    /**
     * The element the result holds now: the side chosen when the node was resolved, or what the
     * merge put there before.
     */
    public ConfigTreeNode getResult() {
        return result;
    }

    public String getOursValue() {
        return ours == null ? null : ours.getValue();
    }

    public String getTheirsValue() {
        return theirs == null ? null : theirs.getValue();
    }

    public String getResultValue() {
        return result == null ? null : result.getValue();
    }

    public ConfigTreeNode getSide(UITreeNode.Mode mode) {
        return switch (mode) {
            case OURS -> ours;
            case THEIRS -> theirs;
            case RESULT -> result;
        };
    }

    @Override
    protected void applyResolution(MergeState mergeState) {
        switch (mergeState) {
            case OURS -> result = ours;
            case THEIRS -> result = theirs;
            case NONE -> result = originalResult;
        }
    }

    /**
     * A conflict is an element that only one side has, or a value element whose name or value
     * differs between the sides. Containers present on both sides are compared through their
     * children.
     */
    @Override
    public boolean isConflict() {
        if (ours == null || theirs == null) {
            return ours != theirs;
        }
        if (ours.isContainer() && theirs.isContainer()) {
            return false;
        }
        return ours.isContainer() != theirs.isContainer()
                || !Objects.equals(ours.toString(), theirs.toString())
                || !Objects.equals(ours.getValue(), theirs.getValue());
    }

    @Override
    public boolean isContainerNode() {
        return (ours != null && ours.isContainer()) || (theirs != null && theirs.isContainer())
                || (result != null && result.isContainer());
    }

    @Override
    public Icon getIcon(UITreeNode.Mode mode) {
        ConfigTreeNode side = getSide(mode);
        return side == null ? null : side.getIcon();
    }

    @Override
    public boolean exists(UITreeNode.Mode mode) {
        return getSide(mode) != null;
    }
}
