package com.eviware.soapui.impl.wsdl.refactoring.panels;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * One of the two trees of a WSDL refactoring panel: the old definition (source) or the new one.
 * It knows the tree beside it, so both repaint together, and the pairing they show.
 */
public class NodePairTree<SRC, DEST> extends JTree {
    private final boolean source;
    private final PairAdapter<SRC, DEST> pairAdapter;
    protected NodePairTree<DEST, SRC> otherTree;

    public NodePairTree(TreeModel model, boolean source, PairAdapter<SRC, DEST> pairAdapter) {
        super(model);
        this.source = source;
        this.pairAdapter = pairAdapter;
        setShowsRootHandles(true);
    }

    public boolean isSource() {
        return source;
    }

    public PairAdapter<SRC, DEST> getPairAdapter() {
        return pairAdapter;
    }

    public NodePairTree<DEST, SRC> getOtherTree() {
        return otherTree;
    }
}
