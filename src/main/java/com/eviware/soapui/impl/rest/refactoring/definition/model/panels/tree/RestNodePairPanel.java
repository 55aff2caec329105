/*
 * Shows one side of a paired node-tree comparison as a titled, scrollable panel. The title and the
 * right-edge divider depend on whether the wrapped tree reports itself as the source side. setTree
 * must run before any other method, since every other method uses the tree or tree model it
 * stores. After setOther links the two trees, any scroll or resize of either viewport repaints
 * both trees.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class RestNodePairPanel<SRC, DEST> extends SBPanel {

    private static final MessageSupport messages = MessageSupport.getMessages(RestNodePairPanel.class);

    private DefaultTreeModel treeModel;
    protected RestNodePairTree<SRC, DEST> tree;
    private boolean loaded = false;
    private static final int DEFAULT_TOGGLE_CLICK_COUNT = 2;

    public RestNodePairPanel() {
        super(new BorderLayout());
    }

    /**
     * Builds the whole panel layout, so call it once per panel before setOther, selectPath or
     * updateNode.
     */
    protected void setTree(DefaultTreeModel model, RestNodePairTree<SRC, DEST> tree) {
        this.treeModel = model;
        this.tree = tree;

        this.tree.setExpandsSelectedPaths(true);

        CommonJScrollPane treeScrollPane = new CommonJScrollPane(this.tree);
        treeScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        JLabel titleLabel = new JLabel();
        titleLabel.setText(isSource() ? messages.get("RestNodePairPanel.PanelTitle.OldSchema") : messages.get("RestNodePairPanel.PanelTitle.NewSchema"));
        titleLabel.setForeground(GlobalStyles.RefactoringDefinition.TITLE_FOREGROUND);
        titleLabel.setBorder(new EmptyBorder(5, 5, 5, 0));
        add(titleLabel, BorderLayout.NORTH);
        add(treeScrollPane, BorderLayout.CENTER);

        // Fires on every viewport scroll or resize. The paired tree is repainted only after
        // setOther has set it; before that, only this tree is repainted.
        treeScrollPane.getViewport().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent event) {
                RestNodePairPanel.this.tree.repaint();
                if (RestNodePairPanel.this.tree.pairedTree != null) {
                    RestNodePairPanel.this.tree.pairedTree.repaint();
                }
            }
        });

        // Overrides LineBorder painting so the source panel draws just one vertical line at its
        // right edge, using the panel's own width minus one. The destination panel paints no
        // border at all.
        setBorder(new LineBorder(GlobalStyles.RefactoringDefinition.DEFAULT_BORDER_COLOR) {
            private final Color borderColor = GlobalStyles.RefactoringDefinition.BORDER_COLOR;


            @Override
            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
                if (isSource()) {
                    g.setColor(borderColor);
                    g.drawLine(getWidth() - 1, 0, c.getWidth() - 1, c.getHeight());
                }
            }
        });
    }

    protected void setTreeModel(DefaultTreeModel treeModel) {
        this.treeModel = treeModel;
        tree.setModel(treeModel);
    }


    /**
     * Links only this side, so each panel needs its own setOther call for both trees to see each
     * other.
     */
    public void setOther(final RestNodePairPanel<DEST, SRC> otherPanel) {
        this.tree.pairedTree = otherPanel.getTree();
    }

    public boolean isSource() {
        return this.tree.isSource();
    }

    public RestNodePairTree<SRC, DEST> getTree() {
        return this.tree;
    }

    /**
     * A root node has no parent, so a toggle count of Integer.MAX_VALUE stops clicks from
     * expanding or collapsing it. A null node or any child node toggles on a double click.
     */
    public void setToggleCount(DefaultMutableTreeNode node) {
        if (node != null && node.getParent() == null) {
            tree.setToggleClickCount(Integer.MAX_VALUE);
        } else {
            tree.setToggleClickCount(DEFAULT_TOGGLE_CLICK_COUNT);
        }
    }

    /**
     * Tells the model that the node changed, so the tree re-renders that node's label, icon and
     * colour.
     */
    public void updateNode(DefaultMutableTreeNode node) {
        treeModel.nodeChanged(node);
    }

    /**
     * A null path clears the selection and skips scrolling, since there is nothing to scroll to.
     */
    public void selectPath(TreePath path) {
        this.tree.setSelectionPath(path);
        if (path != null) {
            tree.scrollPathToVisible(path);
        }
    }
}
