/*
 * Declares a coverage tree node with its label, icon, child access, backing model item and a
 * release hook.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.ModelItem;

import javax.swing.Icon;

public interface CoverageTreeNode {
	public String getText();
	public Icon getIcon();
	public int getChildCount();
	public Object getChildAt(int i);
	public ModelItem getModelItem();
	public void release();
}
