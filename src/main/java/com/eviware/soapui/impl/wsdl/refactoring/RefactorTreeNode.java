/*
 * Declares what a refactoring tree node offers for display: text, icon, color, typed children and
 * its index within its parent.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import java.awt.Color;
import java.util.List;

import javax.swing.Icon;

public interface RefactorTreeNode<T extends RefactorTreeNode> {

    public String getText();

    public Icon getIcon();

    public Color getColor();

    public List<T> children();

    public int getIndexInParent();
}
