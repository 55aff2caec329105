/*
 * UIManager keys naming the UI delegate classes for several Swing components; the class cannot be
 * instantiated.
 */
package com.welvitro.javax.swing.plaf;

public class UiComponents
{
	public final static String COMBO_BOX_UI = "ComboBoxUI";
	public final static String TABBEDPANEUI = "TabbedPaneUI";
	public final static String TREEUI = "TreeUI";
	public final static String TOOLTIPUI = "ToolTipUI";


	private UiComponents()
	{

	}
}
