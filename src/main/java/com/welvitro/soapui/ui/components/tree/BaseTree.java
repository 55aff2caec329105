/*
 * Provides a JTree base whose constructor turns opacity off so whatever lies behind the tree shows
 * through. It also gives subclasses painting helpers that fill either a given rectangle or a whole
 * row's width with a colour, and a selected-row lookup that yields -1 when nothing is selected.
 */
package com.welvitro.soapui.ui.components.tree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Base tree UI with a transparent background
 */
public class BaseTree extends JTree {

    public final static int ROW_HEIGHT = 22;
    /**
     * Equals the -1 that JTree.getRowForPath returns for a path hidden under a collapsed parent,
     * so "no selection" and "selection not visible" both come out as this value.
     */
    public final static int INCORRECT_ROW_INDEX = -1;

    /**
     * Runs from the constructor after the model is set; subclasses that override it still run
     * during construction.
     */
    protected void initializeUI() {
        setOpaque(false);
    }

    public BaseTree(TreeModel treeModel) {
        super(treeModel);
        initializeUI();
    }

    /*
     * Fills rectangle background for background-sensitive components like tables and trees
     */
    protected void fillRectangleBackground(Graphics graphics, Rectangle rectangleBounds, Color color) {
        if (rectangleBounds == null) {
            return;
        }
        graphics.setColor(color);
        graphics.fillRect(rectangleBounds.x, rectangleBounds.y, rectangleBounds.width, rectangleBounds.height);
    }

    /*
     * Fills row background for background-sensitive components like tables and trees
     */
    protected void fillRowBackground(Graphics graphics, int rowIdx, Color backgroundColor) {
        if (rowIdx == INCORRECT_ROW_INDEX) {
            return;
        }
        // getRowBounds returns null for a row outside the current row range, hence the null check
        // before painting.
        Rectangle rowBounds = getRowBounds(rowIdx);
        if (rowBounds != null) {
            graphics.setColor(backgroundColor);
            // Fills from x 0 across the tree's full width rather than the row's own bounds, so the
            // band also covers the indent and the space right of the node label.
            graphics.fillRect(0, rowBounds.y, getWidth(), rowBounds.height);
        }
    }

    public int getSelectedRowIndex() {
        TreePath selectionPath = getSelectionPath();
        int result = INCORRECT_ROW_INDEX;
        if (selectionPath != null) {
            result = getRowForPath(selectionPath);
        }
        return result;
    }

}
