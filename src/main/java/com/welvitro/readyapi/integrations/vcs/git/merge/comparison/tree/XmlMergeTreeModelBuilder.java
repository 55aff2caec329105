package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal.ConfigTreeNode;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal.InternalXmlTreeNode;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.UITreeNode;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.XmlUITreeNode;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

import org.apache.xmlbeans.XmlObject;

/**
 * Lines up the local, remote and result versions of a config document element by element and
 * makes the three tree models of the merge conflicts dialog from them. Children are matched by
 * their label (element name and item name) and, among equal labels, by position; an element that
 * a side lacks gets an empty row there, so the three trees have the same rows.
 */
public class XmlMergeTreeModelBuilder {

    /**
     * The models for the local, result and remote trees.
     */
    public record MergeTreeModels(DefaultTreeModel local, DefaultTreeModel result, DefaultTreeModel remote) {
    }

    private XmlMergeTreeModelBuilder() {
    }

    public static MergeTreeModels build(XmlObject ours, XmlObject theirs, XmlObject result) {
        XmlUITreeNode[] roots = createNodes(new ConfigTreeNode(ours), new ConfigTreeNode(theirs), new ConfigTreeNode(result));
        return new MergeTreeModels(new DefaultTreeModel(roots[0]), new DefaultTreeModel(roots[1]),
                new DefaultTreeModel(roots[2]));
    }

    /**
     * Makes the local, result and remote node (in that order) of one compared element, with their
     * children.
     */
    private static XmlUITreeNode[] createNodes(ConfigTreeNode ours, ConfigTreeNode theirs, ConfigTreeNode result) {
        InternalXmlTreeNode internal = new InternalXmlTreeNode(ours, theirs, result);
        XmlUITreeNode[] nodes = {new XmlUITreeNode(internal), new XmlUITreeNode(internal), new XmlUITreeNode(internal)};
        nodes[0].setMode(UITreeNode.Mode.OURS);
        nodes[1].setMode(UITreeNode.Mode.RESULT);
        nodes[2].setMode(UITreeNode.Mode.THEIRS);

        Map<String, ConfigTreeNode[]> aligned = new LinkedHashMap<>();
        addChildren(aligned, ours, 0);
        addChildren(aligned, theirs, 1);
        addChildren(aligned, result, 2);
        for (ConfigTreeNode[] sides : aligned.values()) {
            XmlUITreeNode[] children = createNodes(sides[0], sides[1], sides[2]);
            for (int i = 0; i < nodes.length; i++) {
                nodes[i].add(children[i]);
            }
        }
        return nodes;
    }

    private static void addChildren(Map<String, ConfigTreeNode[]> aligned, ConfigTreeNode parent, int side) {
        if (parent == null) {
            return;
        }
        List<ConfigTreeNode> children = parent.getChildren();
        Map<String, Integer> occurrences = new HashMap<>();
        for (ConfigTreeNode child : children) {
            String label = child.toString();
            int occurrence = occurrences.merge(label, 1, Integer::sum);
            aligned.computeIfAbsent(label + "#" + occurrence, key -> new ConfigTreeNode[3])[side] = child;
        }
    }
}
