/*
 * Base for coverage tree nodes that hold a label, an optional icon path and an ordered list of
 * child nodes. Subclasses supply the message and coverage values, while child access, icon loading
 * and recursive release are shared here. Children are appended by addChild and read back by index
 * in insertion order.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;

import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

/**
 * This class represents all types of tree nodes in the coverage tree (e.g. interfaces, operations, etc).
 *
 */
public abstract class AbstractCoverageTreeNode implements CoverageTreeNode {

    private String text;
    private String iconPath;
    /**
     * Created with the node and never reassigned, so it is non-null for the node's whole life.
     */
    private List<AbstractCoverageTreeNode> children = new LinkedList<AbstractCoverageTreeNode>();

    public AbstractCoverageTreeNode( String text, String iconPath ) {
        this.text = text;
        this.iconPath = iconPath;
    }

    public String getText() {
        return text;
    }

    public Icon getIcon() {
        // The icon is loaded from the path on every call rather than kept; a null path yields no
        // icon.
        return iconPath != null ? ImageLoaderSingleton.INSTANCE.load( iconPath ) : null;
    }

    public abstract String getMessage();

    public abstract Coverage getCoverage();

    public abstract Coverage getAssertionCoverage( TestAssertion testAssertion );

    public int getChildCount() {
        return children != null ? children.size() : 0;
    }

    public Object getChildAt( int index ) {
        // An index outside 0 to getChildCount() - 1 throws IndexOutOfBoundsException from the
        // list.
        return children.get( index );
    }

    public void addChild( AbstractCoverageTreeNode node ) {
        children.add( node );
    }

    public com.eviware.soapui.model.ModelItem getModelItem() {
        return null;
    }

    /**
     * Walks the direct children and lets each release its own subtree; this node holds nothing
     * else to release.
     */
    public void release() {
        for( int i = 0; i < getChildCount(); i++ ) {
            Object childAt = getChildAt( i );
            if( childAt instanceof CoverageTreeNode ) {
                ( ( CoverageTreeNode )childAt ).release();
            }
        }
    }
}
